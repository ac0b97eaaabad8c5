/*
 * Lets the user pick a year and month from two spinners, asks for that month's salary slip, and
 * shows the returned slip as four lists. onCreate fills the year spinner with the current year and
 * the two before it, and wires a year listener that rebuilds the month spinner. generatePdf sends
 * the chosen year and month strings to ApiRequestController only when both spinners are past their
 * prompt entries. showSalarySlip takes a JSON object whose "Sal_Slip" field holds either a message
 * or Base64 text of a second JSON document, and fills the totals, deductions, earnings and
 * basic-detail lists from that document's sections. The item lists are fields kept across calls
 * and cleared before each refill.
 */
package in.gov.mivivik.spark.onmobile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import app.leave.ApiRequestController;
import app.leave.AppLogger;
import app.leave.BaseActivity;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.SalaryAdapter;
import app.SalaryEntry;

import org.json.JSONException;
import org.json.JSONObject;

public class SalarySlip extends BaseActivity {
    public Spinner yearSpinner;
    public Spinner monthSpinner;
    /**
     * Holds the "Year" prompt at index 0, then the current year and the two years before it, as
     * strings.
     */
    public ArrayList yearItems = new ArrayList();
    /**
     * Empty until the year listener fills it; the month spinner shows exactly what is in this
     * list.
     */
    public ArrayList monthItems = new ArrayList();
    public int currentYear;
    public String currentMonth;
    /**
     * Step in years between neighbouring year options.
     */
    public final int baseValue = 1;
    public TextView enchashMessage;
    public RecyclerView basicDetailsList, earningsList, deductionsList, salaryTotalList;
    public ArrayList basicDetailsItems = new ArrayList();
    public ArrayList earningsItems = new ArrayList();
    public ArrayList deductionsItems = new ArrayList();
    public ArrayList salaryTotalItems = new ArrayList();
    /**
     * The "Month" prompt sits at index 0, then the months run in reverse calendar order, December
     * first; the current-year filter relies on this order, because every entry after the current
     * month's index is an earlier month.
     */
    public static final String[] MONTHS = {"Month", "December","November", "October", "September", "August", "July", "June", "May", "April", "March", "February", "January"};
    public NestedScrollView salaryScrollView;
    /**
     * Kept as a field so the year listener can notify it after changing monthItems.
     */
    public ArrayAdapter monthAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salaryslip);
        Toolbar topToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(topToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        yearSpinner = findViewById(R.id.yearspin);
        monthSpinner = findViewById(R.id.monthspin);
        salaryScrollView = findViewById(R.id.scrollViewSalary);
        enchashMessage = findViewById(R.id.enchashMessage);

        // The English month name, so that it is found in MONTHS whatever the device's language.
        currentMonth = getCurrentMonth();
        // Example: in 2024 the three adds give "2024", "2023", "2022", and inserting the prompt at
        // index 0 makes the list "Year", "2024", "2023", "2022".
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearItems.add(String.valueOf(currentYear));
        yearItems.add(String.valueOf(currentYear - baseValue));
        yearItems.add(String.valueOf(currentYear - baseValue - baseValue));
        yearItems.add(0, "Year");
        ArrayAdapter yearArrayAdapter = new ArrayAdapter(SalarySlip.this,R.layout.spinner_item,yearItems);
        yearArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        yearSpinner.setAdapter(yearArrayAdapter);


        // monthItems is still empty here; rows appear only after the year listener below runs.
        monthAdapter = new ArrayAdapter(SalarySlip.this, R.layout.spinner_item, monthItems);
        monthAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        monthSpinner.setAdapter(monthAdapter);

        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first so that picking a year again does not append a second set of
                // months.
                monthItems.clear();
                // For the current year only the months before the current one are offered
                if (yearSpinner.getSelectedItem().toString().compareTo(String.valueOf(currentYear)) == 0) {
                    // Stays -1 if currentMonth is not in MONTHS, and then the loop below keeps all
                    // twelve months.
                    int index = -1;
                    for (int cnt = 0; cnt < MONTHS.length; cnt++) {
                        if (MONTHS[cnt].equals(currentMonth)) {
                            index = cnt;
                            break;
                        }
                    }

                    // The prompt is always first so generatePdf can tell that no month has been
                    // picked.
                    monthItems.add(MONTHS[0]);
                    for (int loop = 1; loop < MONTHS.length; loop++) {
                        // Example: in April the index is 9, so only indexes 10 to 12 are kept and
                        // the list reads "Month", "March", "February", "January"; in January the
                        // index is 12 and only the prompt is left.
                        if (loop > index)
                            monthItems.add(MONTHS[loop]);
                    }
                } else {
                    for (String month : MONTHS) {
                        monthItems.add(month);
                    }
                }
                // Without this notify the spinner keeps drawing the old month rows.
                monthAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Asks for external-storage write permission with request code 1 when it is not yet
        // granted.
        if (ContextCompat.checkSelfPermission(SalarySlip.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Replaces the process VM policy with one built without any detect calls, so no VM checks
        // are enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // Each of the four RecyclerViews gets its own LinearLayoutManager, because one layout
        // manager cannot be attached to two RecyclerViews.
        basicDetailsList = findViewById(R.id.recyclerView1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        basicDetailsList.setLayoutManager(mLayoutManager);

        earningsList = findViewById(R.id.recyclerView2);
        LinearLayoutManager earningsLayoutManager = new LinearLayoutManager(getApplicationContext());
        earningsList.setLayoutManager(earningsLayoutManager);

        deductionsList = findViewById(R.id.recyclerView3);
        LinearLayoutManager deductionsLayoutManager = new LinearLayoutManager(getApplicationContext());
        deductionsList.setLayoutManager(deductionsLayoutManager);

        salaryTotalList = findViewById(R.id.recyclerView4);
        LinearLayoutManager salaryTotalListLayoutManager = new LinearLayoutManager(getApplicationContext());
        salaryTotalList.setLayoutManager(salaryTotalListLayoutManager);
    }

    /**
     * Returns the full English month name for today, for example "April".
     */
    public final String getCurrentMonth() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String month_name = month_date.format(cal.getTime());
        return month_name;
    }

    /**
     * Hides any slip already on screen before checking the spinners, so an old slip is never shown
     * next to a new selection. The toast says "Please select year and month" unless both spinners
     * are past their prompts, in which case it names the selected month and the request is sent
     * with the displayed year and month strings.
     */
    public void generatePdf(View view) {
        String toastDisplay = "Please select year and month";
        salaryScrollView.setVisibility(View.GONE);

        if (!yearSpinner.getSelectedItem().toString().equals("Year") && !monthSpinner.getSelectedItem().toString().equals("Month")) {
            toastDisplay = "selected month " + monthSpinner.getSelectedItem().toString();
            new ApiRequestController(SalarySlip.this).requestSalarySlip(SalarySlip.this, yearSpinner.getSelectedItem().toString(), monthSpinner.getSelectedItem().toString());
        }

        Toast.makeText(SalarySlip.this, toastDisplay, Toast.LENGTH_SHORT).show();

    }

    /**
     * Fills the four lists from one response; a missing "Sal_Slip" key makes getString throw
     * JSONException, which lands in the catch below.
     */
    public void showSalarySlip(JSONObject jobjRes) {
        AppLogger.log("reeeppp", String.valueOf(jobjRes));

        try {
            String str_slip = jobjRes.getString("Sal_Slip");
            // This exact text is treated as a message rather than slip data and goes straight to
            // the toast in the else branch.
            if (!str_slip.equals("Pls try after encashment.")) {
                // Flag 0 is Base64.DEFAULT; the decoded bytes are read as UTF-8 and trimmed before
                // they are parsed as JSON.
                byte[] pdfAsBytes = Base64.decode(str_slip, 0);
                String pdfasString = new String(pdfAsBytes, "UTF-8");
                JSONObject jsonValue = new JSONObject(pdfasString.trim());

                // Made visible only after the decode and the outer parse succeed, so a bad payload
                // leaves the view hidden.
                salaryScrollView.setVisibility(View.VISIBLE);
                // Each section is optional, and one missing from the response empties its list, so
                // no figure of an earlier slip stays. Entries follow JSONObject key order, with keys
                // and values trimmed.
                if (jsonValue.has("Salary Total")) {
                    salaryTotalItems.clear();

                    // Parsing the value's text turns both a nested JSON object and a string
                    // holding JSON into a fresh JSONObject; any other value throws JSONException.
                    JSONObject jobjEmpDetails = new JSONObject(jsonValue.get("Salary Total").toString());
                    for (Iterator<String> iter = jobjEmpDetails.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        // getString turns non-string values such as numbers into their text form.
                        String value = jobjEmpDetails.getString(key);
                        SalaryEntry salaryEntry = new SalaryEntry(key.trim(), value.trim());
                        salaryTotalItems.add(salaryEntry);
                    }

                    // A new adapter is built over the shared list on each response, replacing the
                    // one from any earlier slip.
                    SalaryAdapter salaryAdapter = new SalaryAdapter(SalarySlip.this.getApplicationContext(), salaryTotalItems);
                    salaryTotalList.setAdapter(salaryAdapter);
                    // Turns off nested scrolling so this list moves with the surrounding
                    // NestedScrollView instead of scrolling by itself.
                    salaryTotalList.setNestedScrollingEnabled(false);

                } else {
                    salaryTotalItems.clear();
                    // A null adapter removes every row from the list.
                    salaryTotalList.setAdapter(null);
                }

                if (jsonValue.has("Deductions")) {
                    deductionsItems.clear();

                    JSONObject jobjEmpDetails = new JSONObject(jsonValue.get("Deductions").toString());
                    for (Iterator<String> iter = jobjEmpDetails.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        String value = jobjEmpDetails.getString(key);
                        SalaryEntry salaryEntry = new SalaryEntry(key.trim(), value.trim());
                        deductionsItems.add(salaryEntry);
                    }
                    SalaryAdapter salaryAdapter = new SalaryAdapter(SalarySlip.this.getApplicationContext(), deductionsItems);
                    deductionsList.setAdapter(salaryAdapter);
                    deductionsList.setNestedScrollingEnabled(false);
                } else {
                    deductionsItems.clear();
                    deductionsList.setAdapter(null);
                }

                if (jsonValue.has("Earnings")) {
                    earningsItems.clear();

                    JSONObject jobjEmpDetails = new JSONObject(jsonValue.get("Earnings").toString());

                    for (Iterator<String> iter = jobjEmpDetails.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        String value = jobjEmpDetails.getString(key);
                        SalaryEntry salaryEntry = new SalaryEntry(key.trim(), value.trim());
                        earningsItems.add(salaryEntry);
                    }
                    SalaryAdapter salaryAdapter = new SalaryAdapter(SalarySlip.this.getApplicationContext(), earningsItems);
                    earningsList.setAdapter(salaryAdapter);
                    earningsList.setNestedScrollingEnabled(false);
                } else {
                    earningsItems.clear();
                    earningsList.setAdapter(null);
                }

                if (jsonValue.has("EmpBasicDetails")) {
                    basicDetailsItems.clear();
                    JSONObject jobjEmpDetails = new JSONObject(jsonValue.get("EmpBasicDetails").toString());

                    for (Iterator<String> iter = jobjEmpDetails.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        String value = jobjEmpDetails.getString(key);
                        SalaryEntry salaryEntry = new SalaryEntry(key.trim(), value.trim());
                        basicDetailsItems.add(salaryEntry);
                    }
                    SalaryAdapter salaryAdapter = new SalaryAdapter(SalarySlip.this.getApplicationContext(), basicDetailsItems);
                    basicDetailsList.setAdapter(salaryAdapter);
                } else {
                    basicDetailsItems.clear();
                    basicDetailsList.setAdapter(null);
                }


            } else {
                // Hides the slip area and shows the server's message text as it is.
                salaryScrollView.setVisibility(View.GONE);
                Toast.makeText(SalarySlip.this, str_slip, Toast.LENGTH_SHORT).show();
            }


        } catch (JSONException e) {
            // Parse and decoding errors are printed, and the user is told the slip can't be shown.
            e.printStackTrace();
            Toast.makeText(SalarySlip.this, getString(R.string.errormsgcatch), Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            // Only printed: unlike the JSON case, no toast follows.
            e.printStackTrace();
        }
    }

}
