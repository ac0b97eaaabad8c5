/*
 * Writes an error log line under the Spark_Log tag. A null message is logged as "null".
 */
package app.leave;

import android.util.Log;

public class ErrorLog {
    public static void log(String message) {
        Log.e("Spark_Log", String.valueOf(message));
    }
}
