/*
 * Builds and opens the SQLite database behind PBNDatabase. It holds one table, PBN, keyed by a
 * text pbnId and carrying three nullable text columns. createOpenHelper wraps a schema delegate in
 * a RoomOpenHelper, which creates the tables on a new database and checks the schema after a
 * migration. On open it records the database and starts invalidation tracking before running any
 * registered callbacks. pbnDao lazily builds one PbnDaoImpl that all callers share.
 */
package conm.colorart.animecolor.RoomData;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class PBNDatabase_Impl extends PBNDatabase {
  /**
   * The field is volatile so that a DAO published by one thread inside the synchronized block is
   * seen fully built by threads that read it without locking.
   */
  private volatile PbnDao _pbnDao;

  @Override
  protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
    // This is schema version 1. The identity hash passed at the end must equal the one written
    // into room_master_table below, since the open helper compares the two when it opens an
    // existing database.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PBN` (`pbnId` TEXT NOT NULL, `pbnFlag` TEXT, `pbnBlock` TEXT, `pbnStatus` TEXT, PRIMARY KEY(`pbnId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash, and INSERT OR REPLACE keeps a single row there
        // however often this runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2338ca7aabb603eaa97b436257b66f2c\")");
      }

      @Override
      public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Only the PBN table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `PBN`");
      }

      @Override
      protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // mCallbacks may be null. When it is set, each entry is called in list order.
        if (PBNDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PBNDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PBNDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // The open database is stored in mDatabase before the tracker is set up and the callbacks run.
        PBNDatabase_Impl.this.mDatabase = _db;
        PBNDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PBNDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PBNDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PBNDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
        // Builds the expected PBN layout and compares it with what TableInfo.read finds in the
        // database. In that layout pbnId is TEXT, NOT NULL and primary key position 1, and the
        // other columns are nullable with position 0. There are no foreign keys or indices.
        final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsPBN = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(4);
        _columnsPBN.put("pbnId", new android.arch.persistence.room.util.TableInfo.Column("pbnId", "TEXT", true, 1));
        _columnsPBN.put("pbnFlag", new android.arch.persistence.room.util.TableInfo.Column("pbnFlag", "TEXT", false, 0));
        _columnsPBN.put("pbnBlock", new android.arch.persistence.room.util.TableInfo.Column("pbnBlock", "TEXT", false, 0));
        _columnsPBN.put("pbnStatus", new android.arch.persistence.room.util.TableInfo.Column("pbnStatus", "TEXT", false, 0));
        final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysPBN = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
        final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesPBN = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
        final android.arch.persistence.room.util.TableInfo _infoPBN = new android.arch.persistence.room.util.TableInfo("PBN", _columnsPBN, _foreignKeysPBN, _indicesPBN);
        final android.arch.persistence.room.util.TableInfo _existingPBN = android.arch.persistence.room.util.TableInfo.read(_db, "PBN");
        // Any difference, such as a missing column or a changed type, aborts the open with an
        // exception that lists both layouts.
        if (! _infoPBN.equals(_existingPBN)) {
          throw new IllegalStateException("Migration didn't properly handle PBN(conm.colorart.animecolor.RoomData.PBN).\n"
                  + " Expected:\n" + _infoPBN + "\n"
                  + " Found:\n" + _existingPBN);
        }
      }
    }, "2338ca7aabb603eaa97b436257b66f2c");
    // The helper opens the database file named in the configuration and routes create, upgrade and
    // open events to the RoomOpenHelper built above.
    final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "PBN");
  }

  @Override
  public PbnDao pbnDao() {
    // This is double-checked locking. The unlocked read serves the common case, and the second
    // check inside the lock stops two threads that both saw null from building two DAOs.
    if (_pbnDao != null) {
      return _pbnDao;
    } else {
      synchronized(this) {
        if(_pbnDao == null) {
          _pbnDao = new PbnDaoImpl(this);
        }
        return _pbnDao;
      }
    }
  }
}
