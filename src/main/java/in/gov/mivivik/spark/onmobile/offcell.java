/*
 * Only inflates the activity_offcell layout; any further behaviour comes from SimpleActivity.
 */
package in.gov.mivivik.spark.onmobile;

import android.os.Bundle;

import app.leave.SimpleActivity;

public class offcell extends SimpleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offcell);
    }
}
