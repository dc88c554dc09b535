/*
 * Exercises ShareActivity after a save. A red 60x40 JPEG is written to the edit folder and its
 * path placed in ImageEditingActivity.urlForShareImage, which the share screen reads. A local
 * HttpServer counts hits and serves the reply each test sets, and Utils.strURL points at it, so
 * the screen's app-list fetch lands there. The static cache Utils.splashAppLists is emptied before
 * each test. Network state is switched through the ConnectivityManager shadow plus a
 * CONNECTIVITY_ACTION broadcast.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import shimmer.photo.effect.citadel.Glob.Globals;
import shimmer.photo.effect.citadel.activities.ImageEditingActivity;
import shimmer.photo.effect.citadel.activities.ShareActivity;
import shimmer.photo.effect.citadel.parser.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen after a save, and the app list it fetches, caches and shows. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static final String APP = "{\"application_name\":\"App %d\",\"application_link\":\"market://details?id=a%d\",\"icon_link\":\"\"}";
    private HttpServer server;
    private String reply;
    /**
     * Incremented on the server's thread and read on the test thread, hence volatile.
     */
    private volatile int hits;

    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Globals.Edit_Folder_name);
        dir.mkdirs();
        File saved = new File(dir, "DSLR_Camera_Effect_1.jpeg");
        Bitmap bmp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ImageEditingActivity.urlForShareImage = saved.getAbsolutePath();
        Utils.splashAppLists = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits++;
            byte[] body = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // Every path is answered by the handler above, because its context is the root.
        Utils.strURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/service";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<ShareActivity> open() {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)).setup();
    }

    /**
     * Sets or clears the active network, then broadcasts the change and drains the looper. A
     * receiver the activity registered therefore reacts before this returns.
     */
    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /**
     * Two bounded waits: up to 3 s for the server to reach wantHits in total, then up to 2 s for
     * an adapter. When wantHits is already met, as with 0 offline, only the second wait runs. A
     * still-missing adapter is left for the caller to assert.
     */
    private RecyclerView list(Activity activity, int wantHits) throws Exception {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < 300 && hits < wantHits; i++) {
            Thread.sleep(10);
            idle();
        }
        for (int i = 0; i < 200 && rv.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        return rv;
    }

    /**
     * Example: apps(2) gives {"privacy_link":"p","ac_link":"a","data":[entry 1,entry 2]}.
     */
    private String apps(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append(String.format(APP, i, i));
        }
        return "{\"privacy_link\":\"p\",\"ac_link\":\"a\",\"data\":[" + sb + "]}";
    }

    @Test
    public void savedPhotoShowsAndBarFills() throws Exception {
        ShareActivity activity = open().get();
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        TextView txt = activity.findViewById(R.id.txt_save);
        ImageView image = activity.findViewById(R.id.main_share_image);
        // Allows up to 8 s for the bar to reach 100 and the saved image to load.
        for (int i = 0; i < 800 && (bar.getProgress() < 100 || image.getDrawable() == null); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(100, bar.getProgress());
        assertEquals("Image Successfully Saved.", txt.getText().toString());
        assertNotNull(image.getDrawable());
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void shareButtonsAndHome() {
        ShareActivity activity = open().get();
        activity.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(ImageEditingActivity.urlForShareImage)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        // checkActivities(true) makes starting an unresolvable activity throw, as on a device.
        // With none of these apps installed, each button must show a toast and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] ids = {R.id.ivFacebook, R.id.ivTwitter, R.id.ivInsta, R.id.ivWhatsapp};
        String[] names = {"Facebook", "Twitter", "Instagram", "WhatsApp"};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(names[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Home must end the screen with RESULT_OK.
        activity.findViewById(R.id.icHome).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appListFetchedCachedAndShownOffline() throws Exception {
        reply = apps(3);
        ActivityController<ShareActivity> controller = open();
        network(true);
        RecyclerView rv = list(controller.get(), 1);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("App 1", ((TextView) rv.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        controller.pause().stop().destroy();

        // The in-memory list is emptied, so the offline screen can only show the three apps from a
        // copy stored by the first fetch. An unchanged hit count proves that no request went out.
        Utils.splashAppLists = new ArrayList<>();
        int before = hits;
        ShareActivity offline = open().get();
        network(false);
        rv = list(offline, 0);
        assertEquals(before, hits);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("App 3", ((TextView) rv.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
    }

    @Test
    public void replyMissingFieldShowsNoList() throws Exception {
        // Drops icon_link from the last app, and later ac_link from the top level; either must
        // leave the list without an adapter. Over both rounds the server must be reached exactly
        // four times.
        reply = apps(2).replace(",\"icon_link\":\"\"}]", "}]");
        ShareActivity activity = open().get();
        network(true);
        assertNull(list(activity, 2).getAdapter());
        reply = apps(1).replace("\"ac_link\":\"a\",", "");
        network(true);
        assertNull(list(activity, 4).getAdapter());
        assertEquals(4, hits);
        // Home still finishes the screen after failed fetches.
        activity.findViewById(R.id.icHome).performClick();
        assertTrue(activity.isFinishing());
    }
}
