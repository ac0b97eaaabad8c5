/*
 * Runs a form for requesting outside duty: the user picks a start and an end date with half-day
 * periods, chooses an office type, a designation and an employee, and enters grounds. Picking a
 * start date clears the end date and enables the from-period spinner. Picking an end date or
 * changing the to-period sends both dates and period codes to
 * ApiRequestController.checkDateValidation. onDayCountLoaded, onDesignationsLoaded and
 * showSubmitSuccess take JSON replies and update the form; nothing in this class calls them.
 * Office, designation and employee cascade: the office choice requests designations, and a
 * designation fills the employee list from the cached JSON. The fields set along the way
 * (dayCount, designationId, selectedEmployeeId, stationFlag) are read together by submitLeaveform.
 */
package in.gov.mivivik.spark.onmobile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import app.leave.SimpleActivity;
import app.leave.AppLogger;
import app.leave.ApiRequestController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the spinner selection listener and a popup menu listener, and dispatches every
 * spinner by view id in onItemSelected.
 */
public class outsideduty extends SimpleActivity
        implements PopupMenu.OnMenuItemClickListener, AdapterView.OnItemSelectedListener {
    public int dayOfMonth;
    public String endDateValue;
    /**
     * Several of these lists are created in the constructor but are neither filled nor read by
     * this class.
     */
    public ArrayList extraList;
    /**
     * Maps each designation name to a JSON array of employee objects, as received by
     * onDesignationsLoaded; loadEmployeesForDesignation reads from it.
     */
    public JSONObject employeesByDesignation;
    public ArrayList fromPeriodOptions;
    public Spinner fromPeriodSpinner;
    public ArrayList officeOptions;
    public Spinner officeSpinner;
    public ArrayList placeholderList;
    public TextView startDateLabel;
    public ArrayList spareList;
    public TextView endDateLabel;
    public TextView calculationLabel;
    public Spinner toPeriodSpinner;
    public ArrayList toPeriodOptions;
    public CheckBox stationCheckBox;
    public EditText groundText;
    public EditText addressText;
    public Spinner designationSpinner;
    public TextView holidayLabel;
    public Spinner employeeSpinner;
    public int currentMonth;
    public int currentYear;
    public int selectedDayIndex;
    public String startDateValue;
    public String startSession;
    /**
     * Passed to every validation and submit call, but this class only ever sets it to the empty
     * string.
     */
    public String leaveTypeCode;
    public TextView leaveTypeLabel;
    public Dialog dialog;
    public String pendingDateField;
    public JSONObject responseCache;
    public String pendingRemarks;
    public String designationId;
    public String stationFlag;
    /**
     * employeeNames and employeeCodes are parallel lists: index i of one matches index i of the
     * other, and both start with a blank entry.
     */
    public ArrayList employeeNames;
    public ArrayList designationKeys;
    public ArrayList employeeCodes;
    public String breakRemarks;
    public String selectedEmployeeId;
    public String dayCount;

    /**
     * The lists are created here, before onCreate adds the fixed spinner options to them and binds
     * adapters.
     */
    public outsideduty() {
        this.officeOptions = new ArrayList();
        this.designationKeys = new ArrayList();
        this.placeholderList = new ArrayList();
        this.employeeNames = new ArrayList();
        this.spareList = new ArrayList();
        this.employeeCodes = new ArrayList();
        this.extraList = new ArrayList();
        this.fromPeriodOptions = new ArrayList();
        this.toPeriodOptions = new ArrayList();
    }

    /**
     * Opens the end-date picker only once a start date exists; otherwise it shows a toast.
     * startSession is set to "Fullday" by resetDatesToToday, so after a reset only the label check
     * can block.
     */
    public void CalendarLeaveend(View view) {
        // The start label reads "dd/mm/yyyy" until a start date is picked.
        if (startDateLabel.getText().toString().trim().equals("dd/mm/yyyy") || startSession.trim().length() <= 0) {
            Toast.makeText(getApplicationContext(), "Please Select Your Start Date!",
                    Toast.LENGTH_LONG).show();
        } else {
            selectedDayIndex = 0;
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dPD = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            // Zero-pads the day so the label matches dd/MM/yyyy, e.g. day 7
                            // becomes "07".
                            String dayVal = String.valueOf(day);
                            if (dayVal.length() == 1)
                                dayVal = String.format("0%s", dayVal);
                            day = Integer.parseInt(dayVal);
                            // DatePicker months are zero-based, so 0 for the first month becomes
                            // "01" after the increment and padding.
                            ++month;
                            String monthVal = String.valueOf(month);
                            if (monthVal.length() == 1)
                                monthVal = String.format("0%s", monthVal);
                            String dateStr = dayVal + "/" + monthVal + "/" + year;
                            AppLogger.log("this is my array", "Dateee: " + dateStr);
                            endDateLabel.setText(dateStr);
                            endDateValue = dateStr;
                            pendingDateField = "END";
                            toPeriodSpinner.setEnabled(true);
                            String str1 = "";
                            // Maps the spinner label to the period code the server expects:
                            // Fullday to FL, Forenoon to FN, Afternoon to AN. Any other text
                            // leaves the code empty.
                            if (fromPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
                                str1 = "FL";
                            } else if (fromPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
                                str1 = "FN";
                            } else if (fromPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                                str1 = "AN";
                            }
                            String str2 = "";
                            if (toPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
                                str2 = "FL";
                            } else if (toPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
                                str2 = "FN";
                            } else if (toPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                                str2 = "AN";
                            }
                            ApiRequestController apiRequestController =
                                    new ApiRequestController(outsideduty.this);

                            // Validation is sent the label text, so it uses the just-picked end
                            // date together with the start date the user sees.
                            apiRequestController.checkDateValidation(
                                    outsideduty.this,
                                    startDateLabel.getText().toString(),
                                    endDateLabel.getText().toString(), str1, str2, leaveTypeCode);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // If the start label cannot be parsed, dt keeps the current time and that becomes the
            // earliest selectable end date.
            Date dt = new Date();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                dt = sdf.parse(startDateLabel.getText().toString());
            } catch (ParseException e) {
            }
            // Stops the user from choosing an end date before the start date.
            dPD.getDatePicker().setMinDate(dt.getTime());
            dPD.show();
        }
    }

    /**
     * Opens a start-date picker with no minimum date; the picker begins on today's date.
     */
    public void CalendarLeavestart(View view) {
        selectedDayIndex = 0;
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dPD1 = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String dayVal = String.valueOf(day);
                        if (dayVal.length() == 1)
                            dayVal = String.format("0%s", dayVal);
                        day = Integer.parseInt(dayVal);
                        ++month;
                        String monthVal = String.valueOf(month);
                        if (monthVal.length() == 1)
                            monthVal = String.format("0%s", monthVal);
                        String dateStr = dayVal + "/" + monthVal + "/" + year;
                        AppLogger.log("this is my array", "Dateee: " + dateStr);
                        startDateLabel.setText(dateStr);
                        startDateValue = dateStr;
                        pendingDateField = "START";
                        // A new start date invalidates any end date and day count already shown,
                        // so they are cleared and the to-period spinner is disabled until an end
                        // date is picked again.
                        resetEndDate();
                        fromPeriodSpinner.setEnabled(true);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dPD1.show();
    }

    public void canelLeaveform(View view) {
        finish();
    }
    public final void hideKeyboard() {
        // Hides the soft keyboard only when some view has focus, because the window token comes
        // from that view.
        InputMethodManager INM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus;
        if ((currentFocus = getCurrentFocus()) != null)
            INM.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows a success dialog that cannot be dismissed by back or outside taps. OK returns
     * RESULT_OK with an empty intent to the caller and closes the activity.
     */
    public void showSubmitSuccess(JSONObject json) {
        AppLogger.log("appp", String.valueOf(json));

        AlertDialog.Builder d2 = new AlertDialog.Builder(this);
        d2.setCancelable(false);
        d2.setTitle("Success");
        d2.setMessage("Your Outside Duty Request submitted successfully");
        d2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent result = new Intent();
                outsideduty.this.setResult(RESULT_OK, result);
                outsideduty.this.finish();
                dialog.cancel();
            }
        });
        d2.show();
    }

    /**
     * Reads "NoOfDays" as a "~"-separated string and needs at least five fields; field 0 is not
     * read. Example: "x~2~NULL~NULL~Sun" gives dayCount "2", no notice, and the label "Holidays
     * Prefix:None,Suffix:Sun".
     */
    public void onDayCountLoaded(JSONObject json) {
        AppLogger.log("appp", String.valueOf(json));
        try {
            // Fields separated by "~": [1] day count, [2] notice, [3] prefix holidays, [4] suffix holidays
            String resp = json.get("NoOfDays").toString();
            String[] arrStr = resp.split("~");
            AppLogger.log("Spark_Log", arrStr[1]);
            dayCount = arrStr[1];
            String pfx = arrStr[3];
            String sfx = arrStr[4];
            // The holiday label is hidden first, so it stays hidden when both prefix and suffix
            // are "NULL".
            holidayLabel.setVisibility(View.GONE);
            // Both blocks can run and write the same text: if only the prefix is set, the suffix
            // becomes "None", which is no longer "NULL", so the second block repeats the message.
            if (!pfx.equals("NULL")) {
                if (sfx.equals("NULL")) sfx = "None";
                String hMsg = String.format("Holidays Prefix:%s,Suffix:%s", pfx, sfx);
                holidayLabel.setText(hMsg);
                holidayLabel.setVisibility(View.VISIBLE);
            }
            if (!sfx.equals("NULL")) {
                if (pfx.equals("NULL")) pfx = "None";
                String hMsg = String.format("Holidays Prefix:%s,Suffix:%s", pfx, sfx);
                holidayLabel.setText(hMsg);
                holidayLabel.setVisibility(View.VISIBLE);
            }
            String msg = String.format("You are applying for %s day(s)", dayCount);
            calculationLabel.setText(msg);
            calculationLabel.setVisibility(View.VISIBLE);
            String remarks = arrStr[2];
            // A notice other than "NULL" is shown in a dialog that only its OK button can close.
            if (!remarks.equals("NULL")) {
                AlertDialog.Builder d1 = new AlertDialog.Builder(this);
                d1.setCancelable(false);
                d1.setTitle("Notice");
                d1.setMessage(remarks);
                d1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                d1.show();
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Puts today's date, zero-padded as dd/mm/yyyy, into startDateValue and endDateValue, while
     * both visible labels go back to the placeholder. For example, month index 2 becomes 3 and
     * then "03".
     */
    public void resetDatesToToday() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth += 1;
        String dayVal = String.valueOf(dayOfMonth);
        if (dayVal.length() == 1) dayVal = String.format("0%s", dayVal);
        dayOfMonth = Integer.parseInt(dayVal);
        String monthVal = String.valueOf(currentMonth);
        if (monthVal.length() == 1) monthVal = String.format("0%s", monthVal);
        String todayStr = dayVal + "/" + monthVal + "/" + currentYear;
        startDateLabel.setText("dd/mm/yyyy");
        endDateLabel.setText("dd/mm/yyyy");
        fromPeriodSpinner.setSelection(0);
        toPeriodSpinner.setSelection(0);
        // Setting startSession here is what lets CalendarLeaveend pass its session-length check.
        startSession = "Fullday";
        startDateValue = todayStr;
        endDateValue = todayStr;
        pendingDateField = "END";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outsideduty);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Defaults are set before resetForm and before any listener is attached, so no handler
        // reads a null string.
        employeesByDesignation = new JSONObject();
        responseCache = new JSONObject();
        pendingRemarks = "";
        designationId = "";
        stationFlag = "N";
        breakRemarks = "";
        selectedEmployeeId = "";
        dayCount = "";
        leaveTypeCode = "";

        officeSpinner = findViewById(R.id.officespin);
        stationCheckBox = findViewById(R.id.checkstation);
        groundText = findViewById(R.id.groundtext);
        addressText = findViewById(R.id.addresstext);
        designationSpinner = findViewById(R.id.designspin);
        holidayLabel = findViewById(R.id.prefixsuffixlabel);
        employeeSpinner = findViewById(R.id.employeespin);
        holidayLabel.setVisibility(View.GONE);
        fromPeriodSpinner = findViewById(R.id.fromleaveperiod);
        toPeriodSpinner = findViewById(R.id.toleaveperiod);
        // The label "Same Office" is compared by text in onItemSelected and submitLeaveform, so
        // renaming it changes which code is sent.
        officeOptions.add("Same Office");
        officeOptions.add("Controlling Office");
        ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter(outsideduty.this,
                R.layout.spinner_item, officeOptions);
        adapter3.setDropDownViewResource(R.layout.spinner_item_dropdown);
        officeSpinner.setAdapter(adapter3);
        officeSpinner.setSelection(0);
        officeSpinner.setOnItemSelectedListener(this);

        // Period labels are matched by text when they are converted to FL/FN/AN. The two spinners
        // use the same order so one position can be mirrored onto the other.
        fromPeriodOptions.add("Fullday");
        fromPeriodOptions.add("Forenoon");
        fromPeriodOptions.add("Afternoon");

        toPeriodOptions.add("Fullday");
        toPeriodOptions.add("Forenoon");
        toPeriodOptions.add("Afternoon");

        adapter3 = new ArrayAdapter(outsideduty.this,
                R.layout.spinner_item, fromPeriodOptions);
        adapter3.setDropDownViewResource(R.layout.spinner_item_dropdown);
        fromPeriodSpinner.setAdapter(adapter3);
        fromPeriodSpinner.setOnItemSelectedListener(this);

        adapter3 = new ArrayAdapter(outsideduty.this,
                R.layout.spinner_item, toPeriodOptions);
        adapter3.setDropDownViewResource(R.layout.spinner_item_dropdown);
        toPeriodSpinner.setAdapter(adapter3);
        toPeriodSpinner.setOnItemSelectedListener(this);

        selectedDayIndex = 0;
        leaveTypeLabel = findViewById(R.id.leavetype);
        startDateLabel = findViewById(R.id.startdate);
        endDateLabel = findViewById(R.id.enddate);
        calculationLabel = findViewById(R.id.calculation);
        calculationLabel.setVisibility(View.GONE);
        startDateValue = "";
        endDateValue = "";
        pendingDateField = "";
        startSession = "";
        dialog = new Dialog(this);
        // resetForm touches the labels and spinners, so it must run after every findViewById and
        // adapter above.
        resetForm();

        stationCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The station flag is sent as "Y" or "N" and is reset to "N" by resetForm.
                        stationFlag = isChecked ? "Y" : "N";
                    }
                });
    }

    @Override
    public void onItemSelected(AdapterView sender, View view, int pos, long id) {
        AdapterView targetSpinner;
        switch (sender.getId()) {
            // A new from-period clears the end date and copies the same position to the to-period.
            // For example, choosing Forenoon at position 1 sets the to-period to position 1.
            // Because the end label is then the placeholder, the to-period callback returns
            // without validating.
            case R.id.fromleaveperiod:
                hideKeyboard();
                resetEndDate();
                fromPeriodSpinner.setSelection(pos);
                targetSpinner = toPeriodSpinner;
                targetSpinner.setSelection(pos);
                break;
            case R.id.toleaveperiod:
                hideKeyboard();
                // Validates only once an end date has been picked; otherwise the change is
                // ignored.
                if (endDateLabel.getText().toString().trim().equals("dd/mm/yyyy") ||
                        this.toPeriodSpinner.getSelectedItem().toString().trim().equals(""))
                    return;
                String start = "";
                if (fromPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
                    start = "FL";
                } else if (fromPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
                    start = "FN";
                } else if (fromPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                    start = "AN";
                }
                String end = "";
                if (this.toPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
                    end = "FL";
                } else if (this.toPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
                    end = "FN";
                } else if (this.toPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                    end = "AN";
                }

                AppLogger.log("appp", startDateLabel.getText().toString());
                AppLogger.log("appp", start);
                AppLogger.log("appp", endDateLabel.getText().toString());
                AppLogger.log("appp", end);
                AppLogger.log("appp", leaveTypeCode);
                ApiRequestController apiRequestController = new ApiRequestController(this);
                apiRequestController.checkDateValidation(this, startDateLabel.getText().toString(),
                        endDateLabel.getText().toString(), start, end, leaveTypeCode);
                return;
            // Requests designations with "0" for the same office and "1" for the controlling
            // office, the same codes submitLeaveform sends as type. Both dependent spinners are
            // then moved back to their first entry.
            case R.id.officespin:
                hideKeyboard();
                if (this.officeSpinner.getSelectedItem().toString().equals("Same Office")) {
                    new ApiRequestController(this).loadDesignations(this, "0", "ReptOffice");
                } else {
                    new ApiRequestController(this).loadDesignations(this, "1", "ReptOffice");
                }
                designationSpinner.setSelection(0);
                targetSpinner = employeeSpinner;
                targetSpinner.setSelection(0);
                break;
            case R.id.designspin:
                hideKeyboard();
                // The blank first designation reaches loadEmployeesForDesignation as "", which
                // leaves the employee list unchanged.
                loadEmployeesForDesignation(this.designationSpinner.getSelectedItem().toString());
                return;
            case R.id.employeespin:
                hideKeyboard();
                // The blank first entry clears selectedEmployeeId. pos indexes employeeCodes
                // directly, which relies on both lists holding the blank entry at index 0.
                selectedEmployeeId = (String) employeeCodes.get(pos);
                AppLogger.log("empid", selectedEmployeeId);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false means menu clicks are not consumed here.
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        hideKeyboard();
    }

    /**
     * Rebuilds the employee spinner from the cached array for the given designation, reading the
     * keys " desigid ", " name " and " empcd " exactly as written, spaces included. designationId
     * ends up holding the desigid of the last entry whose desigid was read. An empty name returns
     * early and keeps the previous lists and designationId.
     */
    public void loadEmployeesForDesignation(String desigName) {
        if (!desigName.equals("")) {
            employeeNames.clear();
            employeeCodes.clear();
            try {
                JSONArray empArrays = employeesByDesignation.getJSONArray(desigName);
                String empName;
                int x = 0;
                while (true) {
                    // An entry without one of the keys throws into this catch and is skipped, but
                    // x still advances so the loop moves on. designationId may already be updated
                    // from that entry before the failure.
                    try {
                        if (x >= empArrays.length()) break;
                        JSONObject c = empArrays.getJSONObject(x);
                        Object tmpObj = c.get(" desigid ");
                        designationId = tmpObj.toString();
                        empName = c.get(" name ").toString();
                        String empCode = c.get(" empcd ").toString();
                        employeeNames.add(empName);
                        employeeCodes.add(empCode);
                    } catch (Exception ignored) {
                    }
                    ++x;
                }
                // The blank entry is inserted at index 0 of both lists together, so a spinner
                // position indexes employeeCodes correctly.
                employeeNames.add(0, "");
                employeeCodes.add(0, "");
                ArrayAdapter<CharSequence> adapter3 = new ArrayAdapter(outsideduty.this,
                        R.layout.spinner_item, employeeNames);
                adapter3.setDropDownViewResource(R.layout.spinner_item_dropdown);
                employeeSpinner.setAdapter(adapter3);
                employeeSpinner.setSelection(0);
                // If the designation is missing from the JSON, getJSONArray throws and the lists
                // stay cleared while the old adapter remains on the spinner.
                employeeSpinner.setOnItemSelectedListener(this);
            } catch (JSONException e) {
            }
        }
        AppLogger.log("reeeppp", designationId);
    }

    public void submitLeaveform(View view) {
        // The placeholder labels reject unchosen dates. Empty IDs are rejected, and so are
        // employee codes and grounds of one character.
        if (startDateLabel.getText().toString().trim().equals("dd/mm/yyyy") ||
                endDateLabel.getText().toString().trim().equals("dd/mm/yyyy") ||
                this.fromPeriodSpinner.getSelectedItem().toString().trim().length() <= 1 ||
                this.toPeriodSpinner.getSelectedItem().toString().trim().length() <= 1 ||
                this.designationId.trim().isEmpty() ||
                this.selectedEmployeeId.trim().length() <= 1 ||
                this.officeSpinner.getSelectedItem().toString().length() <= 1 ||
                this.groundText.getText().toString().length() <= 1) {
            Toast.makeText(this, "Please enter all required fields", Toast.LENGTH_LONG).show();
            return;
        }
        // The office type is encoded the same way as in the designation request: "0" for Same
        // Office, otherwise "1".
        String type = "";
        if (this.officeSpinner.getSelectedItem().toString().equals("Same Office")) {
            type = "0";
        } else {
            type = "1";
        }

        String start = "";
        if (fromPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
            start = "FL";
        } else if (fromPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
            start = "FN";
        } else if (fromPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
            start = "AN";
        }

        String end = "";
        if (toPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
            end = "FL";
        } else if (toPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
            end = "FN";
        } else if (toPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
            end = "AN";
        }
        ApiRequestController apiRequestController = new ApiRequestController(this);
        // Dates are trimmed label text in dd/MM/yyyy form. dayCount is whatever onDayCountLoaded
        // last stored and is empty if no count has arrived. The remaining arguments are passed as
        // empty strings.
        apiRequestController.submitOutsideDuty(this, startDateLabel.getText().toString().trim(),
                endDateLabel.getText().toString().trim(),
                start, end, leaveTypeCode, dayCount, stationFlag,
                groundText.getText().toString().trim(), "",
                type, designationId, selectedEmployeeId, "", "", "");
    }

    /**
     * Returns the end-date part of the form to its unpicked state. dayCount is cleared so that a
     * count from an earlier date pair is not submitted.
     */
    public void resetEndDate() {
        endDateLabel.setText("dd/mm/yyyy");
        toPeriodSpinner.setSelection(0);
        toPeriodSpinner.setEnabled(false);
        calculationLabel.setText("You are applying for 0 day(s)");
        dayCount = "";
        calculationLabel.setVisibility(View.GONE);
        holidayLabel.setVisibility(View.GONE);
    }

    /**
     * Caches the reply for loadEmployeesForDesignation and lists its keys as designations, in the
     * JSONObject's iteration order, with a blank entry first. The spinner is then reset to that
     * blank entry.
     */
    public void onDesignationsLoaded(JSONObject json) {
        employeesByDesignation = json;
        AppLogger.log("Spark_Log", String.valueOf(json));
        try {
            Iterator<String> keys = employeesByDesignation.keys();
            String cur;
            ArrayAdapter<CharSequence> adapter3;
            designationKeys.clear();
            while (keys.hasNext()) {
                cur = keys.next();
                designationKeys.add(cur);
            }
            designationKeys.add(0, "");
            adapter3 = new ArrayAdapter(outsideduty.this,
                    R.layout.spinner_item, designationKeys);
            adapter3.setDropDownViewResource(R.layout.spinner_item_dropdown);
            designationSpinner.setAdapter(adapter3);
            designationSpinner.setSelection(0);
            designationSpinner.setOnItemSelectedListener(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears every input and the stored IDs, then sets the dates back to the placeholder via
     * resetDatesToToday. Both period spinners are disabled afterwards, so the user must pick a
     * start date to enable the from-period.
     */
    public void resetForm() {
        leaveTypeCode = "";
        calculationLabel.setText("You are applying for 0 day(s)");
        designationSpinner.setSelection(0);
        groundText.setText("");
        employeeSpinner.setSelection(0);
        stationCheckBox.setChecked(false);
        stationFlag = "N";
        officeSpinner.setSelection(0);
        holidayLabel.setVisibility(View.GONE);
        designationId = "";
        selectedEmployeeId = "";
        dayCount = "";
        resetDatesToToday();
        fromPeriodSpinner.setEnabled(false);
        toPeriodSpinner.setEnabled(false);
        calculationLabel.setVisibility(View.GONE);
    }
}
