/*
 * Saves and reads one integer flag in a private SharedPreferences file, under the key "value";
 * PRIVACYPOLOCY holds the file name.
 */
package shimmer.photo.effect.citadel.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {
    private static final String PRIVACYPOLOCY = "setapi_key";

    public static void setprivacypolocy(Context context, int privacy) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(
                PRIVACYPOLOCY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("value", privacy);
        // apply updates memory at once and writes to disk in the background, so a getprivacypolocy
        // call right after already sees the new value.
        editor.apply();
    }

    public static int getprivacypolocy(Context context) {
        SharedPreferences sharedPreferences;
        // Returns 0 both when nothing was saved yet and when reading throws, for example a
        // ClassCastException if "value" was stored with another type.
        int getValue = 0;
        try {
            sharedPreferences = context.getSharedPreferences(PRIVACYPOLOCY, Context.MODE_PRIVATE);
            getValue = sharedPreferences.getInt("value", 0);
        } catch (Exception e) {
        }

        return getValue;
    }
}
