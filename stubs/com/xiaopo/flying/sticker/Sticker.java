// Stand-in for the flying-sticker library's Sticker: something StickerView draws and moves.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A picture of getWidth() x getHeight() placed on the view by its matrix. The horizontal flip is
 * kept apart from the matrix, so the corners (and the icons on them) stay where they are.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();
    boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker in its own coordinates, (0, 0) to (getWidth(), getHeight()).
     */
    protected abstract void onDraw(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        onDraw(canvas);
        canvas.restore();
    }

    /**
     * The four corners on the view: left-top, right-top, left-bottom, right-bottom, as x, y pairs.
     */
    float[] getCorners() {
        float[] pts = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    float[] getCenter() {
        float[] pt = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(pt);
        return pt;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= getWidth() && pt[1] <= getHeight();
    }
}
