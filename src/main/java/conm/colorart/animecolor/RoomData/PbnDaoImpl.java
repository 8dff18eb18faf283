package conm.colorart.animecolor.RoomData;

import android.arch.b.b.b_2;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

/**
 * DAO over the PBN table. Each lookup and delete binds the id as parameter 1.
 */
public class PbnDaoImpl implements PbnDao {
  private final f db;

  private final android.arch.b.b.c insertionAdapter;

  private final b_2 deletionAdapter;

  private final b_2 updateAdapter;

  private final j updateStatusStatement;

  private final j deleteStatement;

  public PbnDaoImpl(f db) {
    this.db = db;
    this.insertionAdapter = new android.arch.b.b.c<Pbn>(db) {
      @Override
      public String a() {
        // OR ABORT makes a second row with an existing pbnId fail instead of replacing the first.
        return "INSERT OR ABORT INTO `PBN`(`pbnId`,`pbnFlag`,`pbnBlock`,`pbnStatus`) VALUES (?,?,?,?)";
      }

      @Override
      public void a(android.arch.b.a.f stmt, Pbn value) {
        // Bind indices 1 to 4 follow the column order in the INSERT text, and null fields take the
        // one-argument branch. A null pbnId breaks the NOT NULL constraint.
        if (value.getPbnId() == null) {
          stmt.a(1);
        } else {
          stmt.a(1, value.getPbnId());
        }
        if (value.getPbnFlag() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, value.getPbnFlag());
        }
        if (value.getPbnBlock() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, value.getPbnBlock());
        }
        if (value.getPbnStatus() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, value.getPbnStatus());
        }
      }
    };
    this.deletionAdapter = new b_2<Pbn>(db) {
      @Override
      public String a() {
        return "DELETE FROM `PBN` WHERE `pbnId` = ?";
      }
    };
    this.updateAdapter = new b_2<Pbn>(db) {
      @Override
      public String a() {
        return "UPDATE OR ABORT `PBN` SET `pbnId` = ?,`pbnFlag` = ?,`pbnBlock` = ?,`pbnStatus` = ? WHERE `pbnId` = ?";
      }
    };
    this.updateStatusStatement = new j(db) {
      @Override
      public String a() {
        final String _query = "UPDATE PBN SET pbnStatus = ? WHERE pbnId = ?";
        return _query;
      }
    };
    this.deleteStatement = new j(db) {
      @Override
      public String a() {
        final String _query = "DELETE FROM PBN WHERE pbnId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Pbn pbn) {
    db.f();
    try {
      insertionAdapter.a(pbn);
      // Reached only when the insert did not throw. The finally call runs on every path.
      db.h();
    } finally {
      db.g();
    }
  }

  @Override
  public void deleteById(String id) {
    // The statement from c() is handed back through a(_stmt) in finally, whether or not the delete
    // succeeded.
    final android.arch.b.a.f _stmt = deleteStatement.c();
    db.f();
    try {
      if (id == null) {
        _stmt.a(1);
      } else {
        _stmt.a(1, id);
      }
      _stmt.a();
      db.h();
    } finally {
      db.g();
      deleteStatement.a(_stmt);
    }
  }

  @Override
  public Pbn findById(String id) {
    final i _statement = i.a("SELECT * FROM PBN WHERE pbnId = ?", 1);
    // pbnId is NOT NULL, so a null id can match no row and the method returns null.
    if (id == null) {
      _statement.a(1);
    } else {
      _statement.a(1, id);
    }
    final Cursor _cursor = db.a(_statement);
    try {
      // getColumnIndexOrThrow throws if the table lacks an expected column.
      final int _cursorIndexOfPbnId = _cursor.getColumnIndexOrThrow("pbnId");
      final int _cursorIndexOfPbnFlag = _cursor.getColumnIndexOrThrow("pbnFlag");
      final int _cursorIndexOfPbnBlock = _cursor.getColumnIndexOrThrow("pbnBlock");
      final int _cursorIndexOfPbnStatus = _cursor.getColumnIndexOrThrow("pbnStatus");
      final Pbn _result;
      // pbnId is the primary key, so at most one row comes back.
      if(_cursor.moveToFirst()) {
        _result = new Pbn();
        final String _tmpPbnId;
        _tmpPbnId = _cursor.getString(_cursorIndexOfPbnId);
        _result.setPbnId(_tmpPbnId);
        final String _tmpPbnFlag;
        _tmpPbnFlag = _cursor.getString(_cursorIndexOfPbnFlag);
        _result.setPbnFlag(_tmpPbnFlag);
        final String _tmpPbnBlock;
        _tmpPbnBlock = _cursor.getString(_cursorIndexOfPbnBlock);
        _result.setPbnBlock(_tmpPbnBlock);
        final String _tmpPbnStatus;
        _tmpPbnStatus = _cursor.getString(_cursorIndexOfPbnStatus);
        _result.setPbnStatus(_tmpPbnStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup throws.
      _cursor.close();
      _statement.b();
    }
  }
}
