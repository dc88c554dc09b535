package shimmer.photo.effect.citadel.activities.textHelper.model;

import shimmer.photo.effect.citadel.activities.textHelper.stickerViewText.StickerTextView;

/**
 * Pairs an id with a sticker view and its text. The stored text is not pushed to the view by this
 * class, so the two can differ.
 */
public class TextModel {
    int id;
    StickerTextView stickerTextView;
    CharSequence text;

    public TextModel(int i, StickerTextView stickerTextView2, CharSequence charSequence) {
        this.stickerTextView = stickerTextView2;
        this.id = i;
        this.text = charSequence;
    }

    public int getId() {
        return this.id;
    }

    public StickerTextView getStickerTextView() {
        return this.stickerTextView;
    }

    public CharSequence getText() {
        return this.text;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setStickerTextView(StickerTextView stickerTextView2) {
        this.stickerTextView = stickerTextView2;
    }

    public void setText(CharSequence charSequence) {
        this.text = charSequence;
    }
}
