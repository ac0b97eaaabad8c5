/*
 * Wraps a Volley network response in a VolleyError, so a response can be passed along as a
 * failure.
 */
package app.leave;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ArcProgressHelper extends VolleyError {
    public ArcProgressHelper(NetworkResponse result) {
        super(result);
    }
}
