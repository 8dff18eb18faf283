// A small stand-in for Room's runtime (android.arch.persistence.room), which is not served:
// only what the app's database code calls, over the SupportSQLite API.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

import java.io.IOException;

/**
 * A statement compiled from {@link #createQuery()}; each acquire() compiles one, which release()
 * closes.
 */
public abstract class SharedSQLiteStatement {
    private final RoomDatabase mDatabase;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        return mDatabase.compileStatement(createQuery());
    }

    public void release(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
