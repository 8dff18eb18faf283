/*
 * Runs the PBN table's SQL for PbnDao on the RoomDatabase given to the constructor, which prepares
 * the statement holders. insert binds a Pbn's four fields into the prepared insert inside a
 * transaction. deleteById borrows the shared delete statement. findById builds a one-parameter
 * query and maps at most one cursor row back to a Pbn.
 */
package conm.colorart.animecolor.RoomData;

import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

public class PbnDaoImpl implements PbnDao {
  private final RoomDatabase db;

  private final android.arch.persistence.room.EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement deleteStatement;

  public PbnDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new android.arch.persistence.room.EntityInsertionAdapter<Pbn>(db) {
      @Override
      public String createQuery() {
        // Because of OR ABORT, a row whose pbnId already exists violates the primary key, so the
        // insert throws. setTransactionSuccessful is then skipped and the transaction rolls back.
        return "INSERT OR ABORT INTO `PBN`(`pbnId`,`pbnFlag`,`pbnBlock`,`pbnStatus`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, Pbn value) {
        // Positions 1 to 4 follow the column order in the query, and a null field binds SQL NULL
        // rather than the text "null".
        if (value.getPbnId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPbnId());
        }
        if (value.getPbnFlag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPbnFlag());
        }
        if (value.getPbnBlock() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPbnBlock());
        }
        if (value.getPbnStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPbnStatus());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Pbn>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PBN` WHERE `pbnId` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<Pbn>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PBN` SET `pbnId` = ?,`pbnFlag` = ?,`pbnBlock` = ?,`pbnStatus` = ? WHERE `pbnId` = ?";
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PBN SET pbnStatus = ? WHERE pbnId = ?";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PBN WHERE pbnId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Pbn pbn) {
    // endTransaction in finally commits only when setTransactionSuccessful was reached, so an
    // exception from the insert leaves the table unchanged.
    db.beginTransaction();
    try {
      insertionAdapter.insert(pbn);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(String id) {
    // The statement from acquire() goes back through release(_stmt) in finally, whether or not the delete
    // succeeded.
    final android.arch.persistence.db.SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      // A null id binds NULL, and pbnId = NULL is never true in SQL, so no row is deleted.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, id);
      }
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public Pbn findById(String id) {
    // Takes a pooled query object sized for one argument. It must be released after use, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PBN WHERE pbnId = ?", 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from the
      // result, for example if the table differs from the expected layout.
      final int _cursorIndexOfPbnId = _cursor.getColumnIndexOrThrow("pbnId");
      final int _cursorIndexOfPbnFlag = _cursor.getColumnIndexOrThrow("pbnFlag");
      final int _cursorIndexOfPbnBlock = _cursor.getColumnIndexOrThrow("pbnBlock");
      final int _cursorIndexOfPbnStatus = _cursor.getColumnIndexOrThrow("pbnStatus");
      final Pbn _result;
      // pbnId is the primary key, so at most one row matches and reading the first is enough. For
      // example, findById("a") with no such row leaves the cursor empty and returns null.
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
      // The cursor is closed before the query object is released, whether the mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }
}
