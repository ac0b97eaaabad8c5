/*
 * Runs the screen for extending an existing leave application. On creation it reads the employee
 * details and leave-type data from PrefStore, builds a map from "abbr-description" labels to leave
 * codes, and requests the extension details of the stored leave id; handleExtensionDetails then
 * fixes the start date. The user picks a leave type from four tiles, an end date from a date
 * picker, and start and end periods from two spinners or the period dialog; each of these can send
 * a validation request, and handleDayCount stores the returned day count that submitLeaveform
 * later sends. The fields leaveType, startDate, pickerMode, periodSelected and dayCount carry
 * state between these callbacks, and the three reset helpers return them to their starting values.
 */
package in.gov.mivivik.spark.onmobile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.hookedonplay.decoviewlib.DecoView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.leave.AppLogger;
import app.leave.ApiRequestController;
import app.leave.PrefStore;
import app.leave.SimpleActivity;
import app.leave.DecoEvent;
import app.leave.ArcStyle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so that both period spinners report to one onItemSelected,
 * which branches on the spinner's view id.
 */
public class extendLeave extends SimpleActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Labels for the start and end period spinners. The same three strings are compared by text in
     * several places to produce the codes FL, FN and AN, so renaming a label silently leaves the
     * matching period code empty.
     */
    public ArrayList fromPeriodOptions = new ArrayList();
    public ArrayList toPeriodOptions = new ArrayList();

    public TextView employeeIdView, employeeNameView, leaveTypesView;
    /**
     * One Dialog reused for every period choice; showPeriodDialog sets its content view again on
     * each call, so the listeners and arc series start fresh each time it opens.
     */
    public Dialog periodDialog;
    public LinearLayout casualLeaveLayout, earnedLeaveLayout, halfPayLayout, otherLeaveLayout;
    /**
     * pickerMode is "START" or "END" and decides which date the period dialog shows and which
     * hidden TextView a period tap writes to. selectedPeriod holds the last period label chosen,
     * and CalendarLeaveend refuses to open while it is empty.
     */
    public String startDate, endDate, selectedPeriod, pickerMode,leaveType;
    /**
     * fromPeriodView and toPeriodView are never placed in the layout; they only carry the period
     * label chosen in the dialog to its OK handler.
     */
    public TextView leaveTypeView,startDateView,endDateView,fromPeriodView, toPeriodView, calculationText,holidayLabel;
    public Spinner fromPeriodSpinner, toPeriodSpinner;
    /**
     * dayCount is filled by handleDayCount from the validation reply, cleared by resetDateFields,
     * and sent with the submission.
     */
    public String draftNote, draftText, draftRemark, draftCode, dayCount;
    /**
     * Maps each "abbr-description" label to its "leavecd" string. It is built in onCreate and read
     * by the three fixed tiles and by selectTypes.
     */
    public JSONObject leaveTypeCodes;
    /**
     * Set to 1 by any period tile in the dialog and to 0 by CalendarLeavestart and
     * CalendarLeaveend, so the dialog's OK only accepts a period tapped since the dialog was
     * opened.
     */
    public int periodSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_leave);
        // Find the toolbar view inside the activity layout
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String empName, empId, clickLeave;

        // PrefStore returns "Nodata" when a key is missing, so the header can show that text
        // instead of real details.
        empName = PrefStore.getString("EMPNAME", "Nodata", this);
        empId = PrefStore.getString("EMPID", "Nodata", this);
        clickLeave = PrefStore.getString("CLICKLEAVE", "Nodata", this);
        fromPeriodSpinner = findViewById(R.id.fromleaveperiod);
        toPeriodSpinner = findViewById(R.id.toleaveperiod);
        // The order Fullday, Forenoon, Afternoon matters. handleExtensionDetails and resetForm
        // select index 0 expecting Fullday, and onItemSelected copies a position from one spinner
        // to the other, which only works because both lists have the same order.
        fromPeriodOptions.add("Fullday");
        fromPeriodOptions.add("Forenoon");
        fromPeriodOptions.add("Afternoon");
        toPeriodOptions.add("Fullday");
        toPeriodOptions.add("Forenoon");
        toPeriodOptions.add("Afternoon");

        periodDialog = new Dialog(this);

        draftNote = draftText = draftRemark = draftCode = dayCount = leaveType = "";
        holidayLabel = findViewById(R.id.prefixsuffixlabel);
        holidayLabel.setVisibility(View.GONE);

        periodSelected = 0;
        employeeIdView = findViewById(R.id.employeeid);
        employeeNameView = findViewById(R.id.empname);
        leaveTypesView = findViewById(R.id.leavetypes); //this is the clicked leave from the leavelist
        employeeIdView.setText(empId);
        employeeNameView.setText(empName);
        leaveTypesView.setText(clickLeave);


        casualLeaveLayout = findViewById(R.id.cl);
        earnedLeaveLayout = findViewById(R.id.el);
        halfPayLayout = findViewById(R.id.rh);
        otherLeaveLayout = findViewById(R.id.others);

        leaveTypeView = findViewById(R.id.leavetype);
        startDateView = findViewById(R.id.startdate);
        endDateView = findViewById(R.id.enddate);
        // hold the period chosen in the period dialog
        fromPeriodView = new TextView(this);
        toPeriodView = new TextView(this);
        calculationText = findViewById(R.id.calculation);

        startDate = endDate = pickerMode = selectedPeriod = "";

        // Creating adapter for spinner
        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.spinner_item, fromPeriodOptions);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        // attaching data adapter to spinner
        fromPeriodSpinner.setAdapter(dataAdapter);
        fromPeriodSpinner.setOnItemSelectedListener(this);

        ArrayAdapter toDataAdapter = new ArrayAdapter(this, R.layout.spinner_item, toPeriodOptions);

        toDataAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        toPeriodSpinner.setAdapter(toDataAdapter);
        toPeriodSpinner.setOnItemSelectedListener(this);

        // Runs before leaveTypeCodes is built and before the extension details arrive. Through
        // resetForm it disables both spinners and fills the start date from the stored
        // "EXTENDDATE", or "Nodata" if none is stored, until handleExtensionDetails overwrites it.
        resetLeaveTypeSelection();

        // Casual tile. It clears any earlier choice first, then looks up the code stored under the
        // fixed label "CL-Casual Leave". If that label is absent, the JSONException is swallowed
        // and leaveType stays "". That empty value is not in the restricted list, so the tile
        // still highlights, and CalendarLeavestart later rejects the empty type with a toast.
        casualLeaveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                resetLeaveTypeSelection();

                try {

                    leaveType= leaveTypeCodes.get("CL-Casual Leave").toString();
                }
                catch (JSONException e){
                }

                // Codes in this list cannot be extended. Any other code, including the empty
                // string, passes this check.
                List<String> restrictedLeaveTypes = Arrays.asList("09", "08", "07", "10");

                if (!restrictedLeaveTypes.contains(leaveType)) {

                    // The chosen tile gets the highlight colour and the other three get the base
                    // colour that the reset helpers also use.
                    casualLeaveLayout.setBackgroundColor(Color.parseColor("#d50000"));
                    earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    halfPayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    otherLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    leaveTypeView.setText("You have selected Casual leave");
                    calculationText.setText("You are applying for 0 day(s)");
                    // Clears the end date, the end period and the day count, because any earlier
                    // validation was for a different leave type.
                    resetDateFields();

                    return;
                }

                // A warning that cannot be cancelled; its OK runs resetForm, which clears
                // leaveType so a restricted code never stays selected.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(extendLeave.this);
                builder.setCancelable(false);
                builder.setTitle("Warning");
                builder.setMessage("You cannot extend this type of leave");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                resetForm();
                                dialog.cancel();
                            }
                        });

                builder.show();

            }
        });


        // Earned tile. It follows the same flow as the casual tile, looking up the code under the
        // label "EL-Earned Leave".
        earnedLeaveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                resetLeaveTypeSelection();

                try {

                    leaveType = leaveTypeCodes.get("EL-Earned Leave").toString();
                }
                catch (JSONException e){
                }

                List<String> restrictedLeaveTypes = Arrays.asList("09", "08", "07", "10");

                if (!restrictedLeaveTypes.contains(leaveType)) {


                    casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    earnedLeaveLayout.setBackgroundColor(Color.parseColor("#d50000"));
                    halfPayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    otherLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    leaveTypeView.setText("You have selected Earned leave");
                    calculationText.setText("You are applying for 0 day(s)");
                    resetDateFields();

                    return;
                }

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(extendLeave.this);
                builder.setCancelable(false);
                builder.setTitle("Warning");
                builder.setMessage("You cannot extend this type of leave");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                resetForm();
                                dialog.cancel();
                            }
                        });

                builder.show();

            }
        });

        // Half-pay tile. It follows the same flow as the casual tile, looking up the code under
        // the label "HPL-Half Pay Leave".
        halfPayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                resetLeaveTypeSelection();

                try {

                    leaveType = leaveTypeCodes.get("HPL-Half Pay Leave").toString();
                }
                catch (JSONException e){
                }


                List<String> restrictedLeaveTypes = Arrays.asList("09", "08", "07", "10");

                if (!restrictedLeaveTypes.contains(leaveType)) {

                    casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    halfPayLayout.setBackgroundColor(Color.parseColor("#d50000"));
                    otherLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    leaveTypeView.setText("You have selected Halfpay leave");
                    calculationText.setText("You are applying for 0 day(s)");
                    resetDateFields();
                    return;
                }

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(extendLeave.this);
                builder.setCancelable(false);
                builder.setTitle("Warning");
                builder.setMessage("You cannot extend this type of leave");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                resetForm();
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        });

        // The other-leave tile does not set leaveType itself. selectTypes opens a list, and the
        // user's later pick sets the code, so the lines after it run while leaveType is still
        // empty.
        otherLeaveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                resetLeaveTypeSelection();
                selectTypes(otherLeaveLayout);
                calculationText.setText("You are applying for 0 day(s)");
                resetDateFields();
            }
        });

        //Getting the leavetypes and storing to JSONObject(leaveTypeCodes);
        String data = PrefStore.getString("GET_JSONDATA", "Nodata", getApplicationContext());
        // Each entry of "leave_details" adds the key "abbr-description" with its "leavecd" as the
        // value. For example, abbr "CL" and description "Casual Leave" give the key "CL-Casual
        // Leave", which is the label the casual tile looks up. An entry missing a field is skipped
        // by the inner catch. If the stored data does not parse, as with the "Nodata" default,
        // leaveTypeCodes is left null.
        try {
            JSONObject jsonObj = new JSONObject(data);
            JSONArray jsonArray = jsonObj.getJSONArray("leave_details");
            leaveTypeCodes = new JSONObject();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject expnObject = jsonArray.getJSONObject(i);
                try{
                    String typeFull = String.format("%s-%s",expnObject.get("abbr").toString(),expnObject.get("description").toString());
                    leaveTypeCodes.put(typeFull,expnObject.get("leavecd").toString());
                }
                catch (JSONException e){

                }
            }

        }
        catch (JSONException e){

        }

        // The id of the leave being extended; submitLeaveform reads the same key again when
        // submitting.
        String leaveid = PrefStore.getString("LEAVEID", "Nodata", this);

        ApiRequestController apiController = new ApiRequestController(this);
        // Requests the extension details for that leave. The start date shows the stored
        // EXTENDDATE value until handleExtensionDetails receives them.
        apiController.fetchLeaveExtension(this,leaveid);
    }

    // so it opens the period dialog for the leave start date
    public void CalendarLeavestart(View v) {

        if (leaveType.equals("")) {

            Toast.makeText(getApplicationContext(), "Please Select Your Leave Type", Toast.LENGTH_LONG).show();
            return;
        }

        // Reset so the period dialog needs a fresh tap before OK is accepted.
        // The dialog applies to the start side.
        periodSelected = 0;
        pickerMode = "START";
        // For leave code "01" no dialog opens, so only pickerMode and periodSelected change and
        // the start period stays as set by the reset helpers.
        if (!leaveType.equals("01")) {
            showPeriodDialog();
        }
    }

    // so it launches the datepicker to select the leave end date
    public void CalendarLeaveend(View v) {

        if (leaveType.equals("")) {

            Toast.makeText(getApplicationContext(), "Please Select Your Leave Type", Toast.LENGTH_LONG).show();
            return;
        }

        // Both values are filled by handleExtensionDetails or resetForm; selectedPeriod is
        // "Fullday" after either.
        if (startDate.trim().length()<=0 || selectedPeriod.trim().length()<=0){

            Toast.makeText(getApplicationContext(), "Please Select Your Start Date!", Toast.LENGTH_LONG).show();
            return;
        }

        periodSelected = 0;

        // The picker opens on today's date; the lower bound is set further down from the start
        // date.
        final Calendar bookingViewDate = Calendar.getInstance();
        int y = bookingViewDate.get(Calendar.YEAR);
        int mo = bookingViewDate.get(Calendar.MONTH);
        int d = bookingViewDate.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int thisYear,
                                  int monthOfYear, int dayOfMonth) {

                // Day and month are zero-padded to form "dd/MM/yyyy", the format that is parsed
                // below to set the picker's minimum. For example, dayOfMonth 5 and monthOfYear 2
                // become "05" and "03".
                String dat = String.valueOf(dayOfMonth);
                if (dat.length() == 1) {

                    dat = String.format("0%s", dat);
                }

                int day = Integer.parseInt(dat);

                // DatePicker months are zero-based, so 1 is added before padding.
                String mon = String.valueOf(monthOfYear + 1);
                if (mon.length() == 1) {
                    mon = String.format("0%s", mon);

                }

                String dateString= dat+ "/" + mon + "/" + thisYear;
                AppLogger.log("this is my array", "Dateee: " + dateString);

                endDateView.setText(dateString);

                endDate = dateString;

                pickerMode = "END";
                // The end spinner is disabled during the request. It is enabled again below only
                // for codes other than "01"; for "01" it stays disabled and both periods are sent
                // as FL.
                toPeriodSpinner.setEnabled(false);

                // This local hides the selectedPeriod field. The code from the end spinner is sent
                // as the end period, the one from the start spinner as the start period.
                String selectedPeriod;
                String startPeriod = "";

                // Maps the start spinner's label to FL, FN or AN; an unmatched label leaves the
                // start period as "".
                if (fromPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {
                    startPeriod = "FL";
                }
                else if (fromPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {
                    startPeriod = "FN";
                }
                else if (fromPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                    startPeriod = "AN";
                }

                if (toPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {

                    selectedPeriod="FL";
                }
                else if (toPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {


                    selectedPeriod="FN";
                }
                else if (toPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {



                    selectedPeriod="AN";
                }
                else {
                    selectedPeriod="";
                }
                 // The validation uses the text shown in the two date views, not the startDate and
                 // endDate fields.
                 if (!leaveType.equals("01")) {
                     toPeriodSpinner.setEnabled(true);
                     ApiRequestController apiController = new ApiRequestController(extendLeave.this);
                     apiController.requestExtendLeaveValidation(extendLeave.this,startDateView.getText().toString(),endDateView.getText().toString(),startPeriod,selectedPeriod,leaveType);
                 }
                else {

                     ApiRequestController apiController = new ApiRequestController(extendLeave.this);
                     apiController.requestExtendLeaveValidation(extendLeave.this,startDateView.getText().toString(),endDateView.getText().toString(),"FL","FL",leaveType);
                }

            }
        }, y, mo, d);

        // okd starts as the current time. If the start date text does not parse as dd/MM/yyyy, for
        // example "Nodata", the earliest selectable end date stays at now.
        Date okd = new Date();
        try {

            DateFormat df3 = new SimpleDateFormat("dd/MM/yyyy");

            okd = df3.parse(startDateView.getText().toString());

        }
        catch (ParseException e){

        }

        // Blocks end dates earlier than the start date.
        dpd.getDatePicker().setMinDate(okd.getTime());

        dpd.show();
    }

    public void showPeriodDialog() {

        periodDialog.setContentView(R.layout.leave_selection_day);
        // The grey series added here is the dial's backdrop. Each period tile adds two more series
        // plus an event to this view, each with its own value, so repeated taps keep adding
        // series.
        final DecoView dynamicArcView = periodDialog.findViewById(R.id.dynamicArcView);

        //Create background series
        ArcStyle seriesItem1 = new ArcStyle.Builder(Color.GRAY)
                .setRange(0, 50, 50)
                .build();
        dynamicArcView.addSeries(seriesItem1);

        final TextView leaveStatusHeading = periodDialog.findViewById(R.id.leavestatusheading);
        final TextView leaveStatusDate = periodDialog.findViewById(R.id.leavestatusshowlabel);

        TextView closeView = periodDialog.findViewById(R.id.txtclose);

        final LinearLayout fullDayLayout = periodDialog.findViewById(R.id.fullday);
        final LinearLayout forenoonLayout = periodDialog.findViewById(R.id.forenoon);
        final LinearLayout afternoonLayout = periodDialog.findViewById(R.id.afternoon);

        closeView.setText("X");

        Button okButton = periodDialog.findViewById(R.id.btnfollow);

        // pickerMode decides whether the dialog labels the start date or the end date.
        if (pickerMode.equals("START")) {

            leaveStatusHeading.setText("You are applying for Leave From");
            leaveStatusDate.setText(startDate);
        }
        else {

            leaveStatusHeading.setText("You are applying for Leave To");
            leaveStatusDate.setText(endDate);
        }

        // On the start side OK only closes the dialog once a tile has been tapped. On the end side
        // it also maps the chosen labels to codes and requests validation.
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (pickerMode.equals("START")) {

                    if (periodSelected ==1) {

                        periodDialog.dismiss();
                    }
                    else {

                        Context context=extendLeave.this;
                        Toast.makeText(context, "Please Select Your Leave Period", Toast.LENGTH_LONG).show();
                    }

                }
                else {

                    if (periodSelected==1) {

                        periodDialog.dismiss();

                        String startPeriod="",endPeriod="";
                         // Reads the labels from the hidden TextViews that the tiles filled, not
                         // from the spinners.
                         if (fromPeriodView.getText().toString().equals("Fullday")) {

                             startPeriod="FL";
                        }
                        else if (fromPeriodView.getText().toString().equals("Forenoon")) {

                             startPeriod="FN";
                        }
                        else if (fromPeriodView.getText().toString().equals("Afternoon")) {
                             startPeriod="AN";
                        }

                        if (toPeriodView.getText().toString().equals("Fullday")) {

                            endPeriod="FL";
                        }
                        else if (toPeriodView.getText().toString().equals("Forenoon")) {

                            endPeriod="FN";
                        }
                        else if (toPeriodView.getText().toString().equals("Afternoon")) {
                            endPeriod="AN";
                        }

                        AppLogger.log("appp",startDateView.getText().toString());
                        AppLogger.log("appp",startPeriod);
                        AppLogger.log("appp",endDateView.getText().toString());
                        AppLogger.log("appp",endPeriod);
                        AppLogger.log("appp",leaveType);



                        // An empty leaveType fails this check, and so would any one-character
                        // code; two-character codes such as "01" pass.
                        if (leaveType.trim().length()<=1){

                            Toast.makeText(extendLeave.this, "Please select your leave type", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ApiRequestController apiController = new ApiRequestController(extendLeave.this);
                        apiController.requestExtendLeaveValidation(extendLeave.this,startDateView.getText().toString(),endDateView.getText().toString(),startPeriod,endPeriod,leaveType);
                    }
                    else {

                        Toast.makeText(getApplicationContext(), "Please Select Your Leave Period", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                periodDialog.dismiss();
            }
        });

        // Each period tile highlights itself, greys the other two, stores its label in
        // selectedPeriod, writes that label to the start or end TextView according to pickerMode,
        // and sets periodSelected to 1 so that OK is accepted.
        fullDayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fullDayLayout.setBackgroundColor(getResources().getColor(R.color.orange));
                forenoonLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                afternoonLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                ArcStyle seriesItem1 = new ArcStyle.Builder(Color.GRAY)
                        .setRange(0, 50, 50)
                        .build();
                dynamicArcView.addSeries(seriesItem1);
                ArcStyle leaveSeries = new ArcStyle.Builder(Color.RED)
                        .setRange(0, 50, 0)
                        .build();
                int series1Index = dynamicArcView.addSeries(leaveSeries);
                dynamicArcView.addEvent(new DecoEvent.Builder(50.f)
                        .setIndex(series1Index)
                        .build());

                selectedPeriod = "Fullday";

                if (pickerMode.equals("START")) {

                    fromPeriodView.setText(selectedPeriod);

                }
                else {

                    toPeriodView.setText(selectedPeriod);
                }

                periodSelected=1;
            }
        });

        forenoonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fullDayLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                forenoonLayout.setBackgroundColor(getResources().getColor(R.color.orange));
                afternoonLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                ArcStyle seriesItem1 = new ArcStyle.Builder(Color.GRAY)
                        .setRange(0, 50, 50)
                        .build();
                dynamicArcView.addSeries(seriesItem1);
                ArcStyle leaveSeries = new ArcStyle.Builder(Color.RED)
                        .setRange(0, 50, 0)
                        .build();
                int series1Index = dynamicArcView.addSeries(leaveSeries);
                dynamicArcView.addEvent(new DecoEvent.Builder(-25.f)
                        .setIndex(series1Index)
                        .build());

                selectedPeriod = "Forenoon";

                if (pickerMode.equals("START")) {

                    fromPeriodView.setText(selectedPeriod);

                }
                else {

                    toPeriodView.setText(selectedPeriod);
                }

                periodSelected = 1;
            }
        });

        afternoonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                fullDayLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                forenoonLayout.setBackgroundColor(getResources().getColor(R.color.grey));
                afternoonLayout.setBackgroundColor(getResources().getColor(R.color.orange));
                ArcStyle seriesItem1 = new ArcStyle.Builder(Color.GRAY)
                        .setRange(0, 50, 50)
                        .build();
                dynamicArcView.addSeries(seriesItem1);
                ArcStyle leaveSeries = new ArcStyle.Builder(Color.RED)
                        .setRange(0, 50, 0)
                        .build();
                int series1Index = dynamicArcView.addSeries(leaveSeries);
                dynamicArcView.addEvent(new DecoEvent.Builder(25.f)
                        .setIndex(series1Index)
                        .build());

                selectedPeriod = "Afternoon";

                if (pickerMode.equals("START"))   {

                    fromPeriodView.setText(selectedPeriod);

                }
                else {

                    toPeriodView.setText(selectedPeriod);
                }

                periodSelected = 1;

            }
        });

        // A transparent window background, so only the layout's own drawables are visible around
        // the dialog.
        periodDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        periodDialog.show();
    }

    /**
     * Closes the screen without setting a result.
     */
    public void canelLeaveform(View v) {

        finish();
    }

    // fills in the start date from the extension details, or warns when the leave is already extended
    public void handleExtensionDetails(JSONObject response){

        AppLogger.log("appp",String.valueOf(response));

        try {

            // The first entry's "to_char" becomes the start date. CalendarLeaveend parses it as
            // dd/MM/yyyy to limit the end date.
            JSONArray jsonArray = response.getJSONArray("extension_det");
            if (jsonArray.length()>0) {

                JSONObject expnObject = jsonArray.getJSONObject(0);
                String date = expnObject.get("to_char").toString();

                startDateView.setText(date);
                // Index 0 is Fullday, which matches the selectedPeriod value set just below.
                fromPeriodSpinner.setSelection(0);

                selectedPeriod = "Fullday";
                startDate = date;
                pickerMode = "START";

                // Stored so that resetForm can restore this start date after any later reset.
                PrefStore.putString("EXTENDDATE", date, this);
            }
            else {

                // An empty "extension_det" array shows a warning that cannot be cancelled. Its OK
                // returns RESULT_OK and closes the screen. A JSONException leaves the form
                // unchanged.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(extendLeave.this);
                builder.setCancelable(false);
                builder.setTitle("Warning");
                builder.setMessage("Already Extended");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();

                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        }
        catch (JSONException e){

        }

    }

    /**
     * A success dialog that cannot be cancelled; its OK returns RESULT_OK with an empty Intent and
     * closes the screen.
     */
    public void showExtendSuccess(JSONObject response){

        AppLogger.log("appp",String.valueOf(response));

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Success");
        builder.setMessage("Your leave application extended successfully");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();

                        dialog.cancel();
                    }
                });

        builder.show();

    }


    // so function checks if the user has selected all that are necessary and proceeds to submit the form
    public void submitLeaveform(View v) {

        // The first check that fails decides the outcome; viewfocus only serves as a flag, and any
        // non-null value blocks the submit. "dd/mm/yyyy" is the placeholder text that
        // resetDateFields puts in the end date view.
        View viewfocus = null;
        if ((startDateView.getText().toString().trim().equals("dd/mm/yyyy"))) {

            viewfocus = startDateView;
        }
        else if ((endDateView.getText().toString().trim()).equals("dd/mm/yyyy")) {

            viewfocus = endDateView;
        }
        else if ((fromPeriodSpinner.getSelectedItem().toString().trim()).length()<=1) {

            viewfocus = fromPeriodView;
        }
        else if ((toPeriodSpinner.getSelectedItem().toString().trim()).length()<=1) {

            viewfocus = toPeriodView;
        }
        else if ((leaveType.trim()).length()<=1) {

            viewfocus = leaveTypeView;
        }

        if (viewfocus != null) {

            Toast.makeText(this, "Please enter all required fields", Toast.LENGTH_LONG).show();
            return;
        }

        // The same label-to-code mapping as in the date picker and period dialog: Fullday gives
        // FL, Forenoon gives FN and Afternoon gives AN.
        String startPeriod="",endPeriod="";
        if (fromPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {

            startPeriod="FL";
        }
        else if (fromPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {

            startPeriod="FN";
        }
        else if (fromPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
            startPeriod="AN";

        }

        if (toPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {

            endPeriod="FL";

        }
        else if (toPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {

            endPeriod="FN";
        }
        else if (toPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
            endPeriod="AN";

        }

        String leaveId;


        leaveId = PrefStore.getString("LEAVEID", "Nodata", this);


        ApiRequestController apiController = new ApiRequestController(this);
        // dayCount is "" if no validation reply has arrived since the last resetDateFields.
        apiController.submitExtendLeave(this,startDateView.getText().toString().trim(), endDateView.getText().toString().trim(), startPeriod, endPeriod, leaveType,dayCount,leaveId);


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {

        switch (parent.getId()) {
            // Changing the start period clears the end side and moves the end spinner to the same
            // position. For example, picking Forenoon at position 1 sets the end spinner to
            // position 1, so both periods start out equal.
            case R.id.fromleaveperiod: {

                resetDateFields();
                fromPeriodSpinner.setSelection(pos);
                toPeriodSpinner.setSelection(pos);

                break;
            }
            case R.id.toleaveperiod: {

                // Nothing is validated until an end date has been picked.
                if ((endDateView.getText().toString().trim().equals("dd/mm/yyyy")) || (toPeriodSpinner.getSelectedItem().toString().trim().equals(""))) {

                    break;
                }

                String startPeriod="",endPeriod="";
                if (fromPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {

                    startPeriod="FL";
                }
                else if (fromPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {

                    startPeriod="FN";
                }
                else if (fromPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                    startPeriod="AN";

                }

                if (toPeriodSpinner.getSelectedItem().toString().equals("Fullday")) {

                    endPeriod="FL";

                }
                else if (toPeriodSpinner.getSelectedItem().toString().equals("Forenoon")) {

                    endPeriod="FN";
                }
                else if (toPeriodSpinner.getSelectedItem().toString().equals("Afternoon")) {
                    endPeriod="AN";

                }

                AppLogger.log("appp",startDateView.getText().toString());
                AppLogger.log("appp",startPeriod);
                AppLogger.log("appp",endDateView.getText().toString());
                AppLogger.log("appp",endPeriod);
                AppLogger.log("appp",leaveType);



                // A missing type clears the whole form through resetLeaveTypeSelection, including
                // the end date, before returning.
                if (leaveType.trim().length()<=1){

                    Toast.makeText(this, "Please select your leave type", Toast.LENGTH_LONG).show();

                    resetLeaveTypeSelection();
                    return;
                }
                ApiRequestController apiController = new ApiRequestController(this);
                apiController.requestExtendLeaveValidation(this,startDateView.getText().toString(),endDateView.getText().toString(),startPeriod,endPeriod,leaveType);

                break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // Do nothing 
    }


    /**
     * "NoOfDays" is a "~"-separated string that must have at least five fields, because indices 1
     * to 4 are read directly. Field 1 is the day count, field 2 a notice, and fields 3 and 4 the
     * prefix and suffix holidays; the literal "null" marks a field as absent. For example, a reply
     * whose fields 1 to 4 are "2", "null", "A" and "null" gives dayCount "2", no notice, and the
     * label "Holidays Prefix:A,Suffix:None".
     */
    public void handleDayCount(JSONObject response) {
        AppLogger.log("appp",String.valueOf(response));
        try {

            JSONObject res = response;
            String days = res.get("NoOfDays").toString();

            String okdt[] = days.split("~");
            AppLogger.log("Spark_Log", okdt[1]);

            dayCount = okdt[1];

            //Its time to see if the user is on a suffix or prefix;
            String prefixus = okdt[3];
            String suffixus = okdt[4];

            // The label is hidden first, so it is shown only when this reply names a prefix or a
            // suffix.
            holidayLabel.setVisibility(View.GONE);

            if (!prefixus.equals("null")) {
                if (suffixus.equals("null")) {
                    suffixus = "None";
                }
                holidayLabel.setText(String.format("Holidays Prefix:%s,Suffix:%s", prefixus, suffixus));
                holidayLabel.setVisibility(View.VISIBLE);
            }
            // After the first block has run, suffixus is no longer "null", so this block sets the
            // same text again; it gives its own result only when just the suffix is present.
            if (!suffixus.equals("null")) {
                if (prefixus.equals("null")) {
                    prefixus = "None";
                }
                holidayLabel.setText(String.format("Holidays Prefix:%s,Suffix:%s", prefixus, suffixus));
                holidayLabel.setVisibility(View.VISIBLE);
            }
            calculationText.setText(String.format("You are applying for %s day(s)", dayCount));
            calculationText.setVisibility(View.VISIBLE);

            String note = okdt[2];
            // Any notice other than "null" blocks the screen. Its OK returns RESULT_OK, so the
            // LeaveManagement that opened this screen refreshes its lists, and then closes this one.
            if (!note.equals("null") ) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Notice");
                builder.setMessage(note);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(RESULT_OK);
                                finish();
                                dialog.cancel();
                            }
                        });

                builder.show();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Lists every leave label from the stored data except the three that have their own tiles.
     * Picking an entry looks up its code; a restricted code shows the same warning and reset as
     * the tiles, and any other code highlights the other-leave tile.
     */
    public void selectTypes(View v) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Your Leave Type");

        String data = PrefStore.getString("GET_JSONDATA", "Nodata", getApplicationContext());
        final ArrayAdapter arrayAdapter = new ArrayAdapter(extendLeave.this, android.R.layout.select_dialog_item);
        try {
            JSONObject jsonObj = new JSONObject(data);
            JSONArray jsonArray = jsonObj.getJSONArray("leave_details");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject expnObject = jsonArray.getJSONObject(i);
                String typeFull = String.format("%s-%s",expnObject.get("abbr").toString(),expnObject.get("description").toString());
                arrayAdapter.add(typeFull);
            }
            // Removal matches the exact label text, so a label spelled differently in the data
            // stays in the list.
            arrayAdapter.remove("CL-Casual Leave");
            arrayAdapter.remove("EL-Earned Leave");
            arrayAdapter.remove("HPL-Half Pay Leave");
        }
        catch (JSONException e){

        }


        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which).toString();
                AlertDialog.Builder builderInner = new AlertDialog.Builder(extendLeave.this);

                builderInner.setMessage(strName);
                builderInner.setTitle("Your Selected Leave Type is");

                try {
                    // If the picked label is missing from leaveTypeCodes, the exception is
                    // swallowed and leaveType stays "", as cleared by the tile handler before this
                    // dialog opened.
                    leaveType = leaveTypeCodes.get(strName).toString();
                }
                catch (JSONException e){

                }

                List<String> restrictedLeaveTypes = Arrays.asList("09", "08", "07", "10");

                if (!restrictedLeaveTypes.contains(leaveType)) {

                    casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    halfPayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
                    otherLeaveLayout.setBackgroundColor(Color.parseColor("#d50000"));
                    calculationText.setText("You are applying for 0 day(s)");
                    String leaveTypeDis = String.format("You have selected %s ", strName);
                    leaveTypeView.setText(leaveTypeDis);
                    resetDateFields();

                    builderInner.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(extendLeave.this);
                builder.setCancelable(false);
                builder.setTitle("Warning");
                builder.setMessage("You cannot extend this type of leave");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                resetForm();
                                dialog.cancel();
                            }
                        });

                builder.show();



                builderInner.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });



            }
        });

        builderSingle.show();
    }

    /**
     * Clears only the end side: end date, end period, day count and holiday label. The start date
     * is left as it is.
     */
    public void resetDateFields() {
        endDateView.setText("dd/mm/yyyy");
        toPeriodSpinner.setSelection(0);
        toPeriodSpinner.setEnabled(false);

        calculationText.setText("You are applying for 0 day(s)");
        dayCount = "";
        calculationText.setVisibility(View.GONE);
        holidayLabel.setVisibility(View.GONE);
    }

    /**
     * Restores the start date from the stored EXTENDDATE with period Fullday, clears the leave
     * type and tile colours, and then clears the end side through resetDateFields.
     */
    public void resetForm() {
        casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        halfPayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        otherLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));

        String date = PrefStore.getString("EXTENDDATE", "Nodata", this);
        startDateView.setText(date);
        fromPeriodSpinner.setSelection(0);

        selectedPeriod = "Fullday";
        startDate = date;
        pickerMode = "START";

        leaveTypeView.setText("Please select your leave type");
        leaveType = "";
        calculationText.setText("You are applying for 0 day(s)");
        holidayLabel.setVisibility(View.GONE);
        calculationText.setVisibility(View.GONE);
        resetDateFields();
    }

    /**
     * Disables both spinners and then runs resetForm, so every tile tap also restores the start
     * date and clears the end date before the new type is applied.
     */
    public void resetLeaveTypeSelection() {
        casualLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        earnedLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        halfPayLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        otherLeaveLayout.setBackgroundColor(Color.parseColor("#4B0082"));
        leaveTypeView.setText("Please select your leave type");
        leaveType = "";
        calculationText.setText("You are applying for 0 day(s)");
        holidayLabel.setVisibility(View.GONE);
        calculationText.setVisibility(View.GONE);
        fromPeriodSpinner.setEnabled(false);
        toPeriodSpinner.setEnabled(false);

        resetForm();
    }
}
