/*
 * Converts dp to pixels by the screen's density.
 */
package shimmer.photo.effect.citadel.activities.newShimmer;

import android.content.Context;

/**
 * Size conversions for the cut-out and effect screens.
 */
public class ImageUtils {

    /**
     * Uses the display density: at density 2.0, 50 dp becomes 100 px.
     */
    public static int dpToPx(Context context, int dp) {
        // The value is rounded, not cut off: 25 dp at density 1.5 is 37.5, which becomes 38 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
