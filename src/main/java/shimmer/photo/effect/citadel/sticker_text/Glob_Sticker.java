/*
 * Holds the shared list through which the sticker picker hands its choice to the editor.
 */
package shimmer.photo.effect.citadel.sticker_text;

import java.util.ArrayList;

import shimmer.photo.effect.citadel.model.StickerModel;

/**
 * Stickers picked in AddStickerActivity, read by the editor when the picker returns.
 */
public class Glob_Sticker {
    /**
     * Process-wide and only appended to by the picker, so its contents depend on someone emptying
     * it between visits.
     */
    public static ArrayList<StickerModel> SelectedSticker = new ArrayList<>();
}
