/*
 * A sticker whose content is a single TextView, created on first request by the base class. Its
 * text, color, size, gravity and typeface setters all forward to that TextView.
 */
package shimmer.photo.effect.citadel.activities.textHelper.stickerViewText;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class StickerTextView extends StickerView2 {
    private TextView iv_main;

    public StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }


    /**
     * Scales by horizontal pixels per inch over 160; e.g. xdpi 320 and 10 dp gives 20 px.
     */
    private int convertDpToPx(float dp) {
        return Math.round((getResources().getDisplayMetrics().xdpi / 160.0f) * dp);
    }

    /**
     * StickerView2's constructor calls this while the superclass is still being built. The
     * TextView is therefore created on first call rather than in this class's constructor, and
     * every later call returns that same instance.
     */
    @Override
    public View getMainView() {
        if (this.iv_main == null) {
            this.iv_main = new TextView(getContext());
        }
        return this.iv_main;
    }



    /**
     * These setters rely on iv_main already existing, which the base constructor ensures by
     * calling getMainView.
     */
    public String getText() {
        return this.iv_main.getText().toString();
    }

    public void setGravity(int gravity) {
        this.iv_main.setGravity(gravity);
    }

    public void setText(CharSequence text) {
        this.iv_main.setText(text);
    }

    public void setTextColor(int color) {
        this.iv_main.setTextColor(color);
    }

    public void setTextSize1(float size) {
        this.iv_main.setTextSize(size);
    }

    public void setTypeface(Typeface typeface) {
        this.iv_main.setTypeface(typeface);
    }
}
