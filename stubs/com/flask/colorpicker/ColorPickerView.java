// Stand-in for the flask color picker's ColorPickerView: a row of hues above a band showing the
// selected colour; a touch selects the hue under the finger.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER }

    private final int density;
    private int selectedColor;
    private final OnColorSelectedListener listener;
    private final Paint paint = new Paint();

    public ColorPickerView(Context context, int density, int initialColor, OnColorSelectedListener listener) {
        super(context);
        this.density = Math.max(1, density);
        this.selectedColor = initialColor;
        this.listener = listener;
        setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private int hue(int i) {
        // Hues are spaced evenly at full saturation and brightness, so a density of 10 gives one
        // every 36 degrees; the library's picker draws a wheel of colours instead of this single
        // row.
        return Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density, rowHeight = getHeight() * 2 / 3f;
        for (int i = 0; i < density; i++) {
            paint.setColor(hue(i));
            canvas.drawRect(i * cell, 0, (i + 1) * cell, rowHeight, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawRect(0, rowHeight, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        int i = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
        selectedColor = hue(i);
        if (listener != null) listener.onColorSelected(selectedColor);
        invalidate();
        return true;
    }
}
