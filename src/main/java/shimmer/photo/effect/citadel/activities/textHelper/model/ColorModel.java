/*
 * Holds a text color paired with either a thumbnail color or a drawable, and the constructor
 * chosen decides which of the two is set.
 */
package shimmer.photo.effect.citadel.activities.textHelper.model;

import android.graphics.drawable.Drawable;

public class ColorModel {
    int textColor;
    int thumbColor;

    Drawable transImage;

    public ColorModel(int thumbColor, int textColor) {
        this.thumbColor = thumbColor;
        this.textColor = textColor;
    }

    /**
     * With this constructor thumbColor keeps its default 0, just as transImage stays null with the
     * other constructor.
     */
    public ColorModel(Drawable transImage, int textColor) {
        this.textColor = textColor;
        this.transImage = transImage;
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

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setTransImage(Drawable transImage) {
        this.transImage = transImage;
    }
}
