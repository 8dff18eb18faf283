package conm.colorart.animecolor.customView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The fill rule on a 6x4 mask split by the border column x = 3: on the left a U-shaped region
 * (columns 0 and 2 joined in row 2), on the right a 2-column block.
 */
@RunWith(RobolectricTestRunner.class)
public class FloodFillTest {

    private static final int W = 6, H = 4, RED = 0xFFFF0000, WHITE = 0xFFFFFFFF;

    private static final String MASK =
            "101011"
          + "101011"
          + "111011"
          + "000011";

    /** Fills from (x, y) and returns the pixels as a 0/1 string: 1 where the fill colour is. */
    private static String fillFrom(int x, int y) {
        byte[] mask = new byte[W * H];
        for (int i = 0; i < mask.length; i++) {
            mask[i] = (byte) (MASK.charAt(i) - '0');
        }
        int[] pixels = new int[W * H];
        Arrays.fill(pixels, WHITE);
        FloodFill.fill(new Point(x, y), mask, pixels, W, H, RED);
        StringBuilder filled = new StringBuilder();
        for (int i = 0; i < pixels.length; i++) {
            filled.append(pixels[i] == RED ? '1' : '0');
            // Filled cells are marked visited; the others keep their mask value.
            assertEquals(pixels[i] == RED, mask[i] != MASK.charAt(i) - '0');
        }
        return filled.toString();
    }

    @Test
    public void fillsOnlyItsOwnRegion() {
        assertEquals(
                "000011"
              + "000011"
              + "000011"
              + "000011", fillFrom(4, 1));
    }

    @Test
    public void cornerStartFollowsTheRegionDownAndBackUp() {
        assertEquals(
                "101000"
              + "101000"
              + "111000"
              + "000000", fillFrom(0, 0));
    }
}
