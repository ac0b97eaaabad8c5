/*
 * Gives each Robolectric test class a fresh StubServer and static helpers that drive the app's
 * screens the way a user would. The server is built per test with port argument 0, and the port it
 * reports is published in the system property stubs.port. Network replies arrive on other threads,
 * so every helper that waits for a result polls through waitFor, which idles the paused main
 * looper between checks. The login helpers chain register, the OTP screen and the dashboard,
 * typing the OTP the server last recorded, so dashboard() is the usual first call of a test.
 */
package in.gov.mivivik.spark.onmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * Runs the stand-in server for a test class and drives the app as a user would.
 */
public abstract class AppFlow {
    /**
     * Static so the static helpers and the subclasses reach the running test's server; it is
     * replaced before every test and stopped after it.
     */
    public static StubServer server;
    /** A Monday well ahead, for leave that is still to come. */
    public static final LocalDate MONDAY = LocalDate.now().plusWeeks(8).with(java.time.DayOfWeek.MONDAY);

    @Before
    public void startServer() throws Exception {
        // A new server for every test, so changes a test makes to server.data or server.settings
        // do not carry into the next test.
        server = new StubServer("stubs/settings.properties", "stubs/data.json", 0);
        server.start();
        // Set only after start(), so the property carries the port the running server reports.
        System.setProperty("stubs.port", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // JUnit runs @After even when the test fails, so the server is stopped either way.
        server.stop();
    }

    /** Runs the main looper until the condition holds (Volley answers on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Twenty-second deadline. The condition is checked first, so a condition that already
        // holds returns without idling.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test instead of looping forever once the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Advances the main looper's clock by 20 ms and runs the tasks due by then, including
            // callbacks that other threads have posted. The short real sleep gives those threads
            // time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need not declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    public static Intent nextStarted() {
        // Takes the next recorded startActivity intent off the application's shadow, or null when
        // none is left. Each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the screen to start an activity of the given class and returns its intent. */
    public static Intent waitForStart(Class<?> screen) {
        // One-element array so the lambda can hand its result back, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains every intent queued so far. Intents for other screens are consumed and
            // dropped, so later calls will not see them.
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                // Intents without a component, such as an implicit ACTION_VIEW, are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until an alert (androidx AlertDialog) with this message shows, and returns it. */
    public static AlertDialog waitForAlert(String text) {
        AlertDialog[] found = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dismissed dialogs stay in the shown list but fail isShowing. If several showing
                // alerts match, the last one in the list is returned.
                if (dialog instanceof AlertDialog && dialog.isShowing() && message((AlertDialog) dialog).equals(text)) {
                    found[0] = (AlertDialog) dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String message(AlertDialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        // A dialog without a message view yields an empty string, so it never matches a non-empty
        // text.
        return text == null ? "" : text.getText().toString();
    }

    public static void press(AlertDialog dialog, int which) {
        // which is one of the DialogInterface BUTTON_ constants, such as OK; idling afterwards
        // runs the work the click posts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types PEN and mobile on a new login screen and taps it. */
    public static loginScreen register(String pen, String mobile) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are filled.
        loginScreen login = Robolectric.buildActivity(loginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.pennumber)).setText(pen);
        ((EditText) login.findViewById(R.id.mobilenumber)).setText(mobile);
        // Called directly with a null view. Its request is answered asynchronously, so callers
        // wait for the next screen to start.
        login.loginaction(null);
        return login;
    }

    /** Registers PEN 1001 as a new user would and returns the dashboard's intent. */
    public static Intent logIn() {
        register("1001", "9000000001");
        // The OTP screen is built from the intent that the login screen started, and it is given
        // the code the server last recorded.
        Intent otp = waitForStart(OTPScreen.class);
        OTPScreen otpScreen = Robolectric.buildActivity(OTPScreen.class, otp).setup().get();
        ((EditText) otpScreen.findViewById(R.id.otpnumber)).setText(server.lastOtp);
        otpScreen.OTPaction(null);
        return waitForStart(UserdashboardScreen.class);
    }

    /** Logs in, opens the dashboard and waits for its data. */
    public static UserdashboardScreen dashboard() {
        Intent intent = logIn();
        UserdashboardScreen dashboard = Robolectric.buildActivity(UserdashboardScreen.class, intent).setup().get();
        // The name view fills only when the dashboard's request has been answered, so an empty
        // name means the data has not arrived.
        waitFor(() -> dashboard.nameView.getText().length() > 0);
        assertEquals("Asha Menon", dashboard.nameView.getText().toString());
        return dashboard;
    }

    public static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen with an explicit intent naming its class, for screens that need no
        // extras.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static final int OK = DialogInterface.BUTTON_POSITIVE;

    /** Answers the date picker that the screen just opened. */
    public static void pickDate(LocalDate date) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate months run from 1 to 12, so a March
        // date passes month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Clicking OK runs the screen's date listener. The 100 ms idle lets any work the listener
        // posts start.
        picker.getButton(OK).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Selects a spinner row and lets the screen's listener run; waits for the row to exist. */
    public static void select(Spinner spinner, int position) {
        // Spinners are often filled by a network reply, so the adapter must first hold more than
        // position rows; position 1 needs a count of at least 2.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // The selection reaches the screen's listener through the main looper, which is idled so
        // that the listener runs before the helper returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
