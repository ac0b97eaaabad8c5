/*
 * Runs the form for reporting back to duty after leave. It shows the first joining entry saved in
 * preferences and lets the user pick a reporting officer and an approving officer, each through an
 * office, designation and employee spinner chain. It can attach a PDF as Base64 evidence and sends
 * everything through ApiRequestController. One onItemSelected handler serves all six spinners and
 * dispatches on the view id. Designation responses are stored as JSON keyed by designation name
 * and read back when a designation is picked. Picked employees set the id fields that
 * submitLeaveform checks before submitting.
 */
package in.gov.mivivik.spark.onmobile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import app.leave.SimpleActivity;
import androidx.core.content.ContextCompat;
import app.leave.ToastHelper;
import app.leave.PrefStore;
import app.leave.AppLogger;
import common.FilePathResolver;
import androidx.core.app.ActivityCompat;
import app.leave.ApiRequestController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reportJoin extends SimpleActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Shared by both office spinners; index 0, "Same Office", maps to "0" in fetch calls and in
     * the cadre and maporp values, and anything else maps to "1".
     */
    public ArrayList officeOptions = new ArrayList<>();
    /**
     * Keys of designationsJson, with a blank entry at index 0 so nothing is chosen at first.
     */
    public ArrayList designationKeys = new ArrayList<String>();
    public ArrayList approvingDesignationKeys = new ArrayList<String>();
    /**
     * employeeNames and employeeCodes are parallel lists with "" at index 0, so a spinner position
     * indexes the code of the same row; the approving pair follows the same rule.
     */
    public ArrayList employeeNames = new ArrayList<String>();
    public ArrayList approvingEmployeeNames = new ArrayList<String>();
    public ArrayList employeeCodes = new ArrayList<String>();
    public ArrayList approvingEmployeeCodes = new ArrayList<String>();
    public TextView employeeIdText, employeeNameText, leaveTypeText;
    public TextView joiningDateText, startStatusText, evidenceText;
    /**
     * Today's date as dd/MM/yyyy, compared as a string with the joining date before submitting.
     */
    public String todayDate;
    public int year, month, dayOfMonth;
    public Uri selectedFileUri;
    public String selectedFilePath;
    /**
     * Stays "" when no file has been encoded.
     */
    public String evidenceBase64;
    /**
     * Byte length of the last chosen file as a decimal string, sent along with the evidence.
     */
    public String fileSize;

    public Spinner officeSpinner, reportingSpinner, designSpinner, approvingDesignationSpinner, employeeSpinner, secondEmployeeSpinner;
    public JSONObject designationsJson, employeesJson;
    /**
     * Each starts as "" and is set to "0" when its spinner chain is reset; submitLeaveform treats
     * both values as unset.
     */
    public String designationId, selectedEmployeeId, approvingDesignationId, approvingOfficerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_join);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs first so todayDate exists before any submit can happen.
        setCurrentDate();
        joiningDateText = findViewById(R.id.startLabel);
        startStatusText = findViewById(R.id.startstatus);
        evidenceText = findViewById(R.id.evidencetext);
        // Hidden until a file has been encoded.
        evidenceText.setVisibility(View.GONE);
        designationsJson = new JSONObject();
        employeesJson = new JSONObject();
        // Initialised to "" so the trim and equals calls in submitLeaveform never meet null.
        approvingDesignationId = "";
        designationId = "";
        approvingOfficerId = "";
        selectedEmployeeId = "";
        fileSize = "";
        evidenceBase64 = "";

        String employeeName = PrefStore.getString("EMPNAME","Nodata",reportJoin.this);
        String employeeId = PrefStore.getString("EMPID","Nodata",reportJoin.this);
        employeeIdText    = findViewById(R.id.employeeid);
        employeeNameText  = findViewById(R.id.empname);
        leaveTypeText     = findViewById(R.id.leavetypes);
        employeeIdText.setText(employeeId);
        employeeNameText.setText(employeeName);
        officeSpinner =  findViewById(R.id.officespin);
        reportingSpinner = findViewById(R.id.reportingspin);
        designSpinner =  findViewById(R.id.designspin);
        approvingDesignationSpinner = findViewById(R.id.desspin2);
        employeeSpinner =  findViewById(R.id.employeespin);
        secondEmployeeSpinner = findViewById(R.id.emp2);

        officeOptions.add("Same Office");
        officeOptions.add("Controlling Office");
        ArrayAdapter officeSpinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, officeOptions);
        officeSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        officeSpinner.setAdapter(officeSpinnerArrayAdapter);
        // The listener usually fires once for the initial selection, which starts the first
        // designation fetch for the same office.
        officeSpinner.setSelection(0);
        officeSpinner.setOnItemSelectedListener(this);

        ArrayAdapter approvingOfficeSpinnerArrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, officeOptions);
        approvingOfficeSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        reportingSpinner.setAdapter(approvingOfficeSpinnerArrayAdapter);
        reportingSpinner.setSelection(0);
        reportingSpinner.setOnItemSelectedListener(this);

        // With the "Nodata" default the parse throws JSONException, and the date and leave-type
        // fields stay empty.
        try {
            String getDashboardDrtails = PrefStore.getString("GET_JSONDATA", "Nodata", getApplicationContext());
            JSONObject json = new JSONObject(getDashboardDrtails);
            JSONArray jA = json.getJSONArray("leavJoinStatus");
            // Only the first joining entry is shown
            JSONObject jsonObject = jA.getJSONObject(0);
            joiningDateText.setText(jsonObject.get("joining_date").toString());
            // Fixed to Forenoon, so submitLeaveform sends status "FN".
            startStatusText.setText("Forenoon");
            leaveTypeText.setText(jsonObject.get("abbr").toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Keeps the response so loadEmployees can look up the employee array for a chosen designation
     * key, and fills the designation spinner with its keys.
     */
    public void loadDesignations(JSONObject response) {
        designationsJson=response;
        AppLogger.log("Spark_Log", String.valueOf(response));
        try {
            Iterator<String> iter = response.keys();
            designationKeys.clear();
            while (iter.hasNext()) {
                String key = iter.next();
                designationKeys.add(key);
            }
            // The blank first row is ignored by loadEmployees, which returns early on "".
            designationKeys.add(0,"");
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, designationKeys);
            adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            designSpinner.setAdapter(adapter);
            designSpinner.setSelection(0);
            designSpinner.setOnItemSelectedListener(this);
        }
        catch(Exception e){
        }
    }

    /**
     * Fills the employee spinner from the stored designation JSON; a blank key leaves the lists
     * and spinner untouched.
     */
    public void loadEmployees(String key,final int position) {
        if (!key.equals("")) {
            employeeNames.clear();
            employeeCodes.clear();
            try {
                // A key not in designationsJson throws here, leaving both lists cleared and the
                // old adapter on the spinner.
                JSONArray employeeArray = designationsJson.getJSONArray(key);
                for (int i=0; i<employeeArray.length(); i++) {
                    try {
                        JSONObject employeeJson = employeeArray.getJSONObject(i);
                        // Overwritten for each entry, so designationId ends as the desigid of the
                        // last readable entry.
                        designationId =employeeJson.get(" desigid ").toString();
                        String code = employeeJson.get(" empcd ").toString();
                        // Any missing key throws before either add, so a bad entry is skipped in
                        // both lists and they stay index-aligned.
                        employeeNames.add(employeeJson.get(" name ").toString());
                        employeeCodes.add(code);
                    }
                    catch(Exception e) {
                    }
                }
                // Added to both lists together so spinner position 0 is blank and positions 1..n
                // match codes 1..n.
                employeeNames.add(0, "");
                employeeCodes.add(0, "");
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, employeeNames);
                adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
                employeeSpinner.setAdapter(adapter);
                employeeSpinner.setSelection(0);
                employeeSpinner.setOnItemSelectedListener(this);
            }
            catch (JSONException e) {
            }
        }
        AppLogger.log("reeeppp", designationId);
    }

    /**
     * Mirror of loadDesignations for the approving side; the response is kept in employeesJson for
     * loadApprovingEmployees.
     */
    public void loadApprovingDesignations(JSONObject response) {
        AppLogger.log("Spark_Log", String.valueOf(response));
        employeesJson=response;
        try {
            Iterator<String> iter = response.keys();
            approvingDesignationKeys.clear();
            while (iter.hasNext()) {
                String key = iter.next();
                approvingDesignationKeys.add(key);
            }
            approvingDesignationKeys.add(0,"");
            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, approvingDesignationKeys);
            adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
            approvingDesignationSpinner.setAdapter(adapter);
            approvingDesignationSpinner.setSelection(0);
            approvingDesignationSpinner.setOnItemSelectedListener(this);
        }
        catch(Exception e){
        }
    }

    /**
     * Mirror of loadEmployees for the approving side, filling secondEmployeeSpinner and
     * approvingDesignationId.
     */
    public void loadApprovingEmployees(String key) {
        if (!key.equals("")) {
            approvingEmployeeNames.clear();
            approvingEmployeeCodes.clear();
            try {
                JSONArray employeeArray = employeesJson.getJSONArray(key);
                for (int i=0; i<employeeArray.length(); i++) {
                    try {
                        JSONObject employeeJson = employeeArray.getJSONObject(i);
                        approvingDesignationId =employeeJson.get(" desigid ").toString();
                        String code = employeeJson.get(" empcd ").toString();
                        approvingEmployeeNames.add(employeeJson.get(" name ").toString());
                        approvingEmployeeCodes.add(code);
                    }
                    catch(Exception e) {
                    }
                }
                approvingEmployeeNames.add(0, "");
                approvingEmployeeCodes.add(0, "");
                ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item, approvingEmployeeNames);
                adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
                secondEmployeeSpinner.setAdapter(adapter);
                secondEmployeeSpinner.setSelection(0);
                secondEmployeeSpinner.setOnItemSelectedListener(this);
            }
            catch (JSONException e) {
            }
        }
        AppLogger.log("appp", approvingDesignationId);
    }

    /**
     * Reads exactly file.length() bytes, looping because one read may return fewer bytes than
     * asked; for a 10-byte file, reads of 6 then 4 bring offset to 10 and end the loop.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        InputStream input = new FileInputStream(file);
        // The stream is closed however the read ends.
        try {
            long size = file.length();

            // The int cast only holds for sizes up to Integer.MAX_VALUE, which encodeSelectedFile
            // checks first.
            byte[] buf = new byte[(int)size];

            int offset = 0;
            int bytes;
            while (offset < buf.length && (bytes = input.read(buf, offset, buf.length - offset)) >= 0) {
                offset += bytes;
            }

            // A read returning -1 before the buffer is full, as when the file shrank after its
            // length was taken, ends up here.
            if (offset < buf.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
            return buf;
        } finally {
            input.close();
        }
    }

    /**
     * The permission request is asynchronous, and the picker below is launched at once whatever
     * the user answers.
     */
    public void selectFile(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(reportJoin.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
        Intent intent = new Intent();
        intent.setType("application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 7 is the one onActivityResult matches.
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, so earlier evidence stays in place.
        if(requestCode == 7 && resultCode == RESULT_OK) {
            selectedFileUri = data.getData();;
            // Turns the content Uri into a file path so the file can be opened with File.
            selectedFilePath = FilePathResolver.resolvePath(this, selectedFileUri);
            try {
                // On an IOException evidenceBase64 keeps its previous value, and the user is told.
                evidenceBase64 = encodeSelectedFile(selectedFilePath);
            } catch (IOException e) {
                ToastHelper.show(reportJoin.this, "Could not read the selected file", ToastHelper.ToastPosition.BOTTOM);
            }
        }
    }

    /**
     * Sets fileSize, encodes the file into evidenceBase64, shows the evidence label and returns
     * the encoded string.
     */
    public final String encodeSelectedFile(String selectedPath) throws IOException {
        File file = new File(selectedPath);
        long filesize = file.length();
        fileSize = String.valueOf(filesize);
        AppLogger.log("Spark_Log", String.valueOf(filesize));
        // A file this large cannot fit in one byte array, so a dialog is shown instead and the
        // evidence is cleared when OK is tapped.
        if(filesize > Integer.MAX_VALUE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Warning");
            builder.setMessage("Your file is too large please upload only 10kb file size");
            builder.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            evidenceText.setVisibility(View.GONE);
                            evidenceBase64 = "";
                        }
                    });
            builder.show();
        } else {
            // NO_WRAP yields one line with no newline characters.
            evidenceBase64 = Base64.encodeToString(readFileBytes(file), Base64.NO_WRAP);
            evidenceText.setVisibility(View.VISIBLE);
        }
        // In the oversized branch the dialog is still open here, so this returns the previous
        // evidence, which onActivityResult stores back until OK clears it.
        return evidenceBase64;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int pos, long id) {
        switch (parent.getId()){
            case R.id.officespin:
                hideKeyboard();
                // Same Office asks for designations with "0", any other choice with "1".
                if (officeSpinner.getSelectedItem().toString().equals("Same Office")){
                    ApiRequestController apiRequestController = new ApiRequestController(reportJoin.this);
                    apiRequestController.fetchDesignations(reportJoin.this, "0", "ReptOffice");
                } else {
                    ApiRequestController apiRequestController = new ApiRequestController(reportJoin.this);
                    apiRequestController.fetchDesignations(reportJoin.this, "1", "ReptOffice");
                }
                // Resets the dependent spinners and marks both ids as unset with "0".
                designSpinner.setSelection(0);
                employeeSpinner.setSelection(0);
                designationId = "0";
                selectedEmployeeId = "0";
                break;

            case R.id.designspin:
                // The selected text is the designation key, which loadEmployees uses to find the
                // employee array.
                loadEmployees(designSpinner.getSelectedItem().toString(),pos);
                selectedEmployeeId = "0";
                break;

            case R.id.reportingspin:
                if (reportingSpinner.getSelectedItem().toString().equals("Same Office")){
                    ApiRequestController apiRequestController = new ApiRequestController(reportJoin.this);
                    apiRequestController.fetchApprovingDesignations(reportJoin.this, "0", "ReptOffice");
                    approvingDesignationSpinner.setSelection(0);
                    secondEmployeeSpinner.setSelection(0);
                    // In this branch the approving ids are also reset to "0", so they count as
                    // unset until chosen again.
                    approvingDesignationId = "0";
                    approvingOfficerId = "0";
                } else {
                    ApiRequestController apiRequestController = new ApiRequestController(reportJoin.this);
                    apiRequestController.fetchApprovingDesignations(reportJoin.this, "1", "ReptOffice");
                    approvingDesignationSpinner.setSelection(0);
                    secondEmployeeSpinner.setSelection(0);
                }
                break;

            case R.id.desspin2:
                loadApprovingEmployees(approvingDesignationSpinner.getSelectedItem().toString());
                // A new designation means a new employee list, so the chosen approving officer is
                // cleared.
                approvingOfficerId = "0";
                break;

            case R.id.employeespin:
                // The blank row leaves the previous id in place; otherwise pos indexes
                // employeeCodes, whose index 0 is also blank.
                if (!employeeSpinner.getSelectedItem().toString().equals("")) {
                    selectedEmployeeId = employeeCodes.get(pos).toString();
                }
                AppLogger.log("empid", selectedEmployeeId);
                break;

            case R.id.emp2:
                // Same position mapping as the employee spinner, using approvingEmployeeCodes.
                if (!secondEmployeeSpinner.getSelectedItem().toString().equals("")) {
                    approvingOfficerId = approvingEmployeeCodes.get(pos).toString();
                }
                AppLogger.log("empid", approvingOfficerId);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 comes from selectFile; neither result changes any state.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

    /**
     * Fills year, month and dayOfMonth and builds todayDate as dd/MM/yyyy.
     */
    public void setCurrentDate()    {
        Calendar calendar = Calendar.getInstance();
        year =   calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth =    calendar.get(Calendar.DATE);
        // Calendar months start at 0, so index 2 becomes month 3.
        month  = month   +1;
        String  stringDay = String.valueOf(dayOfMonth);
        // Pads to two digits: day 5 becomes "05", and month 3 becomes "03" below, giving "05/03/"
        // followed by the year.
        if(stringDay.length()==1)
        {
            stringDay   = String.format("0%s",stringDay);
        }
        // Parsing back drops the padding again, so dayOfMonth holds 5, not "05".
        dayOfMonth   =   Integer.parseInt(stringDay);
        String stringMonth    = String.valueOf(month);
        if(stringMonth.length()==1)
        {
            stringMonth  =   String.format("0%s",stringMonth);
        }
        todayDate = stringDay+"/"+stringMonth+"/"+year;

    }

    /**
     * Closes the form without submitting.
     */
    public void canelLeaveform(View view) {
        finish();
    }

    /**
     * Each id must be set, neither "" nor "0"; a designation id may be one character. Employee
     * ids must be longer than one character.
     */
    public void submitLeaveform(View view) {
        String errorMessage;
        ToastHelper.ToastPosition position = null;
        // Employee ids must be longer than one character, so "" and "0" both fail; the office
        // spinner texts always pass, since both options are longer than one character.
        if (designationId.trim().length()>=1 && !designationId.equals("0") && selectedEmployeeId.trim().length()>1 && approvingDesignationId.trim().length()>=1 && !approvingDesignationId.equals("0") && approvingOfficerId.trim().length()>1 && officeSpinner.getSelectedItem().toString().length()>1 && reportingSpinner.getSelectedItem().toString().length()>1) {
            String cadre = "";
            String maporp = "";
            String status = "";
            if (officeSpinner.getSelectedItem().toString().equals("Same Office")){
                cadre = "0";
            } else {
                cadre = "1";
            }
            if (reportingSpinner.getSelectedItem().toString().equals("Same Office")){
                maporp = "0";
            } else {
                maporp = "1";
            }
            // Text matching none of the three labels leaves status as "".
            if (startStatusText.getText().toString().equals("Fullday")){
                status = "FL";
            } else if (startStatusText.getText().toString().equals("Forenoon")){
                status = "FN";
            } else if (startStatusText.getText().toString().equals("Afternoon")){
                status = "AN";
            }
            String date = joiningDateText.getText().toString().trim();
            // Only an exact match with today's string submits; any other date, earlier or later,
            // gets the same message.
            if (todayDate.equals(date)) {
                // The leave being joined comes from preferences; "Nodata" is sent when none is
                // stored.
                String leaveId = PrefStore.getString("LEAVEID","Nodata",reportJoin.this);
                ApiRequestController apiRequestController = new ApiRequestController(reportJoin.this);
                // Arguments go as office flag, reporting designation and officer, approving office
                // flag, approving designation and officer, leave id, evidence, joining date,
                // status, file name and size.
                apiRequestController.submitReportJoin(reportJoin.this, cadre, designationId,
                        selectedEmployeeId, maporp, approvingDesignationId, approvingOfficerId,
                        leaveId, evidenceBase64, joiningDateText.getText().toString().trim(), status, "evidence.pdf", fileSize);
            } else {
                errorMessage = "Can't Join in a Future Date";
                position = ToastHelper.ToastPosition.CENTRE;
                ToastHelper.show(reportJoin.this, errorMessage, position);
            }
        } else {
            // Checks run in form order and only the first failing field is reported.
            if (!(designationId.trim().length()>=1 && !designationId.equals("0"))){
                errorMessage = "Please Select reporting Officer Designation";
                position = ToastHelper.ToastPosition.BOTTOM;
            } else if (!(selectedEmployeeId.trim().length()>=1 && !selectedEmployeeId.equals("0"))){
                errorMessage = "Please Select Name of reporting Officer";
                position = ToastHelper.ToastPosition.BOTTOM;
            } else if (!(approvingDesignationId.trim().length()>=1 && !approvingDesignationId.equals("0"))){
                errorMessage = "Please Select approving Officer Designation";
                position = ToastHelper.ToastPosition.BOTTOM;
            } else if (!(approvingOfficerId.trim().length()>=1 && !approvingOfficerId.equals("0"))){
                errorMessage = "Please Select Name of approving Officer";
                position = ToastHelper.ToastPosition.BOTTOM;
            } else {
                errorMessage = "Please Select required field";
                position = ToastHelper.ToastPosition.BOTTOM;
            }
            ToastHelper.show(reportJoin.this, errorMessage, position);
        }
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide from.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Not cancelable, so the user must tap OK, which returns RESULT_OK to the caller and closes
     * the form.
     */
    public void showSuccessDialog(JSONObject response) {
        AppLogger.log("appp", String.valueOf(response));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Success");
        builder.setMessage("Joining application forwarded successfully");
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent resultIntent = new Intent();
                        setResult(RESULT_OK, resultIntent);
                        finish();
                        dialog.cancel();
                    }
                });
        builder.show();
    }
}
