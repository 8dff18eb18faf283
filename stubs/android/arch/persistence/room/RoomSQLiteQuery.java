// A small stand-in for Room's runtime (android.arch.persistence.room), which is not served:
// only what the app's database code calls, over the SupportSQLite API.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.Arrays;

/**
 * A query with its bound arguments (1-based, as in SQLite), run through RoomDatabase.query. The
 * app binds only strings and nulls.
 */
public class RoomSQLiteQuery implements SupportSQLiteQuery {
    private final String mSql;
    private final String[] mArgs;

    private RoomSQLiteQuery(String sql, int argCount) {
        mSql = sql;
        mArgs = new String[argCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    /** Drops the bound arguments; this stand-in keeps no pool to return the query to. */
    public void release() {
        Arrays.fill(mArgs, null);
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
            if (mArgs[i] == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, mArgs[i]);
            }
        }
    }

    public void bindNull(int index) {
        mArgs[index - 1] = null;
    }

    public void bindString(int index, String value) {
        mArgs[index - 1] = value;
    }
}
