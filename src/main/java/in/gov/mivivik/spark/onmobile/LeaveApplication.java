/*
 * Runs a leave application form: the user picks a leave type from four tiles, start and end dates
 * with day periods, a ground and an address, and reporting and approving officers through office,
 * designation and employee spinners. Leave types come from JSON stored in PrefStore under
 * "GET_JSONDATA" and are mapped from "abbr-description" labels to leave codes in leaveTypesJson.
 * This one activity listens to every spinner, and onItemSelected dispatches on the view id.
 * Choosing an end date or end period sends the dates to ApiRequestController for validation, and
 * onLeaveDaysCalculated fills the day count that submitLeaveform later sends with the chosen ids.
 * resetForm needs the views already found, because it touches nearly all of them.
 */
package in.gov.mivivik.spark.onmobile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import app.leave.ApiRequestController;
import app.leave.BaseActivity;
import app.leave.PrefStore;
import app.leave.AppLogger;
import app.leave.ToastHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements the popup menu listener, whose handler only shows a toast; the spinner listener
 * does the real work.
 */
public class LeaveApplication extends BaseActivity
    implements PopupMenu.OnMenuItemClickListener, AdapterView.OnItemSelectedListener {

  /** @noinspection FieldCanBeLocal*/
  public int dateIndex;

  public CheckBox stationCheckBox;
  public EditText groundEditText;
  public EditText addressEditText;
  /**
   * Reporting officer designation; a choice here loads its employees from designationsJson into
   * employeeSpinner.
   */
  public Spinner designationSpinner;
  public Spinner officeSpinner;
  public Spinner employeeSpinner;
  /**
   * Approving officer names; its position indexes approvingEmployeeIds.
   */
  public Spinner approvingEmployeeSpinner;
  /**
   * A choice here requests the approving designations, not the reporting ones, and so drives the
   * approving chain.
   */
  public Spinner reportingOfficeSpinner;
  public Spinner approvingDesignationSpinner;

  /**
   * Holds "Same Office" and "Controlling Office" and backs the adapters of both office spinners;
   * submitLeaveform turns "Same Office" into flag "0" and anything else into "1".
   */
  public ArrayList officeOptions = new ArrayList();
  /**
   * Keys of designationsJson with a leading "" placeholder added by populateDesignations.
   */
  public ArrayList designationNames = new ArrayList();
  /**
   * Keys of officesJson with a leading "" placeholder; these fill approvingDesignationSpinner.
   */
  public ArrayList officeKeys = new ArrayList();
  /**
   * employeeNames and reportingEmployeeIds are parallel lists, and both start with "", so a
   * spinner position picks the matching employee code.
   */
  public ArrayList<String> employeeNames = new ArrayList<String>();
  /**
   * approvingNames and approvingEmployeeIds are parallel in the same way, with "" at index 0 of
   * each.
   */
  public ArrayList<String> approvingNames = new ArrayList<String>();
  public ArrayList<String> reportingEmployeeIds = new ArrayList<String>();
  public ArrayList<String> approvingEmployeeIds = new ArrayList<String>();

  /**
   * Maps a reporting designation name to a JSON array of employee objects with " desigid ", "
   * empcd " and " name " keys.
   */
  public JSONObject designationsJson;
  /**
   * Has the same shape as designationsJson, but serves the approving side.
   */
  public JSONObject officesJson;

  /**
   * Approving-side designation id: "" after resetForm, "0" after a reporting office change to
   * "Same Office". submitLeaveform rejects both values.
   */
  public String officerDesignationId;
  public String designationId;
  /**
   * Employee codes: "" after a reset and "0" after a designation or office change. submitLeaveform
   * needs more than one character, so both values block submission.
   */
  public String approvingOfficerId;
  public String reportingOfficerId;
  /**
   * Set from the validation answer in onLeaveDaysCalculated and cleared by resetEndDate; it is
   * sent with the application as received.
   */
  public String leaveDaysCount;
  /**
   * Leave code looked up in leaveTypesJson; "" means no type is chosen, and both date pickers
   * refuse to open while it is empty.
   */
  public String leaveTypeCode;
  public Spinner startPeriodSpinner;
  public Spinner endPeriodSpinner;
  /**
   * periodNames and periodCodes both hold display labels (three for casual leave). The FL/FN/AN
   * codes are worked out from the spinner text wherever they are needed.
   */
  public ArrayList periodNames = new ArrayList();
  public ArrayList periodCodes = new ArrayList();
  /**
   * Single "Fullday" choice used for every leave type except casual leave.
   */
  public ArrayList fullDayNames = new ArrayList();
  public ArrayList fullDayCodes = new ArrayList();
  /**
   * The four values from here down are filled only inside submitLeaveform, just before the
   * confirmation dialog.
   */
  public String startPeriodCode = "";
  public String endPeriodCode = "";
  public String officeFlag = "";
  public String reportingOfficeFlag = "";
  /**
   * todayMonth holds a 1-based month after setTodayDefaults.
   */
  public int todayDay;
  public int todayMonth;
  public int todayYear;
  public String startDate;
  public String savedDate;
  /**
   * Becomes "START" after a start date is picked and "END" after an end date is picked or a reset.
   */
  public String dateSelectionMode;
  /**
   * The text "dd/mm/yyyy" in startDateView and endDateView means no date was picked. The
   * validation, picker and submit checks all compare against it.
   */
  public TextView startDateView;
  public TextView endDateView;
  /**
   * setTodayDefaults sets this to "Fullday"; CalendarLeaveend refuses to open while it is empty.
   */
  public String leavePeriod;
  /**
   * The four leave type tiles; the selected tile is coloured "#d50000" and the others "#4B0082".
   */
  public LinearLayout casualLeaveLayout;
  public LinearLayout earnedLeaveLayout;
  public LinearLayout restrictedHolidayLayout;
  public LinearLayout othersLayout;
  public TextView leaveTypeLabel;
  /**
   * "Y" or "N", kept in step with stationCheckBox and sent as the station flag.
   */
  public String stationFlag;
  public TextView holidayInfoLabel;
  /**
   * Maps labels such as "CL-Casual Leave" to the leavecd of that entry; filled in onCreate from
   * the stored leave details.
   */
  public JSONObject leaveTypesJson = new JSONObject();
  public TextView leaveDaysLabel;
  public View focusedView;
  public Dialog dialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_leave_application);
    Toolbar parentToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(parentToolbar);
    // String state starts empty before resetForm and the listeners read it, so no check sees a
    // null.
    this.designationsJson = new JSONObject();
    this.officesJson = new JSONObject();
    this.officerDesignationId = "";
    this.designationId = "";
    this.stationFlag = "N";
    this.approvingOfficerId = "";
    this.reportingOfficerId = "";
    this.leaveDaysCount = "";
    this.leaveTypeCode = "";
    this.officeSpinner = this.findViewById(R.id.officespin);
    this.startPeriodSpinner = this.findViewById(R.id.fromleaveperiod);
    this.endPeriodSpinner = this.findViewById(R.id.toleaveperiod);
    this.stationCheckBox = this.findViewById(R.id.checkstation);
    this.groundEditText = this.findViewById(R.id.groundtext);
    this.addressEditText = this.findViewById(R.id.addresstext);
    this.reportingOfficeSpinner = this.findViewById(R.id.reportingspin);
    this.designationSpinner = this.findViewById(R.id.designspin);
    this.approvingDesignationSpinner = this.findViewById(R.id.desspin2);
    this.holidayInfoLabel = this.findViewById(R.id.prefixsuffixlabel);
    this.employeeSpinner = this.findViewById(R.id.employeespin);
    this.holidayInfoLabel.setVisibility(View.GONE);
    this.approvingEmployeeSpinner = this.findViewById(R.id.emp2);
    // These lists must be filled before setupOfficeSpinners and setupPeriodSpinners build adapters
    // over them.
    this.officeOptions.add("Same Office");
    this.officeOptions.add("Controlling Office");
    this.fullDayNames.add("Fullday");
    this.periodNames.add("Fullday");
    this.periodNames.add("Forenoon");
    this.periodNames.add("Afternoon");
    this.fullDayCodes.add("Fullday");
    this.periodCodes.add("Fullday");
    this.periodCodes.add("Forenoon");
    this.periodCodes.add("Afternoon");
    this.focusedView = this.getCurrentFocus();
    // Needs only the two office spinners, which are already found above. Setting this activity as
    // listener lets the first selection reach onItemSelected.
    this.setupOfficeSpinners();
    this.dateIndex = 0;
    this.casualLeaveLayout = this.findViewById(R.id.cl);
    this.earnedLeaveLayout = this.findViewById(R.id.el);
    this.restrictedHolidayLayout = this.findViewById(R.id.rh);
    this.othersLayout = this.findViewById(R.id.others);
    this.leaveTypeLabel = this.findViewById(R.id.leavetype);
    this.startDateView = this.findViewById(R.id.startdate);
    this.endDateView = this.findViewById(R.id.enddate);
    this.leaveDaysLabel = this.findViewById(R.id.calculation);
    this.leaveDaysLabel.setVisibility(View.GONE);
    this.startDate = "";
    this.savedDate = "";
    this.dateSelectionMode = "";
    this.leavePeriod = "";
    // Runs after every view it touches is found; it leaves no leave type selected until
    // selectCasualLeave runs at the end of onCreate.
    this.resetForm();
    this.dialog = new Dialog(this);
    FloatingActionButton fab = this.findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        Snackbar.make(view, "Replace with your own action", 0)
            .setAction("Action", null)
            .show();
      }
    });
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    final Toolbar toolbarView = findViewById(R.id.toolbar);
    final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.toolbar_layout);
    final AppBarLayout appBarLayout = findViewById(R.id.app_bar);
    // The toolbar's own title stays blank; the custom txtTitleH and txtTitleSH views show the
    // title instead.
    toolbarView.setTitle("");
    toolbarView.setSubtitle("");
    final TextView titleView = parentToolbar.findViewById(R.id.txtTitleH);
    titleView.setIncludeFontPadding(false);
    final TextView subtitleView = parentToolbar.findViewById(R.id.txtTitleSH);
    subtitleView.setIncludeFontPadding(false);
    titleView.setText("");
    subtitleView.setText("");
    collapsingToolbar.setTitleEnabled(false);

    // Shows the title only while the app bar is fully collapsed
    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
      // Starts true, so the first offset while expanded clears the custom title texts once; later
      // expanded offsets skip the work until the bar collapses again.
      boolean titleShown = true;
      // -1 marks the scroll range as not yet read; it is fetched on the first callback, when the
      // layout has a size.
      int totalScrollRange = -1;

      @Override
      public void onOffsetChanged(AppBarLayout barLayout, int verticalOffset) {
        if (totalScrollRange == -1) {
          totalScrollRange = barLayout.getTotalScrollRange();
        }

        // verticalOffset runs from 0 down to minus the scroll range. With a range of 200 and an
        // offset of -200 the sum is 0, so the bar is fully collapsed and the title shows.
        boolean showing = totalScrollRange + verticalOffset == 0;
        if (showing) {
          toolbarView.setTitle("");
          toolbarView.setSubtitle("");
          titleView.setText(R.string.leave_title);
          subtitleView.setText(getString(R.string.leave_app_subtitle));
          titleShown = showing;
        } else if (titleShown) {
          toolbarView.setTitle("");
          toolbarView.setSubtitle("");
          titleView.setText("");
          subtitleView.setText("");
          titleShown = showing;
        }
      }
    });
    // selectCasualLeave already builds the three-period spinners; the second call rebuilds the
    // same adapters.
    this.casualLeaveLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        selectCasualLeave();
        setupPeriodSpinners(periodNames, periodCodes);
      }
    });
    // Follows the same steps as selectCasualLeave with the "EL-Earned Leave" key and a single
    // Fullday period. If the key is missing, leaveTypeCode stays "" from resetForm and the date
    // pickers refuse to open.
    this.earnedLeaveLayout.setOnClickListener(new View.OnClickListener() {

      public void onClick(View view) {
        resetForm();
        casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        earnedLeaveLayout.setBackgroundColor(Color.parseColor("#d50000"));
        restrictedHolidayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        othersLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        setupPeriodSpinners(fullDayNames, fullDayCodes);

        try {
          leaveTypeCode = leaveTypesJson.get("EL-Earned Leave").toString();
          String.format("from obj:%s", leaveTypeCode);
        } catch (JSONException e) {
        }

        leaveTypeLabel.setText("You have selected Earned leave");
        leaveDaysLabel.setText("You are applying for 0 day(s)");
        setTodayDefaults();
        resetEndDate();
      }
    });
    // Looks up the "HPL-Half Pay Leave" key; the label shown matches that type, not the tile's
    // field name.
    this.restrictedHolidayLayout.setOnClickListener(new View.OnClickListener() {

      public void onClick(View view) {
        resetForm();
        casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        restrictedHolidayLayout.setBackgroundColor(Color.parseColor("#d50000"));
        othersLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        setupPeriodSpinners(fullDayNames, fullDayCodes);

        try {
          leaveTypeCode = leaveTypesJson.get("HPL-Half Pay Leave").toString();
        } catch (JSONException e) {
        }

        leaveTypeLabel.setText("You have selected Halfpay leave");
        leaveDaysLabel.setText("You are applying for 0 day(s)");
        setTodayDefaults();
        resetEndDate();
      }
    });
    // selectTypes only shows a chooser, and leaveTypeCode is set only when an item is tapped. The
    // lines after it run at once, while the dialog is still open.
    this.othersLayout.setOnClickListener(new View.OnClickListener() {

      public void onClick(View view) {
        resetForm();
        selectTypes(othersLayout);
        setupPeriodSpinners(fullDayNames, fullDayCodes);
        leaveDaysLabel.setText("You are applying for 0 day(s)");
        setTodayDefaults();
        resetEndDate();
      }
    });
    // Keeps stationFlag in step with the box; resetForm unchecks it and writes "N" as well.
    this.stationCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        stationFlag = isChecked ? "Y" : "N";
      }
    });
    // When nothing is stored, "Nodata" fails to parse, the exception is swallowed, and
    // leaveTypesJson stays empty, so no tile finds a code.
    String leaveData = PrefStore.getString("GET_JSONDATA", "Nodata", this.getApplicationContext());

    try {
      JSONObject leaveObject = new JSONObject(leaveData);
      JSONArray leaveResponse = leaveObject.getJSONArray("leave_details");
      this.leaveTypesJson = new JSONObject();

      for (int i = 0; i < leaveResponse.length(); ++i) {
        JSONObject leaveObj = leaveResponse.getJSONObject(i);

        try {
          // Example: abbr "CL" and description "Casual Leave" give the key "CL-Casual Leave", the
          // exact string the casual tile looks up. An entry missing a field is skipped alone.
          String leaveType = String.format("%s-%s", leaveObj.get("abbr").toString(), leaveObj.get("description").toString());
          this.leaveTypesJson.put(leaveType, leaveObj.get("leavecd").toString());
        } catch (JSONException e) {
        }
      }
    } catch (JSONException e) {
    }

    // Runs after leaveTypesJson is built, so casual leave starts selected with its code already
    // resolved.
    this.selectCasualLeave();
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    Toast.makeText(this, "Selected Item: " + item.getTitle(), Toast.LENGTH_SHORT).show();
    item.getItemId();
    return false;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id) {
    switch (parent.getId())  {
      // loadEmployees refills the employee spinner for the chosen designation; the reporting
      // officer id then becomes "0", so a new employee must be chosen.
      case R.id.designspin:
        this.hideKeyboard();
        String employeeType = parent.getSelectedItem().toString();
        this.loadEmployees(employeeType, position);
        this.reportingOfficerId = "0";
        break;
      case R.id.desspin2:
        this.hideKeyboard();
        employeeType = parent.getSelectedItem().toString();
        this.loadApprovingEmployees(employeeType);
        this.approvingOfficerId = "0";
        break;
      case R.id.emp2:
        this.hideKeyboard();
        // Choosing the "" placeholder keeps the earlier id. Otherwise position n reads index n of
        // the id list, which lines up because both lists have "" at index 0.
        if (!parent.getSelectedItem().toString().equals("")) {
          this.approvingOfficerId = this.approvingEmployeeIds.get(position);
        }

        AppLogger.log("empid", this.approvingOfficerId);
        break;
      case R.id.employeespin:
        this.hideKeyboard();
        if (!parent.getSelectedItem().toString().equals("")) {
          this.reportingOfficerId = this.reportingEmployeeIds.get(position);
        }

        AppLogger.log("empid", this.reportingOfficerId);
        break;
      // Changing the start period clears the end date and mirrors the same position into the end
      // spinner. Both spinners get adapters with the same labels, so a position names the same
      // period in each.
      case R.id.fromleaveperiod:
        this.hideKeyboard();
        resetEndDate();
        this.startPeriodSpinner.setSelection(position);
        this.endPeriodSpinner.setSelection(position);
        break;
      // Requests designations with "0" for "Same Office" and "1" otherwise. Both ids drop to "0",
      // so submitLeaveform stays blocked until a designation and an employee are chosen again.
      case R.id.officespin:
        this.hideKeyboard();
        if (this.officeSpinner.getSelectedItem().toString().equals("Same Office")) {
          new ApiRequestController(this).getDesignations(this, "0", "ReptOffice");
        } else {
          new ApiRequestController(this).getDesignations(this, "1", "ReptOffice");
        }

        this.designationSpinner.setSelection(0);
        this.employeeSpinner.setSelection(0);
        this.designationId = "0";
        this.reportingOfficerId = "0";
        break;
      // Requests approving designations with "0" or "1". Only the "Same Office" branch also resets
      // officerDesignationId and approvingOfficerId to "0"; the other branch keeps them.
      case R.id.reportingspin:
        this.hideKeyboard();
        if (this.reportingOfficeSpinner.getSelectedItem().toString().equals("Same Office")) {
          new ApiRequestController(this).getApprovingDesignations(this, "0", "ReptOffice");
          this.approvingDesignationSpinner.setSelection(0);
          this.approvingEmployeeSpinner.setSelection(0);
          this.officerDesignationId = "0";
          this.approvingOfficerId = "0";
        } else {
          new ApiRequestController(this).getApprovingDesignations(this, "1", "ReptOffice");
          this.approvingDesignationSpinner.setSelection(0);
          this.approvingEmployeeSpinner.setSelection(0);
        }
        break;
      // Validates only when an end date is already picked. Example: Forenoon to Afternoon sends
      // "FN" and "AN". A code of one character or less shows a toast and resets the whole form.
      case R.id.toleaveperiod:
        this.hideKeyboard();
        if (!this.endDateView.getText().toString().trim().equals("dd/mm/yyyy")) {
          if (!this.endPeriodSpinner.getSelectedItem().toString().trim().equals("")) {
            String startPeriod = "";
            String endPeriod = "";
            if (this.startPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
              startPeriod = "FL";
            } else if (this.startPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
              startPeriod = "FN";
            } else if (this.startPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
              startPeriod = "AN";
            }

            if (this.endPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
              endPeriod = "FL";
            } else if (this.endPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
              endPeriod = "FN";
            } else if (this.endPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
              endPeriod = "AN";
            }

            AppLogger.log("appp", this.startDateView.getText().toString());
            AppLogger.log("appp", startPeriod);
            AppLogger.log("appp", this.endDateView.getText().toString());
            AppLogger.log("appp", endPeriod);
            AppLogger.log("appp", this.leaveTypeCode);
            if (this.leaveTypeCode.trim().length() > 1) {
              new ApiRequestController(this).submitLeaveDateValidation(this, this.startDateView.getText().toString(), this.endDateView.getText().toString(), startPeriod, endPeriod, this.leaveTypeCode);
            } else {
              Toast.makeText(this, "Please select your leave type", Toast.LENGTH_LONG).show();
              this.resetForm();
            }
          }
        }
    }

  }

  @Override
  public void onNothingSelected(AdapterView parent) {
    // Nothing is changed; only the keyboard is hidden.
    this.hideKeyboard();
  }

  /**
   * Skips the "" placeholder. A designation missing from designationsJson throws, which is caught
   * after both lists were cleared, so the spinner keeps its old adapter. The position argument is
   * not read.
   */
  public void loadEmployees(String designation, int position) {
    if (!designation.equals("")) {
      this.employeeNames.clear();
      this.reportingEmployeeIds.clear();

      try {
        JSONArray array = this.designationsJson.getJSONArray(designation);
        for (int i = 0; i < array.length(); ++i) {
          try {
            JSONObject employee = array.getJSONObject(i);
            // Keys are read exactly as the response spells them, with surrounding spaces.
            // designationId ends up holding the last readable entry's desigid.
            this.designationId = employee.get(" desigid ").toString();
            // employeeNames and reportingEmployeeIds must stay the same length, because
            // onItemSelected indexes the id list by spinner position.
            // Both values are read before either list grows.
            String code = employee.get(" empcd ").toString();
            this.employeeNames.add(employee.get(" name ").toString());
            this.reportingEmployeeIds.add(code);
          } catch (Exception e) {
          }
        }

        // The placeholder goes in after the loop so it sits at index 0 of both lists.
        this.employeeNames.add(0, "");
        this.reportingEmployeeIds.add(0, "");
        ArrayAdapter builder = new ArrayAdapter(this, R.layout.spinner_item, this.employeeNames);
        builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
        this.employeeSpinner.setAdapter(builder);
        this.employeeSpinner.setSelection(0);
        this.employeeSpinner.setOnItemSelectedListener(this);
      } catch (JSONException e) {
      }
    }

    // Logs even when the designation was empty and nothing was loaded.
    AppLogger.log("reeeppp", this.designationId);
  }

  /**
   * Mirrors loadEmployees for the approving side, reading officesJson and filling approvingNames,
   * approvingEmployeeIds and officerDesignationId.
   */
  public void loadApprovingEmployees(String designates) {
    if (!designates.equals("")) {
      this.approvingNames.clear();
      this.approvingEmployeeIds.clear();

      try {
        JSONArray array = this.officesJson.getJSONArray(designates);
        for (int i = 0; i < array.length(); ++i) {
          try {
            JSONObject employee = array.getJSONObject(i);
            // Each readable entry overwrites the id. An entry missing " empcd " or " name " adds
            // nothing to the lists, yet its desigid may already be stored.
            this.officerDesignationId = employee.get(" desigid ").toString();
            String code = employee.get(" empcd ").toString();
            this.approvingNames.add(employee.get(" name ").toString());
            this.approvingEmployeeIds.add(code);
          } catch (Exception e) {
          }
        }

        this.approvingNames.add(0, "");
        this.approvingEmployeeIds.add(0, "");
        ArrayAdapter builder = new ArrayAdapter(this, R.layout.spinner_item, this.approvingNames);
        builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
        this.approvingEmployeeSpinner.setAdapter(builder);
        this.approvingEmployeeSpinner.setSelection(0);
        this.approvingEmployeeSpinner.setOnItemSelectedListener(this);
      } catch (JSONException e) {
      }
    }

    AppLogger.log("appp", this.officerDesignationId);
  }

  /**
   * Closes the form without setting a result.
   */
  public void canelLeaveform(View view) {
    this.finish();
  }

  /**
   * Calendar.MONTH counts from 0, hence the increment. Example: day 5 and month index 2 give "05"
   * and "03". The date labels return to the placeholder and both periods to their first entry.
   */
  public void setTodayDefaults() {
    Calendar calendar = Calendar.getInstance();
    this.todayYear = calendar.get(Calendar.YEAR);
    this.todayMonth = calendar.get(Calendar.MONTH);
    this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
    ++this.todayMonth;
    String day = String.valueOf(this.todayDay);
    if (day.length() == 1) {
      day = String.format("0%s", day);
    }

    String monthString = String.valueOf(this.todayMonth);
    if (monthString.length() == 1) {
      monthString = String.format("0%s", monthString);
    }

    String cureentDate = day + "/" + monthString + "/" + this.todayYear;
    this.startDateView.setText("dd/mm/yyyy");
    this.endDateView.setText("dd/mm/yyyy");
    this.startPeriodSpinner.setSelection(0);
    this.endPeriodSpinner.setSelection(0);
    this.leavePeriod = "Fullday";
    this.startDate = cureentDate;
    this.savedDate = cureentDate;
    this.dateSelectionMode = "END";
  }

  /**
   * Each spinner gets its own adapter; setting an adapter resets its selection. The two lists
   * passed hold the same labels, so positions match across spinners.
   */
  public void setupPeriodSpinners(ArrayList periodList, ArrayList periodCodes) {
    ArrayAdapter builder = new ArrayAdapter(this, R.layout.spinner_item, periodList);
    builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
    this.startPeriodSpinner.setAdapter(builder);
    this.startPeriodSpinner.setOnItemSelectedListener(this);
    builder = new ArrayAdapter(this, R.layout.spinner_item, periodCodes);
    builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
    this.endPeriodSpinner.setAdapter(builder);
    this.endPeriodSpinner.setOnItemSelectedListener(this);
  }

  /**
   * Both office spinners get separate adapters over the same officeOptions list and start on "Same
   * Office".
   */
  public void setupOfficeSpinners() {
    ArrayAdapter builder = new ArrayAdapter(this, R.layout.spinner_item, this.officeOptions);
    builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
    this.officeSpinner.setAdapter(builder);
    this.officeSpinner.setSelection(0);
    this.officeSpinner.setOnItemSelectedListener(this);
    builder = new ArrayAdapter(this, R.layout.spinner_item, this.officeOptions);
    builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
    this.reportingOfficeSpinner.setAdapter(builder);
    this.reportingOfficeSpinner.setSelection(0);
    this.reportingOfficeSpinner.setOnItemSelectedListener(this);
  }

  /**
   * resetForm runs first, since it paints every tile "#4B0082" and clears the code; then the
   * casual tile is highlighted and the "CL-Casual Leave" code is read.
   */
  public void selectCasualLeave() {
    this.resetForm();
    this.casualLeaveLayout.setBackgroundColor(Color.parseColor("#d50000"));
    this.earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.restrictedHolidayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.othersLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.setupPeriodSpinners(this.periodNames, this.periodCodes);

    try {
      this.leaveTypeCode = this.leaveTypesJson.get("CL-Casual Leave").toString();
    } catch (JSONException e) {
    }

    this.leaveTypeLabel.setText("You have selected Casual leave");
    this.leaveDaysLabel.setText("You are applying for 0 day(s)");
    this.setTodayDefaults();
    this.resetEndDate();
  }

  /**
   * Returns the form to no type selected. The period spinners are disabled until
   * CalendarLeavestart enables them, and setTodayDefaults resets the dates and periods.
   */
  public void resetForm() {
    this.casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.restrictedHolidayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.othersLayout.setBackgroundColor(Color.parseColor("#4B0082"));
    this.leaveTypeLabel.setText("Please select your leave type");
    this.leaveTypeCode = "";
    this.leaveDaysLabel.setText("You are applying for 0 day(s)");
    this.leaveDaysLabel.setVisibility(View.GONE);
    this.designationSpinner.setSelection(0);
    this.approvingDesignationSpinner.setSelection(0);
    this.groundEditText.setText("");
    this.addressEditText.setText("");
    this.employeeSpinner.setSelection(0);
    this.approvingEmployeeSpinner.setSelection(0);
    this.stationCheckBox.setChecked(false);
    this.stationFlag = "N";
    this.officeSpinner.setSelection(0);
    this.reportingOfficeSpinner.setSelection(0);
    this.holidayInfoLabel.setVisibility(View.GONE);
    this.officerDesignationId = "";
    this.designationId = "";
    this.approvingOfficerId = "";
    this.reportingOfficerId = "";
    this.leaveDaysCount = "";
    this.startPeriodSpinner.setEnabled(false);
    this.endPeriodSpinner.setEnabled(false);
    this.setTodayDefaults();
  }

  /**
   * Clears everything that depends on the end date, so a stale day count or holiday note is not
   * shown after the start changes.
   */
  public void resetEndDate() {
    this.endDateView.setText("dd/mm/yyyy");
    this.endPeriodSpinner.setSelection(0);
    this.leaveDaysLabel.setText("You are applying for 0 day(s)");
    this.leaveDaysCount = "";
    this.leaveDaysLabel.setVisibility(View.GONE);
    this.holidayInfoLabel.setVisibility(View.GONE);
  }

  /**
   * The dialog cannot be dismissed without OK, which returns RESULT_OK and closes the form.
   */
  public void onLeaveSubmitted(JSONObject message) {
    AppLogger.log("appp", String.valueOf(message));
    androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
    dialogBuilder.setCancelable(false);
    dialogBuilder.setTitle("Success");
    dialogBuilder.setMessage("Your leave application successfully submitted");
    dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int id) {
        Intent returnIntent = new Intent();
        LeaveApplication.this.setResult(RESULT_OK, returnIntent);
        LeaveApplication.this.finish();
        dialog.cancel();
      }
    });
    dialogBuilder.show();
  }

  /**
   * Expects at least five "~"-separated parts; only JSONException is caught here. Example:
   * "x~3~null~Sunday~null" gives 3 days and "Holidays Prefix:Sunday,Suffix:None", with no notice.
   */
  public void onLeaveDaysCalculated(JSONObject message) {
    AppLogger.log("appp", String.valueOf(message));

    try {
      // Fields are "~"-separated: [1] day count, [2] notice, [3] prefix holidays, [4] suffix holidays
      String calcString = message.get("NoOfDays").toString();
      String[] parts = calcString.split("~");
      AppLogger.log("Spark_Log", parts[1]);
      this.leaveDaysCount = parts[1];
      String prefixStatement = parts[3];
      String suffixStatement = parts[4];
      String notice = parts[2];
      this.holidayInfoLabel.setVisibility(View.GONE);
      // A literal "null" means no holiday on that side; the label appears when either side has
      // one, and the missing side reads "None".
      if (!prefixStatement.equals("null")) {
        if (suffixStatement.equals("null")) {
          suffixStatement = "None";
        }

        this.holidayInfoLabel.setText(String.format("Holidays Prefix:%s,Suffix:%s", prefixStatement, suffixStatement));
        this.holidayInfoLabel.setVisibility(View.VISIBLE);
      }
      // If the prefix block already ran, suffix is no longer "null", so this block writes the same
      // text again.
      if (!suffixStatement.equals("null")) {
        if (prefixStatement.equals("null")) {
          prefixStatement = "None";
        }

        this.holidayInfoLabel.setText(String.format("Holidays Prefix:%s,Suffix:%s", prefixStatement, suffixStatement));
        this.holidayInfoLabel.setVisibility(View.VISIBLE);
      }
      this.leaveDaysLabel.setVisibility(View.VISIBLE);
      this.leaveDaysLabel.setText(String.format("You are applying for %s day(s)", this.leaveDaysCount));

      // Any notice other than "null" shows a blocking dialog. Pressing OK returns RESULT_OK, so
      // LeaveManagement refreshes its lists, and closes this screen, so no application is
      // submitted after a notice.
      if (!notice.equals("null")) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Notice");
        dialogBuilder.setMessage(notice);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            LeaveApplication.this.setResult(RESULT_OK);
            LeaveApplication.this.finish();
            dialog.cancel();
          }
        });
        dialogBuilder.show();
      }

    } catch (JSONException e) {

    }

  }

  /**
   * Keeps the whole object for later employee lookups and copies its keys in iteration order. The
   * spinner is filled through runOnUiThread, so it is built on the main thread whatever thread
   * calls this.
   */
  public void onDesignationsLoaded(JSONObject designations) {
    this.designationsJson = designations;
    AppLogger.log("Spark_Log", String.valueOf(designations));

    try {

      Iterator<String> designationNames = designations.keys();
      this.designationNames.clear();
      while(designationNames.hasNext()) {
        String designation = designationNames.next();
        this.designationNames.add(designation);
      }


      this.runOnUiThread(new Runnable() {
        public void run() {
          LeaveApplication.this.populateDesignations();
        }
      });
    } catch (Exception e) {
    }

  }

  /**
   * The list was cleared just before, so each load adds exactly one "" at position 0.
   */
  public void populateDesignations() {
    this.designationNames.add(0, "");
    ArrayAdapter builder = new ArrayAdapter(this, R.layout.spinner_item, this.designationNames);
    builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
    this.designationSpinner.setAdapter(builder);
    this.designationSpinner.setSelection(0);
    this.designationSpinner.setOnItemSelectedListener(this);
  }

  /**
   * Fills the approving designation spinner straight from the keys, on the calling thread, with ""
   * at position 0.
   */
  public void loadOffices(JSONObject offices) {
    AppLogger.log("Spark_Log", String.valueOf(offices));
    this.officesJson = offices;

    try {

      Iterator<String> officeNames = offices.keys();
      this.officeKeys.clear();
     while (officeNames.hasNext()) {
        String designation = officeNames.next();
        this.officeKeys.add(designation);
      }

      this.officeKeys.add(0, "");
      ArrayAdapter builder = new ArrayAdapter(this, R.layout.spinner_item, this.officeKeys);
      builder.setDropDownViewResource(R.layout.spinner_item_dropdown);
      this.approvingDesignationSpinner.setAdapter(builder);
      this.approvingDesignationSpinner.setSelection(0);
      this.approvingDesignationSpinner.setOnItemSelectedListener(this);
    } catch (Exception e) {
    }

  }

  /**
   * Lists the stored leave types except the three with their own tiles. A malformed entry ends the
   * loop, keeping the items already added. Tapping an item highlights the Others tile and sets the
   * label and the code.
   */
  public void selectTypes(View word) {
    AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
    builderSingle.setTitle("Select Your Leave Type");
    String leaveData = PrefStore.getString("GET_JSONDATA", "Nodata", this.getApplicationContext());
    final ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.select_dialog_item);

    try {
      JSONObject leaveObject = new JSONObject(leaveData);
      JSONArray leaveResponse = leaveObject.getJSONArray("leave_details");

      for (int i = 0; i < leaveResponse.length(); ++i) {
        JSONObject leaveObj = leaveResponse.getJSONObject(i);
        String leaveType = String.format("%s-%s", leaveObj.get("abbr").toString(), leaveObj.get("description").toString());

        arrayAdapter.add(leaveType);
      }

      // ArrayAdapter.remove ignores labels that are not present.
      arrayAdapter.remove("CL-Casual Leave");
      arrayAdapter.remove("EL-Earned Leave");
      arrayAdapter.remove("HPL-Half Pay Leave");
    } catch (JSONException e) {
    }

    builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
      }
    });
    builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        restrictedHolidayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        othersLayout.setBackgroundColor(Color.parseColor("#d50000"));
        String strName = (String) arrayAdapter.getItem(which);
        AlertDialog.Builder builderInner = new AlertDialog.Builder(LeaveApplication.this);
        builderInner.setMessage(strName);
        builderInner.setTitle("Your Selected Leave Type is");
        String selectedText = String.format("You have selected %s ", strName);
        leaveTypeLabel.setText(selectedText);

        try {
          // A label missing from leaveTypesJson leaves leaveTypeCode unchanged, which is "" after
          // resetForm.
          leaveTypeCode = leaveTypesJson.get(strName).toString();
        } catch (JSONException e) {
        }

        builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        builderInner.show();
      }
    });
    builderSingle.show();
  }

  /**
   * Needs a leave type and a start date. The picker opens on today but cannot go before the start
   * date. Each chosen date is sent for validation at once.
   */
  public void CalendarLeaveend(View view_) {
    String message = "";
    if (!this.leaveTypeCode.equals("")) {
      // The start label reads "dd/mm/yyyy" until a start date is picked.
      if (this.startDateView.getText().toString().trim().equals("dd/mm/yyyy") || this.leavePeriod.trim().length() <= 0) {
        message = "Please Select Your Start Date!";
        ToastHelper.show(this, message, ToastHelper.ToastPosition.BOTTOM);
        return;
      }

      this.dateIndex = 0;
      Calendar calendar = Calendar.getInstance();
      int currentYear = calendar.get(Calendar.YEAR);
      int currentMonth = calendar.get(Calendar.MONTH);
      int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
      // Example: day 7 and month index 0 give "07/01/" followed by the year, the same form
      // setTodayDefaults uses.
      DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
          int mYear = year;
          int mMonth = month;
          int mDay = day;
          String selectedDate = String.valueOf(mDay);
          if (selectedDate.length() == 1) {
            selectedDate = String.format("0%s", selectedDate);
          }

          int selectedDateInt = Integer.parseInt(selectedDate);
          String selectedMonth = String.valueOf(mMonth + 1);
          if (selectedMonth.length() == 1) {
            selectedMonth = String.format("0%s", selectedMonth);
          }

          String formattedDate = selectedDate + "/" + selectedMonth + "/" + mYear;
          AppLogger.log("this is my array", "Dateee: " + formattedDate);
          endDateView.setText(formattedDate);
          savedDate = formattedDate;
          dateSelectionMode = "END";
          endPeriodSpinner.setEnabled(false);
          String startCode = "";
          String endCode = "";
          if (startPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
            startCode = "FL";
          } else if (startPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
            startCode = "FN";
          } else if (startPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
            startCode = "AN";
          }

          if (endPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
            endCode = "FL";
          } else if (endPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
            endCode = "FN";
          } else if (endPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
            endCode = "AN";
          }

          // For leave type code "01" the end period stays disabled and "FL" is sent for both ends
          // whatever the spinners show; other codes enable the end period and send the spinner
          // codes.
          if (!leaveTypeCode.equals("01")) {
            endPeriodSpinner.setEnabled(true);
            new ApiRequestController(LeaveApplication.this).submitLeaveDateValidation(LeaveApplication.this, startDateView.getText().toString(), endDateView.getText().toString(), startCode, endCode, leaveTypeCode);
          } else {
            new ApiRequestController(LeaveApplication.this).submitLeaveDateValidation(LeaveApplication.this, startDateView.getText().toString(), endDateView.getText().toString(), "FL", "FL", leaveTypeCode);
          }

        }
      }, currentYear, currentMonth, currentDay);
      Date minDate = new Date();

      try {
        // The start label is written by the start picker in this same dd/MM/yyyy form. If parsing
        // fails, the minimum stays at the current moment.
        minDate = new SimpleDateFormat("dd/MM/yyyy").parse(this.startDateView.getText().toString());
      } catch (ParseException e) {
      }

      mDatePickerDialog.getDatePicker().setMinDate(minDate.getTime());
      mDatePickerDialog.show();
      return;
    } else {
      message = "Please Select Your Leave Type";
      ToastHelper.show(this, message, ToastHelper.ToastPosition.BOTTOM);
    }
  }

  /**
   * Unlike the end picker, it sets no minimum date. A new start clears the end date, and the start
   * period is enabled except for code "01".
   */
  public void CalendarLeavestart(View view_) {
    String message = "";
    if (!this.leaveTypeCode.equals("")) {
      this.dateIndex = 0;
      Calendar calendar = Calendar.getInstance();
      int currentYear = calendar.get(Calendar.YEAR);
      int currentMonth = calendar.get(Calendar.MONTH);
      int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
      DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int year, int month, int day) {
          int mYear = year;
          int mMonth = month;
          int mDay = day;
          String selectedDate = String.valueOf(mDay);
          if (selectedDate.length() == 1) {
            selectedDate = String.format("0%s", selectedDate);
          }

          int selectedDateInt = Integer.parseInt(selectedDate);
          String selectedMonth = String.valueOf(mMonth + 1);
          if (selectedMonth.length() == 1) {
            selectedMonth = String.format("0%s", selectedMonth);
          }

          String formattedDate = selectedDate + "/" + selectedMonth + "/" + mYear;
          AppLogger.log("this is my array", "Dateee: " + formattedDate);
          startDateView.setText(formattedDate);
          startDate = formattedDate;
          dateSelectionMode = "START";
          resetEndDate();
          if (leaveTypeCode.equals("01")) {
            startPeriodSpinner.setEnabled(false);
          } else {
            startPeriodSpinner.setEnabled(true);
          }

        }
      }, currentYear, currentMonth, currentDay);
      mDatePickerDialog.show();
    } else {

      message = "Please Select Your Leave Type";
      ToastHelper.show(this, message, ToastHelper.ToastPosition.BOTTOM);
    }



  }

  /**
   * Uses the view that has the focus now. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
   */
  public final void hideKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
    View focusedView = this.getCurrentFocus();
    if (focusedView != null) {
      inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 2);
    }
  }
  /**
   * For code "01" both periods are forced back to Fullday before the checks, matching the codes
   * CalendarLeaveend sent for it.
   */
  public void submitLeaveform(View view) {
    String messageTitle = "";

    if (this.leaveTypeCode.equals("01")) {
      this.startPeriodSpinner.setSelection(0);
      this.endPeriodSpinner.setSelection(0);
    }

    // The checks reject both "" (never chosen) and "0" (reset after an office or designation
    // change); a designation id may be one character. The placeholder text rejects dates that
    // were never picked.
    if (!this.startDateView.getText().toString().trim().equals("dd/mm/yyyy")
        && !this.endDateView.getText().toString().trim().equals("dd/mm/yyyy")
        && !this.groundEditText.getText().toString().equals("")
        && !this.addressEditText.getText().toString().equals("")
        && this.startPeriodSpinner.getSelectedItem().toString().trim().length() > 1
        && this.endPeriodSpinner.getSelectedItem().toString().trim().length() > 1
        && this.leaveTypeCode.trim().length() > 1
        && !this.designationId.trim().isEmpty() && !this.designationId.equals("0")
        && this.reportingOfficerId.trim().length() > 1
        && !this.officerDesignationId.trim().isEmpty() && !this.officerDesignationId.equals("0")
        && this.approvingOfficerId.trim().length() > 1
        && this.officeSpinner.getSelectedItem().toString().length() > 1
        && this.reportingOfficeSpinner.getSelectedItem().toString().length() > 1) {
      // The office flags come from the same text test as the designation requests: "0" for "Same
      // Office", "1" otherwise.
      if (this.officeSpinner.getSelectedItem().toString().equals("Same Office")) {
        this.officeFlag = "0";
      } else {
        this.officeFlag = "1";
      }

      if (this.reportingOfficeSpinner.getSelectedItem().toString().equals("Same Office")) {
        this.reportingOfficeFlag = "0";
      } else {
        this.reportingOfficeFlag = "1";
      }

      if (this.startPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
        this.startPeriodCode = "FL";
      } else if (this.startPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
        this.startPeriodCode = "FN";
      } else if (this.startPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
        this.startPeriodCode = "AN";
      }

      if (this.endPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
        this.endPeriodCode = "FL";
      } else if (this.endPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
        this.endPeriodCode = "FN";
      } else if (this.endPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
        this.endPeriodCode = "AN";
      }

      androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
      dialogBuilder.setCancelable(false);
      dialogBuilder.setTitle("Important Message");
      dialogBuilder.setMessage("Please make sure you want to apply leave(s)");
      dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int id) {
          // Values are read when OK is tapped, so edits made while the dialog is open are still
          // sent; ground and address are trimmed.
          new ApiRequestController(LeaveApplication.this).submitLeaveApplication(LeaveApplication.this, startDateView.getText().toString().trim(), endDateView.getText().toString().trim(),startPeriodCode, endPeriodCode, leaveTypeCode, leaveDaysCount, stationFlag, groundEditText.getText().toString().trim(), addressEditText.getText().toString().trim(),officeFlag, designationId, reportingOfficerId, reportingOfficeFlag, officerDesignationId, approvingOfficerId);
        }
      });
      dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
        }
      });
      dialogBuilder.show();
    } else {
      // The first failing condition picks the message. Example: both dates set and ground empty
      // gives the ground message; failures with no specific message, such as a missing leave type,
      // fall to the generic one.
      if (this.startDateView.getText().toString().trim().equals("dd/mm/yyyy")) {
        messageTitle = "Please Select Start Date";
      } else if (this.endDateView.getText().toString().trim().equals("dd/mm/yyyy")) {
        messageTitle = "Please Select End Date";
      } else if (this.groundEditText.getText().toString().equals("")) {
        messageTitle = "Please fill Ground on which leave is applied for";
      } else if (this.addressEditText.getText().toString().equals("")) {
        messageTitle = "Please fill Address during the leave period";
      } else if (this.designationId.trim().length() < 1 || this.designationId.equals("0")) {
        messageTitle = "Please Select reporting Officer Designation";
      } else if (this.reportingOfficerId.trim().length() < 1 || this.reportingOfficerId.equals("0")) {
        messageTitle = "Please Select Name of reporting Officer";
      } else if (this.officerDesignationId.trim().length() < 1 || this.officerDesignationId.equals("0")) {
        messageTitle = "Please Select approving Officer Designation";
      } else if (this.approvingOfficerId.trim().length() < 1 || this.approvingOfficerId.equals("0")) {
        messageTitle = "Please Select Name of approving Officer";
      } else {
        messageTitle = "Please Select required field";
      }
      ToastHelper.show(this, messageTitle, ToastHelper.ToastPosition.BOTTOM);
    }

  }
}
