/*
 * Runs a compensatory-off request form. onCreate binds the views, fills the office and reporting
 * spinners with "Same Office" and "Controlling Office", resets the form and sends a compensatory
 * status request through ApiRequestController; showCoffStatus lists the entries of such a
 * response. Picking an office requests designations, and loadDesignSpinner and loadDesignKeys turn
 * a JSON object's keys into spinner entries; picking a designation then fills an employee spinner
 * from that key's array. Every spinner shares onItemSelected, which dispatches on the view id and
 * stores the chosen ids and codes in fields that submitLeaveform checks before sending them with
 * the picked dates and the enabled compensatory entries.
 */
package in.gov.mivivik.spark.onmobile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.leave.SimpleActivity;
import app.leave.CoffeeAdapter;
import app.leave.CoffeeEntry;
import app.leave.AppLogger;
import app.leave.ApiRequestController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class compensatory extends SimpleActivity implements PopupMenu.OnMenuItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Shown only when a status response has at least one compensatory entry; onCreate starts it as
     * GONE.
     */
    public LinearLayout offLinearLayout;
    /**
     * Replaced by showCoffStatus on each non-empty response; submitLeaveform sends only the
     * entries whose isEnabled() is true.
     */
    public List<CoffeeEntry> coffList = new ArrayList<>();
    public CoffeeAdapter adapter;
    public ScrolleDisabledListView listView;
    /**
     * Designation keys from the response given to loadDesignSpinner, with a blank at index 0 so
     * position 0 means nothing chosen.
     */
    public ArrayList desigKeys = new ArrayList();
    /**
     * Set to "Fullday" by setDefaultDates; CalendarLeaveend refuses to open its picker while this
     * is empty.
     */
    public String leaveType;
    public TextView startDateText, endDateText, leaveTypeText, startLeaveStatus, endLeaveStatus, daysCalculation;
    /**
     * Both hold today's dd/MM/yyyy text after setDefaultDates, and the picked dates afterwards;
     * the submit check reads the visible texts instead.
     */
    public String startDate, endDate;
    /**
     * "START" or "END", depending on which picker set a date last.
     */
    public String dateType;
    public int year;
    public int month;
    public int day;
    /**
     * Set to 0 in onCreate and again before each picker opens.
     */
    public int dialogCheckData;
    /**
     * Maps each designation key to an array of employee records; set by loadDesignSpinner and read
     * by loadEmployees.
     */
    public JSONObject designation;
    public Spinner officespin, designspin, employeespin, reportingspin, designspin2, emp2Spinner;
    /**
     * Shared by the office and reporting spinners, so both offer the same two choices.
     */
    public ArrayList officeSpin = new ArrayList();
    /**
     * Kept index-aligned with empCodes, both with a blank at index 0, so a spinner position picks
     * the matching code.
     */
    public ArrayList empNames = new ArrayList();
    public ArrayList empCodes = new ArrayList();
    /**
     * stationValue is "Y" while the station checkbox is ticked and "N" otherwise.
     */
    public String stationValue, notes;
    public EditText addresstext;
    public CheckBox checkstationtext;
    public EditText groundtext;
    public TextView prefixsuffixtext;
    /**
     * The desigid of the last fully read record in loadEmployees; emptied when the office changes
     * or the form resets, and required non-empty by submitLeaveform.
     */
    public String designId;
    public String empCode;
    public String emp2DesignId;
    /**
     * Inclusive day count text from countDays, or empty until an end date is picked.
     */
    public String daysCalc;
    public Dialog dialog;
    public String emp2Code;

    /**
     * Opens a picker for the end date only once a start date shows and leaveType is set; otherwise
     * it shows a toast. A pick writes the padded date to endDateText and endDate, then parses both
     * visible dates to show the inclusive day count and store it in daysCalc.
     */
    public void CalendarLeaveend(View v) {
        // Creating an instance for showing dates
        if (!startDateText.getText().toString().trim().equals("dd/mm/yyyy") && leaveType.trim().length() > 0) {
            dialogCheckData = 0;

            Calendar calender = Calendar.getInstance();
            int yYear = calender.get(Calendar.YEAR);
            int yMonth = calender.get(Calendar.MONTH);
            int yDay = calender.get(Calendar.DAY_OF_MONTH);

//        showing DialogBox
            DatePickerDialog pickerDialog = new DatePickerDialog(this,

                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int selectedYear,
                                              int selectedMonth, int selectedDay) {
                            // pad the day to two digits
                            String selectedDayStr = String.valueOf(selectedDay);
                            if (selectedDayStr.length() == 1) {  // date is single digit
                                selectedDayStr = String.format("0%s", selectedDayStr);
                            }
                            int selectedDayInt = Integer.parseInt(selectedDayStr);
                            // pad the month to two digits
                            String selectedMonthStr = String.valueOf(selectedMonth + 1);  // month from the picker starts at 0
                            if (selectedMonthStr.length() == 1) {  // month is single digit
                                selectedMonthStr = String.format("0%s", selectedMonthStr);
                            }
                            // The text is built in the same day/month/year order that the
                            // dd/MM/yyyy format below parses; day 5 with picker month 2 gives
                            // "05/03/" followed by the year.
                            String selectedDate = selectedDayStr + "/" + selectedMonthStr + "/" + selectedYear;
                            AppLogger.log("this is my array", "Dateee: " + selectedDate);
                            endDateText.setText(selectedDate);
                            endDate = selectedDate;
                            dateType = "END";
// this is to find difference between two dates
                            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
                            // A parse failure leaves the previous count text and its visibility as
                            // they were.
                            try {
                                // Both dates are read back from the visible texts, not from the
                                // startDate and endDate fields.
                                Date date1 = myFormat.parse(startDateText.getText().toString().trim());
                                Date date2 = myFormat.parse(endDateText.getText().toString().trim());
                                String diff = countDays(date1, date2);
                                AppLogger.log("empid", diff);
                                daysCalc = diff;
                                daysCalculation.setText(String.format("You are applying for %s day(s)", diff));
                                daysCalculation.setVisibility(View.VISIBLE);
                            } catch (ParseException e) {
                            }
                        }
                    }, yYear, yMonth, yDay);

            // the end date may not be before the start date
            Date minDate = new Date();
            // If the start text fails to parse, minDate stays at the current time, so today
            // becomes the earliest pickable end date.
            try {
                minDate = new SimpleDateFormat("dd/MM/yyyy").parse(startDateText.getText().toString());
            } catch (ParseException e) {
            }

            // Days before the start date cannot be chosen, so the count below is at least 1 when
            // both dates parse.
            pickerDialog.getDatePicker().setMinDate(minDate.getTime());
            pickerDialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Your Start Date!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a picker for the start date, seeded with today. A pick writes the padded date to
     * startDateText and startDate, and clearEndDate then empties the end date and count, so after
     * every start change a new end date must be picked.
     */
    public void CalendarLeavestart(View v) {
        // Creating an instance for showing dates
        dialogCheckData = 0;
        Calendar calender = Calendar.getInstance();
        int yYear = calender.get(Calendar.YEAR);
        int yMonth = calender.get(Calendar.MONTH);
        int yDay = calender.get(Calendar.DAY_OF_MONTH);

//        showing DialogBox
        // DatePickerDialog - It is a dialog that lets the user pick a date
        DatePickerDialog pickerDialog = new DatePickerDialog(

                this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // pad the day to two digits
                String selectedDayStr = String.valueOf(selectedDay);
                if (selectedDayStr.length() == 1) {  // date is single digit
                    selectedDayStr = String.format("0%s", selectedDayStr);
                }
                int selectedDayInt = Integer.parseInt(selectedDayStr);
                // pad the month to two digits
                String selectedMonthStr = String.valueOf(selectedMonth + 1);  // month from the picker starts at 0
                if (selectedMonthStr.length() == 1) {  // month is single digit
                    selectedMonthStr = String.format("0%s", selectedMonthStr);
                }
                String selectedDate = selectedDayStr + "/" + selectedMonthStr + "/" + selectedYear;
                AppLogger.log("this is my array", "Dateee: " + selectedDate);
                startDateText.setText(selectedDate);
                startDate = selectedDate;
                dateType = "START";
                // This keeps an old end date and its count from staying on screen when they may
                // now precede the new start.
                clearEndDate();
            }
        }, yYear, yMonth, yDay);
        // calling DialogBox
        pickerDialog.show();
    }

    /**
     * Builds today's date as dd/MM/yyyy into startDate and endDate, while both visible date texts
     * get the "dd/mm/yyyy" placeholder, and both statuses and leaveType become "Fullday".
     */
    public void setDefaultDates() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so month index 2 becomes 3 before formatting.
        month++;
        String selectedDate = "";
        String d, m;
        d = String.valueOf(day);
        m = String.valueOf(month);


        // Pads to two digits: day 5 gives "05/", day 12 gives "12/".
        if (d.length() == 1) {
            selectedDate = "0" + d + "/";
        } else {
            selectedDate = d + "/";
        }

        if (m.length() == 1) {
            selectedDate = selectedDate + "0" + m + "/" + year;
        } else {
            selectedDate = selectedDate + m + "/" + year;
        }
        // This placeholder is what CalendarLeaveend and submitLeaveform compare against to tell
        // whether a date was picked.
        startDateText.setText("dd/mm/yyyy");
        endDateText.setText("dd/mm/yyyy");
        startLeaveStatus.setText("Fullday");
        endLeaveStatus.setText("Fullday");
        leaveType = "Fullday";
        startDate = selectedDate;
        endDate = selectedDate;
        dateType = "END";
    }

    /**
     * Returns the inclusive number of days from date1 to date2 as a string: the millisecond gap is
     * divided by 86,400,000 with truncation, then 1 is added. A start on the 1st and an end on the
     * 3rd give a gap of 172,800,000 ms, which is 2 days, so the result is "3"; equal dates give
     * "1".
     */
    public String countDays(Date date1, Date date2) {
        // convert both dates to milliseconds
        long diff = date2.getTime() - date1.getTime();

        // convert milliseconds to days, counting both ends
        long diffInDays = diff / (24 * 60 * 60 * 1000) + 1;

// remainder of milliseconds (not used)
        long remainder = diff % (24 * 60 * 60 * 1000);

        return Long.toString(diffInDays);
    }

    /**
     * Closes the form without sending anything.
     */
    public void canelLeaveform(View v) {
        finish();
    }

    public ArrayList desKeys = new ArrayList();
    public JSONObject officeJson;

    /**
     * Stores the response as officeJson and rebuilds the second designation spinner from its keys,
     * with a blank first entry so index 0 means nothing chosen. Any exception leaves that spinner
     * as it was.
     */
    public void loadDesignKeys(JSONObject response) {
        AppLogger.log("Spark_Log", String.valueOf(response));
        officeJson = response;
        try {
            Iterator<String> iterator;

            iterator = officeJson.keys();
            desKeys.clear();
            while (iterator.hasNext()) {
                String desKey = iterator.next();
                // Collect the designation keys
                desKeys.add(desKey);
            }
            desKeys.add(0, "");
            ArrayAdapter aAdapter = new ArrayAdapter(this, R.layout.spinner_item, desKeys);
            aAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            designspin2.setAdapter(aAdapter);
            designspin2.setSelection(0);
            designspin2.setOnItemSelectedListener(this);
        } catch (
                Exception ex) {
        }
    }

    /**
     * Hides the soft keyboard for the view that has focus; each spinner branch of onItemSelected
     * calls it first.
     */
    public final void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // Only hide when some view currently has focus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Rebuilds the employee spinner from the array stored under desKey in designation. The blank
     * key does nothing except the log call. Each record sets designId, so designId ends as the
     * desigid of the last record read fully.
     */
    public void loadEmployees(String desKey) {
        if (!desKey.equals("")) {
            empNames.clear();
            empCodes.clear();
            JSONArray array = null;
            try {
                array = designation.getJSONArray(desKey);
                // Collect the employee names and codes from the array.
                for (int i = 0; i < array.length(); i++) {
                    // A record that throws is skipped. Name and code are both read before either
                    // is appended, so the two lists stay aligned.
                    try {
                        JSONObject obj = array.getJSONObject(i);
                        designId = obj.get(" desigid ").toString();
                        String empName = obj.get(" name ").toString();
                        String code = obj.get(" empcd ").toString();
                        empNames.add(empName);
                        empCodes.add(code);
                    } catch (Exception sqe) {
                    }
                }
                // Blanks go into both lists at index 0 so spinner positions still match codes:
                // names ["", "A", "B"] pair with codes ["", "c1", "c2"].
                empNames.add(0, "");
                empCodes.add(0, "");
                ArrayAdapter<String> adapterEmp = new ArrayAdapter<String>(this, R.layout.spinner_item, empNames);
                adapterEmp.setDropDownViewResource(R.layout.spinner_item_dropdown);
                employeespin.setAdapter(adapterEmp);
                employeespin.setSelection(0);
                employeespin.setOnItemSelectedListener(this);
            } catch (JSONException e) {
                // Key not found: the employee spinner stays unchanged.
            }
        }
        AppLogger.log("reeeppp", designId);
    }


    /**
     * Clearing a selection only hides the keyboard.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        hideKeyboard();
    }

    /**
     * Lists the entries of the "comp_status" array, or, when that array is empty, shows a dialog
     * that only OK dismisses, and OK closes the activity. A response without the array throws and
     * is ignored, leaving the layout hidden as onCreate set it.
     */
    public void showCoffStatus(JSONObject response) {
        AppLogger.log("appp", String.valueOf(response));

        try {
            JSONArray jsonArray = response.getJSONArray("comp_status");
            if (jsonArray.length() > 0) {
                // A compensatory off exists
                offLinearLayout.setVisibility(View.VISIBLE);
                // Initialize our list

                coffList = new ArrayList<>();
                coffList.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each entry needs all five keys; a missing one throws JSONException, which
                    // leaves the loop and skips setting the adapter.
                    CoffeeEntry overtimeEntry = new CoffeeEntry(jsonObject.get("date").toString(), jsonObject.get("hrs").toString(), jsonObject.get("cofftaken").toString(), jsonObject.get("coff").toString(), jsonObject.get("dt").toString());

                    coffList.add(overtimeEntry);
                }

                adapter = null;

                // A new adapter over the new list, so the view shows only the entries just parsed.
                adapter = new CoffeeAdapter(compensatory.this, coffList);
                listView.setAdapter(adapter);
            } else if (jsonArray.length() == 0) {
                offLinearLayout.setVisibility(View.INVISIBLE);
                // No compensatory off exists
                AlertDialog.Builder builderAlert = new AlertDialog.Builder(this);
                builderAlert.setCancelable(false);
                builderAlert.setMessage("You have no compensatory off available now");
                builderAlert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With no entries there is nothing to claim, so OK ends the form.
                                finish();
                                dialog.cancel();
                            }
                        });
                builderAlert.show();
            }


        } catch (JSONException e) {
        }
    }

    /**
     * The views are found before resetForm, which touches them, and the status request is sent
     * last, so the list and layout exist when its response is handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compensatory);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.list);
        designation = new JSONObject();
        officeJson = new JSONObject();
        emp2Code = "";
        emp2DesignId = "";
        designId = "";
        stationValue = "N";
        empCode = "";
        daysCalc = "";
        notes = "";


        officespin = findViewById(R.id.officespin);
        offLinearLayout = findViewById(R.id.offlayout);
        // Stays hidden until showCoffStatus finds entries.
        offLinearLayout.setVisibility(View.GONE);
        checkstationtext = findViewById(R.id.checkstation);
        groundtext = findViewById(R.id.groundtext);
        addresstext = findViewById(R.id.addresstext);
        reportingspin = findViewById(R.id.reportingspin);
        designspin = findViewById(R.id.designspin);
        designspin2 = findViewById(R.id.desspin2);
        prefixsuffixtext = findViewById(R.id.prefixsuffixlabel);
        employeespin = findViewById(R.id.employeespin);
        prefixsuffixtext.setVisibility(View.GONE);
        emp2Spinner = findViewById(R.id.emp2);

        // Add dynamic options to the spinner
        officeSpin.add("Same Office");
        officeSpin.add("Controlling Office");
        ArrayAdapter officeAdapter = new ArrayAdapter(this, R.layout.spinner_item, officeSpin);
        officeAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        officespin.setAdapter(officeAdapter);
        officespin.setSelection(0);
        officespin.setOnItemSelectedListener(this);

// The reporting spinner uses the same office options
        ArrayAdapter reportingAdapter = new ArrayAdapter(this, R.layout.spinner_item, officeSpin);
        reportingAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        reportingspin.setAdapter(reportingAdapter);
        reportingspin.setOnItemSelectedListener(this);

        dialogCheckData = 0;
        startDateText = findViewById(R.id.startdate);
        leaveTypeText = findViewById(R.id.leavetype);
        endDateText = findViewById(R.id.enddate);
        startLeaveStatus = findViewById(R.id.startleavestatus);
        endLeaveStatus = findViewById(R.id.endleavestatus);
        daysCalculation = findViewById(R.id.calculation);
        daysCalculation.setVisibility(View.GONE);
        startDate = "";
        endDate = "";
        dateType = "";
        leaveType = "";
        // The only place this dialog is created.
        dialog = new Dialog(this);
        // Reset the form to its defaults
        resetForm();

        // The listener is attached after resetForm, so the reset's setChecked(false) does not pass
        // through it; resetForm sets stationValue itself.
        checkstationtext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stationValue = "Y";

                } else {
                    stationValue = "N";
                }
            }
        });

        ApiRequestController API_Request = new ApiRequestController(this);
        API_Request.checkCompensatoryStatus(this);
    }

    /**
     * Dispatches on the spinner id. Designation picks load employees for the chosen key, and
     * employee picks store codes by position, which works because each code list has the same
     * blank at index 0 as its names. Office and reporting picks request designations with "0" for
     * "Same Office" and "1" otherwise.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key;
        switch (parent.getId()) {
            case R.id.desspin2:
                hideKeyboard();
                key = designspin2.getSelectedItem().toString();
                loadEmp2(key);
                break;
            case R.id.emp2:
                hideKeyboard();
                // Picking the blank entry keeps the previous emp2Code.
                if (!emp2Spinner.getSelectedItem().toString().equals("")) {
                    // Position 2 with codes ["", "c1", "c2"] gives "c2".
                    emp2Code = (String) emp2Codes.get(position);
                    AppLogger.log("empid", emp2Code);
                    break;
                }
                AppLogger.log("empid", emp2Code);
                break;
            case R.id.designspin:
                hideKeyboard();
                key = designspin.getSelectedItem().toString();
                loadEmployees(key);
                //Load Design Spinner 2 now
                ArrayList spinnerArray = new ArrayList();
                spinnerArray.add("");
                // The second designation spinner gets the blank, the office text and the
                // designation key, and index 2 is selected; if designspin2 has this activity as
                // listener, that pick calls loadEmp2 with the designation key, looked up in
                // officeJson.
                spinnerArray.add(officespin.getSelectedItem().toString());
                spinnerArray.add(designspin.getSelectedItem().toString());
                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, spinnerArray);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
                designspin2.setAdapter(spinnerArrayAdapter);
                designspin2.setSelection(2);
                break;
            case R.id.employeespin:

                hideKeyboard();
                // A non-blank employee also becomes the only real choice of the second employee
                // spinner, selected at index 1.
                if (!employeespin.getSelectedItem().toString().equals("")) {
                    empCode = (String) empCodes.get(position);
                    ArrayList spinnerArray2 = new ArrayList();
                    spinnerArray2.add("");
                    spinnerArray2.add(employeespin.getSelectedItem().toString());
                    // emp2Codes mirrors the list too, so index 1 gives this employee's code.
                    emp2Codes = new ArrayList(Arrays.asList("", empCode));
                    ArrayAdapter spinnerArrayAdapter2 = new ArrayAdapter(this, R.layout.spinner_item, spinnerArray2);
                    spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinner_item_dropdown);
                    emp2Spinner.setAdapter(spinnerArrayAdapter2);
                    emp2Spinner.setSelection(1);
                }
                AppLogger.log("empid", empCode);

                break;
            case R.id.officespin:
                hideKeyboard();
                // "Same Office" sends "0" and the other choice "1", both with the "ReptOffice"
                // argument.
                if (officespin.getSelectedItem().toString().equals("Same Office")) {
                    ApiRequestController API_Request = new ApiRequestController(this);
                    API_Request.fetchCompensatoryDesignations(this, "0", "ReptOffice");
                } else {
                    ApiRequestController API_Request = new ApiRequestController(this);
                    API_Request.fetchCompensatoryDesignations(this, "1", "ReptOffice");
                }
                // A different office invalidates the earlier choices, so designation, employee and
                // second employee drop back to the blank.
                // The ids of the designation and employee are cleared with them.
                designspin.setSelection(0);
                employeespin.setSelection(0);
                emp2Spinner.setSelection(0);
                designId = "";
                empCode = "";
                break;
            case R.id.reportingspin:
                hideKeyboard();
                // Same mapping as the office spinner, but for the approving designations.
                if (reportingspin.getSelectedItem().toString().equals("Same Office")) {
                    ApiRequestController API_Request = new ApiRequestController(this);
                    API_Request.fetchCompensatoryApprovingDesignations(this, "0", "ReptOffice");
                    break;
                } else {
                    ApiRequestController API_Request = new ApiRequestController(this);
                    API_Request.fetchCompensatoryApprovingDesignations(this, "1", "ReptOffice");
                    break;
                }

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false reports the menu click as not handled.
        return false;
    }

    /**
     * Works like loadEmployees but reads officeJson, fills emp2Names and emp2Codes, and sets
     * emp2DesignId from each record, so it ends as the desigid of the last record read fully.
     */
    public void loadEmp2(String desKey) {
        if (!desKey.equals("")) {
            emp2Names.clear();
            emp2Codes.clear();
            JSONArray array = null;
            try {
                array = officeJson.getJSONArray(desKey);
                // Collect the employee names and codes from the array.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject obj = array.getJSONObject(i);
                        emp2DesignId = obj.get(" desigid ").toString();
                        String empName = obj.get(" name ").toString();
                        String code = obj.get(" empcd ").toString();
                        emp2Names.add(empName);
                        emp2Codes.add(code);
                    } catch (Exception sqe) {
                    }
                }
                // Blanks at index 0 keep emp2Spinner positions aligned with emp2Codes for the emp2
                // branch of onItemSelected.
                emp2Names.add(0, "");
                emp2Codes.add(0, "");
                ArrayAdapter adapterEmp = new ArrayAdapter(this, R.layout.spinner_item, emp2Names);
                adapterEmp.setDropDownViewResource(R.layout.spinner_item_dropdown);
                emp2Spinner.setAdapter(adapterEmp);
                emp2Spinner.setSelection(0);
                emp2Spinner.setOnItemSelectedListener(this);
            } catch (JSONException e) {
                // Key not found: the employee spinner stays unchanged.
            }
        }
        AppLogger.log("appp", emp2DesignId);
    }

    public ArrayList emp2Names = new ArrayList();
    public ArrayList emp2Codes = new ArrayList();

    /**
     * Sends the request only when both dates were picked, a designation id and an employee code
     * are set, and both office spinners show an entry; otherwise it shows a toast.
     */
    public void submitLeaveform(View v) {
        // The placeholder check uses the visible text, not the startDate and endDate fields. An
        // empty designation id, and codes of one character or fewer, fail, and so does the blank
        // spinner entry.
        if (!startDateText.getText().toString().trim().equals("dd/mm/yyyy") && !endDateText.getText().toString().trim().equals("dd/mm/yyyy") && !designId.trim().isEmpty() && empCode.trim().length() > 1 && officespin.getSelectedItem().toString().length() > 1 && reportingspin.getSelectedItem().toString().length() > 1) {

            String owndepartment;
            String reportingdepartment;
            String toDOn;
            String fromDOn;
            // Same mapping as onItemSelected: "Same Office" is "0", anything else "1".
            if (officespin.getSelectedItem().toString().equals("Same Office")) {
                owndepartment = "0";
            } else {
                owndepartment = "1";
            }
            if (reportingspin.getSelectedItem().toString().equals("Same Office")) {
                reportingdepartment = "0";
            } else {
                reportingdepartment = "1";
            }

            if (startLeaveStatus.getText().toString().equals("Fullday")) {
                toDOn = "FL";
            } else if (startLeaveStatus.getText().toString().equals("Forenoon")) {
                toDOn = "FN";
            } else if (startLeaveStatus.getText().toString().equals("Afternoon")) {
                toDOn = "AN";
            } else {
                toDOn = "";
            }
            if (endLeaveStatus.getText().toString().equals("Fullday")) {
                fromDOn = "FL";
            } else if (endLeaveStatus.getText().toString().equals("Forenoon")) {
                fromDOn = "FN";
            } else if (endLeaveStatus.getText().toString().equals("Afternoon")) {
                fromDOn = "AN";
            } else {
                fromDOn = "";
            }
            JSONArray coffArray = new JSONArray();

            // Only entries whose isEnabled() is true are sent; with none enabled the array is
            // empty.
            for (int i = 0; i < coffList.size(); i++) {
                if (coffList.get(i).isEnabled()) {
                    coffArray.put(coffList.get(i).toJson());
                }
            }

            JSONObject coffObj = new JSONObject();

            try {
                coffObj.put("coffeelist", coffArray);
            } catch (JSONException ex) {
            }

            ApiRequestController API_Request = new ApiRequestController(this);
            // The dates go as displayed dd/MM/yyyy text, and the second employee's designation id
            // and code may still be empty if no second employee was picked.
            API_Request.submitLeaveForm(this, startDateText.getText().toString().trim(), endDateText.getText().toString().trim(), toDOn, fromDOn, "", daysCalc, stationValue, groundtext.getText().toString().trim(), addresstext.getText().toString().trim(), owndepartment, designId, empCode, reportingdepartment, emp2DesignId, emp2Code, coffArray);

        } else {
            Toast.makeText(this, "Please enter all required fields", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a success dialog that only OK dismisses; OK sets RESULT_OK with an empty intent before
     * finishing, so an activity that started this one for a result sees the success.
     */
    public void showSubmitSuccess(JSONObject response) {
        AppLogger.log("appp", String.valueOf(response));
        AlertDialog.Builder builderAlert = new AlertDialog.Builder(this);
        builderAlert.setCancelable(false);
// Set the title
        builderAlert.setTitle("Success");
// Set the message
        builderAlert.setMessage("Your Compensatory Off Request successfully submitted");
        builderAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent mIntent = new Intent();
                setResult(RESULT_OK, mIntent);
                finish();
                dialog.cancel();
            }
        });
        builderAlert.show();

    }

    /**
     * Stores the response as designation and rebuilds the designation spinner from its keys, with
     * a blank first entry; a later pick on that spinner passes the chosen key to loadEmployees.
     * Any exception leaves the spinner as it was.
     */
    public void loadDesignSpinner(JSONObject response) {
        designation = response;
        AppLogger.log("Spark_Log", String.valueOf(response));
        try {
            Iterator<String> iterator;

            iterator = designation.keys();
            desigKeys.clear();
            while (iterator.hasNext()) {
                String desKey = iterator.next();
                // Collect the designation keys
                desigKeys.add(desKey);
            }
            desigKeys.add(0, "");
            ArrayAdapter aAdapter = new ArrayAdapter(this, R.layout.spinner_item, desigKeys);
            aAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            designspin.setAdapter(aAdapter);
            designspin.setSelection(0);
            designspin.setOnItemSelectedListener(this);
        } catch (
                Exception ex) {
        }
    }

    /**
     * Returns the form to its start: blanks every spinner choice and text field, clears the stored
     * ids, codes and day count, disables the second employee, second designation and reporting
     * spinners, and ends with setDefaultDates so the date texts show placeholders.
     */
    public void resetForm() {
        daysCalculation.setVisibility(View.GONE);
        daysCalculation.setText("You are applying for 0 day(s)");
        designspin.setSelection(0);
        designspin2.setSelection(0);
        groundtext.setText("");
        addresstext.setText("");
        employeespin.setSelection(0);
        emp2Spinner.setSelection(0);
        checkstationtext.setChecked(false);
        stationValue = "N";
        officespin.setSelection(0);
        reportingspin.setSelection(0);
        prefixsuffixtext.setVisibility(View.GONE);
        emp2DesignId = "";
        emp2Code = "";
        designId = "";
        empCode = "";
        daysCalc = "";
        emp2Spinner.setEnabled(false);
        designspin2.setEnabled(false);
        reportingspin.setEnabled(false);
        setDefaultDates();
    }

    /**
     * Returns the end side to its unpicked state: the placeholder text, status "None" (sent as an
     * empty code by submitLeaveform), a zero count, an empty daysCalc and a hidden count line.
     */
    public void clearEndDate() {
        endDateText.setText("dd/mm/yyyy");
        endLeaveStatus.setText("None");
        daysCalculation.setText("You are applying for 0 day(s)");
        daysCalc = "";
        daysCalculation.setVisibility(View.GONE);
    }
}
