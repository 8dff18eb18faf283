package conm.colorart.animecolor.RoomData;

import android.arch.b.b.f;

/**
 * Database holding the PBN table. Its single DAO accessor is implemented below.
 */
public abstract class PBNDatabase extends f {
    public abstract PbnDao pbnDao();
}
