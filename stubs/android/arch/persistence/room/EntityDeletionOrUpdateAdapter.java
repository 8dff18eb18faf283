// A small stand-in for Room's runtime (android.arch.persistence.room), which is not served:
// only what the app's database code calls, over the SupportSQLite API.
package android.arch.persistence.room;

/**
 * A DELETE or UPDATE statement for entities of type T; the app only creates these.
 */
public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedSQLiteStatement {
    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }
}
