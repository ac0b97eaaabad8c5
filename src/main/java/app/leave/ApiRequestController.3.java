package app.leave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import in.gov.mivivik.spark.onmobile.OTPScreen;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.extendLeave;
import in.gov.mivivik.spark.onmobile.libs.natives.link;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the leave app's encrypted POST requests and checks each reply, which is expected to look
 * like {"response": {result, operation: {status, error: {message}}, data}}. Keys, hashes and the
 * user's mobile number are kept in static fields, so they are shared by every instance, while
 * context belongs to each instance.
 */
public class ApiRequestController {
    /**
     * requestOtp encrypts with deviceIv and defaultValue, and fetchLeaveExtension with
     * encryptionKey and cipherIv. Both read them after calling loadCredentials().
     */
    public static String deviceIv = "";
    public static String defaultValue = "";
    public static String cipherIv = "";
    public static String encryptionKey = "";

    // Request Tags for Response Validation
    public static String logoutKey = "LOGOUT", mobileAction = "MOBILE", dashboardTag = "DASHBAORD", cancelLeaveTag ="CANCELLEAVE",
            leaveApplicationAction = "LEAVEAPPLICATIONFORM", extendLeaveFormAction = "EXTENDLEAVEFORM",
            reportJoinKey = "REPORTJOIN", dateValidationKey = "DATEVALIDATION", dateValidation15Tag = "DATEVALIDATION15",
            extendDateTag = "EXTENDDATEVALIDATION",dateValidation2Tag = "DATEVALIDATION2", dateValidation3Tag = "DATEVALIDATION3",
            designationsTag = "GETDESIGNATIONS", otpTag = "OTP", otpAltKey = "OTP", initKey = "INIT", extendInitKey = "EXTENDINITSERVICE";

    public static String dateValidation4Tag = "DATEVALIDATION4", dateValidation5Tag = "DATEVALIDATION5",
            dateValidation7Tag = "DATEVALIDATION7";

    /**
     * userMobile and blankKey3 are set by requestOtp and read later when the queue builds the
     * params. Because they are static, a second call before dispatch replaces the values the first
     * request sends.
     */
    public static String blankFinal = "", blankKey1 = "", userMobile = "", blankKey3 = "";
    /**
     * deviceHash2 is filled from "userHash" in the OTP reply. deviceHash is sent as "initHash".
     */
    public static String deviceHash2 = "", deviceHash = "", deviceId = "";
    public String lastValue = "", errorMessage;
    /**
     * Milliseconds per attempt, so 80 s.
     */
    public int timeoutMs = 80000;
    public ProgressDialog progressDialog;
    public Context context;
    public String requestUrl;

