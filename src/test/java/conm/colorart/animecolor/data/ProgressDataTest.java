/*
 * Checks that ProgressData stores its per-row boolean flags and its group counts as text and reads
 * them back, with rows joined by semicolons and values by commas, as the expected strings show.
 */
package conm.colorart.animecolor.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProgressDataTest {

    @Test
    public void flagsAndGroupCountsRoundTrip() {
        ArrayList<ArrayList<Boolean>> flags = new ArrayList<>();
        flags.add(new ArrayList<>(Arrays.asList(true, false, true)));
        // A single-value row has no comma, so it checks that a row of one entry still parses back.
        flags.add(new ArrayList<>(Collections.singletonList(false)));
        ProgressData data = new ProgressData();
        data.setFlags(flags, false);
        data.setGroupCheck(new int[]{2, 0, 13}, false);
        assertEquals("true,false,true;false", data.flags);
        assertEquals("2,0,13", data.groupCheck);

        ProgressData read = new ProgressData();
        // A fresh object given only the two strings shows that the getters rebuild the values from
        // the text alone.
        read.flags = data.flags;
        read.groupCheck = data.groupCheck;
        assertEquals(flags, read.getFlags());
        assertArrayEquals(new int[]{2, 0, 13}, read.getGroupCheck());
    }

    @Test
    public void emptyRowInTheMiddleReadsAsSingleFalse() {
        ProgressData data = new ProgressData();
        // The empty segment between the two semicolons is the middle row. It must read back as one
        // false rather than as an empty row.
        data.flags = "true;;true,true";
        List<List<Boolean>> expected = Arrays.asList(Arrays.asList(true), Arrays.asList(false), Arrays.asList(true, true));
        assertEquals(expected, new ArrayList<List<Boolean>>(data.getFlags()));
    }
}
