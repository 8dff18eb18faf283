/*
 * Fills a shape whose inner edge is a quadratic curve bulging toward the touch height. updateCurve
 * rebuilds the path and asks for a redraw. onDraw fills it with a ColorDrawable's color, or with a
 * repeating bitmap shader built from the edge drawable on the first draw after it changes.
 * setGravity must come before updateCurve, because gravity picks which side of the view the curve
 * sits on.
 */
package com.github.mzule.fantasyslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class CurvedEdgeView extends View {
    private Paint paint;
    private Path path;
    private int gravity;
    private boolean shaderReady;
    private Drawable edgeDrawable;

    public CurvedEdgeView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }

    /**
     * Called only from onDraw, once the view has a size; a non-bitmap drawable is rendered once
     * into a bitmap of the current width and height.
     */
    private Shader createShader() {
        Bitmap bitmap;
        if (edgeDrawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) edgeDrawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            edgeDrawable.setBounds(0, 0, getWidth(), getHeight());
            edgeDrawable.draw(canvas);
        }
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * Example, left gravity, width 400, fraction 0.5: lineWidth 200 and off 100, so the curve runs
     * from x 100 to x 100 with control x 300 and peaks at x 200; the offset of 200 puts that peak
     * on the right edge at 400.
     */
    public void updateCurve(float touchY, float percentOfSlide) {
        path.reset();
        float lineWidth = getWidth() * percentOfSlide;
        float height = getHeight();
        float off = lineWidth / 2;
        // The curve's ends sit an eighth of the height above and below the view, so only its
        // rounded middle is visible.
        float heightOff = height / 8;
        if (GravityHelper.isLeftGravity(gravity)) {
            path.lineTo(lineWidth - off, -heightOff);
            path.quadTo(lineWidth + off, touchY, lineWidth - off, heightOff + height);
            path.lineTo(0, height);
            path.close();
            path.offset(getWidth() - lineWidth, 0);
        } else {
            path.moveTo(off, -heightOff);
            path.lineTo(lineWidth, 0);
            path.lineTo(lineWidth, height);
            path.lineTo(off, heightOff + height);
            // The control point at -off puts the curve's peak exactly at x 0, the view's left
            // edge.
            path.quadTo(-off, touchY, off, -heightOff);
            path.close();
        }
        invalidate();
    }

    void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * A ColorDrawable only sets the paint color and keeps any earlier edge drawable; any other
     * value, null included, replaces it and marks the shader for rebuilding.
     */
    public void setEdgeDrawable(Drawable background) {
        if (background instanceof ColorDrawable) {
            paint.setColor(((ColorDrawable) background).getColor());
        } else {
            edgeDrawable = background;
            shaderReady = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag limits the bitmap work to one build per drawable; later size changes do not
        // rebuild it.
        if (edgeDrawable != null && !shaderReady) {
            shaderReady = true;
            paint.setShader(createShader());
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}
