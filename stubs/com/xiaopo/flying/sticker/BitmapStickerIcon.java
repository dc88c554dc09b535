// Stand-in for the flying-sticker library's BitmapStickerIcon: a round handle drawn at one corner
// of the picked sticker; touching it runs its event.
package com.xiaopo.flying.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * This is not a Sticker here, unlike the library's class, which extends DrawableSticker and serves
 * as its own icon event.
 */
public class BitmapStickerIcon {

    /**
     * The corner: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
     */
    final int gravity;
    private final float radius = 15 * Resources.getSystem().getDisplayMetrics().density;
    private final Drawable drawable;
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /**
     * Draws the icon centred on (x, y).
     */
    void draw(Canvas canvas, float x, float y) {
        drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        drawable.draw(canvas);
    }

    /**
     * Whether (px, py) falls on the icon when it is centred on (x, y).
     */
    boolean hit(float px, float py, float x, float y) {
        return (px - x) * (px - x) + (py - y) * (py - y) <= radius * radius;
    }
}
