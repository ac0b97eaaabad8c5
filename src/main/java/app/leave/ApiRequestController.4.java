package app.leave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.gov.mivivik.spark.onmobile.LeaveApplication;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.UserdashboardScreen;
import in.gov.mivivik.spark.onmobile.extendLeave;
import in.gov.mivivik.spark.onmobile.libs.natives.link;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the dashboard and device-init POST requests for one screen. It drives the progress and
 * alert dialogs on that screen. The public static strings are shared by every instance, so values
 * set by initDevice are seen by all controllers.
 */
public class ApiRequestController {
    public Context context;
    /**
     * Both values go into the RetryPolicy of every request built here, with a backoff multiplier
     * of 1.0.
     */
    public int DEFAULT_TIMEOUT_MS = 80000;
    public int DEFAULT_MAX_RETRIES = 5;
    public ProgressDialog progressDialog;
    //////////////** Other Variables **\\\\\\\\\\\\\\\
    public String errorMessage, lastValue = "", requestUrl;
    public static String leaveApplicationAction = "LEAVEAPPLICATIONFORM", cancelLeaveTag = "CANCELLEAVE";
    public static String otpTag = "OTP", otpAction = "OTP", designationsTag = "GETDESIGNATIONS", logoutKey = "LOGOUT";
    public static String dateValidationKey = "DATEVALIDATION";
    public static String reportJoinKey = "REPORTJOIN";
    public static String extendLeaveFormAction = "EXTENDLEAVEFORM";
    public static String dateValidation2Tag = "DATEVALIDATION2", blankKey3 = "", dateValidation3Tag = "DATEVALIDATION3";
    public static String dateValidation4Tag = "DATEVALIDATION4";
    public static String dateValidation5Tag = "DATEVALIDATION5";
    public static String dateValidation7Tag = "DATEVALIDATION7";
    public static String dateValidation15Tag = "DATEVALIDATION15";
    public static String dateValidation10Action = "DATEVALIDATION10";
    public static String extendDateTag = "EXTENDDATEVALIDATION";
    public static String initTag = "INIT";
    //////////////** TAGs for server communication **\\\\\\\\\\\\\\\
    public static String mobileAction = "MOBILE";
    public static String dashboardTag = "DASHBAORD";
    ///////////////** DEVICE strings **\\\\\\\\\\\\\\\\
    public static String blankFinal = "", defaultValue = "", deviceIv = "", deviceHash = "", deviceHash2 = "";
    ///////////////** ENCR KEYS**\\\\\\\\\\\\\\\\\
    public static String encryptionKey = "", cipherIv = "";

