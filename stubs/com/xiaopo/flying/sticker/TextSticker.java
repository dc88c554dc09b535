// Stand-in for the flying-sticker library's TextSticker: a sticker showing text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Lays its text out with a StaticLayout. The editor only makes one and sets nothing on it, so it
 * holds the empty text in black at 24sp.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final StaticLayout layout;

    public TextSticker(Context context) {
        paint.setColor(Color.BLACK);
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
        String text = "";
        layout = new StaticLayout(text, paint, (int) Math.ceil(Layout.getDesiredWidth(text, paint)),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout.getWidth();
    }

    @Override
    public int getHeight() {
        return layout.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layout.draw(canvas);
    }
}
