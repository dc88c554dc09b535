package shimmer.photo.effect.citadel.activities.textHelper.model;

import android.graphics.drawable.Drawable;

/**
 * Holds either a thumb colour or an image, always with a text colour.
 */
public class ColorModel {
    int textColor;
    int thumbColor;

    Drawable transImage;

    /**
     * Solid entry: first argument is the thumb colour, second the text colour; transImage stays
     * null.
     */
    public ColorModel(int i, int i2) {
        this.thumbColor = i;
        this.textColor = i2;
    }

    /**
     * Image entry: thumbColor is left at 0.
     */
    public ColorModel(Drawable drawable, int i) {
        this.textColor = i;
        this.transImage = drawable;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getThumbColor() {
        return this.thumbColor;
    }

    public Drawable getTransImage() {
        return this.transImage;
    }

    public void setTextColor(int i) {
        this.textColor = i;
    }

    public void setThumbColor(int i) {
        this.thumbColor = i;
    }

    public void setTransImage(Drawable drawable) {
        this.transImage = drawable;
    }
}
