// A small stand-in for Room's runtime (android.arch.persistence.room), which is not served:
// only what the app's database code calls, over the SupportSQLite API.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.Arrays;

/**
 * A query with its bound arguments (1-based, as in SQLite), run through RoomDatabase.query.
 */
public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private final String mSql;
    private final Object[] mArgs;

    private RoomSQLiteQuery(String sql, int argCount) {
        mSql = sql;
        mArgs = new Object[argCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    /** Drops the bound arguments; this stand-in keeps no pool to return the query to. */
    public void release() {
        clearBindings();
    }

    @Override
    public String getSql() {
        return mSql;
    }

    @Override
    public int getArgCount() {
        return mArgs.length;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 0; i < mArgs.length; i++) {
            Object arg = mArgs[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else if (arg instanceof Double) {
                program.bindDouble(i + 1, (Double) arg);
            } else if (arg instanceof String) {
                program.bindString(i + 1, (String) arg);
            } else {
                program.bindBlob(i + 1, (byte[]) arg);
            }
        }
    }

    @Override
    public void bindNull(int index) {
        mArgs[index - 1] = null;
    }

    @Override
    public void bindLong(int index, long value) {
        mArgs[index - 1] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        mArgs[index - 1] = value;
    }

    @Override
    public void bindString(int index, String value) {
        mArgs[index - 1] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        mArgs[index - 1] = value;
    }

    @Override
    public void clearBindings() {
        Arrays.fill(mArgs, null);
    }

    @Override
    public void close() {
    }
}
