/*
 * Login screen that collects a PEN and a mobile number. onCreate resets the stored logged-in flag
 * to false and styles the terms sentence as a link that opens a web page. loginaction validates
 * the trimmed inputs, saves both to PrefStore and only then calls initDevice on a new
 * ApiRequestController. When validation fails it shows a centred toast and sends nothing.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.leave.ApiRequestController;
import app.leave.BaseActivity;
import app.leave.PrefStore;
import app.leave.ToastHelper;

public class loginScreen extends BaseActivity {
    public EditText mobileNumber;
    public EditText penNumber;
    public final int initialState = 1;
    public TextView termsText;

    public void loginaction(View view) {
        // The PEN is checked first, so when both inputs are invalid only the PEN message appears.
        if (penNumber.getText().toString().trim().length() >= 4) {
            // The number must be exactly 10 characters after trimming, for example "9876543210";
            // the content itself is not checked.
            if (mobileNumber.getText().toString().trim().length() == 10) {

                // Both values are written before initDevice runs.
                PrefStore.putString("MOBILE_NUMBER", mobileNumber.getText().toString().trim(), this);
                PrefStore.putString("PEN_NUMBER", penNumber.getText().toString().trim(), this);
                ApiRequestController sparkAuthentication = new ApiRequestController(this);
                sparkAuthentication.initDevice();
            } else {
                ToastHelper.show(this, getString(R.string.pleaseregister), ToastHelper.ToastPosition.CENTRE);
            }
        }else{
            ToastHelper.show(this, getString(R.string.pleaseregisterpen), ToastHelper.ToastPosition.CENTRE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        termsText = findViewById(R.id.terms);
        String concatenatedText = "By clicking get started,you are agreeing to our Terms of Services and Privacy Policy";
        SpannableString spString = new SpannableString(concatenatedText);
        // Highlight the text from "Terms of Services" to the end
        spString.setSpan(new StyleSpan(Typeface.BOLD), 48, spString.length(), 0);
        // 48 is the index of "Terms" in the sentence above, and both spans run to its end, so
        // changing the wording means recounting this offset.
        spString.setSpan(new ForegroundColorSpan(Color.BLUE), 48, spString.length(), 0);
        termsText.setText(spString);
        // The listener is on the whole TextView, so a tap anywhere on the sentence opens the page,
        // not only on the highlighted part.
        termsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/?p=3204"));
                startActivity(browserIntent);
            }
        });
        // Runs every time this screen is created, so reaching it always counts as logged out.
        PrefStore.putBoolean("USER_LOGGED_IN", false, getApplicationContext());
        penNumber = findViewById(R.id.pennumber);
        mobileNumber = findViewById(R.id.mobilenumber);
        // Installs a VM policy with no checks enabled, replacing any VM policy set earlier in the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }


}
