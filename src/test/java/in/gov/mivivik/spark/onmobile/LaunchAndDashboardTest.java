/*
 * Robolectric tests of launch and the dashboard: the splash screen's timed hand-off and its
 * new-version notice, the dashboard's data and navigation, logout, and the forced update when the
 * server's versionCode rises. Timing is checked by idling the paused main looper for set amounts
 * and then reading started intents with nextStarted. The version test edits server.settings and
 * restores it in a finally block.
 */
package in.gov.mivivik.spark.onmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.leave.PrefStore;
import app.leave.ResponseKeys;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndDashboardTest extends AppFlow {

    @Test
    public void splashOpensLoginOrDashboardAfterFourSeconds() {
        Robolectric.buildActivity(splashscreen.class).setup();
        // At 3.9 s nothing has started yet. Another 0.2 s takes the clock past four seconds, and
        // the login screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(loginScreen.class.getName(), nextStarted().getComponent().getClassName());

        // With the logged-in flag stored, a second splash goes to the dashboard instead.
        PrefStore.putBoolean("USER_LOGGED_IN", true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(splashscreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(UserdashboardScreen.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newVersionExtraKeepsTheSplashWithItsNotice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), splashscreen.class).putExtra(ResponseKeys.NEW_VERSION_KEY, true);
        splashscreen splash = Robolectric.buildActivity(splashscreen.class, intent).setup().get();
        // Even ten seconds later no screen has started, because the extra stops the timed
        // hand-off; the notice shows in place of the animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.newversion).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.animation_view).getVisibility());
    }

    @Test
    public void dashboardShowsTheServersDataAndOpensTheScreens() {
        UserdashboardScreen dashboard = dashboard();
        assertEquals("E1001", dashboard.idView.getText().toString());
        // The balance line is built from the server's data for PEN 1001.
        assertEquals("CL: 18  El: 25  Hpl: 20", dashboard.balanceView.getText().toString());
        assertEquals("Asha Menon", PrefStore.getString("EMPNAME", "", dashboard));
        // Each open call starts its screen at once, so nextStarted reads it without waiting. Each
        // read consumes one intent, so the checks follow the order of the calls.
        dashboard.openLeave(null);
        assertEquals(LeaveManagement.class.getName(), nextStarted().getComponent().getClassName());
        dashboard.openSalarySlip(null);
        assertEquals(SalarySlip.class.getName(), nextStarted().getComponent().getClassName());
        dashboard.openCompensatory(null);
        assertEquals(compensatory.class.getName(), nextStarted().getComponent().getClassName());
        dashboard.openOutsideDuty(null);
        assertEquals(outsideduty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() {
        UserdashboardScreen dashboard = dashboard();
        dashboard.logoutAction(null);
        waitForStart(loginScreen.class);
        // The default is true, so the check passes only if logout stored false.
        assertFalse(PrefStore.getBoolean("USER_LOGGED_IN", true, dashboard));
    }

    @Test
    public void newerServerVersionForcesTheUpdateScreen() {
        Intent intent = logIn();
        // Raised after login but before the dashboard is built, so the dashboard's version check
        // sees a newer server.
        server.settings.setProperty("versionCode", "2");
        try {
            UserdashboardScreen dashboard = Robolectric.buildActivity(UserdashboardScreen.class, intent).setup().get();
            Intent update = waitForStart(newupdated.class);
            // The forced update also clears the logged-in flag; the default of true makes a
            // missing flag fail.
            assertFalse(PrefStore.getBoolean("USER_LOGGED_IN", true, dashboard));
            newupdated screen = Robolectric.buildActivity(newupdated.class, update).setup().get();
            screen.updateAction(null);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // The update button opens the app's updateurl string with ACTION_VIEW.
            assertEquals(screen.getString(R.string.updateurl), view.getDataString());
        } finally {
            // Restored even when an assertion above fails.
            server.settings.setProperty("versionCode", "1");
        }
    }
}
