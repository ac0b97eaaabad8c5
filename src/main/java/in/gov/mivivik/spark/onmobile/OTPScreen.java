/*
 * Shows an OTP entry screen with a terms line whose closing phrase is styled. On the submit action
 * it hides the keyboard and hands the trimmed code to ApiRequestController.submitOtp.
 */
package in.gov.mivivik.spark.onmobile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.leave.BaseActivity;
import app.leave.ToastHelper;
import app.leave.ApiRequestController;

public class OTPScreen extends BaseActivity {
    public EditText otpNumberEdit;
    public TextView termsText;

    public void OTPaction(View v){
        String trimOTP = otpNumberEdit.getText().toString().trim();
            // Requires at least two characters after trimming; an empty or one-character entry
            // shows the prompt toast instead.
            if(trimOTP.length()>1){
                hideKeyboard();
                ApiRequestController requestController = new ApiRequestController(this);
                requestController.submitOtp(otpNumberEdit.getText().toString().trim());
            }
            else {
                ToastHelper.show(this, getString(R.string.otpplease), ToastHelper.ToastPosition.CENTRE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpscreen);
        termsText = findViewById(R.id.terms);
        SpannableString spannableString = new SpannableString("By clicking get started,you are agreeing to our Terms of Services and Privacy Policy");
        // Index 48 is where "Terms of Services" begins, so that phrase and everything after it to
        // the end are bold and blue.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),48,spannableString.length(),0);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE),48,spannableString.length(),0);
        termsText.setText(spannableString);

        otpNumberEdit = findViewById(R.id.otpnumber);
        // Turning off long click blocks the long-press selection menu, so a code cannot be pasted
        // in that way.
        otpNumberEdit.setLongClickable(false);

    }
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
