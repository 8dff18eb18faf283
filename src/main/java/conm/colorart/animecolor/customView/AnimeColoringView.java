/*
 * Displays a picture under an outline overlay, lets the user pan it with one finger and pinch to
 * zoom, and floods a numbered cell with the current color when a tap lands near one of the
 * selected group's seed points. The hosting AnimeColorImage_Activity holds the shared state:
 * colorData supplies each group's "x:y" seed points and required counts, filledCells and
 * filledCounts record progress, and the activity picks the next group and is told when coloring
 * completes. setBitmap must run before drawing or touching, and selectGroup must precede
 * markGroup, which moves a translucent gray highlight between groups. onDraw labels every unfilled
 * cell of the selected group with its 1-based number, pulsing the labels while zoomHintShown is
 * set.
 */
package conm.colorart.animecolor.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.colorart.animemangacoloring.R;

import conm.colorart.animecolor.Activites.AnimeColorImage_Activity;
import conm.colorart.animecolor.AnimMainActivity;

import java.util.ArrayList;

public class AnimeColoringView extends View {

    private ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;

    /**
     * One byte per pixel, 1 where the cleaned-up picture has nonzero red; each fill copies it into
     * fillBuffer so it stays unchanged.
     */
    private byte[] fillMask;
    private byte[] fillBuffer;

    private int[] pixels;

    private final float baseScale = 1.0f;

    private Context context;
    private Paint textPaint;

    private float focusX = 0.0f;
    private float focusY = 0.0f;
    private int height = 0;
    /**
     * Time in milliseconds of the last pulse step; a new step happens only after at least 50 ms.
     */
    private long lastBlinkTime;

    private Matrix matrix = new Matrix();

    private boolean dragging = false;

    private float fitScale = 1.0f;

    /**
     * Pan in screen pixels where the last gesture ended; the next drag is measured from it.
     */
    private float savedTranslateX = 0.0f;

    private float savedTranslateY = 0.0f;

    private float scale = 1.0f;
    /**
     * Set when a pinch begins and cleared only on the next ACTION_DOWN, so lifting the fingers
     * after a pinch counts neither as a tap nor as a drag.
     */
    private boolean scaling = false;
    private float dragStartX = 0;
    private float dragStartY = 0;
    /**
     * Current pan in screen pixels, kept inside the allowed range by updateMatrix.
     */
    private float translateX = 0;
    private float translateY = 0;

    private int width = 0;
    private int currentColor = 0;

    /**
     * -1 means no group is selected: onDraw draws no labels and taps fill nothing.
     */
    private int selectedGroup = -1;

    /**
     * Group whose gray highlight markGroup clears; selectGroup sets it from the old selection.
     */
    private int previousGroup = -1;


    private Bitmap overlay;
    private GroupCompleteListener groupListener;

    /**
     * Size factor for the pulsing labels, raised and lowered by 0.09 per step.
     */
    private float pulseScale = 1.0f;
    private int pulseStep = 0;

