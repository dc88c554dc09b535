/*
 * Walks a sticker round trip across two activities: the editor's sticker tab starts the picker,
 * and the test builds the picker from that same intent. It marks grid items, presses done, then
 * hands RESULT_OK back to the editor. The chosen stickers travel in the static
 * Glob_Sticker.SelectedSticker list. shot renders a view after idling the looper, and touch sends
 * a down and an up 50 ms apart at view-local coordinates.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shimmer.photo.effect.citadel.activities.AddStickerActivity;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.sticker_text.Glob_Sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stickers: the picker returns the marked ones, the editor draws them on the photo, the delete icon removes one. */
@RunWith(RobolectricTestRunner.class)
public class EditorStickerTest {

    private static Bitmap shot(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void pickedStickerShowsOnPhotoAndDeleteIconRemovesIt() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2040A0);
        MainActivity.bitmap = photo;
        MainActivity.flagForid = false;
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().visible().get();
        View frame = editor.findViewById(R.id.main_frm);
        editor.findViewById(R.id.ll_sticker).performClick();
        ShadowActivity shadow = shadowOf(editor);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(AddStickerActivity.class.getName(), request.getComponent().getClassName());

        AddStickerActivity picker = Robolectric.buildActivity(AddStickerActivity.class, request).setup().visible().get();
        GridView grid = picker.findViewById(R.id.gv_sticker);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping 0, then 2, then 0 again toggles the first item back off, so only position 2
        // stays marked, which the picker stores as sticker_3.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        picker.findViewById(R.id.sticker_done).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(1, Glob_Sticker.SelectedSticker.size());
        assertEquals(R.drawable.sticker_3, Glob_Sticker.SelectedSticker.get(0).getStickerId());

        Bitmap plain = shot(frame);
        // receiveResult replays the picker's OK result to the editor, which then draws the marked
        // sticker over the photo.
        shadow.receiveResult(request, Activity.RESULT_OK, null);
        Bitmap withSticker = shot(frame);
        assertFalse(plain.sameAs(withSticker));
        // The corner pixel keeps the photo colour, so the sticker sits away from the edge.
        assertEquals(0xFF2040A0, withSticker.getPixel(5, 5));
        View stickers = editor.findViewById(R.id.sticker_view);
        Bitmap art = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_3);
        // s fits the art into half the sticker view in both directions, and the tap lands at the
        // top-left corner of the art at that size, centred. For a 200×100 view and 100×100 art, s
        // = min(1, 0.5) = 0.5 and the tap is at (75, 25), where the delete icon is expected, after
        // which the frame matches the plain capture.
        float s = Math.min(stickers.getWidth() / 2f / art.getWidth(), stickers.getHeight() / 2f / art.getHeight());
        touch(stickers, (stickers.getWidth() - art.getWidth() * s) / 2, (stickers.getHeight() - art.getHeight() * s) / 2);
        assertTrue(plain.sameAs(shot(frame)));
    }
}
