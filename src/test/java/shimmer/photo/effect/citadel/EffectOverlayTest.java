/*
 * Reaches the effect screen as the app does: After_Crop is built with a solid blue photo in
 * cut-out mode, its done button is clicked, and the intent it starts is used to build
 * Effect_Overlay. next waits for that intent because it is started after queued work. pick selects
 * a tab, then clicks the inner item of the given child of the effect strip. The tests compare
 * previews, check that a wide photo's blend layer fills its full height, and check that Done
 * leaves in MainActivity.bitmap the capture trimmed to its non-transparent bounds.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.activities.newShimmer.After_Crop;
import shimmer.photo.effect.citadel.activities.newShimmer.Effect_Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The effect screen reached from the cut-out screen: effects in both tabs, opacity, Done. */
@RunWith(RobolectricTestRunner.class)
public class EffectOverlayTest {

    private static Intent next(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        // Up to 300 rounds of 10 ms, about three seconds; peek leaves the intent queued so the
        // final get can return and consume it.
        for (int i = 0; i < 300 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getNextStartedActivity();
    }

    private Effect_Overlay open() throws Exception {
        MainActivity.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(Color.BLUE);
        MainActivity.flagForid = true;
        After_Crop cut = Robolectric.buildActivity(After_Crop.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cut.findViewById(R.id.after_crop_done).performClick();
        Intent intent = next(cut);
        assertEquals(Effect_Overlay.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Effect_Overlay.class, intent).setup().get();
    }

    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void pick(Activity a, int tab, int effect) {
        a.findViewById(tab).performClick();
        // Each strip child is a ViewGroup whose first child takes the click.
        ViewGroup strip = a.findViewById(R.id.effect_overlay_hori_linear);
        ((ViewGroup) strip.getChildAt(effect)).getChildAt(0).performClick();
    }

    @Test
    public void effectsInBothTabsChangeThePreviewAndTheBarSetsItsAlpha() throws Exception {
        Effect_Overlay a = open();
        ImageView preview = a.findViewById(R.id.effect_overlay_image);
        View layout = a.findViewById(R.id.effect_overlay_image_layout);
        Bitmap first = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // An effect in the first tab replaces the preview's bitmap, while one in the second tab
        // changes the drawn layout, so each is checked by a different comparison.
        pick(a, R.id.ll_1, 1);
        assertFalse(first.sameAs(((BitmapDrawable) preview.getDrawable()).getBitmap()));
        Bitmap normal = shot(layout);
        pick(a, R.id.ll_2, 2);
        assertFalse(normal.sameAs(shot(layout)));
        ((SeekBar) a.findViewById(R.id.effect_overlay_seek)).setProgress(80);
        // Progress 80 becomes image alpha 80 unchanged, on the 0..255 scale rather than as a
        // fraction.
        assertEquals(80, preview.getImageAlpha());
        assertEquals(31, ((ViewGroup) a.findViewById(R.id.effect_overlay_hori_linear)).getChildCount());
    }

    /**
     * Sums per-pixel alpha across one row; a fully opaque row of width w gives 255 × w, so
     * comparing two rows compares how much of each is covered.
     */
    private static long alphaOfRow(Bitmap b, int y) {
        long sum = 0;
        for (int x = 0; x < b.getWidth(); x++) sum += Color.alpha(b.getPixel(x, y));
        return sum;
    }

    /** The photo is twice as wide as tall: the blend's enlarged layers must grow in height too, down to the bottom. */
    @Test
    public void blendLayersOfAWidePhotoReachItsBottomAsItsTop() throws Exception {
        Effect_Overlay a = open();
        pick(a, R.id.ll_2, 2);
        Bitmap blend = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.effect_original_image)).getDrawable()).getBitmap();
        assertEquals(2 * blend.getHeight(), blend.getWidth());
        // The row 11 pixels above the bottom must carry over 85% of the alpha of row 10 from the
        // top, so the layers reach down as far as they reach up.
        assertTrue(alphaOfRow(blend, blend.getHeight() - 11) > 0.85 * alphaOfRow(blend, 10));
    }

    @Test
    public void doneOpensEditorWithTheCaptureTrimmedToItsOpaquePixels() throws Exception {
        Effect_Overlay a = open();
        pick(a, R.id.ll_2, 2);
        Bitmap cap = shot(a.findViewById(R.id.effect_overlay_image_layout));
        a.findViewById(R.id.effect_overlay_done).performClick();
        assertEquals(ImageEditingActivity.class.getName(), next(a).getComponent().getClassName());
        // l and t start past the far edges and r and b at -1, so the first non-transparent pixel
        // sets all four; the loop then widens the box to cover every such pixel.
        int l = cap.getWidth(), t = cap.getHeight(), r = -1, b = -1;
        for (int x = 0; x < cap.getWidth(); x++) {
            for (int y = 0; y < cap.getHeight(); y++) {
                if (cap.getPixel(x, y) != Color.TRANSPARENT) {
                    l = Math.min(l, x);
                    r = Math.max(r, x);
                    t = Math.min(t, y);
                    b = Math.max(b, y);
                }
            }
        }
        // Fewer opaque columns than the capture width shows that transparent margins were cut.
        assertTrue(r - l + 1 < cap.getWidth());
        assertTrue(MainActivity.bitmap.sameAs(Bitmap.createBitmap(cap, l, t, r - l + 1, b - t + 1)));
    }
}
