/*
 * Ties an integer id to a sticker text view and a piece of text, with plain getters and setters
 * for each.
 */
package shimmer.photo.effect.citadel.activities.textHelper.model;

import shimmer.photo.effect.citadel.activities.textHelper.stickerViewText.StickerTextView;

public class TextModel {
    int id;
    StickerTextView stickerTextView;
    CharSequence text;

    public TextModel(int id, StickerTextView stickerTextView, CharSequence text) {
        this.stickerTextView = stickerTextView;
        this.id = id;
        this.text = text;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setStickerTextView(StickerTextView stickerTextView) {
        this.stickerTextView = stickerTextView;
    }

    /**
     * Only the stored value changes here; the text shown by stickerTextView is not touched.
     */
    public void setText(CharSequence text) {
        this.text = text;
    }
}
