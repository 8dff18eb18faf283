// A small stand-in for Room's runtime (android.arch.persistence.room), which is not served:
// only what the app's database code calls, over the SupportSQLite API.
package android.arch.persistence.room;

/**
 * The app registers no table observers, so this stand-in has nothing to track or notify.
 */
public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
