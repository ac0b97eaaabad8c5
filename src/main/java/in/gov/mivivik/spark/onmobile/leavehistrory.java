/*
 * Lets the user pick one of the last three calendar years and shows the leaves recorded for that
 * year. submitLeaveform checks that a real year is selected and passes it, with this activity, to
 * ApiRequestController.loadLeaveHistory. showLeaveHistory takes a JSON object holding a
 * oneYrLeav_details array and does one of two things: it turns each entry into a LeaveItem tagged
 * "past" and binds the list to the recycler, or it shows a notice when the array is empty. The
 * result panel stays hidden until a non-empty result arrives.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.leave.AppLogger;
import app.leave.ApiRequestController;
import app.leave.BaseActivity;
import app.leave.LeaveAdapter;
import app.leave.LeaveItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class leavehistrory extends BaseActivity implements AdapterView.OnItemSelectedListener {

    public TextView yearLabel;
    public RecyclerView leaveRecycler;
    public LinearLayout pastLeaveLayout;
    public Spinner yearSpinner;
    public ArrayList yearList = new ArrayList<String>();
    public List leaveList;

    /**
     * Closes the screen; the View argument is not used.
     */
    public void canelLeaveform(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavehistrory);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        yearLabel = findViewById(R.id.yearlabel);
        leaveRecycler = findViewById(R.id.cardView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        leaveRecycler.setLayoutManager(layoutManager);
        pastLeaveLayout = findViewById(R.id.pastleave);
        yearSpinner =  (Spinner) findViewById(R.id.yearspin);
        // Hidden until showLeaveHistory receives at least one entry.
        pastLeaveLayout.setVisibility(View.GONE);
        // If the current year is Y, the three adds give [Y, Y-1, Y-2], and inserting the prompt at
        // index 0 shifts them to give ["Select Year", Y, Y-1, Y-2].
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearList.add(String.valueOf(year));
        yearList.add(String.valueOf(year - 1));
        yearList.add(String.valueOf(year - 2));
        // The prompt is first, so it is the initial selection, and submitLeaveform compares
        // against this exact text.
        yearList.add(0, "Select Year");
        final ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, yearList);
        typeAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        yearSpinner.setAdapter(typeAdapter);
        yearSpinner.setOnItemSelectedListener(this);

    }

    /**
     * Picking a year fetches nothing; the request is sent only from submitLeaveform.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void showLeaveHistory(JSONObject json) {
        AppLogger.log("Spark_Log", String.valueOf(json));

        try {

            // A missing key throws here; the catch below only logs it, so the screen stays as it
            // was and no dialog appears.
            JSONArray leavHistory = json.getJSONArray("oneYrLeav_details");

            if (leavHistory.length() > 0) {
                pastLeaveLayout.setVisibility(View.VISIBLE);
                // The label shows whatever year the spinner holds when the result is displayed.
                String yearTxt = String.format("Your leave history of the year %s", yearSpinner.getSelectedItem().toString().trim());
                yearLabel.setText(yearTxt);
                leaveList = new ArrayList();


                leaveList.clear();
                for (int i = 0; i < leavHistory.length(); i++) {
                    JSONObject leavObject = leavHistory.getJSONObject(i);


                        // Each field is read with get, so an entry missing any key throws, ends
                        // the loop and skips the adapter update below.
                        leaveList.add(new LeaveItem(leavObject.get("leavetype").toString(), leavObject.get("abbr").toString(), leavObject.get("fromdate").toString(), leavObject.get("todate").toString(), leavObject.get("approve").toString(), leavObject.get("applnno").toString(), "past"));

                }
                // A new adapter replaces the old one, so results from an earlier year are not
                // merged in.
                LeaveAdapter historyAdapter = new LeaveAdapter(leaveList, getApplicationContext());
                leaveRecycler.setAdapter(historyAdapter);

            } else {
                // The panel's visibility is not changed here, so an earlier year's list stays
                // visible behind the dialog; setCancelable(false) means only OK dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle("Notice");
                builder.setMessage("No leaves are applied in selected year");
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

                builder.show();
            }
        } catch (Exception e) {
            AppLogger.log("Spark_Log", String.valueOf(e));
        }
    }

    public void submitLeaveform(View view) {

        // Only the prompt text is blocked; any other entry is sent as the year string.
        if (!yearSpinner.getSelectedItem().toString().equals("Select Year")) {
            ApiRequestController loadLivetrack = new ApiRequestController(this);

            loadLivetrack.loadLeaveHistory(this, yearSpinner.getSelectedItem().toString());
        }else{

            Toast.makeText(this, "Please select a year", Toast.LENGTH_SHORT).show();
        }
    }
}
