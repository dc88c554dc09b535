// Stand-in for the flying-sticker library's TextSticker: a sticker showing text.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The editor only makes one and sets no text on it, so it holds the empty text: nothing to size
 * or draw.
 */
public class TextSticker extends Sticker {

    public TextSticker(Context context) {
    }

    @Override
    public int getWidth() {
        // Always 0 here, unlike the library's sticker, which measures its text.
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }
}
