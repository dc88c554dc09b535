/*
 * Checks two values against real storage under Robolectric: a privacy flag kept in preferences,
 * and the rotation angle read back from JPEG files written with a chosen orientation tag. A helper
 * writes an 8x6 JPEG to the cache folder and, for a positive orientation, stamps the tag onto it.
 */
package shimmer.photo.effect.citadel;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import shimmer.photo.effect.citadel.activities.newShimmer.ExifUtils;
import shimmer.photo.effect.citadel.ads.Constant;

import static org.junit.Assert.assertEquals;

/** The stored privacy flag, and the photo rotation read from a JPEG's orientation tag. */
@RunWith(RobolectricTestRunner.class)
public class ConstantExifTest {

    private String jpeg(int orientation) throws Exception {
        // The file name carries the orientation, so each case writes its own file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "o" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Orientation 0 leaves the file with no orientation tag at all, which is the untagged case
        // tested below.
        if (orientation > 0) {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return f.getAbsolutePath();
    }

    @Test
    public void privacyFlagStored() {
        Context context = RuntimeEnvironment.getApplication();
        // 0 is the value when nothing has been stored yet, relying on Robolectric's fresh
        // application for each test.
        assertEquals(0, Constant.getprivacypolocy(context));
        Constant.setprivacypolocy(context, 1);
        assertEquals(1, Constant.getprivacypolocy(context));
        // Pins down the file name and key the flag is stored under, so a change to either is
        // caught.
        assertEquals(1, context.getSharedPreferences("setapi_key", 0).getInt("value", 0));
    }

    @Test
    public void rotationFromOrientationTag() throws Exception {
        // Compares the angles returned for files tagged with the 90- and 180-degree orientations.
        assertEquals(90, ExifUtils.getExifRotation(jpeg(ExifInterface.ORIENTATION_ROTATE_90)));
        assertEquals(180, ExifUtils.getExifRotation(jpeg(ExifInterface.ORIENTATION_ROTATE_180)));
        assertEquals(0, ExifUtils.getExifRotation(jpeg(ExifInterface.ORIENTATION_ROTATE_270)));
        // An untagged file and a path that does not exist both give 0 and do not throw.
        assertEquals(0, ExifUtils.getExifRotation(jpeg(0)));
        assertEquals(0, ExifUtils.getExifRotation("/no/such/photo.jpg"));
    }
}
