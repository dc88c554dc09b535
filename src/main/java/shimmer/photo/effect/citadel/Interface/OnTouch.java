/*
 * A single-method callback; what "removing the border" does is left to the implementer.
 */
package shimmer.photo.effect.citadel.Interface;

/**
 * Lets a screen ask its editor to hide the sticker borders and handles.
 */
public interface OnTouch {
    void removeBorder();
}
