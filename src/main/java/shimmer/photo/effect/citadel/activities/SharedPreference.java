/*
 * Reads and writes int values in one private preferences file, fetching that file on each call. A
 * key that was never written returns the caller's default.
 */
package shimmer.photo.effect.citadel.activities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persisted int counters, such as the number of the last saved file.
 */
public class SharedPreference {

    private static final String PREF_NAME = "count_prefs";

    public static int getPreferenceCount(Context context, String key, int def) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void setPreferenceCount(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        editor.apply();
    }
}
