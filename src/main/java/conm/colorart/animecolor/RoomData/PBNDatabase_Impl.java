package conm.colorart.animecolor.RoomData;

import android.arch.b.b.d;
import android.arch.b.b.f;
import android.arch.b.b.h;

import java.util.HashMap;
import java.util.HashSet;

public class PBNDatabase_Impl extends PBNDatabase {
  /**
   * volatile so that a thread reading it outside the lock sees a fully built DAO.
   */
  private volatile PbnDao _pbnDao;

  @Override
  protected android.arch.b.a.c b(android.arch.b.b.a_2 configuration) {
    // The hash stored in room_master_table below must equal the string passed after this callback.
    final h _openCallback = new h(configuration, new h.a_2(1) {
      @Override
      public void b(android.arch.b.a.b _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `PBN` (`pbnId` TEXT NOT NULL, `pbnFlag` TEXT, `pbnBlock` TEXT, `pbnStatus` TEXT, PRIMARY KEY(`pbnId`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2338ca7aabb603eaa97b436257b66f2c\")");
      }

      @Override
      public void a(android.arch.b.a.b _db) {
        // Dropping the table discards every stored PBN row.
        _db.c("DROP TABLE IF EXISTS `PBN`");
      }

      @Override
      protected void d(android.arch.b.a.b _db) {
        // b_3 may be null. When it is set, each entry is called in list order.
        if (PBNDatabase_Impl.this.b_3 != null) {
          for (int _i = 0, _size = PBNDatabase_Impl.this.b_3.size(); _i < _size; _i++) {
            ((f.b) PBNDatabase_Impl.this.b_3.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void c(android.arch.b.a.b _db) {
        // The open database is stored in field a before a(_db) and the registered callbacks run.
        PBNDatabase_Impl.this.a = _db;
        PBNDatabase_Impl.this.a(_db);
        if (PBNDatabase_Impl.this.b_3 != null) {
          for (int _i = 0, _size = PBNDatabase_Impl.this.b_3.size(); _i < _size; _i++) {
            ((f.b) PBNDatabase_Impl.this.b_3.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(android.arch.b.a.b _db) {
        // Must mirror the CREATE TABLE above. pbnId is the only NOT NULL column and the only
        // primary-key column.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsPBN = new HashMap<String, android.arch.b.b.b.a_2.a_3>(4);
        _columnsPBN.put("pbnId", new android.arch.b.b.b.a_2.a_3("pbnId", "TEXT", true, 1));
        _columnsPBN.put("pbnFlag", new android.arch.b.b.b.a_2.a_3("pbnFlag", "TEXT", false, 0));
        _columnsPBN.put("pbnBlock", new android.arch.b.b.b.a_2.a_3("pbnBlock", "TEXT", false, 0));
        _columnsPBN.put("pbnStatus", new android.arch.b.b.b.a_2.a_3("pbnStatus", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b> _foreignKeysPBN = new HashSet<android.arch.b.b.b.a_2.b>(0);
        final HashSet<android.arch.b.b.b.a_2.d> _indicesPBN = new HashSet<android.arch.b.b.b.a_2.d>(0);
        final android.arch.b.b.b.a_2 _infoPBN = new android.arch.b.b.b.a_2("PBN", _columnsPBN, _foreignKeysPBN, _indicesPBN);
        final android.arch.b.b.b.a_2 _existingPBN = android.arch.b.b.b.a_2.a(_db, "PBN");
        // If the table found on disk differs, opening stops with IllegalStateException.
        if (! _infoPBN.equals(_existingPBN)) {
          throw new IllegalStateException("Migration didn't properly handle PBN(conm.colorart.animecolor.RoomData.PBN).\n"
                  + " Expected:\n" + _infoPBN + "\n"
                  + " Found:\n" + _existingPBN);
        }
      }
    }, "2338ca7aabb603eaa97b436257b66f2c");
    final android.arch.b.a.c.b _sqliteConfig = android.arch.b.a.c.b.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final android.arch.b.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected d c() {
    return new d(this, "PBN");
  }

  @Override
  public PbnDao pbnDao() {
    if (_pbnDao != null) {
      return _pbnDao;
    } else {
      synchronized(this) {
        // The second null check under the lock stops two threads from each building a DAO.
        if(_pbnDao == null) {
          _pbnDao = new PbnDaoImpl(this);
        }
        return _pbnDao;
      }
    }
  }
}
