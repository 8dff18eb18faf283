/*
 * Shows a picture under an outline overlay and floods regions of it with a group's color when
 * asked by group and item index; it has no touch handling. setBitmap must run first: it records
 * the size, fits the picture to the view, turns every non-opaque pixel white and builds a byte
 * mask of fillable pixels from the red channel. Each fill starts from a fresh copy of that mask,
 * writes the recolored pixel array back into the bitmap and redraws.
 */
package conm.colorart.animecolor.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import conm.colorart.animecolor.Activites.SaveData.ColorGroups;
import conm.colorart.animecolor.Activites.AnimeColorImage_Activity;
import conm.colorart.animecolor.AnimMainActivity;

public class AnimeAnimationView extends View {
    private Bitmap bitmap;
    private int width = 0;
    private int height = 0;

    /**
     * One byte per pixel in row-major order, 1 where the pixel's red channel is nonzero after
     * setBitmap's cleanup; fills never change it.
     */
    private byte[] mask;
    /**
     * Scratch copy of mask handed to FloodFill; it is refilled before every fill so one fill's
     * marks cannot block the next.
     */
    private byte[] fillBuffer;
    private int[] pixels;

    private final float baseScale = 1.0f;

    private Matrix matrix = new Matrix();

    private float fitScale = 1.0f;

    private float offsetX = 0.0f;

    private float offsetY = 0.0f;

    private float scale = 1.0f;

    private Bitmap overlay;

    public AnimeAnimationView(Context context) {
        super(context);
    }

    public AnimeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimeAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns early when the seed pixel is a barrier or already has the target color; x and y must
     * lie inside the bitmap because they index the arrays directly at y * width + x.
     */
    private void fillAt(int x, int y, int color) {
        if (mask[y * width + x] == 0) return;
        if (pixels[y * width + x] == color) return;

        System.arraycopy(mask, 0, fillBuffer, 0, width * height);

        FloodFill.fill(new Point(x, y), fillBuffer, pixels, width, height, color);

        // Bitmap.setPixels throws IllegalStateException on an immutable bitmap, so the bitmap
        // given to setBitmap must be mutable.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        invalidate();
    }

    private void updateMatrix(Bitmap bitmap, boolean isReset) {
        if (isReset) {
            float scaleX = (float) bitmap.getWidth() / (float) this.getWidth();
            float scaleY = (float) bitmap.getHeight() / (float) this.getHeight();

            // Example: a 1000x800 bitmap in a 500x500 view gives scaleX 2 and scaleY 1.6, so
            // fitScale is 0.5 and the whole picture fits.
            fitScale = baseScale / Math.max(scaleX, scaleY);

            scale = fitScale;
        }

        // The matrix translates before it scales, so offsets kept in screen pixels are divided by
        // scale here; at scale 2 an offset of -100 becomes -50 bitmap units, which the scale turns
        // back into -100 screen pixels.
        float translateX = offsetX / scale;
        float translateY = offsetY / scale;

        if (width * scale > getWidth()) {
            // A picture wider than the view may shift left by at most its overflow and never right
            // of zero, so no gap opens at either edge.
            float min = -(width * scale - getWidth());

            if (offsetX < min) {
                offsetX = min;
                translateX = offsetX / scale;
            }

            if (offsetX > 0) {
                offsetX = 0;
                translateX = offsetX / scale;
            }
        } else {
            // Centered horizontally; the stored offset is left unchanged
            translateX = ((getWidth() - width * scale) / 2) / scale;
        }

        if (height * scale > getHeight()) {
            float min = -(height * scale - getHeight());

            if (offsetY < min) {
                offsetY = min;
                translateY = offsetY / scale;
            }

            if (offsetY > 0) {
                offsetY = 0;
                translateY = offsetY / scale;
            }
        } else {
            // Centered vertically; the stored offset is left unchanged
            translateY = ((getHeight() - height * scale) / 2) / scale;
        }

        matrix = new Matrix();
        matrix.postTranslate(translateX, translateY);
        matrix.postScale(scale, scale);
    }

    public void fillGroupItem(int group, int item) {
        // Each item is an "x:y" seed point, so "120:45" fills from x 120, y 45; the group's title
        // string is parsed as the fill color.
        String[] point = ColorGroups.groups.get(group).get(item).split(":");
        fillAt(Integer.parseInt(point[0]), Integer.parseInt(point[1]), Color.parseColor(ColorGroups.titles.get(group)));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
            // Drawn second with the same matrix, the overlay stays above the fills; setBitmap
            // always sets it together with bitmap.
            canvas.drawBitmap(overlay, matrix, null);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        overlay = BitmapFactory.
                decodeResource(getResources(), AnimeColorImage_Activity.colorOutlineResIds[AnimMainActivity.selectedPosition]);

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // width and height are assigned first because updateMatrix clamps with them.
        updateMatrix(bitmap, true);

        this.bitmap = bitmap;

        pixels = new int[width * height];
        this.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            // Masking after the shift reads the alpha byte whatever its sign; partly or fully
            // transparent pixels become opaque white, so the mask below counts them as fillable.
            int alpha = (pixels[i] >> 24) & 0xFF;
            if (alpha != 0xFF)
                pixels[i] = Color.WHITE;
        }

        this.bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        mask = new byte[width * height];

        for (int i = 0; i < mask.length; i++) {
            int red = (pixels[i] >> 16) & 0xFF;

            // Black has red 0 and stays a barrier, while white has red 255 and is marked fillable;
            // any other color with zero red is also a barrier.
            if (red != 0)
                mask[i] = 1;
        }

        fillBuffer = new byte[width * height];
    }
}
