/*
 * Drives the crop screen on a small marked photo and checks the bitmap left in MainActivity.bitmap
 * after Done. The blue corner and the green column show where the crop started and which way the
 * photo turned. The flow flag chooses which screen Done opens, and results from that screen either
 * close the crop screen or leave it open.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import shimmer.photo.effect.citadel.activities.CropActivity;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.activities.newShimmer.After_Crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen: ratio options and rotation cut the photo handed on by Done; Cancel and results close it. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    /** A 400x300 red photo with a blue 10x10 corner at the top left and a green column at x 50. */
    private CropActivity open(boolean cutOut) {
        // Before each screen is built, the photo and flag are placed in the static fields, because
        // the crop screen reads them when it is created.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 300; y++) {
            photo.setPixel(50, y, Color.GREEN);
            // The inner loop runs only for y below 10, which gives the 10x10 blue block.
            for (int x = 0; y < 10 && x < 10; x++) photo.setPixel(x, y, Color.BLUE);
        }
        MainActivity.bitmap = photo;
        MainActivity.flagForid = cutOut;
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    private String done(CropActivity activity) {
        activity.findViewById(R.id.buttonDone).performClick();
        // getNextStartedActivity also consumes the intent, so each call sees only the screen
        // opened by that Done.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void squareRatioOpensCutOutWithSquareCrop() {
        CropActivity activity = open(true);
        activity.findViewById(R.id.lll_1_1).performClick();
        assertEquals(After_Crop.class.getName(), done(activity));
        // A 1:1 crop of a 400x300 photo is 300x300, centred, so it starts at x = (400 - 300) / 2 =
        // 50.
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(300, MainActivity.bitmap.getHeight());
        // The green column at x 50 lands on x 0, and x 1 is red, which proves the crop starts
        // exactly at 50.
        assertEquals(Color.GREEN, MainActivity.bitmap.getPixel(0, 150));
        assertEquals(Color.RED, MainActivity.bitmap.getPixel(1, 150));
    }

    @Test
    public void rotationTurnsTheCropAndEditorOpens() {
        CropActivity activity = open(false);
        activity.findViewById(R.id.buttonRotateRight).performClick();
        activity.findViewById(R.id.lll_Original).performClick();
        assertEquals(ImageEditingActivity.class.getName(), done(activity));
        // A right turn makes 400x300 into 300x400. The blue block at x 0..9, y 0..9 moves to x =
        // 299 - y, y = x, that is x 290..299, y 0..9, which covers (295, 5).
        assertEquals(300, MainActivity.bitmap.getWidth());
        assertEquals(Color.BLUE, MainActivity.bitmap.getPixel(295, 5));

        activity.findViewById(R.id.buttonRotateLeft).performClick();
        // Turns add up: one right and two lefts make one left turn overall, so the result is 300
        // wide and 400 tall.
        activity.findViewById(R.id.buttonRotateLeft).performClick();
        done(activity);
        assertEquals(400, MainActivity.bitmap.getHeight());
        // After a left turn the block moves to x = y, y = 399 - x, that is x 0..9, y 390..399,
        // which covers (5, 395).
        assertEquals(Color.BLUE, MainActivity.bitmap.getPixel(5, 395));
    }

    @Test
    public void cancelOrOkResultClosesOtherResultKeepsOpen() {
        CropActivity activity = open(true);
        activity.findViewById(R.id.buttonCancel).performClick();
        assertTrue(activity.isFinishing());

        activity = open(true);
        activity.findViewById(R.id.buttonDone).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent next = shadow.getNextStartedActivity();
        // A cancelled result from the next screen means the user came back, so the crop screen
        // stays open.
        shadow.receiveResult(next, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadow.receiveResult(next, Activity.RESULT_OK, null);
        // RESULT_OK closes the crop screen and passes RESULT_OK on to whatever opened it.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }
}
