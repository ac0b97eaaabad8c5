/*
 * Shows the activity_newupdated layout; updateAction parses the updateurl string resource into a
 * Uri and starts an ACTION_VIEW intent so an app that handles that link can open it.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.leave.SimpleActivity;

public class newupdated extends SimpleActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newupdated);
    }
    public void updateAction(View view) {
        Uri uri = Uri.parse(getString(R.string.updateurl));
        Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);

        startActivity(intent1);
    }
}
