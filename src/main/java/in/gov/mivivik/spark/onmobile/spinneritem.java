/*
 * Activity that only inflates the activity_spinneritem layout on creation and holds no state.
 */
package in.gov.mivivik.spark.onmobile;

import android.os.Bundle;

import app.leave.SimpleActivity;

public class spinneritem extends SimpleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinneritem);
    }
}
