/*
 * Starts the app's launcher activity under Robolectric and saves a PNG snapshot of its window. A
 * throwaway activity supplies the package manager, whose launch intent names the launcher class.
 * That class is built and set up with the intent, and the main looper is drained. The decor view
 * is then drawn into a bitmap, which is compressed to a file.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric and
 * writes a PNG of its screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Any set-up activity will do here; it only gives access to the package manager and the
        // package name.
        Activity probe = Robolectric.setupActivity(Activity.class);
        Intent launch = probe.getPackageManager().getLaunchIntentForPackage(probe.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs main-thread work queued during setup, so the decor view has its laid-out size
        // before it is drawn.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on setup having laid out the
        // window.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the test's working directory; the target folder must already
        // exist or the stream fails to open.
        String path = "target/launcher.png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher screen written to " + path);
    }
}
