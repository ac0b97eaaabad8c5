/*
 * Differs from PrefStore only in argument order and in the empty default. Writes go straight to
 * PrefStore.putString.
 */
package app.leave;

import android.content.Context;

/**
 * Context-first access to PrefStore's file; a key never stored reads as "".
 */
public class PreferenceReader {
    public static String getString(Context context, String key) {
        return PrefStore.getString(key, "", context);
    }

    public static void putString(Context context, String key, String value) {
        PrefStore.putString(key, value, context);
    }
}
