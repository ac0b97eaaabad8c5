/*
 * Runs the login screens under Robolectric against the server object inherited from AppFlow. A
 * full registration must open the dashboard and record USER_LOGGED_IN, short input and a wrong
 * code must be refused with toasts, an unknown PEN must get the server's own message, and the
 * terms text must open a web address.
 */
package in.gov.mivivik.spark.onmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.leave.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends AppFlow {

    @Test
    public void newUserRegistersWithTheOtpTheServerSent() {
        Intent dashboard = logIn();
        assertEquals(UserdashboardScreen.class.getName(), dashboard.getComponent().getClassName());
        // The false default means this passes only if the flag was actually written as true.
        assertTrue(PrefStore.getBoolean("USER_LOGGED_IN", false, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void shortPenOrMobileIsRefusedWithAToast() {
        loginScreen login = register("10", "");
        assertEquals(login.getString(R.string.pleaseregisterpen), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.pennumber)).setText("1001");
        ((EditText) login.findViewById(R.id.mobilenumber)).setText("900000000");
        login.loginaction(null);
        assertEquals(login.getString(R.string.pleaseregister), ShadowToast.getTextOfLatestToast());
        // Neither refusal may start another screen.
        assertEquals(null, nextStarted());
    }

    @Test
    public void unregisteredPenGetsTheServersMessage() {
        register("7777", "9000000001");
        AlertDialog alert = waitForAlert("The PEN and mobile number are not registered.");
    }

    @Test
    public void wrongOtpShowsOtpFailedAndKeepsTheUserOut() {
        register("1001", "9000000001");
        OTPScreen otp = Robolectric.buildActivity(OTPScreen.class, waitForStart(OTPScreen.class)).setup().get();
        ((EditText) otp.findViewById(R.id.otpnumber)).setText("1");
        otp.OTPaction(null);
        assertEquals(otp.getString(R.string.otpplease), ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.otpnumber)).setText(server.lastOtp.equals("123456") ? "654321" : "123456");
        otp.OTPaction(null);
        // The failure toast appears only once the reply comes back, so the test polls instead of
        // reading the toast at once.
        waitFor(() -> otp.getString(R.string.otpfailed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PrefStore.getBoolean("USER_LOGGED_IN", false, otp));
    }

    @Test
    public void termsTextOpensTheTermsLink() {
        loginScreen login = Robolectric.buildActivity(loginScreen.class).setup().get();
        login.termsText.performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://terms.example/?p=3204", view.getDataString());
    }
}
