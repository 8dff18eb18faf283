package conm.colorart.animecolor.customView;

import java.util.Arrays;

/**
 * Scanline flood fill over a mask in which 1 marks a fillable cell. Iterative, with an explicit
 * stack of seed indexes, so large pictures cannot overflow the call stack.
 */
public class FloodFill {

    /**
     * Sets pixels[y * width + x] = color for every fillable cell 4-connected to start, and marks
     * each filled cell in mask as visited (2), so pass a copy of the mask. Does nothing when the
     * start cell is not fillable.
     */
    public static void fill(Point start, byte[] mask, int[] pixels, int width, int height, int color) {
        if (mask[start.y * width + start.x] != 1) return;

        int[] stack = new int[64];
        int size = 0;
        stack[size++] = start.y * width + start.x;

        while (size > 0) {
            int seed = stack[--size];
            if (mask[seed] != 1) continue;

            int y = seed / width;
            int row = y * width;
            int left = seed - row;
            int right = left;
            while (left > 0 && mask[row + left - 1] == 1) left--;
            while (right < width - 1 && mask[row + right + 1] == 1) right++;

            for (int x = left; x <= right; x++) {
                mask[row + x] = 2;
                pixels[row + x] = color;
            }

            // One seed for each run of fillable cells in the rows above and below the span.
            for (int ny = y - 1; ny <= y + 1; ny += 2) {
                if (ny < 0 || ny >= height) continue;
                int nrow = ny * width;
                boolean inRun = false;
                for (int x = left; x <= right; x++) {
                    if (mask[nrow + x] == 1) {
                        if (!inRun) {
                            if (size == stack.length) stack = Arrays.copyOf(stack, size * 2);
                            stack[size++] = nrow + x;
                            inRun = true;
                        }
                    } else {
                        inRun = false;
                    }
                }
            }
        }
    }
}
