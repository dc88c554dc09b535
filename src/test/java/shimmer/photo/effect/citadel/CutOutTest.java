/*
 * Tests the cut-out screen against the pixels of its CanvasView's final bitmap. Each case uses a
 * photo whose two halves differ by 50 in every channel, so a fill can stop at the border between
 * them. Strokes are sent as real touch events with a frame drawn after each one, and work done in
 * the background is waited for by polling for up to 3 s while running the main looper. Each mode
 * is checked together with undo and redo.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.activities.newShimmer.After_Crop;
import shimmer.photo.effect.citadel.activities.newShimmer.CanvasView;
import shimmer.photo.effect.citadel.activities.newShimmer.Effect_Overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cut-out screen and its CanvasView: brush erase with undo/redo and Done, colour fill, lasso, redraw. */
@RunWith(RobolectricTestRunner.class)
public class CutOutTest {

    /**
     * Grey and light differ by 50 in each of red, green and blue.
     */
    private static final int GREY = Color.rgb(100, 100, 100), LIGHT = Color.rgb(150, 150, 150);
    private After_Crop screen;

    /** Opens the screen on a 320x160 photo (screen-wide, so not rescaled): grey left half, lighter right half. */
    private CanvasView open() {
        Bitmap photo = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(LIGHT);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 160; x++) photo.setPixel(x, y, GREY);
        MainActivity.bitmap = photo;
        screen = Robolectric.buildActivity(After_Crop.class).setup().get();
        // Runs work the screen posted to the main thread during creation, such as adding the
        // canvas.
        idle();
        // The canvas is found by type among the layout's children, since the test has no id for
        // it.
        ViewGroup layout = screen.findViewById(R.id.after_crop_image_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof CanvasView) return (CanvasView) layout.getChildAt(i);
        }
        throw new AssertionError("no CanvasView");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A one-finger stroke through the points, with a frame drawn after each event as the screen would. */
    private static void stroke(View v, float... xy) {
        Canvas frame = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is a down, the last an up, and any in between are moves. A two-point
            // list gives just a down and an up, which acts as a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0));
            // Drawing after each event matches what happens on screen, in case the canvas applies
            // changes while drawing.
            v.draw(frame);
        }
    }

    /** The points of a stroke along row y from x0 to x1, with 40 moves between its ends. */
    private static float[] along(float y, float x0, float x1) {
        float[] xy = new float[84];
        for (int i = 0; i < 42; i++) {
            // Point i lies at fraction i/41 of the way from x0 to x1, so i = 0 is x0, i = 41 is
            // x1, and 40 moves lie in between.
            xy[2 * i] = x0 + (x1 - x0) * i / 41;
            xy[2 * i + 1] = y;
        }
        return xy;
    }

    /** How many rows of column x are erased (alpha under 128). */
    private static int erasedRows(CanvasView v, int x) {
        Bitmap b = v.getFinalBitmap();
        int rows = 0;
        // Alpha under 128 counts as erased, which tolerates soft brush edges.
        for (int y = 0; y < b.getHeight(); y++) if (Color.alpha(b.getPixel(x, y)) < 128) rows++;
        return rows;
    }

    private static int alpha(CanvasView v, int x, int y) {
        return Color.alpha(v.getFinalBitmap().getPixel(x, y));
    }

    private static void waitForDialog() throws InterruptedException {
        Dialog d = ShadowDialog.getLatestDialog();
        // Polls for up to 300 rounds of 10 ms, 3 s in all, running posted work each round so the
        // dialog can be closed.
        for (int i = 0; i < 300 && d.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(d.isShowing());
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void erasedStrokeUndoRedoAndDoneOpenEffects() throws Exception {
        CanvasView canvas = open();
        // The 50 px band around y = 80 covers roughly y 55 to 105, so (200, 80) is erased and
        // (200, 10) stays fully opaque.
        stroke(canvas, 40, 80, 120, 80, 280, 80);
        assertTrue(alpha(canvas, 200, 80) < 32);
        assertEquals(255, alpha(canvas, 200, 10));
        click(R.id.after_crop_undo);
        // Undo brings back the exact light colour, not just an opaque pixel.
        assertEquals(LIGHT, canvas.getFinalBitmap().getPixel(200, 80));
        click(R.id.after_crop_redo);
        assertTrue(alpha(canvas, 200, 80) < 32);

        // A long stroke wipes the 50 px brush's band once, on screen as after undo then redo,
        // and a later stroke leaves it as it was.
        click(R.id.after_crop_undo);
        stroke(canvas, along(80, 40, 280));
        // Many short overlapping segments must erase exactly the brush's 50 rows in column 200,
        // not more.
        assertEquals(50, erasedRows(canvas, 200));
        // This stroke at y 20 spans x 90 to 130, so with its brush width it reaches only to about
        // x 155. Column 200 therefore keeps its 50 erased rows.
        stroke(canvas, along(20, 90, 130));
        assertEquals(50, erasedRows(canvas, 200));
        assertTrue(alpha(canvas, 110, 20) < 32);
        click(R.id.after_crop_undo);
        click(R.id.after_crop_redo);
        assertEquals(50, erasedRows(canvas, 200));

        // Done works in the background, so the loop below waits up to 3 s for the next screen to
        // start.
        click(R.id.after_crop_done);
        ShadowActivity shadow = shadowOf(screen);
        for (int i = 0; i < 300 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Effect_Overlay.class.getName(), next.getComponent().getClassName());
        // croppedBitmap is a private static field, read here by reflection to check the bitmap
        // handed to the effects screen.
        java.lang.reflect.Field f = After_Crop.class.getDeclaredField("croppedBitmap");
        f.setAccessible(true);
        Bitmap handed = (Bitmap) f.get(null);
        assertTrue(Color.alpha(handed.getPixel(200, 80)) < 32);
        // (20, 10) lies outside every stroke, so it keeps the original grey.
        assertEquals(GREY, handed.getPixel(20, 10));
        // An OK result from the effects screen closes the cut-out screen.
        shadow.receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void colourFillUndoRedoAndNewThreshold() throws Exception {
        CanvasView canvas = open();
        // Mode 2 is the colour fill. The two-point stroke below is a single tap at (80, 80).
        canvas.setMODE(2);
        stroke(canvas, 80, 80, 80, 80);
        waitForDialog();
        assertEquals(0, alpha(canvas, 80, 80));
        // The fill spreads over the whole grey half, including the far corner (5, 150), but stops
        // at the light half.
        assertEquals(0, alpha(canvas, 5, 150));
        assertEquals(LIGHT, canvas.getFinalBitmap().getPixel(240, 80));
        click(R.id.after_crop_undo);
        assertEquals(GREY, canvas.getFinalBitmap().getPixel(80, 80));
        click(R.id.after_crop_redo);
        assertEquals(0, alpha(canvas, 80, 80));

        canvas.setThreshold(60);
        // After the threshold is raised to 60, running the fill again clears the light half too,
        // and the grey half stays cleared.
        canvas.updateThreshHold();
        waitForDialog();
        assertEquals(0, alpha(canvas, 240, 80));
        assertEquals(0, alpha(canvas, 80, 80));

        canvas.setMODE(1);
        // Back in brush mode, a stroke at y 20 erases (200, 20), and both filled regions stay
        // cleared.
        stroke(canvas, 40, 20, 280, 20);
        assertEquals(0, alpha(canvas, 80, 80));
        assertEquals(0, alpha(canvas, 240, 120));
        assertTrue(alpha(canvas, 200, 20) < 32);
    }

    /** At twice the density the 50 dp brush is 100 px wide, and stays so after a zoom to scale 1. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void brushKeepsItsSizeAfterAZoom() {
        CanvasView canvas = open();
        // Scale 1 must leave the brush at its 100 px width.
        canvas.updateOnScale(1f);
        stroke(canvas, 40, 160, 600, 160);
        // A stroke at y 160 clears (320, 160). (320, 240) is 80 px away, beyond the 50 px
        // half-width of a 100 px brush, though a 200 px brush would reach it.
        assertTrue(alpha(canvas, 320, 160) < 32);
        assertEquals(255, alpha(canvas, 320, 240));
    }

    @Test
    public void lassoCutsInsideThenOutside() {
        CanvasView canvas = open();
        canvas.setMODE(3);
        // With no path drawn yet, a cut only shows a toast and leaves the pixels alone.
        canvas.enableInsideCut(true);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(255, alpha(canvas, 80, 80));

        // A closed square from (40, 40) to (120, 120) around the point (80, 80).
        stroke(canvas, 40, 40, 120, 40, 120, 120, 40, 120);
        canvas.enableInsideCut(true);
        assertEquals(0, alpha(canvas, 80, 80));
        assertEquals(255, alpha(canvas, 200, 80));
        canvas.enableInsideCut(false);
        // The outside cut replaces the inside one rather than adding to it, so (80, 80) is grey
        // again and only the outside is cleared.
        assertEquals(GREY, canvas.getFinalBitmap().getPixel(80, 80));
        assertEquals(0, alpha(canvas, 200, 80));
    }

    @Test
    public void redrawRestoresErasedPixels() {
        CanvasView canvas = open();
        stroke(canvas, 40, 80, 280, 80);
        // Mode 4 paints the photo back in. Retracing the earlier stroke restores (200, 80) to
        // nearly full alpha.
        canvas.setMODE(4);
        stroke(canvas, 40, 80, 280, 80);
        assertTrue(alpha(canvas, 200, 80) > 224);
        click(R.id.after_crop_undo);
        // Undo removes only the redraw, so the erase from the first stroke shows again.
        assertTrue(alpha(canvas, 200, 80) < 32);
        click(R.id.after_crop_redo);
        assertTrue(alpha(canvas, 200, 80) > 224);
    }
}
