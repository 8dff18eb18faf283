/*
 * Checks the Room DAO for Pbn rows on a database named pbn_test in the test application's context.
 * A row inserted with id mid1 reads back with all four fields. A second insert with the same id
 * throws SQLiteConstraintException and leaves the first row's flag unchanged. Deleting by id makes
 * findById return null.
 */
package conm.colorart.animecolor.RoomData;

import android.arch.persistence.room.Room;
import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PbnDaoTest {

    /**
     * Builds a row with block "1,0" and status "1"; only the id and flag vary between calls.
     */
    private static Pbn pbn(String id, String flag) {
        Pbn pbn = new Pbn();
        pbn.setPbnId(id);
        pbn.setPbnFlag(flag);
        pbn.setPbnBlock("1,0");
        pbn.setPbnStatus("1");
        return pbn;
    }

    @Test
    public void insertFindDeleteAndDuplicateInsert() {
        // fallbackToDestructiveMigration drops and rebuilds the database rather than failing when
        // the stored schema version differs.
        PbnDao dao = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PBNDatabase.class, "pbn_test")
                .fallbackToDestructiveMigration().build().pbnDao();

        dao.insert(pbn("mid1", "true,false"));
        Pbn found = dao.findById("mid1");
        assertEquals("mid1", found.getPbnId());
        assertEquals("true,false", found.getPbnFlag());
        assertEquals("1,0", found.getPbnBlock());
        assertEquals("1", found.getPbnStatus());

        try {
            dao.insert(pbn("mid1", "false,false"));
            // Reached only if the duplicate insert did not throw, which makes the test fail.
            throw new AssertionError("a second row with the same id was accepted");
        } catch (SQLiteConstraintException expected) {
            assertEquals("true,false", dao.findById("mid1").getPbnFlag());
        }

        dao.deleteById("mid1");
        assertNull(dao.findById("mid1"));
    }
}
