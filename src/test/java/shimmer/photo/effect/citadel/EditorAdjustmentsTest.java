/*
 * Drives the photo editor under Robolectric with a two-colour photo and checks what its tabs and
 * seek bars do. open seeds the static MainActivity.bitmap and flagForid before building the
 * activity. shown reads the bitmap inside an ImageView, while shot idles the main looper and
 * renders main_frm, so a test can tell changes baked into the photo from layers drawn over it.
 * item and bar stand in for list taps and seek-bar drags.
 */
package shimmer.photo.effect.citadel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.view.HorizontalListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's shimmer and overlay tabs and its opacity, brightness, contrast, saturation and blur bars. */
@RunWith(RobolectricTestRunner.class)
public class EditorAdjustmentsTest {

    /**
     * The clip confines the second fill to x from 100 up, so x=10 and x=150 sample different
     * colours and a blur shows at the seam between x=99 and x=100.
     */
    private ImageEditingActivity open(boolean cutOut) {
        MainActivity.bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        MainActivity.bitmap.eraseColor(0xFF604020);
        Canvas c = new Canvas(MainActivity.bitmap);
        c.clipRect(100, 0, 200, 100);
        c.drawColor(0xFF2040A0);
        MainActivity.flagForid = cutOut;
        return Robolectric.buildActivity(ImageEditingActivity.class).setup().visible().get();
    }

    private static Bitmap shown(ImageEditingActivity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    private static Bitmap shot(ImageEditingActivity a) {
        // Idling runs posted main-thread work first, so the capture reflects the latest change.
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.findViewById(R.id.main_frm);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void item(ImageEditingActivity a, int list, int position) {
        ((HorizontalListView) a.findViewById(list)).performItemClick(null, position, position);
    }

    private static void bar(ImageEditingActivity a, int id, int progress) {
        ((SeekBar) a.findViewById(id)).setProgress(progress);
    }

    private static boolean grey(int c) {
        return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
    }

    @Test
    public void shimmerTabGreysThePhotoAndShowsThePickedShimmerOverIt() throws Exception {
        ImageEditingActivity a = open(false);
        a.findViewById(R.id.ll_shimmer).performClick();
        // Polls up to 200 times, about two seconds, because the grey bitmap arrives through queued
        // work rather than at once.
        for (int i = 0; i < 200 && !grey(shown(a, R.id.iv_main).getPixel(10, 10)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mid_shimmer).getVisibility());
        assertTrue(grey(shot(a).getPixel(100, 50)));
        // The main image stays grey while the frame's centre gains colour, so the shimmer is a
        // separate layer over the photo.
        item(a, R.id.hlv_shimmer, 2);
        assertTrue(grey(shown(a, R.id.iv_main).getPixel(10, 10)));
        assertFalse(grey(shot(a).getPixel(100, 50)));
    }

    @Test
    public void overlayTabShowsAndClearsOverlayAndItsBarsFadeAndBlurIt() {
        ImageEditingActivity a = open(false);
        a.findViewById(R.id.ll_overlay_bottom).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mid_overlay_bottom).getVisibility());
        Bitmap plain = shot(a);
        item(a, R.id.hlv_overlay_bottom, 3);
        Bitmap overlaid = shot(a);
        assertFalse(plain.sameAs(overlaid));
        // Progress 30 becomes alpha 0.3 on both overlay views.
        bar(a, R.id.sb_opacity, 30);
        assertEquals(0.3f, a.findViewById(R.id.iv_overlay2).getAlpha(), 1e-6);
        assertEquals(0.3f, a.findViewById(R.id.iv_overlay).getAlpha(), 1e-6);
        Bitmap faint = shot(a);
        assertFalse(faint.sameAs(overlaid));
        // Position 0 removes the overlay, so the frame matches the plain capture even after a blur
        // change.
        item(a, R.id.hlv_overlay_bottom, 0);
        bar(a, R.id.sb_blur, 5);
        assertNull(((ImageView) a.findViewById(R.id.iv_overlay2)).getDrawable());
        assertTrue(plain.sameAs(shot(a)));
        item(a, R.id.hlv_overlay_bottom, 3);
        bar(a, R.id.sb_blur, 10);
        assertFalse(faint.sameAs(shot(a)));
    }

    @Test
    public void brightnessContrastAndSaturationRecolourThePhoto() {
        ImageEditingActivity a = open(false);
        // Brightness 100 adds 0x28 per channel in the drawn frame (0x604020 to 0x886848). Contrast
        // 2 doubles the bitmap's channels to 0xC08040 while the frame still adds 0x28, giving
        // 0xE8A868, so brightness acts at draw time and contrast in the bitmap.
        bar(a, R.id.sb_bright, 100);
        assertEquals(0xFF886848, shot(a).getPixel(10, 10));
        bar(a, R.id.sb_con, 2);
        assertEquals(0xFFC08040, shown(a, R.id.iv_main).getPixel(10, 10));
        assertEquals(0xFFE8A868, shot(a).getPixel(10, 10));
        bar(a, R.id.sb_sat, 0);
        assertTrue(grey(shown(a, R.id.iv_main).getPixel(10, 10)));
        assertTrue(grey(shown(a, R.id.iv_main).getPixel(150, 10)));
    }

    @Test
    public void cutOutModeHidesShimmerTabAndBlurBarBlursThePhoto() {
        ImageEditingActivity a = open(true);
        assertEquals(View.GONE, a.findViewById(R.id.ll_shimmer).getVisibility());
        bar(a, R.id.sb_blur, 5);
        // Blur 5 mixes both colours at the seam pixel x=99, while x=10 lies beyond its reach and
        // keeps the first colour exactly.
        int edge = shown(a, R.id.iv_main).getPixel(99, 50);
        assertTrue(edge != 0xFF604020 && edge != 0xFF2040A0);
        assertEquals(0xFF604020, shown(a, R.id.iv_main).getPixel(10, 50));
    }
}
