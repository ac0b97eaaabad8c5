/*
 * Shows a long toast. CENTRE moves it to the middle of the screen, and BOTTOM leaves the system's
 * default position.
 */
package app.leave;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {
    public enum ToastPosition { CENTRE, BOTTOM }

    public static void show(Context context, String message, ToastPosition position) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        if (position == ToastPosition.CENTRE) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
