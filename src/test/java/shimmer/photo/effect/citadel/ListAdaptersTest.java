/*
 * Checks that each list adapter binds its items' names and pictures to the right rows. Fake apps
 * are built with solid-colour PNG icons in the cache folder, and each adapter is shown in a
 * RecyclerView or GridView hosted by one activity. Rows are then read back. Icons loaded
 * asynchronously are polled until their centre colour matches, while pictures set from resources
 * are compared by the resource id that Robolectric records.
 */
package shimmer.photo.effect.citadel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import shimmer.photo.effect.citadel.adapter.AppLIstAdapterSplash;
import shimmer.photo.effect.citadel.adapter.AppList_AdapterExit;
import shimmer.photo.effect.citadel.adapter.AppList_AdapterExit1;
import shimmer.photo.effect.citadel.adapter.AppList_AdapterExit2;
import shimmer.photo.effect.citadel.adapter.MultipleStickerAdapter;
import shimmer.photo.effect.citadel.adapter.SelectFrameAdapter;
import shimmer.photo.effect.citadel.adapter.StickerAdapter;
import shimmer.photo.effect.citadel.adapter.StickerAdapter2;
import shimmer.photo.effect.citadel.model.FrameSelectionModel;
import shimmer.photo.effect.citadel.model.StickerModel;
import shimmer.photo.effect.citadel.parser.AppList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The promoted-app lists and the sticker and frame grids show their items' names and pictures. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * One colour per fake app. Its length sets how many rows each list must show, and colour i is
     * what row i's icon must come to display.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
    /**
     * One activity hosts every list in a test; each show call replaces its content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private ArrayList<AppList> apps() throws Exception {
        ArrayList<AppList> list = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            File f = new File(activity.getCacheDir(), "icon" + i + ".png");
            Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            AppList app = new AppList();
            app.setAppName("App " + i);
            app.setAppImage(Uri.fromFile(f).toString());
            app.setAppUrl("market://details?id=app" + i);
            list.add(app);
        }
        return list;
    }

    /**
     * Drains the main looper after setting the content, so the list is laid out and has created
     * its child rows before the caller counts them.
     */
    private <T extends ViewGroup> T show(T list) {
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private GridView grid(BaseAdapter adapter) {
        GridView grid = new GridView(activity);
        grid.setAdapter(adapter);
        return show(grid);
    }

    /**
     * Returns the pixel at (4,4) after drawing the drawable into an 8x8 bitmap. For a
     * TransitionDrawable it takes layer 1, the incoming picture. A null drawable leaves the bitmap
     * blank, so its transparent pixel fails the match and the caller keeps waiting.
     */
    private int centre(Drawable d) {
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        if (d != null) {
            d.setBounds(0, 0, 8, 8);
            d.draw(new Canvas(b));
        }
        return b.getPixel(4, 4);
    }

    /** Whether the view comes to show the expected centre colour, once Glide's load has landed. */
    private boolean shows(ImageView view, int expected) throws Exception {
        // Polls up to 300 times, 10 ms apart (about 3 s), draining the looper each time so a load
        // finished elsewhere can post its result. A match needs the summed channel difference to
        // stay under 12. For expected red (255,0,0), a pixel of (250,3,2) sums to 10 and passes.
        for (int n = 0; n < 300; n++) {
            int c = centre(view.getDrawable());
            if (Math.abs(Color.red(c) - Color.red(expected)) + Math.abs(Color.green(c) - Color.green(expected))
                    + Math.abs(Color.blue(c) - Color.blue(expected)) < 12) return true;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    /**
     * Every colour needs exactly one child row, in order. The logo and name ids are passed in
     * because the adapters use differently cased ids (imgLogo/txtName against imglogo/txtname).
     */
    private void assertRows(ViewGroup list, int logo, int name) throws Exception {
        assertEquals(COLORS.length, list.getChildCount());
        for (int i = 0; i < COLORS.length; i++) {
            View row = list.getChildAt(i);
            assertEquals("App " + i, ((TextView) row.findViewById(name)).getText().toString());
            assertTrue(shows((ImageView) row.findViewById(logo), COLORS[i]));
        }
    }

    /**
     * Only meaningful when the adapter sets the picture from a resource id, since the shadow
     * records the id the drawable was created from.
     */
    private int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void appListsShowNamesIconsAndMatchingStars() throws Exception {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new AppLIstAdapterSplash(activity, apps()));
        assertRows(show(recycler), R.id.imgLogo, R.id.txtName);
        // Clicking the second row must start an activity whose data is that app's market URL.
        recycler.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=app1"), shadowOf(activity).getNextStartedActivity().getData());

        assertRows(grid(new AppList_AdapterExit(activity, apps())), R.id.imglogo, R.id.txtname);
        assertRows(grid(new AppList_AdapterExit1(activity, apps())), R.id.imglogo, R.id.txtname);
        AppList_AdapterExit2 exit2 = new AppList_AdapterExit2(activity, apps());
        GridView list = grid(exit2);
        assertRows(list, R.id.imglogo, R.id.txtname);
        Set<String> seen = new HashSet<>();
        Locale locale = Locale.getDefault();
        // Switching to a locale with a comma as its decimal separator checks that the rating text
        // and the star choice still agree. The original locale is restored in finally so other
        // tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            View row = null;
            // Binds position 0 twelve times, reusing the row as convertView, and skips empty
            // ratings. The final assertion needs at least two different ratings across the binds,
            // so the rating must not be a fixed value.
            for (int i = 0; i < 12; i++) {
                row = exit2.getView(0, row, list);
                String rating = ((TextView) row.findViewById(R.id.txtRating)).getText().toString();
                if (rating.isEmpty()) continue;
                seen.add(rating);
                String star = activity.getResources().getResourceEntryName(resId((ImageView) row.findViewById(R.id.ivStar)));
                // Example: a rating of "4.5" must come with the drawable named fstar4_5.
                assertEquals("fstar" + rating.replace('.', '_'), star);
            }
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(seen.size() > 1);
    }

    @Test
    public void stickerAndFrameGridsShowTheirPictures() throws Exception {
        // Checks the second cell, so a mix-up between positions would show.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2));
        GridView grid = grid(new StickerAdapter(activity, ids));
        assertEquals(R.drawable.sticker_2, resId((ImageView) grid.getChildAt(1).findViewById(R.id.item_sticker)));
        grid = grid(new StickerAdapter2(activity, ids));
        assertEquals(R.drawable.sticker_2, resId((ImageView) grid.getChildAt(1).findViewById(R.id.item_sticker)));
        ArrayList<FrameSelectionModel> frames = new ArrayList<>(Arrays.asList(
                new FrameSelectionModel(R.drawable.border_1, 0), new FrameSelectionModel(R.drawable.border_2, 0)));
        grid = grid(new SelectFrameAdapter(activity, frames));
        assertEquals(R.drawable.border_2, resId((ImageView) grid.getChildAt(1).findViewById(R.id.iv_frame)));

        // Only the second sticker is flagged true, so only its iv_Selected marker may be visible.
        ArrayList<StickerModel> stickers = new ArrayList<>(Arrays.asList(
                new StickerModel(R.drawable.sticker_1, false), new StickerModel(R.drawable.sticker_2, true)));
        grid = grid(new MultipleStickerAdapter(activity, stickers));
        ImageView picture = (ImageView) grid.getChildAt(1).findViewById(R.id.iv_Sticker);
        // This picture is waited on with shows rather than compared by id. The expected colour is
        // the centre of the same drawable drawn directly.
        assertTrue(shows(picture, centre(activity.getDrawable(R.drawable.sticker_2))));
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_Selected).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_Selected).getVisibility());
    }
}
