/*
 * Builds a leave screen from one JSON string cached in PrefStore under "GET_JSONDATA". The screen
 * has a balance panel, a list of past leaves, and three pop-up dialogs that list extension,
 * upcoming and join-status entries. Every loader parses that same string again and reads one named
 * array from it. The list loaders share the leaveList field. The past loader sets its own adapter,
 * while each dialog handler calls a loader first and then wraps whatever leaveList holds in a new
 * adapter, so the order of calls matters. Applying for leave opens LeaveApplication with request
 * code 1, and a successful return reloads the balance and the past list.
 */
package in.gov.mivivik.spark.onmobile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import app.leave.BaseActivity;
import app.leave.PrefStore;
import app.leave.LeaveAdapter2;
import app.leave.AppLogger;
import app.leave.LeaveItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveManagement extends BaseActivity {

    public LinearLayout extendLeaveLayout ;
    public LinearLayout cancelLeaveLayout;
    public LinearLayout reportJoinLayout;
    public RecyclerView recyclerView;
    /**
     * Each dialog is replaced by a new Dialog every time its row is tapped, so these fields refer
     * to the most recently opened one and stay null until the first tap.
     */
    public Dialog extendLeaveDialog,cancelLeaveDialog,reportJoinDialog;
    /**
     * Shared scratch list: each loader assigns a fresh list here, and callers read it right after
     * the loader returns.
     */
    public List<LeaveItem> leaveList;
    public NestedScrollView nestedScrollView;
    /**
     * Balance labels for the CL, El and Hpl codes, filled by loadLeaveBalance.
     */
    public TextView casualLeaveText,earnedLeaveText,halfPayLeaveText;

    /**
     * Closes the cancel dialog and rebuilds the main past list from the cached JSON, so that list
     * matches whatever is stored at that moment.
     */
    public void dismissCancelLeaveDialog(){
        cancelLeaveDialog.dismiss();
        loadPastLeaves();
    }

    public void dismissReportJoinDialog(){
        reportJoinDialog.dismiss();
        loadPastLeaves();
    }
    public void dismissExtendLeaveDialog(){
        extendLeaveDialog.dismiss();
        loadPastLeaves();
    }

    /**
     * Request code 1 is the value onActivityResult checks before refreshing.
     */
    public void applyleaveAction(View v){
        Intent appLeave = new Intent(LeaveManagement.this,LeaveApplication.class);
        startActivityForResult(appLeave,1);
    }

    public void loadPastLeaves(){
        String data;
        JSONArray jArray;

        // If the string cannot be parsed, for example the "Nodata" default, or it lacks
        // "past_details", the catch below only logs the error and leaves the adapter as it was.
        try{
            data = PrefStore.getString("GET_JSONDATA","Nodata",getApplicationContext());

            JSONObject jObject = new JSONObject(data);
            jArray = jObject.getJSONArray("past_details");


            // The list is created only after the array is found. A missing field in any entry
            // throws out of the loop, which leaves a partly filled list that is never given to an
            // adapter.
            leaveList = new ArrayList<>();
            leaveList.clear();
            for (int i=0;i < jArray.length();i++){
                JSONObject jObje = jArray.getJSONObject(i);
                // Each field is read with get(...).toString(), so numbers or booleans in the JSON
                // become their text forms. The last argument is a fixed string that differs per
                // loader: "past" here.
                leaveList.add(new LeaveItem(jObje.get("leavetype").toString(),
                        jObje.get("abbr").toString(),jObje.get("fromdate").toString(),jObje.get("todate").toString(),jObje.get("approve").toString(),jObje.get("applnno").toString(),"past"));

            }

            // The adapter is rebuilt on every load rather than updated, and it receives the
            // application context.
            LeaveAdapter2 mAdapter = new LeaveAdapter2(leaveList,getApplicationContext(),"past");
            recyclerView.setAdapter(mAdapter);

        }catch (Exception e){
            AppLogger.log("Spark_Log",String.valueOf(e));
        }

    }

    /**
     * Fills leaveList from "upcoming_details" without touching any adapter; the cancel dialog
     * handler reads the list afterwards. The list is reset before the try, so a parse failure,
     * which is silently ignored, gives the dialog an empty list. An entry with a missing field
     * stops the loop but keeps the entries before it.
     */
    public void loadUpcomingLeaves(){
        String data;
        JSONArray jArray;
        leaveList = new ArrayList<>();
        leaveList.clear();

        try{
            data = PrefStore.getString("GET_JSONDATA","Nodata",getApplicationContext());

            JSONObject jObject = new JSONObject(data);
            jArray = jObject.getJSONArray("upcoming_details");

            for (int i=0;i < jArray.length();i++){
                JSONObject jObje = jArray.getJSONObject(i);
                leaveList.add(new LeaveItem(jObje.get("leavetype").toString(),
                        jObje.get("abbr").toString(),jObje.get("fromdate").toString(),jObje.get("todate").toString(),jObje.get("approve").toString(),jObje.get("applnno").toString(),"cancel"));

            }}catch (JSONException ignored){

        }
    }

    /**
     * Same pattern as loadUpcomingLeaves, but it reads "leavJoinStatus" and passes "report"; the
     * report-join dialog uses it.
     */
    public void loadJoinStatus(){
        String data;
        JSONArray jArray;
        leaveList = new ArrayList<>();
        leaveList.clear();

        try{
            data = PrefStore.getString("GET_JSONDATA","Nodata",getApplicationContext());

            JSONObject jObject = new JSONObject(data);
            jArray = jObject.getJSONArray("leavJoinStatus");

            for (int i=0;i < jArray.length();i++){
                JSONObject jObje = jArray.getJSONObject(i);
                leaveList.add(new LeaveItem(jObje.get("leavetype").toString(),
                        jObje.get("abbr").toString(),jObje.get("fromdate").toString(),jObje.get("todate").toString(),jObje.get("approve").toString(),jObje.get("applnno").toString(),"report"));

            }}catch (JSONException ignored){

        }
    }

    /**
     * Same pattern as loadUpcomingLeaves, but it reads "extension_details" and passes "extend";
     * the extension dialog uses it.
     */
    public void loadExtensionLeaves(){
        String data;
        JSONArray jArray;
        leaveList = new ArrayList<>();
        leaveList.clear();

        try{
            data = PrefStore.getString("GET_JSONDATA","Nodata",getApplicationContext());

            JSONObject jObject = new JSONObject(data);
            jArray = jObject.getJSONArray("extension_details");

            for (int i=0;i < jArray.length();i++){
                JSONObject jObje = jArray.getJSONObject(i);
                leaveList.add(new LeaveItem(jObje.get("leavetype").toString(),
                        jObje.get("abbr").toString(),jObje.get("fromdate").toString(),jObje.get("todate").toString(),jObje.get("approve").toString(),jObje.get("applnno").toString(),"extend"));

            }}catch (JSONException ignored){

        }
    }

    /**
     * Sets each balance label from the entry whose "leave" code matches exactly, case included.
     * Other codes are skipped, and if a code repeats, the last entry wins. For example,
     * {"leave":"CL","noofdays":8} sets the casual label to "8". Any failure is logged and skips
     * the remaining steps.
     */
    public void loadLeaveBalance(){
        String data;
        JSONArray jArray;
        try{
            data = PrefStore.getString("GET_JSONDATA","Nodata",getApplicationContext());

            JSONObject jObject = new JSONObject(data);
            jArray = jObject.getJSONArray("leave_balance");

            for (int i=0;i < jArray.length();i++){
                JSONObject jObje = jArray.getJSONObject(i);
                String leave = jObje.get("leave").toString();

                if(leave.equals( "CL")){
                    casualLeaveText.setText(jObje.get("noofdays").toString());
                }else if(leave.equals( "El")){
                    earnedLeaveText.setText(jObje.get("noofdays").toString());
                }else if(leave.equals( "Hpl")){
                    halfPayLeaveText.setText(jObje.get("noofdays").toString());
                }
            }
            cancelLeaveDialog.dismiss();
            reportJoinDialog.dismiss();
            extendLeaveDialog.dismiss();
        }catch (Exception e){
            AppLogger.log("Spark_Log",String.valueOf(e));
        }

    }

    public void leavehistrory(View view) {
        Intent history = new Intent(this, leavehistrory.class);
        startActivity(history);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the application screen refreshes the balance and the past
        // list.
        if (requestCode == 1 && resultCode == RESULT_OK){
            loadLeaveBalance();
            loadPastLeaves();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_management);

        casualLeaveText = findViewById(R.id.caselleave);
        earnedLeaveText = findViewById(R.id.eranleave);
        halfPayLeaveText = findViewById(R.id.hpleave);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Toolbar toolbarView = findViewById(R.id.toolbar);
        final CollapsingToolbarLayout collapsingLayout = findViewById(R.id.toolbar_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);



        // The toolbar's own title and subtitle stay empty, and the two helper text views inside
        // the toolbar carry the visible title. The collapsing layout's title is turned off so that
        // it does not draw a second one.
        toolbarView.setTitle("");
        toolbarView.setSubtitle("");
        final TextView titleTextHelper = toolbar.findViewById(R.id.txtTitleH);
        titleTextHelper.setIncludeFontPadding(false);
        final TextView subtitleTextHelper = toolbar.findViewById(R.id.txtTitleSH);
        subtitleTextHelper.setIncludeFontPadding(false);
        titleTextHelper.setText("");
        subtitleTextHelper.setText("");

        collapsingLayout.setTitleEnabled(false);

        // Shows the helper title only when the app bar is fully collapsed. The offset is 0 when
        // the bar is expanded and falls to minus the total scroll range when it is collapsed. For
        // a range of 300, an offset of -300 sums to 0 and shows the title, while -120 sums to 180
        // and clears it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            public boolean titleVisible = true;
            public int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

                // The range is read once, on the first callback, and cached; -1 means it has not
                // been read yet.
                if (totalScrollRange == -1)
                    totalScrollRange = appBarLayout.getTotalScrollRange();

                if (totalScrollRange + i == 0) {

                    toolbarView.setTitle("");
                    toolbarView.setSubtitle("");
                    titleTextHelper.setText(R.string.leave_title);
                    subtitleTextHelper.setText(getString(R.string.leave_subtitle));

                    titleVisible = true;

                } else if (titleVisible) {

                    toolbarView.setTitle("");
                    toolbarView.setSubtitle("");
                    titleTextHelper.setText("");
                    subtitleTextHelper.setText("");

                    titleVisible = false;

                }


            }
        });

        extendLeaveLayout = findViewById(R.id.extendleave);
        cancelLeaveLayout = findViewById(R.id.cancelleave);
        reportJoinLayout = findViewById(R.id.reportjoin);

        // Each dialog layout also uses the id cardView, but those are looked up on the dialog, so
        // this field always holds the main past list.
        recyclerView = findViewById(R.id.cardView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LeaveManagement.this);
        recyclerView.setLayoutManager(mLayoutManager);

        nestedScrollView = findViewById(R.id.nested);
        // Keeps focus off the list and on the scroll view around it.
        recyclerView.setFocusable(false);
        nestedScrollView.requestFocus();

        extendLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each tap and replaces the field. It is sized to the
                // full screen width and 75% of the screen height, so a screen 1920 pixels tall
                // gives 1440.
                extendLeaveDialog = new Dialog(LeaveManagement.this);
                extendLeaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                extendLeaveDialog.setContentView(R.layout.extendyourleave);
                TextView closeButton = extendLeaveDialog.findViewById(R.id.txtclose);

                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                extendLeaveDialog.getWindow().setLayout((int) (width * 1), (int) (height * .75));

                // This is the list inside the dialog, and it shadows the activity's field.
                RecyclerView recyclerView = extendLeaveDialog.findViewById(R.id.cardView);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);

                // This must run before the adapter line, which reads the leaveList that this call
                // has just replaced.
                loadExtensionLeaves();

                RecyclerView.Adapter mAdapter = new LeaveAdapter2(leaveList, LeaveManagement.this,"extend");
                recyclerView.setAdapter(mAdapter);

                extendLeaveDialog.show();

                // Close Dailog when press close button
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        extendLeaveDialog.dismiss();
                    }
                });

            }
        });

        cancelLeaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelLeaveDialog = new Dialog(LeaveManagement.this);
                cancelLeaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                cancelLeaveDialog.setContentView(R.layout.cancelleave);
                TextView closeButton = cancelLeaveDialog.findViewById(R.id.txtclose);
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                cancelLeaveDialog.getWindow().setLayout((int) (width * 1), (int) (height * .75));

                RecyclerView recyclerView = cancelLeaveDialog.findViewById(R.id.cardView);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);

                // Same order rule as the extension dialog: load first, then wrap leaveList.
                loadUpcomingLeaves();

                RecyclerView.Adapter mAdapter = new LeaveAdapter2(leaveList, LeaveManagement.this,"Cancel");
                recyclerView.setAdapter(mAdapter);

                cancelLeaveDialog.show();

                // Close Dailog when press close button
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelLeaveDialog.dismiss();
                    }
                });

            }
        });

        reportJoinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportJoinDialog = new Dialog(LeaveManagement.this);
                reportJoinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                reportJoinDialog.setContentView(R.layout.reportjoin);
                TextView closeButton = reportJoinDialog.findViewById(R.id.txtclose);
                DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                reportJoinDialog.getWindow().setLayout((int) (width * 1), (int) (height * .75));

                RecyclerView recyclerView = reportJoinDialog.findViewById(R.id.cardView);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);

                loadJoinStatus();

                RecyclerView.Adapter mAdapter = new LeaveAdapter2(leaveList, LeaveManagement.this,"report");
                recyclerView.setAdapter(mAdapter);

                reportJoinDialog.show();

                // Close Dailog when press close button
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportJoinDialog.dismiss();
                    }
                });

            }
        });

        // Initial fill: the past list first, then the balance labels.
        loadPastLeaves();
        loadLeaveBalance();

    }

}