    public AnimeColoringView(Context context) {
        super(context);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // Throws ClassCastException unless the context is an AnimeColorImage_Activity, which also
        // receives the completion callback.
        groupListener = (AnimeColorImage_Activity) this.context;
        initPaint();
    }
    public AnimeColoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        groupListener = (AnimeColorImage_Activity) this.context;
        initPaint();
    }

    private void initPaint()
    {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paint.setTextSize takes pixels, so the integer resource is used as a pixel size
        // unchanged.
        textPaint.setTextSize(getResources().getInteger(R.integer.inte16));
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setStrokeWidth(1f);
    }


    private void updateMatrix(Bitmap bitmap, boolean isReset) {

        if(isReset) {
            float scaleX = (float) bitmap.getWidth() / (float) this.getWidth();
            float scaleY = (float) bitmap.getHeight() / (float) this.getHeight();

            fitScale = baseScale / Math.max(scaleX, scaleY);

            scale = fitScale;
        }

        // These locals shadow the fields: the fields hold screen pixels and the locals bitmap
        // units, because the matrix translates before it scales.
        float translateX = this.translateX / scale;
        float translateY = this.translateY / scale;

        if(width * scale > getWidth()) {
            // Example: width 1000 at scale 1 in a 500-pixel view gives min -500, so the pan stays
            // between -500 and 0.
            float min = -(width * scale - getWidth());

            if(this.translateX < min) {
                this.translateX = min;
                translateX = this.translateX / scale;
            }

            if(this.translateX > 0) {
                this.translateX = 0;
                translateX = this.translateX / scale;
            }
        } else {
            // Centered horizontally; the stored translation is left unchanged
            translateX = ((getWidth() - width * scale) / 2) / scale;
        }

        if(this.height * scale > getHeight()) {
            float min = -(this.height * scale - getHeight());

            if(this.translateY < min) {
                this.translateY = min;
                translateY = this.translateY / scale;
            }

            if(this.translateY > 0) {
                this.translateY = 0;
                translateY = this.translateY / scale;
            }
        } else {
            // Centered vertically; the stored translation is left unchanged
            translateY = ((getHeight() - this.height * scale) / 2) / scale;
        }

        // The matrix is rebuilt from scratch so earlier transforms do not pile up.
        matrix = new Matrix();
        matrix.postTranslate(translateX, translateY);
        matrix.postScale(scale, scale);
    }

    /**
     * Implemented by the activity; called when a completed group leaves no other group unfinished,
     * or when the picture has only one group.
     */
    public interface GroupCompleteListener{
        void onGroupComplete();
    }

    private void floodFill(int x, int y, int color) {
        // Returns early for a barrier pixel or one already in the target color; x and y must lie
        // inside the bitmap.
        if(fillMask[y * width + x] == 0) return;
        if(pixels[y * width + x] == color) return;

        // The fill works on a copy so fillMask stays intact for later fills.
        System.arraycopy(fillMask, 0, fillBuffer, 0, width * height);

        long fillStart = System.nanoTime();
        FloodFill.fill(new Point(x, y), fillBuffer, pixels, width, height, color);
        long fillEnd = System.nanoTime();
        long copyStart = System.nanoTime();

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        long copyEnd = System.nanoTime();

        Log.v("COL", "test");
        Log.v("COL", String.format("fill algorithm: %.4fms", (double)(fillEnd - fillStart) / 1000000));
        Log.v("COL", String.format("copy pixels:    %.4fms", (double)(copyEnd - copyStart) / 1000000));

        Log.v("COL", String.format("width %d, height %d", width, height));

            ((AnimeColorImage_Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The redraw is posted through the activity so floodFill can run off the UI
                // thread; on the UI thread runOnUiThread runs it at once.
                invalidate();
            }
        });
    }

    /**
     * Calling this twice with the same group makes the next markGroup do nothing but dismiss the
     * dialog.
     */
    public void selectGroup(int currentColor, int currentGroup) {
        this.previousGroup = this.selectedGroup;
        this.currentColor = currentColor;
        this.selectedGroup = currentGroup;
    }

    public void fillAt(int x, int y, int color) {
        floodFill(x, y, color);
    }

    /**
     * Moves the highlight. Cells of the previous group still showing the translucent gray
     * #88848484 are reset to opaque white. Then every cell of the new group
     * that is neither the given color nor already gray is filled gray. The progress dialog is
     * dismissed on both paths.
     */
    public void markGroup(ArrayList<String> group, int color) {
        if(previousGroup == selectedGroup) {
            ((AnimeColorImage_Activity) context).progressDialog.dismiss();
            return;
        }

        if(previousGroup != -1) {
            for(int i = 0; i < ((AnimeColorImage_Activity) context).colorData.getGroups().get(previousGroup).size(); i++) {
                String[] number = ((AnimeColorImage_Activity) context).colorData.getGroups().get(previousGroup).get(i).split(":");
                // Only each cell's seed pixel is tested, at y * bitmap width + x; a cell already
                // colored by the user no longer holds the gray, so it is left as it is.
                if(pixels[getBitmap().getWidth() * Integer.parseInt(number[1]) + Integer.parseInt(number[0])]
                        == Color.parseColor("#88848484")) {
                    floodFill(Integer.parseInt(number[0]), Integer.parseInt(number[1]), Color.WHITE);
                }
            }
        }

        for (int i = 0; i < group.size(); i++) {
            String[] pointVar = group.get(i).split(":");
            // Cells already holding the target color are not grayed over, and cells already gray
            // are not filled a second time.
            if (pixels[getBitmap().getWidth() * Integer.parseInt(pointVar[1]) + Integer.parseInt(pointVar[0])] != color
                    && pixels[getBitmap().getWidth() * Integer.parseInt(pointVar[1]) + Integer.parseInt(pointVar[0])]
                    != Color.parseColor("#88848484")) {
                floodFill(Integer.parseInt(pointVar[0]), Integer.parseInt(pointVar[1])
                        , Color.parseColor("#88848484"));
            }
        }
        invalidate();

        ((AnimeColorImage_Activity) context).progressDialog.dismiss();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
            // The overlay is drawn last with the same matrix so the outlines stay above the fills.
            canvas.drawBitmap(overlay, matrix, null);
        }

        if(((AnimeColorImage_Activity) context).zoomHintShown) {
            if (selectedGroup != -1) {

                // Steps 1 to 9 add 0.09 and steps 10 to 19 subtract it; step 9 matches both ranges
                // but the first branch wins. Traced from 1.0, the first cycle reaches about 1.81
                // and falls to about 0.91; each later cycle runs steps 0 to 19 and swings between
                // those values, one cycle per 20 steps of at least 50 ms.
                if (System.currentTimeMillis() - lastBlinkTime >= 50L) {
                    pulseStep++;
                    if (pulseStep > 19) {
                        pulseStep = 0;
                    }
                    if (pulseStep >= 0 && pulseStep <= 9) {
                        pulseScale+=0.09F;
                    } else if (pulseStep >= 9 && pulseStep <= 19) {
                        pulseScale-=0.09F;
                    }
                    lastBlinkTime = System.currentTimeMillis();
                }



                textPaint.setColor(Color.YELLOW);
                textPaint.setShadowLayer(1f,1f,1f, Color.BLACK);

                // filledCells runs parallel to colorData's groups, indexed by group and then cell,
                // and true marks a cell the user has already filled.
                for (int i = 0; i < ((AnimeColorImage_Activity) context).colorData.getGroups().get(selectedGroup).size(); i++) {
                    if (!((AnimeColorImage_Activity) context).filledCells.get(selectedGroup).get(i)) {
                        String[] pointVar = ((AnimeColorImage_Activity) context).colorData.getGroups().get(selectedGroup).get(i).split(":");

                        float[] touchedPoint = new float[2];
                        touchedPoint[0] = Integer.parseInt(pointVar[0]);
                        touchedPoint[1] = Integer.parseInt(pointVar[1]);

                        // Maps the seed point from bitmap pixels to screen pixels so the label
                        // follows pan and zoom.
                        matrix.mapPoints(touchedPoint);

                        // save and restore undo each label's scale so the scaling does not build
                        // up across labels.
                        canvas.save();
                        // The pivot is the label's own origin, so each number grows and shrinks in
                        // place.
                        canvas.scale(pulseScale, pulseScale, touchedPoint[0] - 6, touchedPoint[1] + 6);
                        // The label shifts 6 pixels left and down from the mapped point so the
                        // number sits roughly on the seed point.
                        canvas.drawText("" + (selectedGroup + 1)
                                , touchedPoint[0] - 6, touchedPoint[1] + 6
                                , textPaint);
                        canvas.restore();
                    }
                }

                // With hintShown set, unfilled cells of every other group get their numbers too,
                // in plain black.
                if (((AnimeColorImage_Activity) context).hintShown) {
                    textPaint.setColor(Color.BLACK);
                    textPaint.setShadowLayer(0.1f, 0.5f, 0.5f, Color.BLACK);

                    for (int j = 0; j < ((AnimeColorImage_Activity) context).colorData.getGroups().size(); j++) {
                        if(j == selectedGroup) {
                           continue;
                        }

                        for (int i = 0; i < ((AnimeColorImage_Activity) context).colorData.getGroups().get(j).size(); i++) {
                            if (!((AnimeColorImage_Activity) context).filledCells.get(j).get(i)) {
                                String[] pointVar = ((AnimeColorImage_Activity) context).colorData.getGroups().get(j).get(i).split(":");

                                float[] touchedPoint = new float[2];
                                touchedPoint[0] = Integer.parseInt(pointVar[0]);
                                touchedPoint[1] = Integer.parseInt(pointVar[1]);

                                matrix.mapPoints(touchedPoint);

                                canvas.drawText("" + (j + 1)
                                        , touchedPoint[0] - 6, touchedPoint[1] + 6
                                        , textPaint);
                            }
                        }
                    }
                }
            }
            // Schedules the next frame in 50 ms; this keeps the pulse going as long as
            // zoomHintShown stays set, even with no group selected.
            postInvalidateDelayed(50);
        } else {
            if(selectedGroup != -1) {

                // Paint settings persist between frames, so they are reset here after the yellow
                // pulsing labels.
                textPaint.setColor(Color.BLACK);
                textPaint.setShadowLayer(0.1f, 0.5f, 0.5f, Color.BLACK);

                for (int i = 0; i < ((AnimeColorImage_Activity) context).colorData.getGroups().get(selectedGroup).size(); i++) {
                    if (!((AnimeColorImage_Activity) context).filledCells.get(selectedGroup).get(i)) {
                        String[] pointVar = ((AnimeColorImage_Activity) context).colorData.getGroups().get(selectedGroup).get(i).split(":");

                        float[] touchedPoint = new float[2];
                        touchedPoint[0] = Integer.parseInt(pointVar[0]);
                        touchedPoint[1] = Integer.parseInt(pointVar[1]);

                        matrix.mapPoints(touchedPoint);

                        canvas.drawText("" + (selectedGroup + 1)
                                , touchedPoint[0] - 6, touchedPoint[1] + 6
                                , textPaint);
                    }
                }

                if (((AnimeColorImage_Activity) context).hintShown) {
                    for (int j = 0; j < ((AnimeColorImage_Activity) context).colorData.getGroups().size(); j++) {
                        if(j == selectedGroup) {
                            continue;
                        }

                        for (int i = 0; i < ((AnimeColorImage_Activity) context).colorData.getGroups().get(j).size(); i++) {
                            if (!((AnimeColorImage_Activity) context).filledCells.get(j).get(i)) {
                                String[] pointVar = ((AnimeColorImage_Activity) context).colorData.getGroups().get(j).get(i).split(":");

                                float[] touchedPoint = new float[2];
                                touchedPoint[0] = Integer.parseInt(pointVar[0]);
                                touchedPoint[1] = Integer.parseInt(pointVar[1]);

                                matrix.mapPoints(touchedPoint);

                                canvas.drawText("" + (j + 1)
                                        , touchedPoint[0] - 6, touchedPoint[1] + 6
                                        , textPaint);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

         if(event.getAction() == MotionEvent.ACTION_DOWN) {
            scaling = false;
            dragging = false;
            // Storing the touch minus the saved pan makes later pans equal the saved pan plus
            // finger movement: saved -200 and a touch at 300 give 500, and moving to 350 gives
            // -150.
            dragStartX = event.getX() - savedTranslateX;
            dragStartY = event.getY() - savedTranslateY;
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // dragStartX + savedTranslateX is the down position, so this is the finger's distance
            // from where it went down; 4.5 pixels or less still counts as a tap.
            double distance = Math.sqrt(Math.pow(event.getX() - (dragStartX + savedTranslateX), 2) + Math.pow(event.getY() - (dragStartY + savedTranslateY), 2));

            if(distance > 4.5) {
                if(!scaling) {
                    dragging = true;

                    translateX = event.getX() - dragStartX;
                    translateY = event.getY() - dragStartY;

                    // updateMatrix may clamp translateX and translateY, so the fields always hold
                    // a reachable pan.
                    updateMatrix(bitmap, false);
                    invalidate();
                }
            }
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Saves the already clamped pan, so the next drag starts where the picture actually
            // stopped.
            savedTranslateX = translateX;
            savedTranslateY = translateY;
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Only a touch that was neither a drag nor part of a pinch counts as a tap.
            if(!scaling && !dragging) {
                Matrix touchMatrix = new Matrix();
                // Inverting maps screen to bitmap pixels: at scale 2 with a screen pan of -100, a
                // touch at x 300 becomes bitmap x (300 + 100) / 2 = 200.
                matrix.invert(touchMatrix);

                float[] touchedPoint = new float[2];
                touchedPoint[0] = event.getX();
                touchedPoint[1] = event.getY();

                touchMatrix.mapPoints(touchedPoint);

                int xt = (int) touchedPoint[0];
                int yt = (int) touchedPoint[1];

                // Taps outside the picture, such as in a centering margin, are ignored.
                if(xt >= 0 && xt < bitmap.getWidth() && yt >= 0 && yt < bitmap.getHeight()) {
                    if (selectedGroup != -1) {
                        for (int i = 0; i < ((AnimeColorImage_Activity) context).colorData.getGroups().get(selectedGroup).size(); i++) {
                            String[] pointVar = ((AnimeColorImage_Activity) context).colorData.getGroups().get(selectedGroup).get(i).split(":");

                            float[] touchedPoint2 = new float[2];
                            touchedPoint2[0] = Integer.parseInt(pointVar[0]);
                            touchedPoint2[1] = Integer.parseInt(pointVar[1]);
                            Log.e("Touch Up", "Touch Map inverse X is: " + xt);
                            Log.e("Touch Up", "Touch Map inverse Y is: " + yt);



                            if (!((AnimeColorImage_Activity)context).filledCells.get(selectedGroup).get(i)) {

                                // The hit square's half-size comes from an integer resource and is
                                // measured in bitmap pixels, so its size on screen changes with
                                // zoom.
                                RectF hitRect = new RectF(touchedPoint2[0] - getResources().getInteger(R.integer.inte25),
                                        touchedPoint2[1] - getResources().getInteger(R.integer.inte25),
                                        touchedPoint2[0] + getResources().getInteger(R.integer.inte25),
                                        touchedPoint2[1] + getResources().getInteger(R.integer.inte25));

                                if (hitRect.contains(xt, yt)) {

                                    // Fills from the seed point rather than the touched pixel, so
                                    // the whole cell takes currentColor.
                                    floodFill((int) touchedPoint2[0], (int) touchedPoint2[1], currentColor);

                                    ((AnimeColorImage_Activity)context).filledCells.get(selectedGroup).set(i, true);

                                    ((AnimeColorImage_Activity)context).filledCounts[selectedGroup]++;

                                    // Tags hold each group's required cell count as a decimal
                                    // string; reaching it marks the group complete.
                                    if (((AnimeColorImage_Activity)context).filledCounts[selectedGroup] == Integer.parseInt(((AnimeColorImage_Activity)context).colorData.getTags().get(selectedGroup))) {

                                        ((AnimeColorImage_Activity)context).colorAdapter.notifyDataSetChanged();
                                        // With one group there is nothing to scan: the picture is done.
                                        if (((AnimeColorImage_Activity)context).colorData.getTags().size() == 1) {
                                            groupListener.onGroupComplete();
                                        }
                                        // Move on to the next unfinished group, wrapping around
                                        for (int k = selectedGroup + 1; k != selectedGroup; k++) {
                                            if (k < ((AnimeColorImage_Activity)context).colorData.getTags().size()) {
                                                if (((AnimeColorImage_Activity)context).filledCounts[k] == Integer.parseInt(((AnimeColorImage_Activity)context).colorData.getTags().get(k))) {
                                                    // Reaching the group just before the selected one (the last
                                                    // one before group 0) while it is complete calls onGroupComplete.
                                                    if ((k + 1) % ((AnimeColorImage_Activity)context).colorData.getTags().size() == selectedGroup) {
                                                        groupListener.onGroupComplete();
                                                    }
                                                    continue;
                                                }
                                                ((AnimeColorImage_Activity)context).selectColor(k);
                                                // Stops at the first unfinished group, which the
                                                // activity's selectColor has just selected.
                                                break;
                                            } else {
                                                // Setting k to -1 lets the loop's k++ resume at
                                                // group 0. Example with three groups and group 1
                                                // just completed: k 2, if complete, is skipped; k 3
                                                // wraps to 0; if group 0 is complete too, (0 + 1) %
                                                // 3 equals 1, so onGroupComplete runs and the loop
                                                // ends at k 1.
                                                k = -1;
                                            }
                                        }
                                    }
                                    // Leaves after the first cell whose hit square contains the
                                    // tap, so one tap fills at most one cell.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The detector sees every event, including ACTION_DOWN after the flags above have been
        // reset.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            scale *= detector.getScaleFactor();
            // Zoom is kept between fitScale and 4.5: with fitScale 0.5, scale 4.0 and a factor of
            // 1.25, the product 5.0 is cut to 4.5.
            scale = Math.max(fitScale, Math.min(scale, 4.5f));
   
            // The pan is kept in screen pixels, so the picture's top-left corner keeps its screen
            // position while scale changes, until updateMatrix clamps or centers it.
            updateMatrix(bitmap, false);

            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            scaling = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // scaling stays true after the pinch ends so the final ACTION_UP is not taken for a
            // tap.
            scaling = true;
        }
    }

    public void setBitmap(Bitmap bitmap) {
        overlay = BitmapFactory.
                decodeResource(getResources(), AnimeColorImage_Activity.colorOutlineResIds[AnimMainActivity.selectedPosition]);

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // width and height are assigned first because updateMatrix clamps with them; the matrix is
        // fitted before the pixels are cleaned up.
        updateMatrix(bitmap, true);

        this.bitmap = bitmap;

        pixels = new int[width * height];
        this.bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            // Masking after the shift reads the alpha byte whatever its sign; partly or fully
            // transparent pixels become opaque white, so they count as fillable below.
            int alpha = (pixels[i] >> 24) & 0xFF;
            if (alpha != 0xFF)
                pixels[i] = Color.WHITE;
        }

        this.bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        fillMask = new byte[width * height];

        for (int i = 0; i < fillMask.length; i++) {
            int red = (pixels[i] >> 16) & 0xFF;

            // Black has red 0 and stays a barrier, white has red 255 and is fillable; any other
            // color with zero red is also a barrier.
            if (red != 0)
                fillMask[i] = 1;
        }

        fillBuffer = new byte[width * height];
    }
}
