/*
 * Shows the past-application card layout when created; the activity keeps no state and handles no
 * input.
 */
package in.gov.mivivik.spark.onmobile;

import android.os.Bundle;

import app.leave.BaseActivity;

public class pastApplicationcardview extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.past_application_cardview);
    }
}
