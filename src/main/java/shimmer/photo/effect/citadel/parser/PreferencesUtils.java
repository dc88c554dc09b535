/*
 * Wraps one private preferences file in a lazily created single instance for storing and reading
 * strings.
 */
package shimmer.photo.effect.citadel.parser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences, used to cache the fetched app-list JSON for offline use.
 */
public class PreferencesUtils {

    private static final String PREF_NAME = "app_prefs";
    private static PreferencesUtils instance;
    private SharedPreferences preferences;

    private PreferencesUtils(Context context) {
        // The instance keeps the application context's preferences, so it holds on to no activity
        // even though it lives for the whole process.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        // Only the first call builds the instance. Later calls ignore the context they pass in.
        if (instance == null) {
            instance = new PreferencesUtils(context);
        }
        return instance;
    }

    public void setPrefString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns "" when nothing was stored under key.
     */
    public String getPrefString(String key) {
        return preferences.getString(key, "");
    }
}
