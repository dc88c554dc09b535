/*
 * Holds a sticker id together with a selected flag.
 */
package shimmer.photo.effect.citadel.model;

public class StickerModel {
    /**
     * Boxed, but both the constructor and the setter fill it from an int, so unboxing in
     * getStickerId never meets null.
     */
    Integer stickerId;
    boolean isSelected;

    public StickerModel(  int sticker, boolean select) {


        this.stickerId = sticker;
        this.isSelected = select;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getStickerId() {
        return stickerId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }
}
