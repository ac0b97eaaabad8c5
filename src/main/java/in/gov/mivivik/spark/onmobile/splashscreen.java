/*
 * Shows the splash layout and, after a fixed delay, moves to the dashboard when preferences mark
 * the user as logged in, or to the login screen otherwise. If the launching intent carries a true
 * new-version flag, the animation is swapped for a new-version notice and no navigation is
 * scheduled, so the screen stays there. Each delayed task first checks isFinishing, then starts
 * the next screen and finishes the splash so back does not return to it.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.leave.BaseActivity;
import app.leave.PrefStore;
import app.leave.ResponseKeys;

public class splashscreen extends BaseActivity {


    /**
     * Delay in milliseconds before leaving the splash, four seconds.
     */
    public final int displayDelay = 4000;
    public int fallbackDelay = 10000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        boolean proceedWithNormalSplash = true;
        Bundle extras = getIntent().getExtras();

        // getBoolean alone would return false for a missing key; containsKey and the empty check
        // make the absent case explicit.
        if (extras != null && !extras.isEmpty() && extras.containsKey(ResponseKeys.NEW_VERSION_KEY) && extras.getBoolean(ResponseKeys.NEW_VERSION_KEY)) {
            TextView newVersion = findViewById(R.id.newversion);
            LottieAnimationView animationView = findViewById(R.id.animation_view);
            newVersion.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
            proceedWithNormalSplash = false;
        }

        if (proceedWithNormalSplash) {
            // A missing flag counts as logged out.
            if (PrefStore.getBoolean("USER_LOGGED_IN", false, getApplicationContext())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Left with back before the delay ended: stay closed.
                        if (isFinishing()) return;
                        Intent mainIntent = new Intent(splashscreen.this, UserdashboardScreen.class);
                        startActivity(mainIntent);
                        finish();
                    }
                }, displayDelay);
            } else {
                // Both outcomes of this check open loginScreen after the same delay.
                if (PrefStore.getBoolean("DEVICE_INITIALIZED", false, getApplicationContext())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            Intent mainIntent = new Intent(splashscreen.this, loginScreen.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }, displayDelay);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            Intent mainIntent = new Intent(splashscreen.this, loginScreen.class);
                            startActivity(mainIntent);
                            finish();
                        }
                    }, displayDelay);
                }
            }
        }

    }


}
