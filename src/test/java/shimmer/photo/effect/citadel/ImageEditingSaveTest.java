/*
 * Covers the editor's save and back buttons using the 40×30 red photo from
 * ImageEditingTextTest.open. saved(n) is the nth numbered JPEG under the edit folder on external
 * storage, and decode reads it back. darkPixels counts pixels with every channel below 80 to
 * detect drawn text, and grant gives the application the storage permission. Save asks for that
 * permission when it is missing; once granted, it writes the next free number, broadcasts a media
 * scan of the file and opens ShareActivity, whose OK result finishes the editor.
 */
package shimmer.photo.effect.citadel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import shimmer.photo.effect.citadel.Glob.Globals;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.ShareActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor's save (numbered JPEG, then the share screen) and its back button. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditingSaveTest {

    private ImageEditingActivity open() throws Exception {
        return ImageEditingTextTest.open();
    }

    private File saved(int n) {
        return new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name + "/DSLR_Camera_Effect_" + n + ".jpeg");
    }

    private Bitmap decode(int n) throws Exception {
        byte[] bytes = Files.readAllBytes(saved(n).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int darkPixels(Bitmap jpeg) {
        int dark = 0;
        for (int x = 0; x < jpeg.getWidth(); x++) {
            for (int y = 0; y < jpeg.getHeight(); y++) {
                int c = jpeg.getPixel(x, y);
                dark += Color.red(c) < 80 && Color.green(c) < 80 && Color.blue(c) < 80 ? 1 : 0;
            }
        }
        return dark;
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void saveAsksPermissionThenWritesNumberedPhotosAndOpensShare() throws Exception {
        ImageEditingActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.iv_save).performClick();
        // Without the permission the click only requests it and writes nothing.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved(1).exists());
        // Drops anything started so far, so the later getNextStartedActivity returns the share
        // intent.
        shadow.clearNextStartedActivities();

        grant();
        activity.findViewById(R.id.iv_save).performClick();
        Bitmap jpeg = decode(1);
        assertEquals(40, jpeg.getWidth());
        assertEquals(30, jpeg.getHeight());
        // JPEG is lossy, so the centre is checked against loose bounds around pure red rather than
        // for equality.
        int c = jpeg.getPixel(20, 15);
        assertTrue(Color.red(c) > 230 && Color.green(c) < 30 && Color.blue(c) < 30);
        assertEquals(0, darkPixels(jpeg));
        // The static urlForShareImage holds the path just written.
        assertEquals(saved(1).getPath(), ImageEditingActivity.urlForShareImage);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved(1)), scan.getData());
        Intent share = shadow.getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        shadow.receiveResult(share, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // A fresh editor saves as number 2 because 1 exists, and only one file is written per
        // save.
        open().findViewById(R.id.iv_save).performClick();
        assertTrue(saved(2).exists());
        assertFalse(saved(3).exists());
    }

    @Test
    public void textBeingEditedIsDoneOnFirstTapAndSavedOnSecond() throws Exception {
        grant();
        ImageEditingActivity activity = open();
        ImageEditingTextTest.addText(activity, R.id.ll_text_main, "WWW");
        // The text is still being edited after its dialog closes, so the first tap only finishes
        // editing and restores the main bottom bar, writing and starting nothing.
        activity.findViewById(R.id.iv_save).performClick();
        assertFalse(saved(1).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom_main).getVisibility());

        activity.findViewById(R.id.iv_save).performClick();
        // The second tap saves with the text baked in; "WWW" leaves more than 20 dark pixels on
        // the red.
        assertTrue(darkPixels(decode(1)) > 20);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesEditor() throws Exception {
        ImageEditingActivity activity = open();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
