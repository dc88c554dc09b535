/*
 * Drives the editor's text tools with a 40×30 red photo; open, done and addText are
 * package-visible so ImageEditingSaveTest reuses them. dialog clicks an opener and returns the
 * latest shown dialog, and done fills its edit field and presses done. The resulting text view is
 * read as the last child of main_frm, which holds one child before any text is added. Later texts
 * are appended after it, and the tool buttons act on whichever text was added or touched last.
 */
package shimmer.photo.effect.citadel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.activities.textHelper.stickerViewText.StickerTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's text tools: entering, editing, styling, flipping, ordering and deleting texts. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditingTextTest {

    /**
     * Idling after setup runs the work posted during creation, so views are ready before the test
     * clicks anything.
     */
    static ImageEditingActivity open() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        MainActivity.bitmap = photo;
        MainActivity.flagForid = false;
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Dialog dialog(ImageEditingActivity activity, int opener) {
        activity.findViewById(opener).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the one the opener just showed; asserting it is showing catches an
        // opener that did nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Types text into the open dialog, presses done and returns the frame's newest child. */
    static StickerTextView done(ImageEditingActivity activity, Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.ll_donedialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = activity.findViewById(R.id.main_frm);
        // The newest text is the last child because each added text is appended to the frame.
        return (StickerTextView) frame.getChildAt(frame.getChildCount() - 1);
    }

    static StickerTextView addText(ImageEditingActivity activity, int opener, String text) {
        return done(activity, dialog(activity, opener), text);
    }

    private static TextView label(StickerTextView text) {
        // getMainView holds the TextView whose size, gravity, paint and colour the tests read.
        return (TextView) text.getMainView();
    }

    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    @Test
    public void emptyTextIsRefusedThenTextIsAddedAndEdited() {
        ImageEditingActivity activity = open();
        FrameLayout frame = activity.findViewById(R.id.main_frm);
        Dialog dialog = dialog(activity, R.id.ll_text_main);
        // Done with an empty field shows the "add text first" toast, keeps the dialog open and
        // adds nothing, so the frame still has only its first child.
        dialog.findViewById(R.id.ll_donedialog).performClick();
        assertEquals("add text first", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(1, frame.getChildCount());

        ((SeekBar) dialog.findViewById(R.id.seek_text_size)).setProgress(50);
        // Each align click moves the alignment on: one click from the new-text default gives
        // RIGHT, and one more in the edit dialog gives LEFT.
        dialog.findViewById(R.id.iv_align).performClick();
        StickerTextView text = done(activity, dialog, "Hello");
        assertFalse(dialog.isShowing());
        assertEquals(2, frame.getChildCount());
        assertEquals("Hello", text.getText());
        // Size progress 50 gives text size 50 here, while 5 later gives 16, so small values don't
        // map one to one.
        assertEquals(50f, label(text).getTextSize(), 0.01f);
        assertEquals(Gravity.RIGHT, label(text).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom2).getVisibility());

        // The edit dialog opens prefilled with the current text, and done updates that same view
        // in place rather than adding another.
        dialog = dialog(activity, R.id.iv_edit);
        assertEquals("Hello", ((EditText) dialog.findViewById(R.id.edittext)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.seek_text_size)).setProgress(5);
        dialog.findViewById(R.id.iv_align).performClick();
        assertSame(text, done(activity, dialog, "Bye"));
        assertEquals(2, frame.getChildCount());
        assertEquals("Bye", text.getText());
        assertEquals(16f, label(text).getTextSize(), 0.01f);
        assertEquals(Gravity.LEFT, label(text).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void fontTextColourAndBackgroundApply() {
        ImageEditingActivity activity = open();
        StickerTextView first = addText(activity, R.id.ll_text_main, "iM");
        activity.findViewById(R.id.iv_font).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_font).getVisibility());
        // Fonts come from two lists: hlv_font while only the first text exists, and gv_font2 once
        // a second is added. Equal widths for "i" and "M" show that a fixed-width face reached
        // each text.
        pick(activity.findViewById(R.id.hlv_font), 3);
        StickerTextView second = addText(activity, R.id.iv_add_text, "iM");
        activity.findViewById(R.id.iv_font).performClick();
        pick(activity.findViewById(R.id.gv_font2), 5);
        for (StickerTextView text : new StickerTextView[]{first, second}) {
            assertEquals(label(text).getPaint().measureText("i"), label(text).getPaint().measureText("M"), 0.01f);
        }

        activity.findViewById(R.id.iv_text_color).performClick();
        AdapterView<?> colours = activity.findViewById(R.id.text_picker);
        assertEquals(View.VISIBLE, colours.getVisibility());
        // The first tap on swatch 1 applies R.integer.c3; tapping the same swatch again opens the
        // colour wheel instead.
        pick(colours, 1);
        int swatch = activity.getResources().getInteger(R.integer.c3);
        assertEquals(swatch, label(second).getCurrentTextColor());
        pick(colours, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(picker.isShowing());
        ColorPickerView wheel = (ColorPickerView) shadowOf(picker).getView();
        long now = SystemClock.uptimeMillis();
        // Pressing near the wheel's top centre picks a colour other than the swatch, and the
        // positive button applies the wheel's colour to the current text.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 5, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(swatch, wheel.getSelectedColor());
        assertEquals(wheel.getSelectedColor(), label(second).getCurrentTextColor());

        activity.findViewById(R.id.iv_text_bg).performClick();
        // Swatch 4 sets a c4 background on the second text only; the first keeps none, so colour
        // tools act on the latest text.
        pick(colours, 4);
        assertEquals(activity.getResources().getInteger(R.integer.c4), ((ColorDrawable) second.getBackground()).getColor());
        assertNull(first.getBackground());
    }

    @Test
    public void editFlipFrontAndDeleteActOnTouchedText() {
        ImageEditingActivity activity = open();
        FrameLayout frame = activity.findViewById(R.id.main_frm);
        StickerTextView first = addText(activity, R.id.ll_text_main, "One");
        StickerTextView second = addText(activity, R.id.iv_add_text, "Two");
        assertSame(second, frame.getChildAt(2));
        long now = SystemClock.uptimeMillis();
        // A down and up at the centre of the first text makes it current, so the edit and flips
        // below act on it alone.
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, first.getWidth() / 2f, first.getHeight() / 2f, 0));
        done(activity, dialog(activity, R.id.iv_edit), "Uno");
        assertEquals("Uno", first.getText());
        assertEquals("Two", second.getText());

        // iv_flip_vert negates scaleX and iv_flip_hori negates scaleY, and a second click restores
        // 1 each time.
        activity.findViewById(R.id.iv_flip_vert).performClick();
        assertEquals(-1f, first.getScaleX(), 0);
        assertEquals(1f, second.getScaleX(), 0);
        activity.findViewById(R.id.iv_flip_vert).performClick();
        assertEquals(1f, first.getScaleX(), 0);
        activity.findViewById(R.id.iv_flip_hori).performClick();
        assertEquals(-1f, first.getScaleY(), 0);
        assertEquals(1f, second.getScaleY(), 0);
        activity.findViewById(R.id.iv_flip_hori).performClick();
        assertEquals(1f, first.getScaleY(), 0);

        float x = first.getX();
        View handle = first.getChildAt(2);
        // Dragging the child at index 2 from (10,10) to (60,40) rotates the text while its x stays
        // put, so that child turns rather than moves.
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertNotEquals(0f, first.getRotation(), 0);
        assertEquals(x, first.getX(), 0);

        // Front moves the first text to the top index 2. Deleting it drops the second to index 1
        // and swaps the text bar back for the main bottom bar.
        activity.findViewById(R.id.iv_front).performClick();
        assertSame(first, frame.getChildAt(2));
        activity.findViewById(R.id.btndelete).performClick();
        assertEquals(-1, frame.indexOfChild(first));
        assertSame(second, frame.getChildAt(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_main).getVisibility());
    }
}
