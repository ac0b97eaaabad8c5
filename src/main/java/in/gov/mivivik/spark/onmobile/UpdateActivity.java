/*
 * Screen whose only behaviour is showing the activity_update layout when it is created.
 */
package in.gov.mivivik.spark.onmobile;

import android.os.Bundle;

import app.leave.SimpleActivity;

public class UpdateActivity extends SimpleActivity {

    public UpdateActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);
    }
}
