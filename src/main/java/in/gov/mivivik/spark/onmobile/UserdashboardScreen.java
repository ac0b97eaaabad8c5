/*
 * Starts the dashboard request in onCreate and fills three views when showDashboardData receives
 * the data. Compensatory and outside duty are started for a result, so their RESULT_OK redraws the
 * dashboard from the JSON stored under GET_JSONDATA. Leave and salary slip are started plainly.
 * Logout goes through ApiRequestController, and onLogoutComplete then clears the login flag and
 * moves to the login screen.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import app.leave.ApiRequestController;
import app.leave.BaseActivity;
import app.leave.PrefStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's home: loads the dashboard data, shows the name, id and leave balance, and
 * opens the leave, salary slip, compensatory off and outside duty screens.
 */
public class UserdashboardScreen extends BaseActivity {
    public TextView nameView, idView, balanceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userdashboard);
        setSupportActionBar(findViewById(R.id.toolbar));
        nameView = findViewById(R.id.dashname);
        idView = findViewById(R.id.dashid);
        balanceView = findViewById(R.id.dashbalance);
        new ApiRequestController(this).loadDashboard(this);
    }

    /**
     * data.empname and data.empid are kept as EMPNAME and EMPID for the extend and joining screens.
     */
    public void showDashboardData(JSONObject data) {
        // A missing key, or a leave_balance that is not an array, stops the update at that point
        // with no message. Views already set keep their new text.
        try {
            // Stored first, so these two stay saved even if a later key is missing.
            PrefStore.putString("EMPNAME", data.getString("empname"), this);
            PrefStore.putString("EMPID", data.getString("empid"), this);
            nameView.setText(data.getString("empname"));
            idView.setText(data.getString("empid"));
            StringBuilder balance = new StringBuilder();
            JSONArray balances = data.getJSONArray("leave_balance");
            for (int i = 0; i < balances.length(); i++) {
                JSONObject row = balances.getJSONObject(i);
                // Rows are joined with two spaces, and the final trim drops the trailing pair: two
                // rows give "CL: 8  EL: 30".
                balance.append(row.getString("leave")).append(": ").append(row.getString("noofdays")).append("  ");
            }
            balanceView.setText(balance.toString().trim());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any screen started for a result
        // reloads the dashboard.
        if (resultCode == RESULT_OK) {
            try {
                // If nothing is stored, the default "Nodata" is not JSON, so the constructor
                // throws and the screen stays as it is.
                showDashboardData(new JSONObject(PrefStore.getString("GET_JSONDATA", "Nodata", this)));
            } catch (JSONException ignored) {
            }
        }
    }

    public void openLeave(View view) {
        startActivity(new Intent(this, LeaveManagement.class));
    }

    public void openSalarySlip(View view) {
        startActivity(new Intent(this, SalarySlip.class));
    }

    public void openCompensatory(View view) {
        startActivityForResult(new Intent(this, compensatory.class), 2);
    }

    public void openOutsideDuty(View view) {
        startActivityForResult(new Intent(this, outsideduty.class), 3);
    }

    public void logoutAction(View view) {
        new ApiRequestController(this).logout(this);
    }

    public void onLogoutComplete() {
        // The flag is cleared before the login screen starts, and finish removes the dashboard so
        // Back does not return to it.
        PrefStore.putBoolean("USER_LOGGED_IN", false, this);
        startActivity(new Intent(this, loginScreen.class));
        finish();
    }
}
