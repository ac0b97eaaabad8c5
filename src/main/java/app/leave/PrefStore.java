/*
 * Wraps one private SharedPreferences file in static calls. Every call fetches the file by name
 * from the given context, so any Context of the app sees the same values. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package app.leave;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. PreferenceReader reads and writes the same file, so a value
 * stored through either class is seen by both.
 */
public class PrefStore {
    public static final String FILE = "spark_prefs";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key, including INSTALL_ID and USER_LOGGED_IN, which are kept here too.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
