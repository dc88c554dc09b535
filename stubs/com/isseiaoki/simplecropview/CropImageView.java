// Stand-in for SimpleCropView's CropImageView: shows an image with a centred crop frame of the
// chosen ratio and cuts that frame out of the (rotated) image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The frame is the largest rectangle of the chosen width:height ratio centred in the image; FREE
 * and FIT_IMAGE keep the whole image. The frame is not dragged.
 */
public class CropImageView extends ImageView {

    public enum CropMode { FREE, FIT_IMAGE, SQUARE, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    private Bitmap bitmap;
    // Frame ratio width:height; 0:0 keeps the whole image.
    private int ratioX, ratioY;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setCropMode(CropMode mode) {
        switch (mode) {
            case SQUARE: setCustomRatio(1, 1); break;
            case RATIO_3_4: setCustomRatio(3, 4); break;
            case RATIO_4_3: setCustomRatio(4, 3); break;
            case RATIO_9_16: setCustomRatio(9, 16); break;
            case RATIO_16_9: setCustomRatio(16, 9); break;
            default: setCustomRatio(0, 0); break;
        }
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degrees == RotateDegrees.ROTATE_90D ? 90 : -90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /**
     * The frame in the held bitmap's pixels.
     */
    private RectF getFrame() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int fw = w, fh = h;
        if (ratioX > 0 && ratioY > 0) {
            fh = Math.round((float) w * ratioY / ratioX);
            if (fh > h) {
                fh = h;
                fw = Math.round((float) h * ratioX / ratioY);
            }
        }
        int left = (w - fw) / 2, top = (h - fh) / 2;
        return new RectF(left, top, left + fw, top + fh);
    }

    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        RectF f = getFrame();
        return Bitmap.createBitmap(bitmap, (int) f.left, (int) f.top, (int) f.width(), (int) f.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF f = getFrame();
        getImageMatrix().mapRect(f);
        f.offset(getPaddingLeft(), getPaddingTop());
        // Only a white border is drawn here, unlike the library's view, which also dims the area
        // outside the frame and draws handles and guide lines.
        canvas.drawRect(f, framePaint);
    }
}
