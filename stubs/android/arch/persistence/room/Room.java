// A small stand-in for Room's runtime (android.arch.persistence.room), which is not served:
// only what the app's database code calls, over the SupportSQLite API.
package android.arch.persistence.room;

import android.content.Context;

public class Room {
    /**
     * Starts building the database {@code klass}; build() instantiates its generated {@code _Impl}.
     */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
