/*
 * Robolectric tests of leave management: the balances overview, applying, cancelling, extending,
 * reporting for duty and the yearly history. Helpers seed approved applications for PEN 1001 into
 * the StubServer, open a LeaveManagement tile's dialog and click its first row, and count the
 * seeded applications per year. Forms started for a result are built from the intent recorded on
 * the starting screen's shadow. Results are fed back with receiveResult so the parent screen
 * refreshes.
 */
package in.gov.mivivik.spark.onmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;

import app.leave.PrefStore;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends AppFlow {
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String seed(String leavecd, LocalDate from, LocalDate to) throws Exception {
        // An approved application with days fixed at 1, whatever the range. addApplication must
        // give it an applnno, since getString throws when the key is missing; that number is
        // returned so tests can find the application later.
        JSONObject app = new JSONObject().put("pen", "1001").put("leavecd", leavecd).put("from", from.format(StubServer.DATE))
                .put("to", to.format(StubServer.DATE)).put("days", "1").put("status", "Approved");
        server.addApplication(app);
        return app.getString("applnno");
    }

    /** Opens the dialog of a LeaveManagement tile and clicks its first row. */
    static void clickFirstRow(LeaveManagement screen, int tile) {
        // Opens the tile's dialog, and idling lets it show.
        screen.findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.cardView);
        // A RecyclerView creates no view holders until it is measured and laid out, so a 1000 by
        // 2000 layout is forced. Without it, findViewHolderForAdapterPosition(0) returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void overviewShowsBalancesAndPastApplications() {
        dashboard();
        LeaveManagement screen = open(LeaveManagement.class);
        // The tiles show the same balances as the dashboard line.
        assertEquals("18", text(screen, R.id.caselleave));
        assertEquals("25", text(screen, R.id.eranleave));
        assertEquals("20", text(screen, R.id.hpleave));
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void applyingForLeaveCountsTheDaysAndRefreshesTheLists() throws Exception {
        dashboard();
        // Added before the form opens, so the employee lists the form loads from the server
        // include this record.
        server.data.getJSONArray("employees").put(new JSONObject().put("pen", "1004").put("name", "Gita Das")
                .put("office", "A").put("designation", "Senior Clerk").put("desigid", "2"));
        LeaveManagement management = open(LeaveManagement.class);
        management.applyleaveAction(null);
        // applyleaveAction starts the form for a result, so its intent is read from the management
        // screen's shadow.
        Intent intent = shadowOf(management).getNextStartedActivityForResult().intent;
        LeaveApplication form = Robolectric.buildActivity(LeaveApplication.class, intent).setup().get();
        // The code comes from data stored at login; without that data it is empty, as
        // leaveFormOpensWithoutStoredLeaveData checks.
        assertEquals("01", form.leaveTypeCode);
        form.CalendarLeavestart(null);
        pickDate(MONDAY);
        form.CalendarLeaveend(null);
        pickDate(MONDAY.plusDays(1));
        // Monday and Tuesday inclusive make two days.
        waitFor(() -> form.leaveDaysLabel.getText().toString().equals("You are applying for 2 day(s)"));
        ((EditText) form.findViewById(R.id.groundtext)).setText("Family function");
        ((EditText) form.findViewById(R.id.addresstext)).setText("Home town");
        // Each pair is filled designation first, because choosing a designation loads its
        // employees: desspin2 then emp2, and designspin then employeespin.
        select((Spinner) form.findViewById(R.id.desspin2), 2);
        select((Spinner) form.findViewById(R.id.emp2), 1);
        select((Spinner) form.findViewById(R.id.designspin), 1);
        assertEquals(2, ((Spinner) form.findViewById(R.id.employeespin)).getAdapter().getCount());
        select((Spinner) form.findViewById(R.id.employeespin), 1);
        // officerDesignationId follows the designation chosen in designspin.
        assertEquals("31", form.officerDesignationId);
        form.submitLeaveform(null);
        // Submit first asks for confirmation. That dialog is the latest one shown, so it is taken
        // without waiting.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        press(confirm, OK);
        AlertDialog success = waitForAlert("Your leave application successfully submitted");
        press(success, OK);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Feeding RESULT_OK back makes LeaveManagement reload. The two days bring the first
        // balance from 18 to 16, and the new application is the third row.
        shadowOf(management).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("16", text(management, R.id.caselleave));
        assertEquals(3, management.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void leaveFormOpensWithoutStoredLeaveData() {
        // No dashboard() call here, so no leave data is stored.
        assertEquals("", open(LeaveApplication.class).leaveTypeCode);
    }

    @Test
    public void shortBalanceNoticeClosesTheFormForTheListsToRefresh() {
        dashboard();
        LeaveApplication form = open(LeaveApplication.class);
        // Chooses the leave type that the notice calls Half Pay Leave.
        form.findViewById(R.id.rh).performClick();
        form.CalendarLeavestart(null);
        pickDate(MONDAY);
        form.CalendarLeaveend(null);
        // The range needs more days than the 20-day balance, so the screen answers with a notice
        // instead of a day count.
        pickDate(MONDAY.plusWeeks(5));
        AlertDialog notice = waitForAlert("Your Half Pay Leave balance is 20 day(s); this application needs 31.");
        press(notice, OK);
        // The form ends with RESULT_OK rather than as cancelled, so the parent refreshes its
        // lists.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
    }

    @Test
    public void upcomingLeaveIsCancelledWithRemarks() throws Exception {
        dashboard();
        // Seeded two weeks after MONDAY so that the application counts as upcoming.
        seed("02", MONDAY.plusWeeks(2), MONDAY.plusWeeks(2).plusDays(2));
        // Reopening the dashboard refetches its data. The stored GET_JSONDATA is then awaited
        // until upcoming_details has an entry.
        open(UserdashboardScreen.class);
        waitFor(() -> PrefStore.getString("GET_JSONDATA", "", org.robolectric.RuntimeEnvironment.getApplication()).contains("upcoming_details\":[{"));
        LeaveManagement screen = open(LeaveManagement.class);
        String api = PrefStore.getString("JSON_USER_DASHBOARD", "", screen);
        // The dashboard URL in PrefStore is swapped for one that does not answer, so the first
        // cancellation ends in the timeout alert. The saved URL is put back before the retry.
        PrefStore.putString("JSON_USER_DASHBOARD", ScreensAndErrorsTest.deadUrl(), screen);
        clickFirstRow(screen, R.id.cancelleave);
        // Confirms the remarks dialog that the row click opened.
        press((AlertDialog) ShadowDialog.getLatestDialog(), OK);
        press(waitForAlert(screen.getString(R.string.timeout)), OK);
        // The failure also closes the cancel dialog, so the retry starts again from the tile.
        assertFalse(screen.cancelLeaveDialog.isShowing());
        PrefStore.putString("JSON_USER_DASHBOARD", api, screen);
        clickFirstRow(screen, R.id.cancelleave);
        AlertDialog remarks = (AlertDialog) ShadowDialog.getLatestDialog();
        press(remarks, OK);
        AlertDialog done = waitForAlert("Your leave application cancelled successfully");
        press(done, OK);
        // Success refreshes the stored data, in which the application now reads Cancelled.
        assertTrue(PrefStore.getString("GET_JSONDATA", "", screen).contains("\"approve\":\"Cancelled\""));
        assertEquals(false, screen.cancelLeaveDialog.isShowing());
    }

    @Test
    public void leaveIsExtendedFromTheDayAfterItEnds() throws Exception {
        dashboard();
        LeaveManagement management = open(LeaveManagement.class);
        // The row click stores the application number under LEAVEID and starts extendLeave for a
        // result.
        clickFirstRow(management, R.id.extendleave);
        Intent intent = shadowOf(management).getNextStartedActivityForResult().intent;
        String leave = PrefStore.getString("LEAVEID", "", management);
        extendLeave form = Robolectric.buildActivity(extendLeave.class, intent).setup().get();
        // Waits until the start label holds a date from the server rather than an empty string or
        // Nodata.
        waitFor(() -> !form.startDateView.getText().toString().isEmpty() && !form.startDateView.getText().toString().equals("Nodata"));
        // Parsed with StubServer.DATE, so the label must use the server's pattern.
        LocalDate start = LocalDate.parse(form.startDateView.getText().toString(), StubServer.DATE);
        form.findViewById(R.id.cl).performClick();
        form.CalendarLeaveend(null);
        // The new end date is the day after the start date.
        pickDate(start.plusDays(1));
        // dayCount fills after the server replies.
        waitFor(() -> form.dayCount.length() > 0);
        form.submitLeaveform(null);
        AlertDialog success = waitForAlert("Your leave application extended successfully");
        press(success, OK);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The server marks the extended application with an extended flag.
        for (JSONObject app : server.applications) {
            if (app.getString("applnno").equals(leave)) {
                assertTrue(app.getBoolean("extended"));
            }
        }
    }

    @Test
    public void joiningIsReportedOnTheDayAfterTheLeave() throws Exception {
        dashboard();
        // A leave that ended yesterday, so joining falls due today.
        String leave = seed("03", LocalDate.now().minusDays(3), LocalDate.now().minusDays(1));
        open(UserdashboardScreen.class);
        // Waits until the stored dashboard JSON includes the new application number.
        waitFor(() -> PrefStore.getString("GET_JSONDATA", "", org.robolectric.RuntimeEnvironment.getApplication()).contains(leave));
        LeaveManagement management = open(LeaveManagement.class);
        clickFirstRow(management, R.id.reportjoin);
        // Clicking the row stored that application's number under LEAVEID.
        assertEquals(leave, PrefStore.getString("LEAVEID", "", management));
        reportJoin form = Robolectric.buildActivity(reportJoin.class, shadowOf(management).getNextStartedActivityForResult().intent).setup().get();
        // The joining date shown is today, the day after the leave ended.
        assertEquals(LocalDate.now().format(StubServer.DATE), text(form, R.id.startLabel));
        select((Spinner) form.findViewById(R.id.desspin2), 2);
        select((Spinner) form.findViewById(R.id.emp2), 1);
        select((Spinner) form.findViewById(R.id.designspin), 1);
        select((Spinner) form.findViewById(R.id.employeespin), 1);
        // desspin2's row 2 reads Section Officer.
        assertEquals("Section Officer", ((Spinner) form.findViewById(R.id.desspin2)).getSelectedItem());
        assertEquals("31", form.approvingDesignationId);
        // selectFile starts a document picker for a result.
        form.selectFile(null);
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        android.net.Uri pdf = android.net.Uri.parse("content://documents/joining.pdf");
        // An input stream is registered for the content URI, and the picker's result returns that
        // URI; the form reads the bytes and keeps them in evidenceBase64, encoded without line
        // wraps.
        shadowOf(form.getContentResolver()).registerInputStream(pdf, new java.io.ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(pdf));
        assertEquals(android.util.Base64.encodeToString("%PDF-1.4".getBytes(), android.util.Base64.NO_WRAP), form.evidenceBase64);
        form.submitLeaveform(null);
        AlertDialog success = waitForAlert("Joining application forwarded successfully");
        // The server sets both the joined flag and the joinReport flag on the application.
        for (JSONObject app : server.applications) {
            if (app.getString("applnno").equals(leave)) {
                assertTrue(app.getBoolean("joined") && app.getBoolean("joinReport"));
            }
        }
    }

    /**
     * Counts PEN 1001's applications whose from date ends in /year, which relies on that date
     * ending with the year.
     */
    static int applicationsIn(String year) throws Exception {
        int count = 0;
        for (JSONObject app : server.applications) {
            count += app.getString("pen").equals("1001") && app.getString("from").endsWith("/" + year) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void historyListsTheYearsLeaveOrSaysThereIsNone() throws Exception {
        dashboard();
        LeaveManagement management = open(LeaveManagement.class);
        management.leavehistrory(null);
        leavehistrory history = Robolectric.buildActivity(leavehistrory.class, nextStarted()).setup().get();
        // The leave is seeded after the history screen opens but before submit, so the request
        // sees it.
        String year = String.valueOf(LocalDate.now().getYear() - 1);
        seed("02", LocalDate.now().minusYears(1).withDayOfMonth(1), LocalDate.now().minusYears(1).withDayOfMonth(2));
        select(history.yearSpinner, history.yearList.indexOf(year));
        history.submitLeaveform(null);
        waitFor(() -> history.leaveRecycler.getAdapter() != null);
        // The list must hold exactly as many rows as the server has applications for that year.
        assertEquals(applicationsIn(year), history.leaveRecycler.getAdapter().getItemCount());
        assertEquals("Your leave history of the year " + year, history.yearLabel.getText().toString());
        // Row 0 is skipped. Each later year with no applications is selected in turn, so the last
        // such year stays chosen.
        for (int i = 1; i < history.yearList.size(); i++) {
            if (applicationsIn((String) history.yearList.get(i)) == 0) {
                select(history.yearSpinner, i);
            }
        }
        history.submitLeaveform(null);
        // With an empty year selected, submit ends in this alert.
        AlertDialog notice = waitForAlert("No leaves are applied in selected year");
    }
}
