/*
 * Robolectric tests of the compensatory off, outside duty and salary slip screens, each starting
 * from a logged-in dashboard on a fresh server. Each test fills a form through the AppFlow helpers
 * and submits it. It then checks the screen's reply (an alert, a toast or the result code) and
 * what the StubServer recorded or what the app stored through PrefStore. Some tests edit
 * server.data between steps to steer the next reply.
 */
package in.gov.mivivik.spark.onmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import app.leave.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class FormsTest extends AppFlow {
    @Test
    public void tickedCompensatoryOffEntriesAreClaimed() {
        dashboard();
        compensatory form = open(compensatory.class);
        waitFor(() -> form.listView.getAdapter() != null);
        // Two rows are expected from the server's holidays_worked data for PEN 1001, and with rows
        // present the claim section is visible.
        assertEquals(2, form.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, form.offLinearLayout.getVisibility());
        // The row is built straight from the adapter, so clicking its check box runs the adapter's
        // own listener, which enables entry 0 of coffList.
        View row = form.listView.getAdapter().getView(0, null, form.listView);
        ((CheckBox) row.findViewById(R.id.coffcheck)).performClick();
        assertTrue(form.coffList.get(0).isEnabled());
        form.CalendarLeavestart(null);
        pickDate(MONDAY);
        form.CalendarLeaveend(null);
        pickDate(MONDAY);
        // The same start and end date counts as one day, since both ends are included.
        assertEquals("You are applying for 1 day(s)", form.daysCalculation.getText().toString());
        // Row 0 of these spinners counts as no choice, as the later tests show, so row 1 is the
        // first real pick.
        select(form.designspin, 1);
        select(form.employeespin, 1);
        form.submitLeaveform(null);
        AlertDialog success = waitForAlert("Your Compensatory Off Request successfully submitted");
        press(success, OK);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Only the ticked first entry appears in the list the server records under PEN 1001.
        assertEquals("[02/10/2026]", server.coffTaken.get("1001").toString());
    }

    @Test
    public void compensatoryOfficersFollowTheChosenOffice() {
        dashboard();
        compensatory form = open(compensatory.class);
        waitFor(() -> form.listView.getAdapter() != null);
        form.CalendarLeavestart(null);
        pickDate(MONDAY);
        form.CalendarLeaveend(null);
        pickDate(MONDAY);
        select(form.officespin, 1);
        // Changing the office reloads the designations, so the test waits for the new list before
        // picking row 2.
        waitFor(() -> form.designspin.getAdapter().getCount() > 1 && form.designspin.getAdapter().getItem(1).equals("Deputy Director"));
        select(form.designspin, 2);
        select(form.employeespin, 1);
        // emp2Code follows the officer chosen in the office picked above.
        assertEquals("E2002", form.emp2Code);
        // Putting the office back to row 0 makes the form incomplete again, so submitting only
        // raises the required-fields toast.
        select(form.officespin, 0);
        form.submitLeaveform(null);
        assertEquals("Please enter all required fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCompensatoryOffLeftShowsTheNoticeAndCloses() throws Exception {
        dashboard();
        // Removed after login, so the compensatory screen's own fetch finds nothing for PEN 1001.
        server.data.getJSONObject("holidays_worked").remove("1001");
        compensatory form = open(compensatory.class);
        AlertDialog notice = waitForAlert("You have no compensatory off available now");
        press(notice, OK);
        // Pressing OK on the notice finishes the screen.
        assertTrue(form.isFinishing());
    }

    @Test
    public void outsideDutyGetsItsDayCountAndIsSubmitted() {
        dashboard();
        outsideduty form = open(outsideduty.class);
        form.CalendarLeavestart(null);
        pickDate(MONDAY);
        form.CalendarLeaveend(null);
        pickDate(MONDAY.plusDays(2));
        // Monday to Wednesday is three days inclusive. The label updates after a server reply,
        // hence the wait.
        waitFor(() -> form.calculationLabel.getText().toString().equals("You are applying for 3 day(s)"));
        // The prefix is the Sunday before MONDAY, in the server's DATE pattern, and no holiday
        // follows the Wednesday, so the suffix is None.
        assertEquals("Holidays Prefix:" + MONDAY.minusDays(1).format(stubs.server.StubServer.DATE) + ",Suffix:None",
                form.holidayLabel.getText().toString());
        ((EditText) form.findViewById(R.id.groundtext)).setText("Audit at the regional office");
        select(form.designationSpinner, 1);
        select(form.employeeSpinner, 1);
        // Resetting the employee to row 0 leaves the form incomplete, so the first submit must be
        // refused with the toast.
        select(form.employeeSpinner, 0);
        form.submitLeaveform(null);
        assertEquals("Please enter all required fields", ShadowToast.getTextOfLatestToast());
        select(form.employeeSpinner, 1);
        form.submitLeaveform(null);
        AlertDialog success = waitForAlert("Your Outside Duty Request submitted successfully");
        press(success, OK);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // After the success alert, the app's stored dashboard JSON includes an entry with abbr OD.
        assertTrue(PrefStore.getString("GET_JSONDATA", "", form).contains("\"abbr\":\"OD\""));
    }

    @Test
    public void salarySlipShowsFourListsOrTheEncashmentToast() throws Exception {
        dashboard();
        SalarySlip slip = open(SalarySlip.class);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The previous year is chosen, and the month list reloads for it; 13 items mark the reload
        // as done.
        select(slip.yearSpinner, slip.yearItems.indexOf(String.valueOf(year - 1)));
        waitFor(() -> slip.monthItems.size() == 13);
        select(slip.monthSpinner, slip.monthItems.indexOf("December"));
        slip.generatePdf(null);
        // December of that year is not yet among the server's salary months, so generatePdf ends
        // in the ENCASHMENT toast instead of a slip.
        waitFor(() -> ENCASHMENT.equals(ShadowToast.getTextOfLatestToast()));

        // Adding that month to the server's list makes the same request return a slip.
        server.data.getJSONObject("salary").getJSONArray("months").put("12/" + (year - 1));
        slip.generatePdf(null);
        waitFor(() -> slip.salaryScrollView.getVisibility() == View.VISIBLE);
        assertEquals(4, slip.basicDetailsItems.size());
        assertEquals(3, slip.earningsItems.size());
        assertEquals(2, slip.deductionsItems.size());
        // The third totals row holds the net amount.
        assertEquals("Net:41440", line(slip.salaryTotalItems.get(2)));

        // An empty deductions object must leave the deductions list with no items and no adapter
        // at all.
        server.data.getJSONObject("salary").put("deductions", new JSONObject());
        server.data.getJSONObject("salary").getJSONArray("months").put("11/" + (year - 1));
        select(slip.monthSpinner, slip.monthItems.indexOf("November"));
        slip.generatePdf(null);
        waitFor(() -> slip.salaryScrollView.getVisibility() == View.VISIBLE);
        assertEquals(0, slip.deductionsItems.size());
        assertEquals(null, slip.deductionsList.getAdapter());
    }

    static final String ENCASHMENT = "Pls try after encashment.";

    /**
     * Formats a SalaryEntry as key:value so it can be compared with a single string.
     */
    static String line(Object entry) {
        return ((app.SalaryEntry) entry).getKey() + ":" + ((app.SalaryEntry) entry).getValue();
    }
}
