package in.gov.mivivik.spark.onmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.hookedonplay.decoviewlib.DecoView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

import app.leave.ApiRequestController;
import app.leave.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class ScreensAndErrorsTest extends AppFlow {

    /** The texts a screen shows. */
    static String texts(android.app.Activity screen) {
        // Walks the view tree breadth-first from the content view, appending each TextView's text
        // and a '|'. A screen whose only text reads Office therefore yields "Office|". Buttons and
        // edit fields count too, being TextView subclasses.
        StringBuilder out = new StringBuilder();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(screen.findViewById(android.R.id.content));
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.TextView) {
                out.append(((android.widget.TextView) view).getText()).append('|');
            }
            // The instanceof test in the loop condition ends the loop at once for leaves, so only
            // ViewGroups queue their children, in layout order.
            for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                views.add(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
        return out.toString();
    }

    @Test
    public void plainScreensShowTheirLayouts() {
        assertEquals("Office|", texts(open(offcell.class)));
        assertEquals("Spark Leave|", texts(open(spinneritem.class)));
        // Both update screens are expected to show the newversion text; newupdated adds a second
        // text, Update, after it.
        String notice = RuntimeEnvironment.getApplication().getString(R.string.newversion) + "|";
        assertEquals(notice, texts(open(UpdateActivity.class)));
        assertEquals(notice + "Update|", texts(open(newupdated.class)));
        assertNotNull(open(pastApplicationcardview.class).findViewById(R.id.rowtype));
    }

    @Test
    public void serverErrorAndUnreachableServerGetTheirMessages() throws Exception {
        logIn();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Every request gets a 503 with the four bytes of busy, which the app is expected to
            // report with the server string.
            exchange.sendResponseHeaders(503, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            PrefStore.putString("JSON_USER_DASHBOARD", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api", RuntimeEnvironment.getApplication());
            UserdashboardScreen screen = open(UserdashboardScreen.class);
            press(waitForAlert(screen.getString(R.string.server)), OK);
        } finally {
            failing.stop(0);
        }
        // The server is stopped, so the same address now refuses connections, and the app must
        // show its timeout message for that too.
        PrefStore.putString("JSON_USER_DASHBOARD", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api", RuntimeEnvironment.getApplication());
        UserdashboardScreen screen = open(UserdashboardScreen.class);
        waitForAlert(screen.getString(R.string.timeout));
    }

    /** A dead address: a server started and stopped again. */
    static String deadUrl() throws Exception {
        HttpServer gone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gone.start();
        // Stopping right after starting frees the port, so the returned URL points at a port with
        // nothing listening.
        gone.stop(0);
        return "http://127.0.0.1:" + gone.getAddress().getPort() + "/api";
    }

    @Test
    public void slowServerGetsOneRetryForAReadAndNoneForAForm() throws Exception {
        logIn();
        java.util.concurrent.atomic.AtomicInteger hits = new java.util.concurrent.atomic.AtomicInteger();
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The default executor runs handlers one after another, so a retry could wait behind the
        // sleeping first request; a pool lets each request be counted as it arrives.
        slow.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        slow.createContext("/", exchange -> {
            hits.incrementAndGet();
            try {
                // Sleeps well past the 300 ms timeout set below, then closes without sending a
                // response.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            exchange.close();
        });
        slow.start();
        try {
            PrefStore.putString("JSON_USER_DASHBOARD", "http://127.0.0.1:" + slow.getAddress().getPort() + "/api", RuntimeEnvironment.getApplication());
            offcell screen = open(offcell.class);
            ApiRequestController controller = new ApiRequestController(screen);
            controller.timeoutMs = 300;
            controller.cancelLeave(screen, "LA00001", "not needed");
            waitForAlert(screen.getString(R.string.timeout)).dismiss();
            // cancelLeave sends a form, which gets no retry: exactly one request.
            assertEquals(1, hits.get());
            controller.loadLeaveHistory(screen, "2026");
            waitForAlert(screen.getString(R.string.timeout));
            // loadLeaveHistory is a read, which gets one retry, so two more requests arrive: 1 + 2
            // = 3.
            assertEquals(3, hits.get());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void encryptionFailureSendsNoFieldInPlainText() {
        logIn();
        // The test expects the app to send no request field at all once encryption fails, so the
        // server answers as for an empty form, with Unknown request.
        PrefStore.putString("USER_KEY", "", RuntimeEnvironment.getApplication());
        open(UserdashboardScreen.class);
        waitForAlert("Unknown request");
    }

    @Test
    public void retryResendsTheOtpRequestAndTheExtensionFetch() throws Exception {
        register("1001", "9000000001");
        waitForStart(OTPScreen.class);
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The working URL is kept so it can be put back before Retry is pressed.
        String otpUrl = PrefStore.getString("OTPREQUEST_URL", "", context);
        PrefStore.putString("OTPREQUEST_URL", deadUrl(), context);
        loginScreen login = org.robolectric.Robolectric.buildActivity(loginScreen.class).setup().get();
        // With the stored OTP URL dead, this direct request times out and offers a retry dialog.
        new ApiRequestController(login).requestOtp("9000000001", "1001");
        AlertDialog retry = waitForAlert(login.getString(R.string.timeout));
        // Restoring the URL first makes the retried request reach the live server, so the OTP
        // screen opens again.
        PrefStore.putString("OTPREQUEST_URL", otpUrl, context);
        press(retry, OK);
        waitForStart(OTPScreen.class);

        dashboard();
        String api = PrefStore.getString("JSON_USER_DASHBOARD", "", context);
        PrefStore.putString("LEAVEID", "LA00001", context);
        PrefStore.putString("JSON_USER_DASHBOARD", deadUrl(), context);
        extendLeave form = open(extendLeave.class);
        retry = waitForAlert(form.getString(R.string.timeout));
        PrefStore.putString("JSON_USER_DASHBOARD", api, context);
        press(retry, OK);
        // A date in dd/mm/yyyy form appears only if the retried extension fetch succeeded.
        waitFor(() -> form.startDateView.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
    }

    @Test
    public void expiredSessionIsReportedAndOkClearsTheStoredLogin() {
        logIn();
        // With no devices left, the server matches no session for the stored hash and replies with
        // the session-expired message.
        server.devices.clear();
        UserdashboardScreen screen = open(UserdashboardScreen.class);
        AlertDialog expired = waitForAlert("Your session has expired. Please register again.");
        press(expired, OK);
        // An empty result, the same as the default, shows that OK removed or blanked the stored
        // dashboard URL.
        assertEquals("", PrefStore.getString("JSON_USER_DASHBOARD", "", screen));
    }

    static JSONObject status(String status) throws Exception {
        // Builds a reply in the shape validateResponse reads, with a message naming the status so
        // each alert can be found by its text.
        return new JSONObject().put("status", status).put("error", new JSONObject().put("message", "from the server " + status));
    }

    @Test
    public void eachReplyStatusGetsItsOwnDialog() throws Exception {
        dashboard();
        LeaveApplication screen = open(LeaveApplication.class);
        ApiRequestController controller = new ApiRequestController(screen);
        assertTrue(controller.validateResponse(status("success"), ApiRequestController.dashboardTag));

        assertFalse(controller.validateResponse(status("warning"), ApiRequestController.dashboardTag));
        press(waitForAlert("from the server warning"), OK);

        screen.endDateView.setText("01/01/2030");
        // A date-validation failure shows an alert with no negative button, and OK resets the end
        // date to its placeholder.
        assertFalse(controller.validateResponse(status("Failed"), ApiRequestController.dateValidationTag));
        AlertDialog failed = waitForAlert("from the server Failed");
        assertEquals(android.view.View.GONE, failed.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        press(failed, OK);
        assertEquals("dd/mm/yyyy", screen.endDateView.getText().toString());

        // The same status on the dashboard request offers an Exit button instead.
        assertFalse(controller.validateResponse(status("Failed"), ApiRequestController.dashboardTag));
        assertEquals("Exit", waitForAlert("from the server Failed").getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // An error on the OTP request is shown as a toast, not a dialog.
        assertFalse(controller.validateResponse(status("error"), ApiRequestController.otpTag));
        assertEquals(screen.getString(R.string.otpfailed), ShadowToast.getTextOfLatestToast());

        // An unrecognised status such as pending falls back to the generic errormsgcatch alert.
        assertFalse(controller.validateResponse(status("pending"), ApiRequestController.dashboardTag));
        waitForAlert(screen.getString(R.string.errormsgcatch));
    }

    @Test
    public void periodDialogDrawsTheLeaveArc() {
        dashboard();
        PrefStore.putString("LEAVEID", "LA00001", RuntimeEnvironment.getApplication());
        extendLeave form = open(extendLeave.class);
        // The start date is filled in only after the extension details arrive, so the dialog is
        // opened after that.
        waitFor(() -> form.startDateView.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        form.findViewById(R.id.el).performClick();
        form.CalendarLeavestart(null);
        // The half-day periods sweep half a circle in opposite directions and a full day the whole
        // circle; the last tap sets the from-period text.
        assertEquals(-180f, sweepAfterTapping(form, R.id.forenoon), 0.01f);
        assertEquals(180f, sweepAfterTapping(form, R.id.afternoon), 0.01f);
        assertEquals(360f, sweepAfterTapping(form, R.id.fullday), 0.01f);
        assertEquals("Fullday", form.fromPeriodView.getText().toString());

        // The form's date is parsed with the server's dd/MM/yyyy pattern so that the end date can
        // be picked relative to it.
        java.time.LocalDate start = java.time.LocalDate.parse(form.startDateView.getText(), stubs.server.StubServer.DATE);
        select(form.fromPeriodSpinner, form.fromPeriodOptions.indexOf("Afternoon"));
        form.CalendarLeaveend(null);
        pickDate(start.plusDays(1));
        // Afternoon of the start day to forenoon of the next counts half of each day, which the
        // test expects the server to total as 1.
        select(form.toPeriodSpinner, form.toPeriodOptions.indexOf("Forenoon"));
        waitFor(() -> "1".equals(form.dayCount));
        // Clearing dayCount and picking the same end date again checks that a repeated pick still
        // fetches a fresh count that keeps the chosen periods.
        form.dayCount = "";
        form.CalendarLeaveend(null);
        pickDate(start.plusDays(1));
        waitFor(() -> !form.dayCount.isEmpty());
        assertEquals("1", form.dayCount);

        form.CalendarLeavestart(null);
        sweepAfterTapping(form, R.id.forenoon);
        assertEquals("Forenoon", form.fromPeriodView.getText().toString());
    }

    /** Taps a period and draws the chart; returns the red arc's sweep, checking the grey track is full. */
    static float sweepAfterTapping(extendLeave form, int period) {
        form.periodDialog.findViewById(period).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        DecoView chart = form.periodDialog.findViewById(R.id.dynamicArcView);
        // Laying the chart out at 160 pixels square and drawing it to an offscreen bitmap puts the
        // arcs through a real draw pass before their sweep is read.
        chart.layout(0, 0, 160, 160);
        chart.draw(new Canvas(Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
        // The red arc is expected to be the last series, with the grey full-circle track added
        // just before it.
        int red = chart.series.size() - 1;
        assertEquals(360f, chart.series.get(red - 1).sweepAngle, 0.01f);
        assertEquals(android.graphics.Color.GRAY, chart.series.get(red - 1).attributes.getStartColor());
        assertEquals(android.graphics.Color.RED, chart.series.get(red).attributes.getStartColor());
        return chart.series.get(red).sweepAngle;
    }
}
