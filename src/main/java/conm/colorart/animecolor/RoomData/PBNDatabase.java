package conm.colorart.animecolor.RoomData;

import android.arch.persistence.room.RoomDatabase;

/**
 * Database holding the PBN table. Its single DAO accessor is implemented in PBNDatabase_Impl.
 */
public abstract class PBNDatabase extends RoomDatabase {
    public abstract PbnDao pbnDao();
}
