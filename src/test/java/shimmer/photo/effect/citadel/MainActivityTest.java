/*
 * Drives MainActivity's photo buttons through a simulated gallery result and checks the static
 * state left for the crop screen. pick sets up a fresh activity, clicks a button and checks that
 * an ACTION_PICK request went out. It then answers with OK and a file URI, or with CANCELED when
 * no intent is given. The assertions read MainActivity.bitmap and flagForid, static fields shared
 * across instances and tests.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import shimmer.photo.effect.citadel.activities.CropActivity;
import shimmer.photo.effect.citadel.activities.MainActivity;
import shimmer.photo.effect.citadel.activities.MyCreationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: a picked photo reaches the crop screen in either mode; My Creation opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Writes a blank w x h PNG to one fixed cache file and returns its file URI. Each call
     * overwrites the last, so the asserted sizes show which pick was decoded.
     */
    private Uri photo(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private ShadowActivity pick(int button, Intent result) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // Delivers the result to the activity as if the picker had returned; a null result counts
        // as a cancel.
        shadow.receiveResult(request, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return shadow;
    }

    @Test
    public void pickedPhotoOpensCropInBothModes() throws Exception {
        // Cleared so that a bitmap left by another test cannot satisfy the width check.
        MainActivity.bitmap = null;
        ShadowActivity shadow = pick(R.id.btn_cut_out, new Intent().setData(photo(40, 30)));
        // The cut-out button leaves the flag true and the shimmer button leaves it false. The
        // sizes checked (40 wide, then 10 high) confirm that each pick was decoded.
        assertTrue(MainActivity.flagForid);
        assertEquals(CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, MainActivity.bitmap.getWidth());

        shadow = pick(R.id.btn_shimmer, new Intent().setData(photo(20, 10)));
        assertFalse(MainActivity.flagForid);
        assertEquals(CropActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, MainActivity.bitmap.getHeight());
    }

    @Test
    public void cancelledOrUndecodablePickOpensNothing() throws Exception {
        assertNull(pick(R.id.btn_shimmer, null).getNextStartedActivity());
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.png");
        // An empty file resolves but cannot be decoded as an image, so no crop screen may start.
        new FileOutputStream(junk).close();
        assertNull(pick(R.id.btn_shimmer, new Intent().setData(Uri.fromFile(junk))).getNextStartedActivity());
    }

    @Test
    public void myCreationOpens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_my_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
