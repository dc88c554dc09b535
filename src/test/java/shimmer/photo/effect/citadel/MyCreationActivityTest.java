/*
 * Exercises MyCreationActivity against coloured JPEGs written to the external-storage folder named
 * by Globals.Edit_Folder_name. Each test writes images, opens the activity with or without read
 * permission, and identifies grid cells by the dominant colour of their loaded icon. This lets
 * order and per-cell actions be checked without file names. Globals.IMAGEALLARY is a static list
 * cleared before each test, and a WallpaperManager shadow records the bitmap set as wallpaper.
 * Alert dialogs are confirmed through their positive button.
 */
package shimmer.photo.effect.citadel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import shimmer.photo.effect.citadel.Glob.Globals;
import shimmer.photo.effect.citadel.activities.MyCreationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My Creation: saved photos in the grid, newest path first, and what each cell's buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCreationActivityTest.Wallpaper.class)
public class MyCreationActivityTest {

    /** Robolectric's own wallpaper shadow needs an SDK 36 class; this one keeps the bitmap set. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static so the test can read it without the manager instance; it holds the last bitmap
         * passed and is not reset between tests.
         */
        static Bitmap set;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            set = bitmap;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the activity is expected to list; save creates it on demand.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name);

    @Before
    public void setUp() {
        // The static list can keep paths from an earlier test. Clearing it keeps counts and order
        // limited to this test's files.
        Globals.IMAGEALLARY.clear();
    }

    /**
     * JPEG at quality 95 keeps the centre near the pure colour; tone's thresholds (over 200 and
     * under 60) absorb compression drift.
     */
    private File save(String name, int color) throws Exception {
        folder.mkdirs();
        File f = new File(folder, name);
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** Red, green or blue: the strongest channel of the picture's centre pixel, or null while it has none. */
    private String tone(Drawable d) {
        // A non-bitmap drawable, such as a placeholder, keeps cell waiting. A bitmap whose centre
        // fits no colour gives "?" and ends the wait.
        if (!(d instanceof BitmapDrawable)) return null;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        int r = Color.red(p), g = Color.green(p), bl = Color.blue(p);
        // Example: a centre of (250,10,5) gives "red"; (180,180,180) gives "?".
        return r > 200 && g < 60 && bl < 60 ? "red" : g > 200 && r < 60 && bl < 60 ? "green"
                : bl > 200 && r < 60 && g < 60 ? "blue" : "?";
    }

    /**
     * Waits up to 300 rounds of 10 ms for cell i's icon to hold a bitmap, draining the looper so
     * an asynchronous load can post.
     */
    private String cell(GridView grid, int i) throws Exception {
        ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.imgIcon);
        for (int n = 0; n < 300 && tone(icon.getDrawable()) == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tone(icon.getDrawable());
    }

    private GridView grid(MyCreationActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) activity.findViewById(R.id.photosGridView);
    }

    /**
     * The looper is drained so that work posted by the click finishes before the assertions.
     */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeholderWithoutPhotosThenPhotosNewestPathFirst() throws Exception {
        // Permission is granted up front so the activity can list at once. The first launch finds
        // no images, so the placeholder shows and the grid is hidden.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());

        save("a1.jpg", Color.RED);
        save("a3.jpg", Color.BLUE);
        save("a2.jpg", Color.GREEN);
        // A non-image file in the folder must not be counted, giving three cells rather than four.
        new File(folder, "notes.txt").createNewFile();
        activity = Robolectric.setupActivity(MyCreationActivity.class);
        GridView grid = grid(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // The files were written red a1, blue a3, green a2. The expected order, blue, green, red,
        // is descending by name (a3, a2, a1), not by write time.
        assertEquals("blue", cell(grid, 0));
        assertEquals("green", cell(grid, 1));
        assertEquals("red", cell(grid, 2));
    }

    @Test
    public void grantInPermissionRequestLoadsPhotos() throws Exception {
        save("a1.jpg", Color.RED);
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimage).getVisibility());
        // Without a grant the activity must have asked for permission. Its request code is reused
        // to answer as the system would.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // A grant result of 0 is PERMISSION_GRANTED; the shadow grant just before it makes
        // permission checks inside the callback agree.
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        GridView grid = grid(activity);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals("red", cell(grid, 0));
    }

    @Test
    public void cellButtonsActOnTheirOwnPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        save("a1.jpg", Color.RED);
        File green = save("a2.jpg", Color.GREEN);
        File blue = save("a3.jpg", Color.BLUE);
        MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
        GridView grid = grid(activity);

        // Grid order is a3 blue, a2 green, a1 red, so cell 1 is the green file. Its share arrives
        // wrapped, with the send intent in EXTRA_INTENT.
        grid.getChildAt(1).findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(green), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Cell 2 is the red file; set-as asks for confirmation before the bitmap reaches the
        // wallpaper manager.
        grid.getChildAt(2).findViewById(R.id.imgSetAs).performClick();
        confirm();
        assertEquals("red", tone(new BitmapDrawable(app.getResources(), Wallpaper.set)));

        // Tapping cell 0's icon opens a dialog showing that photo.
        grid.getChildAt(0).findViewById(R.id.imgIcon).performClick();
        ImageView full = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgDisplay);
        assertEquals("blue", tone(full.getDrawable()));

        // Deleting cell 0 must remove the blue file and refresh the same grid's adapter, leaving
        // green first.
        grid.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        confirm();
        assertFalse(blue.exists());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("green", cell(grid, 0));
    }
}