    public void requestOtp(String mob, String pen) {

        if (new ConnectivityChecker().isConnected(this.context)) {
            userMobile = mob;
            blankKey3 = pen;

            requestUrl = PreferenceReader.get(this.context, "OTPREQUEST_URL");

            loadCredentials();

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = RequestQueueFactory.create(this.context);
            } else {
                requestQueue = RequestQueueFactory.create(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            }

            // Emptying the cache means a stored earlier reply is never served for this POST.
            requestQueue.getCache().clear();

            Request request = new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(response.trim());
                    } catch (JSONException parseError) {
                        hideProgress(ApiRequestController.this);
                        return;
                    }

                    try {
                        // If the result block is missing, progress is hidden but the flow still
                        // goes on to the operation check. A false from isResponseOk stops the flow
                        // without touching progress here.
                        JSONObject result = responseJson.getJSONObject("response").getJSONObject(ResponseKeys.resultKey);
                        if (!ApiRequestController.isResponseOk(ApiRequestController.this, result)) {
                            return;
                        }
                    } catch (Exception resultError) {
                        hideProgress(ApiRequestController.this);
                    }

                    try {
                        JSONObject operation = responseJson.getJSONObject("response").getJSONObject("operation");
                        if (!validateResponse(operation, ApiRequestController.mobileAction)) {
                            return;
                        }

                        hideProgress(ApiRequestController.this);
                        JSONObject data = responseJson.getJSONObject("response").getJSONObject("data");
                        // userHash is later sent as "deviceHash" by fetchLeaveExtension, and
                        // USER_MOB is read back there.
                        ApiRequestController.deviceHash2 = data.get("userHash").toString();
                        ApiRequestController.blankKey1 = data.get("url").toString();

                        PreferenceReader.put(ApiRequestController.this.context, "USER_HASH", ApiRequestController.deviceHash2);
                        PreferenceReader.put(ApiRequestController.this.context, "OTPVERIFY_URL", ApiRequestController.blankKey1);
                        PreferenceReader.put(ApiRequestController.this.context, "USER_MOB", ApiRequestController.userMobile);
                        // This overwrites the DEVICE_ID that getDeviceId() stored while the
                        // request params were being built.
                        PreferenceReader.put(ApiRequestController.this.context, "DEVICE_ID", ApiRequestController.deviceId);
                        Intent otpIntent = new Intent(ApiRequestController.this.context, OTPScreen.class);
                        otpIntent.putExtra("url", ApiRequestController.blankKey1);
                        otpIntent.putExtra("mobNo", ApiRequestController.userMobile.trim());
                        otpIntent.putExtra("deviceID", ApiRequestController.deviceId);
                        otpIntent.addFlags(268435456);
                        ApiRequestController.this.context.startActivity(otpIntent);
                        ((Activity) ApiRequestController.this.context).finish();
                        return;
                    } catch (JSONException dataError) {
                        hideProgress(ApiRequestController.this);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("UserAPI_Mobile" + error.getMessage() + error);

                    // Tested ahead of NetworkError so that a NoConnectionError gets the timeout
                    // text, not the network text. Error types not matched keep the noservice text
                    // set just above.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("UserAPI_Mobile" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("UserAPI_Mobile" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("UserAPI_Mobile" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("UserAPI_Mobile" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }

                    hideProgress(ApiRequestController.this);
                    showRetryDialog(errorMessage, ApiRequestController.mobileAction);
                }

            }) {
                @Override
                public Map<String, String> getParams() {
                    Map params = new HashMap();
                    String mobile = userMobile;
                    String penNumber = ApiRequestController.blankKey3;
                    String deviceIdValue = getDeviceId();

                    try {
                        // Each field is encrypted with deviceIv and defaultValue, then
                        // Base64-encoded with NO_WRAP so no line breaks end up inside the JSON
                        // value.
                        mobile = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.deviceIv.getBytes(), ApiRequestController.defaultValue.getBytes(), mobile.getBytes()), Base64.NO_WRAP);
                        deviceIdValue = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.deviceIv.getBytes(), ApiRequestController.defaultValue.getBytes(), deviceIdValue.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.deviceIv.getBytes(), ApiRequestController.defaultValue.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }

                    JSONObject body = new JSONObject();
                    try {
                        body.put("pen_number", penNumber);
                        body.put("mobNum", mobile);
                        body.put("deviceID", deviceIdValue);
                        body.put("initHash", ApiRequestController.deviceHash);
                    } catch (Exception e) {

                    }
                    // The whole JSON body travels as the text of a single form field,
                    // "DeviceLogin".
                    params.put("DeviceLogin", body.toString());
                    return params;
                }
            };
            // Arguments are the timeout (timeoutMs, 80000 ms), the retry count (1) and the backoff
            // multiplier (1.0).
            request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 1, 1.0F));
            requestQueue.add(request);
        } else {
            showErrorDialog(this.context.getString(R.string.nonet), ApiRequestController.mobileAction);
        }
    }

    public void fetchLeaveExtension(Context callerContext, String leaveAppNo) {

        if (new ConnectivityChecker().isConnected(callerContext)) {
            // Callbacks and dialogs use this context, which must be an extendLeave screen because
            // of the cast when data arrives.
            this.context = callerContext;
            showProgress();
            userMobile = PreferenceReader.get(callerContext, "USER_MOB");

            //Url Fetch
            requestUrl = PrefStore.get("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            loadCredentials();

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = RequestQueueFactory.create(this.context);
            } else {
                requestQueue = RequestQueueFactory.create(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            }

            requestQueue.getCache().clear();

            Request request = new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener<String>() {
                public void onResponse(String response) {

                    JSONObject responseJson;
                    try {
                        AppLogger.log("Spark_Log" + " getextendleaveValidation", response);

                        responseJson = new JSONObject(response.trim());
                    } catch (JSONException parseError) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(parseError.getLocalizedMessage(), extendInitKey);
                        return;
                    }

                    try {
                        JSONObject result = responseJson.getJSONObject("response").getJSONObject(ResponseKeys.resultKey);
                        if (!isResponseOk(ApiRequestController.this, result)) {
                            return;
                        }
                    } catch (Exception resultError) {
                        // A missing result block does not stop the flow
                    }

                    try {
                        JSONObject operation = responseJson.getJSONObject("response").getJSONObject("operation");
                        if (!validateResponse(operation, extendInitKey)) {
                            return;
                        }
                        JSONObject data = responseJson.getJSONObject("response").getJSONObject("data");

                        hideProgress(ApiRequestController.this);
                        ((extendLeave) ApiRequestController.this.context).handleExtensionDetails(data);

                        return;
                    } catch (JSONException dataError) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(dataError.getLocalizedMessage(), extendInitKey);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("getextendleaveValidation" + error.getMessage() + error);

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("getextendleaveValidation" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("getextendleaveValidation" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("getextendleaveValidation" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("getextendleaveValidation" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }

                    hideProgress(ApiRequestController.this);
                    showRetryDialog(errorMessage, ApiRequestController.extendInitKey);
                }

            }) {
                @Override
                public Map<String, String> getParams() {
                    Map params = new HashMap();
                    // Mobile number and PEN come from PrefStore here, not from the static
                    // userMobile read above.
                    String mobile = PrefStore.get("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.get("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceIdValue = getDeviceId();
                    String leaveNumber = leaveAppNo;

                    try {
                        // This request encrypts with the encryptionKey and cipherIv pair, not the
                        // deviceIv and defaultValue pair used by requestOtp.
                        mobile = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.encryptionKey.getBytes(), ApiRequestController.cipherIv.getBytes(), mobile.getBytes()), Base64.NO_WRAP);
                        deviceIdValue = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.encryptionKey.getBytes(), ApiRequestController.cipherIv.getBytes(), deviceIdValue.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.encryptionKey.getBytes(), ApiRequestController.cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        leaveNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.encryptionKey.getBytes(), ApiRequestController.cipherIv.getBytes(), leaveNumber.getBytes()), Base64.NO_WRAP);
                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }

                    JSONObject body = new JSONObject();
                    try {
                        body.put("deviceID", deviceIdValue);
                        body.put("mobNum", mobile);
                        body.put("deviceHash", ApiRequestController.deviceHash2);
                        body.put("pen_number", penNumber);
                        body.put("levAppNo", leaveNumber);
                    } catch (JSONException e) {

                    }
                    // The body is sent as the single form field "fetchLevEx".
                    params.put("fetchLevEx", body.toString());
                    return params;
                }
            };
            // Up to five retries with a backoff multiplier of 2500, unlike requestOtp's single
            // retry at 1.0.
            request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 5, 2500.0F));
            requestQueue.add(request);

        } else {
            showErrorDialog(callerContext.getString(R.string.nonet), ApiRequestController.extendInitKey);
        }
    }

    public final SSLSocketFactory getSslSocketFactory(Context context) {
        return null;
    }

    /**
     * Returns the literal "ERROR IN ENCRYPTION" when encryption throws, including when value is
     * null, so callers can only detect failure by comparing against that text.
     */
    public String encryptParam(String value) {
        String encrypted = "ERROR IN ENCRYPTION";
        try {
            encrypted = Base64.encodeToString(AesCipher.encrypt(link.linkTo('B').getBytes(), link.linkTo('A').getBytes(), value.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return encrypted;
    }

    /**
     * The action tag decides what Retry re-runs. Exit clears all stored preferences.
     */
    public void showRetryDialog(final String message, String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.new__3(false);
        builder.catch__2(R.string.alerttitle);
        builder.else__2(message);

        final String retryAction = action;
        builder.break__2(this.context.getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // These tag values all differ, so at most one branch runs before the dialog is
                // cancelled.
                if (retryAction.equals(initKey)) {
                    initDevice();
                }

                if (retryAction.equals(otpTag)) {
                }

                if (retryAction.equals(cancelLeaveTag)) {
                    showSuccessDialog(ApiRequestController.this.context);
                }

                if (retryAction.equals(dashboardTag)) {
                    loadDashboard(ApiRequestController.this.context);
                }

                if (retryAction.equals(logoutKey)) {
                }

                dialog.cancel();
            }
        }).goto__2("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                PrefStore.clear(ApiRequestController.this.context);
            }
        });
        builder.const__2();

        dismissProgress();

    }

    /**
     * Each call rewrites the DEVICE_ID preference before returning the id, so building request
     * params has this side effect.
     */
    public String getDeviceId() {
        PreferenceReader.put(this.context, "DEVICE_ID", DeviceIdProvider.getId(this.context));
        return DeviceIdProvider.getId(this.context);
    }

    /**
     * Returns true only when operation.status is exactly "success". Every other status shows its
     * own toast or dialog and returns false, so callers just return on false. A missing status, or
     * a missing error.message, lands in the catch and shows the noservice retry dialog.
     */
    public boolean validateResponse(JSONObject operation, String action) {
        // Runs before anything else, so the caller's progress indicator is gone even on success.
        dismissProgress();

        AppLogger.log("Spark_Log-ValidateResponse", operation.toString());

        try {
            String status = operation.getString("status");
            if (status.equals("success"))
                return true;
            if (status.equals("invalidate")) {
                // otpAltKey and otpTag both hold "OTP", so either tag routes the OTP action to the
                // short toast instead of a dialog.
                if (action.equals(otpAltKey))
                    Toast.makeText(this.context, this.context.getString(R.string.otpfailed), Toast.LENGTH_SHORT).show();
                else {
                    dismissProgress();

                    String message = (operation.getJSONObject("error")).getString("message");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.new__3(false);
                    builder.catch__2(R.string.alerttitle);
                    builder.else__2(message);
                    builder.break__2(this.context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK on an "invalidate" message wipes all stored preferences.
                            PrefStore.clear(ApiRequestController.this.context);
                            dialog.cancel();
                        }
                    });
                    builder.const__2();
                }
                return false;
            }


            // The match is case-sensitive, and this status is spelled "Failed" with a capital F,
            // unlike the others.
            if (status.equals("Failed")) {
                String message = operation.getJSONObject("error").getString("message");

                if (action == ApiRequestController.dateValidationKey || action == ApiRequestController.dateValidation4Tag || action == ApiRequestController.leaveApplicationAction ||
                        action == ApiRequestController.dateValidation5Tag || action == ApiRequestController.dateValidation2Tag || action == ApiRequestController.dateValidation3Tag ||
                        action == ApiRequestController.dateValidation7Tag || action == ApiRequestController.extendDateTag ||
                        action == ApiRequestController.extendLeaveFormAction || action == ApiRequestController.reportJoinKey || action == ApiRequestController.logoutKey || action == ApiRequestController.cancelLeaveTag) {
                    showErrorDialog2(message, action);
                } else {
                    showRetryDialog2(message, action);
                }
                return false;
            }
            if (status.equals("warning")) {
                String message = (operation.getJSONObject("error")).getString("message");
                showAlert(message);
                return false;
            }
            if (status.equals("error")) {
                if (action.equals(otpTag))
                    Toast.makeText(this.context, this.context.getString(R.string.otpfailed), Toast.LENGTH_SHORT).show();
                else {
                    String message = (operation.getJSONObject("error")).getString("message");
                    showAlert(message);
                }

                return false;
            }
            // Any status not handled above falls back to the generic retry dialog.
            showRetryDialog(this.context.getString(R.string.errormsgcatch), action);
            return false;
        } catch (Exception e) {
            ErrorLog.log(e.getMessage());
            this.errorMessage = this.context.getString(R.string.noservice);
            showRetryDialog(this.errorMessage, action);
        }
        return false;
    }
}