    public void loadDashboard(final Context context) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            showProgress();
            // If the URL was never stored, the request goes to the literal "Nodata".
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
            prepareRequest();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            // Without a custom SSL socket factory, the queue falls back to the default stack.
            RequestQueue requestQueue = sslSocketFactory == null ? RequestQueueFactory.newRequestQueue(this.context) : RequestQueueFactory.newRequestQueue(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            // Clears the cache so the dashboard is always fetched from the server rather than from
            // a stored response.
            requestQueue.getCache().clear();

            Request JsonPostRequest = new JsonPostRequest(1, requestUrl, new VolleyCallbacks.SuccessListener() {
                @Override
                public void onResponse(Object response) {
                    // If the body is not valid JSON, the progress is hidden and nothing else
                    // happens.
                    String r = (String) response;
                    JSONObject jsonResponse;
                    try {
                        jsonResponse = new JSONObject(r.trim());
                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        return;
                    }
                    JSONObject finalData;

                    try {
                        // A missing status object only hides the progress here. The code then goes
                        // on to the operation check below.
                        finalData = jsonResponse.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                        if (!isResponseOk(ApiRequestController.this, finalData))
                            return;
                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }
                    try {
                        finalData = jsonResponse.getJSONObject("response").getJSONObject("operation");

                        // The data block is used only after the operation block matches
                        // dashboardTag.
                        if (!validateResponse(finalData, dashboardTag))
                            return;
                        finalData = jsonResponse.getJSONObject("response").getJSONObject("data");

                        // The raw data JSON is stored before the screen is updated. This cast
                        // requires the context to be a UserdashboardScreen.
                        PrefStore.putString("GET_JSONDATA", finalData.toString(), context);

                        ((UserdashboardScreen) ApiRequestController.this.context).showDashboardData(finalData);

                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Context screen = ApiRequestController.this.context;
                    // This is the fallback message for error types not matched below.
                    // NoConnectionError is tested before NetworkError, its Volley supertype, so a
                    // lost connection gets the timeout message.
                    errorMessage = screen.getString(R.string.noservice);
                    ErrorLog.log("getUserdashboardservice" + error.getMessage() + error + requestUrl);
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("getUserdashboardservice"+"TimeoutError|NoConnectionError");
                        errorMessage = screen.getString(R.string.timeout);
                    } else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("getUserdashboardservice"+"AuthFailureError");
                        errorMessage = screen.getString(R.string.auth);
                    } else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("getUserdashboardservice"+"ServerError");
                        errorMessage = screen.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("getUserdashboardservice"+"NetworkError");
                        errorMessage = screen.getString(R.string.network);
                    }
                    hideProgress(ApiRequestController.this);
                    // Retry with dashboardTag calls loadDashboard again.
                    showRetryDialog2(errorMessage, dashboardTag);
                }
            }) {

                @Override
                public Map getParams() {
                    Map map = new HashMap<>();
                    String mobileNumber = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String deviceID = getDeviceId();
                    try {
                        // Each value is AES-encrypted with the static key and IV, then
                        // Base64-encoded with NO_WRAP so no line breaks end up inside the JSON
                        // field.
                        mobileNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), mobileNumber.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }
                    JSONObject mobileJson = new JSONObject();
                    try {
                        mobileJson.put("deviceID", deviceID);
                        mobileJson.put("mobNum", mobileNumber);
                        // Sends deviceHash2, not the deviceHash that initDevice fills in.
                        mobileJson.put("deviceHash", deviceHash2);
                        mobileJson.put("pen_number", penNumber);
                    } catch (JSONException e) {
                    }
                    // The whole payload travels as one form field, "leaveDetails".
                    map.put("leaveDetails", mobileJson.toString());
                    return map;
                }
            };

            JsonPostRequest.setRetryPolicy(new RetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.0f));

            requestQueue.for__2(null);
            requestQueue.add(JsonPostRequest);
        } else {
            showErrorDialog("Please check your internet connection", dashboardTag);
        }
    }

    /**
     * Non-cancelable alert whose OK button routes on actionTag. dateValidationKey needs the
     * context to be a LeaveApplication, and extendDateTag needs an extendLeave. Any other tag only
     * closes the dialog.
     */
    public void showErrorDialog2(String errorMsg, final String actionTag) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.alerttitle);
        alertDialogBuilder.setMessage(errorMsg);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // actionTag must not be null. Tags are compared by value, not by reference.
                if (actionTag.equals(ApiRequestController.initTag))
                    initDevice();
                else if (actionTag.equals(ApiRequestController.dateValidationKey))
                    ((LeaveApplication) context).resetEndDate();
                else if (actionTag.equals(ApiRequestController.extendDateTag))
                    ((extendLeave) context).resetDateFields();
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
        // The progress is dismissed as soon as the alert is up.
        dismissProgress();
    }

    /**
     * Only initTag and dashboardTag restart a request. Any other tag only closes the dialog. Exit
     * finishes the screen, so the context must be an Activity.
     */
    public void showRetryDialog2(String errorMsg, final String actionTag) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.alerttitle);
        alertDialogBuilder.setMessage(errorMsg);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (actionTag.equals(ApiRequestController.initTag))
                    initDevice();
                else if (actionTag.equals(ApiRequestController.dashboardTag))
                    loadDashboard(context);
                dialog.cancel();
            }
        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                ((Activity) context).finish();
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
        dismissProgress();
    }

    public void initDevice() {
        // The progress is shown before the connectivity check, so it is shown on the offline path
        // too.
        showProgress();
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            try {
                // If linkTo throws, requestUrl keeps whatever value it already held.
                requestUrl = link.linkTo('I');
            } catch (Exception e) {
            }
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue = sslSocketFactory == null ? RequestQueueFactory.newRequestQueue(this.context) : RequestQueueFactory.newRequestQueue(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            Request JsonPostRequest = new JsonPostRequest(1, requestUrl, new VolleyCallbacks.SuccessListener() {
                @Override
                public void onResponse(Object response) {
                    String r = (String) response;
                    JSONObject jsonResponse;
                    JSONObject finalData;
                    try {
                        jsonResponse = new JSONObject(r.trim());
                        String string = String.valueOf(jsonResponse);
                        // The operation block is read before the status. If it is missing, the
                        // JSONException handler below shows the retry dialog.
                        finalData = jsonResponse.getJSONObject("response").getJSONObject("operation");
                        boolean responseOk;
                        try {
                            JSONObject status = jsonResponse.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                            responseOk = isResponseOk(ApiRequestController.this, status);
                        } catch (Exception e) {
                            // An unreadable status drops the response with no dialog.
                            return;
                        }
                        if (!responseOk)
                            return;
                        if (!validateResponse(finalData, initTag))
                            return;
                        // The dashboard reload starts before INIT_DATA is read, so it runs even if
                        // the fields below fail to parse.
                        reloadDashboard(ApiRequestController.this);
                        finalData = jsonResponse.getJSONObject("response").getJSONObject(ResponseKeys.INIT_DATA);
                        // The init values go both into static fields, for later requests in this
                        // process, and into preferences under the DEVICE_* and OTPREQUEST_URL
                        // keys.
                        defaultValue = finalData.get("initKey").toString();
                        deviceIv = finalData.get("initIv").toString();
                        blankFinal = finalData.get("url").toString();
                        deviceHash = finalData.get("initHash").toString();
                        PreferenceReader.save(context, "DEVICE_IV", deviceIv);
                        PreferenceReader.save(context, "DEVICE_KEY", defaultValue);
                        PreferenceReader.save(context, "OTPREQUEST_URL", blankFinal);
                        PreferenceReader.save(context, "DEVICE_HASH", deviceHash);
                        // Either value is null if it was never stored. It is passed on unchanged.
                        String mobileNumber = PrefStore.getString("MOBILE_NUMBER", null, context);
                        String penNumber = PrefStore.getString("PEN_NUMBER", null, context);
                        requestOtp(mobileNumber, penNumber);
                    } catch (JSONException e) {
                        // Only JSON errors offer a retry. Any other exception is ignored.
                        ErrorLog.log(e.getMessage());
                        errorMessage = context.getString(R.string.noservice);
                        showRetryDialog2(errorMessage, initTag);
                    } catch (Exception e) {

                    }
                    // The toast appears only when the key came back empty but the IV did not. When
                    // both are empty, nothing is shown.
                    if (defaultValue.trim().equals("")) {
                        if (!deviceIv.trim().equals("")) {
                            Toast.makeText(context, "Device Initialisation Failed !!!", Toast.LENGTH_SHORT).show();
                            hideProgress(ApiRequestController.this);
                        }
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorMessage = context.getString(R.string.noservice);
                    ErrorLog.log("initapi" + error.getMessage() + error);
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("initapi"+"TimeoutError|NoConnectionError");
                        errorMessage = context.getString(R.string.timeout);
                    } else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("initapi"+"AuthFailureError");
                        errorMessage = context.getString(R.string.auth);
                    } else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("initapi"+"ServerError");
                        errorMessage = context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("initapi"+"NetworkError");
                        errorMessage = context.getString(R.string.network);
                    }
                    // The dialog is shown before the progress is hidden. The reverse order is used
                    // in loadDashboard. showRetryDialog2 dismisses the progress as well.
                    showRetryDialog2(errorMessage, initTag);
                    hideProgress(ApiRequestController.this);
                }
            }) {

                @Override
                public Map getParams() {
                    Map map = new HashMap<>();
                    JSONObject mobileJson = new JSONObject();
                    try {

                        PackageManager pm = context.getPackageManager();
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int versionCode = packageInfo.versionCode;
                        // The device id goes through encryptParam here, whereas loadDashboard
                        // encrypts its values inline.
                        mobileJson.put("deviceid", encryptParam(getDeviceId()));
                        mobileJson.put("ostype", "Android");
                        mobileJson.put("version", getAppVersionCode(context));
                    } catch (JSONException e) {
                    }
                    // The payload is sent as the single form field "DeviceInit".
                    map.put("DeviceInit", mobileJson.toString());
                    String string = mobileJson.toString();
                    return map;
                }
            };

            JsonPostRequest.setRetryPolicy(new RetryPolicy(DEFAULT_TIMEOUT_MS, DEFAULT_MAX_RETRIES, 1.0f));
            requestQueue.add(JsonPostRequest);
        } else {
            showErrorDialog(context.getString(R.string.nonet), initTag);
        }
    }
}
