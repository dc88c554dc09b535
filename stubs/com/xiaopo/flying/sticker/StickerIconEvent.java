// Stand-in for the flying-sticker library's StickerIconEvent: what touching an icon does.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    /**
     * The library's interface also declares onActionDown, and none of its methods have defaults.
     */
    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    default void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
