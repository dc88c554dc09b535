// Stand-in for the flying-sticker library's FlipHorizontallyEvent: the icon mirrors its sticker.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
