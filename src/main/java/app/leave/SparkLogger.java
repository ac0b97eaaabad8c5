package app.leave;

import android.util.Log;

public class SparkLogger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
