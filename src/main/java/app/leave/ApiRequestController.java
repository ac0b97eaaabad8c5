/*
 * Sends the leave app's encrypted form POSTs through Volley and delivers each parsed reply to the
 * screen that started the call. Registration runs in a fixed order: initDevice stores the init
 * key, IV, hash and OTP URL and then calls requestOtp. requestOtp stores userHash and the verify
 * URL and opens OTPScreen, which calls submitOtp. submitOtp stores the session key, IV and
 * dashboard URL, and every later request reads them back through loadCredentials. Each request
 * method sets the shared context field, shows progress, queues one StringRequest and then, in its
 * listener, runs checkAppVersion, then validateResponse, and finally casts a context to the
 * calling activity to hand over the data block. Failures go to one of four dialog helpers, and the
 * tag passed to the helper decides what Retry or OK re-runs.
 */
package app.leave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import in.gov.mivivik.spark.onmobile.LeaveApplication;
import in.gov.mivivik.spark.onmobile.LeaveManagement;
import in.gov.mivivik.spark.onmobile.OTPScreen;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.SalarySlip;
import in.gov.mivivik.spark.onmobile.UserdashboardScreen;
import in.gov.mivivik.spark.onmobile.compensatory;
import in.gov.mivivik.spark.onmobile.extendLeave;
import in.gov.mivivik.spark.onmobile.leavehistrory;
import in.gov.mivivik.spark.onmobile.libs.natives.link;
import in.gov.mivivik.spark.onmobile.newupdated;
import in.gov.mivivik.spark.onmobile.outsideduty;
import in.gov.mivivik.spark.onmobile.reportJoin;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller class for handling web api request
 *
 * Sends the leave app's encrypted POST requests and checks each reply, which is expected to look
 * like {"response": {result, operation: {status, error: {message}}, data}}. Keys, hashes and the
 * user's mobile number are kept in static fields, so they are shared by every instance, while
 * context belongs to each instance.
 *
 * Sends the leave-related POST requests, shows progress, and routes results back to the calling
 * activity by casting the stored context. Credentials are held in static fields, so all instances
 * share one set.
 *
 * Sends encrypted POST requests and hands each parsed result to the calling activity. A call
 * stores its context and error text in instance fields, so a second call on the same instance
 * before the first answers replaces the context that the first call's callbacks use.
 */
public class ApiRequestController {

    // Request Tags for Response Validation
    /**
     * These tags are passed to showRetryDialog and showErrorDialog so that each dialog carries the
     * request it belongs to.
     */
    public static String extendDateTag = "EXTENDDATEVALIDATION";
    /**
     * Passed by submitExtendLeave as its tag. Because it is in validateResponse's list, a "Failed"
     * status opens showFailureDialog, whose OK only closes the dialog for this tag. Parse and
     * network failures use showRetryDialog, which has no Retry branch for it, so Retry there only
     * closes the dialog.
     */
    public static String extendLeaveFormAction = "EXTENDLEAVEFORM";
    /**
     * Shared by three submissions: the regular leave form, the compensatory form and the
     * outside-duty form all use it for parse, network and offline errors. Only
     * submitLeaveApplication also passes it to validateResponse; the other two pass their own form
     * tags there.
     */
    public static String leaveApplicationAction = "LEAVEAPPLICATIONFORM";
    /**
     * Used by cancelLeave. A "Failed" status for this tag goes to showFailureDialog. A retry
     * dialog for this tag closes the LeaveManagement cancel dialog instead of sending the cancel
     * again.
     */
    public static String cancelLeaveTag = "CANCELLEAVE";
    /**
     * With this tag, showErrorDialog's Retry calls logout again on the context field.
     * showRetryDialog's Retry has no action for it and only closes the dialog.
     */
    public static String logoutKey = "LOGOUT";
    /**
     * userHash is filled from "userHash" in the OTP reply. deviceHash is sent as "initHash".
     */
    //credentials
    public static String deviceHash = "";
    /**
     * Filled from the USER_HASH preference by loadCredentials after requestOtp has stored it.
     * Every post-login body sends it in plain text, either inside the JSON under deviceHash or as
     * a separate deviceHash form field next to an encrypted payload.
     */
    public static String userHash = "";
    /**
     * Read from DEVICE_ID by loadCredentials. requestOtp's listener writes it back to that
     * preference and passes it to OTPScreen. Request bodies take the id from getDeviceId, not from
     * this field.
     */
    public static String deviceId = "";
    /**
     * The session pair (USER_IV, USER_KEY) that most requests encrypt with, and the init pair
     * (DEVICE_IV, DEVICE_KEY) that requestOtp uses. loadCredentials() reads all of them.
     * These are shared by all instances. getParams reads them when the body is built, not when the
     * call starts, so they must hold the key, IV and hash by then.
     */
    // AES IV used to encrypt request data
    public static String sessionIv = "";
    // AES key used to encrypt request data
    public static String sessionKey = "";
    /**
     * Written by initDevice from initIv just before it calls requestOtp. requestOtp's
     * loadCredentials then reads the same value back from the DEVICE_IV preference that was stored
     * a moment earlier.
     */
    public static String deviceIv = "";
    /**
     * Overwritten from USER_MOB at the start of most request methods, and from the argument in
     * requestOtp. Only requestOtp's body and the mobileTag retry use this field; every other body
     * reads MOBILE_NUMBER from PrefStore instead.
     */
    public static String userMobile = "";
    /**
     * One tag serves all seven designation lookups, so their dialogs cannot be told apart. No
     * Retry branch re-runs a lookup for it, and because it is outside validateResponse's list, a
     * "Failed" status opens showRetryOrCloseDialog, whose Retry only closes the dialog.
     */
    public static String designationsTag = "GETDESIGNATIONS";
    /**
     * With this tag, validateResponse turns the "invalidate" and "error" statuses into the short
     * otpfailed toast instead of an alert that reads error.message.
     */
    public static String otpTag = "OTP";
    /**
     * Used by submitLeaveDateValidation. On a "Failed" status, showFailureDialog's OK calls
     * resetEndDate on the LeaveApplication screen, so the user picks the end date again.
     */
    public static String dateValidationTag = "DATEVALIDATION";
    /**
     * Used by checkDateValidation for validation, parse, network and offline errors alike.
     */
    public static String outsideDutyDateTag = "DATEVALIDATION2";
    public static String dateValidation3Tag = "DATEVALIDATION3";
    /**
     * Passed to validateResponse by submitOutsideDuty. That request's parse, network and offline
     * errors use leaveApplicationAction instead.
     */
    public static String outsideDutyFormTag = "DATEVALIDATION4";
    /**
     * Passed to validateResponse by submitLeaveForm. That request's other error paths use
     * leaveApplicationAction.
     */
    public static String compensatoryFormTag = "DATEVALIDATION5";
    public static String compensatoryStatusTag = "DATEVALIDATION7";
    /**
     * Used by requestSalarySlip. It is not in validateResponse's list, so a "Failed" status shows
     * showRetryOrCloseDialog.
     */
    public static String salarySlipTag = "DATEVALIDATION10";
    public static String leaveHistoryTag = "DATEVALIDATION15";
    /**
     * requestOtp's tag. Retry in showRetryDialog calls requestOtp again with the static userMobile
     * and userPen saved by the last attempt.
     */
    public static String mobileTag = "MOBILE";
    /**
     * Both showRetryDialog and showRetryOrCloseDialog re-run loadDashboard on the context field
     * for this tag. loadDashboard's own network errors use the latter dialog, which also offers
     * Exit.
     */
    public static String dashboardTag = "DASHBAORD";
    /**
     * fetchLeaveExtension's tag. Retry re-runs that method with lastValue, the leave number last
     * fetched, on the context field.
     */
    public static String extendInitServiceTag = "EXTENDINITSERVICE";
    public static String reportJoinTag = "REPORTJOIN";
    /**
     * initDevice's tag. Retry in showErrorDialog, showRetryDialog and showRetryOrCloseDialog
     * re-runs initDevice, and so does OK in showFailureDialog, so every failure during
     * registration can restart it.
     */
    public static String initTag = "INIT";

    /**
     * Holds the most recent context passed to any request method. Callbacks read this field, so a
     * newer call on the same instance changes where older responses are delivered.
     */
    public Context context;
    //Max time out period for request 80 seconds
    /**
     * Milliseconds per attempt, so 80 s.
     */
    public int timeoutMs = 80000;
    /**
     * Used only by initDevice, loadDashboard and submitOtp. With the default backoff multiplier of
     * 1.0, each retry doubles the timeout: 80, 160, 320, 640, 1280 and 2560 s. That is six
     * attempts, which can take up to 5040 s in all.
     */
    public int maxRetries = 5;
    /**
     * userMobile and userPen are set by requestOtp and read later when the queue builds the
     * params. Because they are static, a second call before dispatch replaces the values the first
     * request sends.
     */
    public static String deviceKey = "", otpVerifyUrl = "", userPen = "", otpRequestUrl = "";
    /**
     * Set by each error listener to the string resource picked for the Volley error type, and by
     * validateResponse's catch, and then shown in a dialog. All calls on the instance share it.
     */
    public String errorMessage;
    /**
     * Written at the start of each request method and read when its StringRequest is built.
     * loadDashboard's error log also appends it, and by then a newer call on the instance may have
     * replaced it.
     */
    public String requestUrl;
    /**
     * Set only by fetchLeaveExtension, so the extendInitServiceTag retry resends the leave number
     * of the last fetch on this instance.
     */
    public String lastValue = "";
    /**
     * Created once by showProgress on the context current at that moment and kept for the life of
     * the instance. Later calls on other screens reuse a dialog that is still bound to the first
     * screen.
     */
    public ProgressDialog progressDialog;

    /**
     * Stores the context that submitOtp, requestOtp and initDevice rely on, because none of those
     * methods assigns the field. It also calls getDeviceId, so the DEVICE_ID preference is written
     * as soon as the controller exists.
     */
    public ApiRequestController(Context context) {
        this.context = context;
        getDeviceId();
    }


    // Installed version code as text; "2" when it cannot be read.
    public static String getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Below API 28 the int versionCode is used, unless the preview codename is "P". A
            // device reporting API 27 with codename "P" falls through to 2L because the sdk >= 28
            // test fails. On API 30 with version code 41, the result is "41".
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 28 && !"P".equals(Build.VERSION.CODENAME)) {
                return String.valueOf((long) packageInfo.versionCode);
            }
            return String.valueOf(sdk >= 28 ? packageInfo.getLongVersionCode() : 2L);
        } catch (Exception e) {
            // checkAppVersion parses this text with Integer.parseInt inside its own try. A value
            // it cannot parse therefore lets the update check pass instead of forcing an update.
            return "2";
        }
    }



    /**
     * Sends a logout form for the stored user. When the server reports success, it calls
     * onLogoutComplete on the context field, which must then be a UserdashboardScreen.
     */
    public void logout(Context ctx) {

        NetworkChecker networkChecker = new NetworkChecker();
        // When offline, the context field is not updated, so the no-network dialog is built on
        // whatever context the instance already holds. Every request method in this class behaves
        // the same way.
        if (networkChecker.isConnected(ctx)) {

            // Set before showProgress, loadCredentials and the callbacks, because all of them read
            // the field rather than ctx.
            context = ctx;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");

            // This is the dashboard URL saved by submitOtp. Every post-login call posts to the
            // same URL, and only the form field name, here logOut, tells the calls apart.
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();

            // Refreshes the static session IV, session key and userHash from preferences before
            // getParams needs them.
            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(ctx);
            // getSslSocketFactory always returns null, so this takes the first branch and builds a
            // new Volley queue with the default stack on ctx.
            RequestQueue requestQueue = (sslSocketFactory == null)
                    ?Volley.newRequestQueue(ctx)
                    :Volley.newRequestQueue(ctx.getApplicationContext(),
                    new HurlStack(null, sslSocketFactory));
            // Each call builds its own queue, so clearing this cache affects only the request
            // about to be added.
            requestQueue.getCache().clear();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // onResponse only forwards the body to handleResponse, a helper method
                            // declared on the same anonymous listener.
                            handleResponse(response);
                        }
                        public void handleResponse(String text) {
                            JSONObject json;
                            try {
                                AppLogger.log("Spark_Log userlogoutservice", text);
                                // Surrounding whitespace is trimmed first. Text that is not a JSON
                                // object ends at the retry dialog, which shows the parser's
                                // message.
                                json = new JSONObject(text.trim());

                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), logoutKey);
                                return;
                            }
                            try {
                                // A missing response or status block is swallowed, and the
                                // operation check still runs. Only a false from checkAppVersion
                                // stops the flow here, and by then it has already opened the
                                // update screen.
                                JSONObject headerObj = json.getJSONObject("response")
                                        .getJSONObject(ResponseKeys.STATUS);
                                if (!checkAppVersion(headerObj))
                                    return;
                            } catch (Exception ignored) {
                            }
                            try {
                                JSONObject operationObj = json.getJSONObject("response")
                                        .getJSONObject("operation");
                                // On false, validateResponse has already shown its own toast or
                                // dialog, so nothing more is done here.
                                if (!validateResponse(operationObj, logoutKey))
                                    return;
                                // Logout reads no data block; the success status alone completes
                                // it.
                                dismissProgress();
                                ((UserdashboardScreen) context).onLogoutComplete();
                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), logoutKey);

                            }
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // noservice is the fallback text. The chain below replaces it with the
                            // text for the first error type that matches.
                            errorMessage = context.getString(R.string.noservice);
                            ErrorLog.log("userlogoutservice" + volleyError.getMessage() + volleyError);

                            // For example, a timeout gives R.string.timeout, and a ServerError
                            // from an error HTTP status gives R.string.server. A Volley ParseError
                            // matches no branch and keeps noservice.
                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                ErrorLog.log("userlogoutservice" + "TimeoutError|NoConnectionError");
                                errorMessage = context.getString(R.string.timeout);
                            } else if (volleyError instanceof AuthFailureError) {
                                ErrorLog.log("userlogoutservice" + "AuthFailureError");
                                errorMessage = context.getString(R.string.auth);
                            } else if (volleyError instanceof ServerError) {
                                ErrorLog.log("userlogoutservice" + "ServerError");
                                errorMessage = context.getString(R.string.server);
                            } else if (volleyError instanceof NetworkError) {
                                ErrorLog.log("userlogoutservice" + "NetworkError");
                                errorMessage = context.getString(R.string.network);
                            }

                            dismissProgress();
                            // For logoutKey, Retry in this dialog has no action and only closes
                            // it, while Exit clears PrefStore.
                            showRetryDialog(errorMessage, logoutKey);

                        }
                    }) {
                @Override
                public Map getParams() {
                    // Volley calls getParams when it builds the body, so the preferences and
                    // static key fields are read at send time, not when logout was called.
                    Map<String, String> urlParameters = new HashMap<>();
                    // A missing preference yields "Nodata", which is encrypted and sent like a
                    // real value.
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String pen = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String device = getDeviceId();
                    try {

                        // Each value is encrypted on its own with the session IV and key and
                        // Base64-encoded without line wrapping. Three independent ciphertexts
                        // therefore go into the JSON.
                        mobile = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                mobile.getBytes()), Base64.NO_WRAP);
                        device = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                device.getBytes()), Base64.NO_WRAP);
                        pen = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                pen.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        // If any step throws, the empty map is returned, and the POST goes out
                        // with no form fields at all.
                        dismissProgress();
                        return urlParameters;
                    }

                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("deviceID", device);
                        postData.put("mobNum", mobile);
                        // userHash goes in unencrypted, under the deviceHash key.
                        postData.put("deviceHash", userHash);
                        postData.put("pen_number", pen);

                    } catch (JSONException ignored) {
                    }
                    // The JSON text becomes the value of the single form field logOut.
                    urlParameters.put("logOut", postData.toString());
                    return urlParameters;
                }
            };

            // One retry allows up to two attempts, which time out at 80 s and then at 160 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(stringRequest);
        } else {
            // When offline, no progress is shown and no request is queued; only this dialog
            // appears.
            showErrorDialog(ctx.getString(R.string.nonet), logoutKey);
        }
    }


    /**
     * Submits a new leave application with its dates, leave type, addresses and reporting and
     * approving officers. The returned data goes to onLeaveSubmitted on the LeaveApplication
     * screen.
     */
    public void submitLeaveApplication(final Context ctx, final String fromDate,
                                       final String toDate, final String frmStatus, final String toStatus,
                                       final String leaveType, final String leaveDays, final String station,
                                       final String ground, final String address, final String reportType,
                                       final String reportDesigId, final String reportEmpId,
                                       final String approveType, final String approveDesigId,
                                       final String approveEmpId) {

        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(ctx)) {

            // Stored for the error listener and the dialogs; the success path casts ctx directly.
            context = ctx;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(ctx);
            RequestQueue requestQueue = (sslSocketFactory == null)
                    ?Volley.newRequestQueue(ctx)
                    :Volley.newRequestQueue(ctx.getApplicationContext(),
                    new HurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }
                        public void handleResponse(String text) {
                            JSONObject json;
                            try {
                                AppLogger.log("Spark_Log submitLeaveApplicationForm", text);
                                json = new JSONObject(text.trim());
                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);
                                return;
                            }
                            try {
                                JSONObject headerObj = json.getJSONObject("response")
                                        .getJSONObject(ResponseKeys.STATUS);
                                if (!checkAppVersion(headerObj))
                                    return;
                            } catch (Exception ignored) {
                            }
                            try {
                                JSONObject operationObj = json.getJSONObject("response")
                                        .getJSONObject("operation");
                                // leaveApplicationAction is in validateResponse's list, so a
                                // "Failed" status shows showFailureDialog, whose OK only closes
                                // the dialog for this tag.
                                if (!validateResponse(operationObj, leaveApplicationAction))
                                    return;

                                JSONObject jsonDataObj = json.getJSONObject("response").
                                        getJSONObject("data");
                                // The returned data is saved under GET_JSONDATA before the screen
                                // is told, so the stored copy is already in place when
                                // onLeaveSubmitted runs.
                                PrefStore.putString("GET_JSONDATA", jsonDataObj.toString(), context);
                                // The cast on the next line uses the ctx argument captured by this
                                // call, not the field. The result therefore reaches the submitting
                                // screen even if a later call on the instance changed the field.
                                dismissProgress();
                                ((LeaveApplication) ctx).onLeaveSubmitted(jsonDataObj);

                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);

                            }
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            errorMessage = context.getString(R.string.noservice);
                            ErrorLog.log("submitLeaveApplicationForm" + volleyError.getMessage() + volleyError);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                ErrorLog.log("submitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                                errorMessage = context.getString(R.string.timeout);
                            } else if (volleyError instanceof AuthFailureError) {
                                ErrorLog.log("submitLeaveApplicationForm" + "AuthFailureError");
                                errorMessage = context.getString(R.string.auth);
                            } else if (volleyError instanceof ServerError) {
                                ErrorLog.log("submitLeaveApplicationForm" + "ServerError");
                                errorMessage = context.getString(R.string.server);
                            } else if (volleyError instanceof NetworkError) {
                                ErrorLog.log("submitLeaveApplicationForm" + "NetworkError");
                                errorMessage = context.getString(R.string.network);
                            }

                            dismissProgress();
                            showRetryDialog(errorMessage, leaveApplicationAction);

                        }
                    }) {
                @Override
                public Map getParams() {
                    Map<String, String> urlParameters = new HashMap<>();
                    // Read when the queue sends the request. A missing value becomes "Nodata" and,
                    // after the whole-body encryption below, reaches the server the same way a
                    // real value would.
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String pen = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String device = getDeviceId();
                    // Unlike the lookups, every value goes into the JSON in plain form here.
                    // Encryption is applied once, to the whole serialized text, below.
                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("deviceID", device);
                        postData.put("mobNum", mobile);
                        postData.put("pen_number", pen);
                        postData.put("frmDt",
                                fromDate);
                        postData.put("toDt",
                                toDate);
                        postData.put("frmStatus", frmStatus);
                        postData.put("toStatus", toStatus);
                        postData.put("leaveType", leaveType);
                        postData.put("no_of_leave_days", leaveDays);
                        postData.put("station_leave",
                                station);
                        postData.put("ground_leave", ground);
                        postData.put("office_address",
                                address);
                        postData.put("report_officeType", reportType);
                        postData.put("report_desig_id", reportDesigId);
                        postData.put("report_emp_id",
                                reportEmpId);
                        postData.put("approve_officeType",
                                approveType);
                        postData.put("approve_desig_id", approveDesigId);
                        postData.put("approve_emp_id",
                                approveEmpId);
                        // levRequest is always "F" for this form; submitReportJoin sends "J" under
                        // the same key.
                        postData.put("levRequest", "F");

                    } catch (JSONException ignored) {
                    }
                    String jsonRequest = postData.toString();
                    try {
                        // The complete JSON is encrypted in one piece with the session IV and key,
                        // then Base64-encoded with NO_WRAP. If that throws, the empty map goes out
                        // and the POST carries no fields.
                        jsonRequest = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                jsonRequest.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return urlParameters;
                    }
                    // Two form fields go out: savLevDetails holds the ciphertext, and deviceHash
                    // holds userHash in plain text.
                    urlParameters.put("savLevDetails", jsonRequest);
                    urlParameters.put("deviceHash", userHash);
                    return urlParameters;
                }
            };

            // With zero retries Volley makes a single attempt, so a slow server never receives the
            // same application twice from this request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(stringRequest);
        } else {
            // The offline error is reported under the same tag as the request's other failures.
            showErrorDialog(ctx.getString(R.string.nonet), leaveApplicationAction);
        }

    }


    /**
     * Fetches designations for one office type and passes the data block to onDesignationsLoaded
     * on the LeaveApplication screen. The action argument supplies the form field name.
     */
    public void getDesignations(final Context ctx, final String officeTypeId, final String action) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(ctx)) {

            // Set before showProgress, so the progress and any later dialogs appear on ctx.
            context = ctx;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(ctx);
            RequestQueue requestQueue = (sslSocketFactory == null)
                    ?Volley.newRequestQueue(ctx)
                    :Volley.newRequestQueue(ctx.getApplicationContext(),
                    new HurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            StringRequest stringRequest = new StringRequest(
                    Request.Method.POST,
                    requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }
                        public void handleResponse(String text) {
                            JSONObject json;
                            try {
                                AppLogger.log("Spark_Log getdesignations", text);
                                json = new JSONObject(text.trim());
                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), designationsTag);
                                return;
                            }
                            try {
                                JSONObject headerObj = json.getJSONObject("response")
                                        .getJSONObject(ResponseKeys.STATUS);
                                if (!checkAppVersion(headerObj))
                                    return;
                            } catch (Exception ignored) {
                            }
                            try {
                                JSONObject operationObj = json.getJSONObject("response")
                                        .getJSONObject("operation");
                                if (!validateResponse(operationObj, designationsTag))
                                    return;
                                JSONObject jsonDataObj = json.getJSONObject("response").
                                        getJSONObject("data");
                                // The cast on the next line reads the field when the reply
                                // arrives. A second call made on the same instance in the meantime
                                // would therefore receive this data.
                                dismissProgress();
                                ((LeaveApplication) context).onDesignationsLoaded(jsonDataObj);

                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), designationsTag);

                            }
                        }

                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            errorMessage = context.getString(R.string.noservice);
                            ErrorLog.log("getdesignations" + volleyError.getMessage() + volleyError);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                ErrorLog.log("getdesignations" + "TimeoutError|NoConnectionError");
                                errorMessage = context.getString(R.string.timeout);
                            } else if (volleyError instanceof AuthFailureError) {
                                ErrorLog.log("getdesignations" + "AuthFailureError");
                                errorMessage = context.getString(R.string.auth);
                            } else if (volleyError instanceof ServerError) {
                                ErrorLog.log("getdesignations" + "ServerError");
                                errorMessage = context.getString(R.string.server);
                            } else if (volleyError instanceof NetworkError) {
                                ErrorLog.log("getdesignations" + "NetworkError");
                                errorMessage = context.getString(R.string.network);
                            }

                            dismissProgress();
                            showRetryDialog(errorMessage, designationsTag);

                        }
                    }) {
                @Override
                public Map getParams() {
                    Map<String, String> urlParameters = new HashMap<>();
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String pen = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String device = getDeviceId();
                    // officeTypeId is captured from the call and encrypted like the profile
                    // values, then sent under officeType.
                    String office = officeTypeId;

                    try {

                        mobile = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                mobile.getBytes()), Base64.NO_WRAP);
                        device = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                device.getBytes()), Base64.NO_WRAP);
                        pen = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                pen.getBytes()), Base64.NO_WRAP);
                        office = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(),
                                office.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return urlParameters;
                    }

                    JSONObject postData = new JSONObject();

                    try {

                        postData.put("deviceID", device);
                        postData.put("mobNum", mobile);
                        postData.put("deviceHash", userHash);
                        postData.put("pen_number", pen);
                        postData.put("officeType", office);

                    } catch (JSONException ignored) {
                    }

                    // The caller's action string is the form field name, so the caller decides
                    // which request the server sees.
                    urlParameters.put(action, postData.toString());
                    return urlParameters;
                }
            };

            // One retry, with timeouts of 80 s and then 160 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    timeoutMs,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(stringRequest);
        } else {
            showErrorDialog(ctx.getString(R.string.nonet), designationsTag);

        }

    }


    /**
     * Same request shape as getDesignations. designationtag names the form field and value is sent
     * as officeType, but the data goes to loadApprovingDesignations on a reportJoin screen.
     */
    public void fetchApprovingDesignations(final Context context, final String value,final String designationtag) {

        NetworkChecker nwc = new NetworkChecker();

        if (nwc.isConnected(context)) {
            // The parameter shadows the field, so this.context is written explicitly. The
            // callbacks then read ApiRequestController.this.context.
            this.context = context;
            showProgress();
            ApiRequestController.userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
            loadCredentials();
            // SSL pinning when a socket factory is available
            SSLSocketFactory sslFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslFactory == null) {
                // getSslSocketFactory returns null, so this branch always runs.
                requestQueue = Volley.newRequestQueue(context);
            } else {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, sslFactory));
            }
            requestQueue.getCache().clear();
            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {
                    JSONObject jsonResp;
                    try {
                        AppLogger.log("Spark_Log Reportscreengetapproveingdesignations", response);
                        jsonResp = new JSONObject(response.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        // designationsTag has no Retry branch in showRetryDialog, so Retry only
                        // closes the dialog, and Exit clears PrefStore.
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                        return;
                    }
                    try {
                        JSONObject respObj = jsonResp.getJSONObject("response");
                        JSONObject statusObj = respObj.getJSONObject(ResponseKeys.STATUS);
                        if (!checkAppVersion(statusObj)) {
                            return; // error response
                        }
                    } catch (Exception e) {
                        // no application level error received
                    }
                    //validate success
                    try {
                        JSONObject jobOper = jsonResp.getJSONObject("response").getJSONObject("operation");
                        if (!validateResponse(jobOper, ApiRequestController.designationsTag)) {
                            return;
                        }
                        // The data block is read only after validateResponse returns true. A
                        // missing block lands in the catch below, which shows a retry dialog.
                        JSONObject responsejsonData=jsonResp.getJSONObject("response").getJSONObject("data");

                        // The cast that follows requires the field to hold a reportJoin screen
                        // when the reply arrives; any other type throws outside the JSONException
                        // catch.
                        dismissProgress();
                        ((reportJoin) ApiRequestController.this.context).loadApprovingDesignations(responsejsonData);

                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("Reportscreengetapproveingdesignations" + error.getMessage() + error);
                    if ((error instanceof TimeoutError) ||
                            (error instanceof NoConnectionError)) {
                        ErrorLog.log("Reportscreengetapproveingdesignations" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("Reportscreengetapproveingdesignations" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("Reportscreengetapproveingdesignations" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("Reportscreengetapproveingdesignations" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.designationsTag);
                }
            }) {
                @Override
                public Map getParams() {
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);

                    String deviceID = ApiRequestController.this.getDeviceId();
                    // value is the office selection. It is encrypted and sent under officeType.
                    String desgDtls = value;
                    String key = designationtag;

                    try {
                        mobile = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mobile.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);


                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        desgDtls = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), desgDtls.getBytes()), Base64.NO_WRAP);


                    } catch (Exception ex) {
                        dismissProgress();
                        // A failed encryption returns an empty map, so the POST carries no fields.
                        return new HashMap<String, String>();
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    JSONObject loginObj = new JSONObject();
                    try {
                        loginObj.put("deviceID", deviceID);
                        loginObj.put("mobNum", mobile);
                        loginObj.put("deviceHash", userHash);
                        loginObj.put("pen_number", penNumber);
                        loginObj.put("officeType", desgDtls);

                    } catch (JSONException ex) {

                    }
                    // designationtag, chosen by the caller, is the form field name.
                    params.put(key, loginObj.toString());
                    return params;
                }
            };
            // One retry, with timeouts of 80 s and then 160 s.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } else {
            // The parameter supplies the text, but the dialog itself is built on the field, which
            // this offline path did not update.
            showErrorDialog(context.getString(R.string.nonet), ApiRequestController.designationsTag);
        }
    }


    /**
     * Non-cancelable alert with a single Retry button. Retry re-runs initDevice, loadDashboard or
     * logout for their tags; for any other tag it only closes the dialog.
     */
    public void showErrorDialog(String strErrorMsg, final String strCallingTaskOrActivity) {
        // Built on the context field. When a request method was offline it never set that field,
        // so the alert shows on the screen of the previous call or of the constructor.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApiRequestController.this.context);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.alerttitle);
        alertDialog.setMessage(strErrorMsg);
        alertDialog.setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (strCallingTaskOrActivity.equals(initTag)) {
                    initDevice();
                }
                if (strCallingTaskOrActivity.equals(otpTag)) {
                }

                if (strCallingTaskOrActivity.equals(dashboardTag)) {

                    // Retry passes the context field to loadDashboard and to logout, so both run
                    // against the screen this dialog is on.
                    loadDashboard(context);
                }
                if (strCallingTaskOrActivity.equals(logoutKey)) {

                    logout(context);
                }
                if (strCallingTaskOrActivity.equals(designationsTag)) {


                }
                if (strCallingTaskOrActivity.equals(dateValidationTag)) {


                }

                // The dialog closes after the chosen request has been queued.
                dialog.cancel();
            }
        });

        alertDialog.show();
        // Progress shown before the connectivity check, as initDevice does, is hidden once the
        // alert is up.
        dismissProgress();
    }


    /**
     * Twin of fetchApprovingDesignations with the same body and tag. The data goes to
     * loadDesignations on the reportJoin screen instead.
     */
    public void fetchDesignations(final Context context, final String value, final String designationtag) {

        NetworkChecker nwc = new NetworkChecker();

        if (nwc.isConnected(context)) {
            // Assigned explicitly because the parameter shadows the field.
            this.context = context;
            showProgress();

            ApiRequestController.userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
            loadCredentials();
            // SSL pinning when a socket factory is available
            SSLSocketFactory sslFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslFactory == null) {
                requestQueue = Volley.newRequestQueue(context);
            } else {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, sslFactory));
            }
            requestQueue.getCache().clear();
            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {
                    JSONObject jsonResp;
                    try {
                        AppLogger.log("Spark_Log Reportscreengetdesignations", response);
                        jsonResp = new JSONObject(response.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                        return;
                    }
                    try {
                        JSONObject respObj = jsonResp.getJSONObject("response");
                        JSONObject statusObj = respObj.getJSONObject(ResponseKeys.STATUS);
                        if (!checkAppVersion(statusObj)) {
                            return; // error response
                        }
                    } catch (Exception e) {
                        // no application level error received
                    }
                    //validate success
                    try {
                        JSONObject jobOper = jsonResp.getJSONObject("response").getJSONObject("operation");
                        if (!validateResponse(jobOper, ApiRequestController.designationsTag)) {
                            return;
                        }
                        JSONObject responsejsonData=jsonResp.getJSONObject("response").getJSONObject("data");

                        // The cast on the next line requires the field to hold a reportJoin
                        // screen.
                        dismissProgress();
                        ((reportJoin) ApiRequestController.this.context).loadDesignations(responsejsonData);

                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("Reportscreengetdesignations" + error.getMessage() + error);
                    if ((error instanceof TimeoutError) ||
                            (error instanceof NoConnectionError)) {
                        ErrorLog.log("Reportscreengetdesignations" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("Reportscreengetdesignations" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("Reportscreengetdesignations" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("Reportscreengetdesignations" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.designationsTag);
                }
            }) {
                @Override
                public Map getParams() {
                    // This local userMobile hides the static field of the same name and holds the
                    // MOBILE_NUMBER preference.
                    String userMobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    String desgDtls = value;
                    String key_val=designationtag;
                    try {
                        userMobile = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), userMobile.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        desgDtls = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), desgDtls.getBytes()), Base64.NO_WRAP);
                    } catch (Exception ex) {
                        dismissProgress();
                        return new HashMap<String, String>();
                    }

                    Map<String, String> params = new HashMap<String, String>();
                    JSONObject loginObj = new JSONObject();
                    try {
                        loginObj.put("deviceID", deviceID);
                        loginObj.put("mobNum", userMobile);
                        loginObj.put("deviceHash", userHash);
                        loginObj.put("pen_number", penNumber);
                        loginObj.put("officeType", desgDtls);

                    } catch (JSONException ex) {

                    }
                    // key_val, the caller's designationtag, is the form field name.
                    params.put(key_val, loginObj.toString());
                    return params;
                }
            };
            // One retry, with timeouts of 80 s and then 160 s.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } else {
            showErrorDialog(context.getString(R.string.nonet), ApiRequestController.designationsTag);
        }
    }


    /**
     * Verifies the OTP the user typed. The request is encrypted with an IV and key derived from
     * that OTP. On success, the session key, IV and dashboard URL from the reply are stored for
     * later calls, and the dashboard opens.
     */
    public void submitOtp(final String otp) {
        // network check
        NetworkChecker nwc = new NetworkChecker();
        // Uses the context field left by the constructor or by an earlier call; this method never
        // assigns it.
        if (nwc.isConnected(context)) {
            showProgress();
            // OTPVERIFY_URL was stored by requestOtp from its reply.
            requestUrl = PreferenceReader.getString(this.context, "OTPVERIFY_URL");
            // Brings userHash, which requestOtp stored as USER_HASH, into the static field that
            // the body sends.
            loadCredentials();
            // SSL pinning when a socket factory is available
            SSLSocketFactory sslFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslFactory == null) {
                requestQueue = Volley.newRequestQueue(context);
            } else {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null, sslFactory));
            }
            requestQueue.getCache().clear();
            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {
                    JSONObject jsonResp;
                    try {
                        // the response carries the session key and IV, so it is not logged
                        jsonResp = new JSONObject(response.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.otpTag);
                        return;
                    }
                    try {
                        JSONObject respObj = jsonResp.getJSONObject("response");
                        JSONObject statusObj = respObj.getJSONObject(ResponseKeys.STATUS);
                        if (!checkAppVersion(statusObj)) {
                            return; // error response
                        }
                    } catch (Exception e) {
                        // A missing status block hides progress here, but the operation check
                        // still runs.
                        dismissProgress();
                        // no application level error received
                    }
                    try {
                        JSONObject jobOper = jsonResp.getJSONObject("response").getJSONObject("operation");
                        // Under otpTag, validateResponse shows the otpfailed toast for an
                        // "invalidate" or "error" status and returns false, which leads to the
                        // else branch below.
                        if (validateResponse(jobOper, ApiRequestController.otpTag)) {
                            JSONObject jobData = jsonResp.getJSONObject("response").getJSONObject("data");
                            // sessionIv, sessionKey and url must all be present. A missing one
                            // throws into the catch below, which shows a retry dialog.
                            String decryptiv = jobData.get("sessionIv").toString();
                            String decryptKey = jobData.get("sessionKey").toString();
                            String dashboardUrl = jobData.get("url").toString();
                            // USER_KEY and USER_IV are the preferences that loadCredentials reads
                            // into sessionKey and sessionIv for every later request.
                            PreferenceReader.putString(context, "USER_KEY", decryptKey);
                            PreferenceReader.putString(context, "USER_IV", decryptiv);
                            // This URL becomes the endpoint of every post-login method, which
                            // reads it as JSON_USER_DASHBOARD.
                            PrefStore.putString("JSON_USER_DASHBOARD",dashboardUrl,context);
                            Intent intent = new Intent(context, UserdashboardScreen.class);
                            // The logged-in flag is set to true here. checkAppVersion sets it to
                            // false when it forces an update.
                            PrefStore.putBoolean("USER_LOGGED_IN", true, context);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Starting the dashboard and finishing this screen require the context
                            // field to be an Activity.
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                            // validateResponse has already shown its message, so only the progress
                            // is hidden here.
                            dismissProgress();
                            return;
                        }
                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.otpTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorMessage = context.getString(R.string.noservice);
                    ErrorLog.log("SubmitOtp" + error.getMessage() + error);
                    if ((error instanceof TimeoutError) ||
                            (error instanceof NoConnectionError)) {
                        ErrorLog.log("SubmitOtp" + "TimeoutError|NoConnectionError");
                        errorMessage = context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("SubmitOtp" + "AuthFailureError");
                        errorMessage = context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("SubmitOtp" + "ServerError");
                        errorMessage = context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("SubmitOtp" + "NetworkError");
                        errorMessage = context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(errorMessage, otp);
                }
            }) {
                @Override
                public Map getParams() {
                    // MOBILE_NUMBER is read with a null default here, unlike the "Nodata" default
                    // used by the other bodies.
                    String userMobile = PrefStore.getString("MOBILE_NUMBER", null, context);
                    String deviceID = getDeviceId();
                    String otpNum = otp;
                    // the session IV and key are derived from the OTP
                    String newSessionIv = AesCipher.digest(otpNum).trim();
                    // Client and server must derive the same pair. newSessionIv is the trimmed
                    // digest of the OTP text. encryptKey is the first 16 characters of the digest
                    // of newSessionIv, then trimmed.
                    String encryptKey = AesCipher.digest(newSessionIv);
                    encryptKey = encryptKey.substring(0, 16);
                    encryptKey = encryptKey.trim();
                    String strPenNo=PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    try {
                        // Here encryptKey is passed as the first argument and newSessionIv as the
                        // second, and both are the pair derived above, not the stored session
                        // values.
                        userMobile = Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), userMobile.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        otpNum = Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), otpNum.getBytes()), Base64.NO_WRAP);
                        strPenNo=Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), strPenNo.getBytes()), Base64.NO_WRAP);

                    } catch (Exception ex) {
                        // Unlike the other bodies, this path returns without hiding progress.
                        return new HashMap<String, String>();
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    JSONObject loginObj = new JSONObject();
                    try {
                        // Each of the four values is a separate ciphertext; userHash goes in
                        // plain.
                        loginObj.put("pen_number", strPenNo);
                        loginObj.put("deviceID", deviceID);
                        loginObj.put("mobNum", userMobile);
                        loginObj.put("otpNum", otpNum);
                        loginObj.put("deviceHash", userHash);
                    } catch (JSONException ex) {

                    }

                    // The JSON becomes the value of the single form field VerifyOtp.
                    params.put("VerifyOtp", loginObj.toString());
                    return params;
                }
            };
            // maxRetries gives six attempts, with timeouts growing from 80 s to 2560 s and up to
            // 5040 s in total.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } else {
            // The offline dialog uses otpTag, and showErrorDialog's Retry has no action for that
            // tag.
            showErrorDialog(context.getString(R.string.nonet), ApiRequestController.otpTag);
        }
    }


    /**
     * Asks the server to send an OTP to the given mobile number for the given PEN. On success it
     * saves userHash, the verify URL, the mobile number and the device id, and opens OTPScreen,
     * which later calls submitOtp.
     */
    public void requestOtp(String mob, String pen) {

        // Uses the context field set by the constructor. No progress is shown here, so when
        // initDevice calls this method, initDevice's own progress dialog is still up.
        if (new NetworkChecker().isConnected(this.context)) {
            userMobile = mob;
            userPen = pen;

            // OTPREQUEST_URL was stored by initDevice from its init reply.
            requestUrl = PreferenceReader.getString(this.context, "OTPREQUEST_URL");

            // Loads the init IV, key and hash that initDevice saved, which getParams then encrypts
            // with.
            loadCredentials();

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = Volley.newRequestQueue(this.context);
            } else {
                requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            }

            // Emptying the cache means a stored earlier reply is never served for this POST.
            requestQueue.getCache().clear();

            Request request = new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject responseJson;
                    try {
                        responseJson = new JSONObject(response.trim());
                    } catch (JSONException parseError) {
                        // An unparseable reply only hides progress; this call offers no retry for
                        // it.
                        dismissProgress();
                        return;
                    }

                    try {
                        // If the result block is missing, progress is hidden but the flow still
                        // goes on to the operation check. A false from checkAppVersion stops the flow
                        // without touching progress here.
                        JSONObject result = responseJson.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                        if (!checkAppVersion(result)) {
                            return;
                        }
                    } catch (Exception resultError) {
                        dismissProgress();
                    }

                    try {
                        JSONObject operation = responseJson.getJSONObject("response").getJSONObject("operation");
                        // mobileTag is not in validateResponse's list, so a "Failed" status shows
                        // showRetryOrCloseDialog.
                        if (!validateResponse(operation, ApiRequestController.mobileTag)) {
                            return;
                        }

                        dismissProgress();
                        JSONObject data = responseJson.getJSONObject("response").getJSONObject("data");
                        // userHash is later sent as "deviceHash" by fetchLeaveExtension, and
                        // USER_MOB is read back there.
                        ApiRequestController.userHash = data.get("userHash").toString();
                        // The verify URL is kept both in this static field and, below, in the
                        // OTPVERIFY_URL preference that submitOtp reads.
                        ApiRequestController.otpVerifyUrl = data.get("url").toString();

                        PreferenceReader.putString(ApiRequestController.this.context, "USER_HASH", ApiRequestController.userHash);
                        PreferenceReader.putString(ApiRequestController.this.context, "OTPVERIFY_URL", ApiRequestController.otpVerifyUrl);
                        // USER_MOB is what the other request methods copy into userMobile at their
                        // start.
                        PreferenceReader.putString(ApiRequestController.this.context, "USER_MOB", ApiRequestController.userMobile);
                        // This overwrites the DEVICE_ID that getDeviceId() stored while the
                        // request params were being built.
                        PreferenceReader.putString(ApiRequestController.this.context, "DEVICE_ID", ApiRequestController.deviceId);
                        Intent otpIntent = new Intent(ApiRequestController.this.context, OTPScreen.class);
                        otpIntent.putExtra("url", ApiRequestController.otpVerifyUrl);
                        // The mobile number is trimmed only for OTPScreen; the stored USER_MOB
                        // keeps any surrounding spaces.
                        otpIntent.putExtra("mobNo", ApiRequestController.userMobile.trim());
                        otpIntent.putExtra("deviceID", ApiRequestController.deviceId);
                        otpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The cast and finish that follow require the context field to be an
                        // Activity.
                        ApiRequestController.this.context.startActivity(otpIntent);
                        ((Activity) ApiRequestController.this.context).finish();
                        return;
                    } catch (JSONException dataError) {
                        // A data block without userHash or url hides progress and stops without
                        // any dialog.
                        dismissProgress();
                    }
                }
            }, new Response.ErrorListener() {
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

                    dismissProgress();
                    // Retry for mobileTag calls requestOtp again with the same static mobile
                    // number and PEN.
                    showRetryDialog(errorMessage, ApiRequestController.mobileTag);
                }

            }) {
                @Override
                public Map<String, String> getParams() {
                    Map params = new HashMap();
                    String mobile = userMobile;
                    // userPen is read here at send time, so a requestOtp call made in between
                    // would change the value sent.
                    String penNumber = ApiRequestController.userPen;
                    String deviceIdValue = getDeviceId();

                    try {
                        // Each field is encrypted with deviceIv and deviceKey, then
                        // Base64-encoded with NO_WRAP so no line breaks end up inside the JSON
                        // value.
                        mobile = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.deviceIv.getBytes(), ApiRequestController.deviceKey.getBytes(), mobile.getBytes()), Base64.NO_WRAP);
                        deviceIdValue = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.deviceIv.getBytes(), ApiRequestController.deviceKey.getBytes(), deviceIdValue.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.deviceIv.getBytes(), ApiRequestController.deviceKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }

                    JSONObject body = new JSONObject();
                    try {
                        body.put("pen_number", penNumber);
                        body.put("mobNum", mobile);
                        body.put("deviceID", deviceIdValue);
                        // The init hash from initDevice goes in unencrypted. Post-login calls send
                        // userHash under the deviceHash key instead.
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
            request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } else {
            showErrorDialog(this.context.getString(R.string.nonet), ApiRequestController.mobileTag);
        }
    }


    /**
     * Loads the current details of one leave so it can be extended, and passes the data block to
     * handleExtensionDetails on the extendLeave screen.
     */
    public void fetchLeaveExtension(Context callerContext, String leaveAppNo) {

        if (new NetworkChecker().isConnected(callerContext)) {
            // Callbacks and dialogs use this context, which must be an extendLeave screen because
            // of the cast when data arrives.
            this.context = callerContext;
            // Kept for the retry dialog, which fetches the same leave again.
            lastValue = leaveAppNo;
            showProgress();
            // Copied from USER_MOB for the mobileTag retry; the body itself uses PrefStore values.
            userMobile = PreferenceReader.getString(callerContext, "USER_MOB");

            //Url Fetch
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            // Refreshes the static session key, IV and userHash before getParams reads them.
            loadCredentials();

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                // getSslSocketFactory returns null, so this default-stack branch is the one taken.
                requestQueue = Volley.newRequestQueue(this.context);
            } else {
                requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            }

            requestQueue.getCache().clear();

            Request request = new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                public void onResponse(String response) {

                    JSONObject responseJson;
                    try {
                        AppLogger.log("Spark_Log" + " getextendleaveValidation", response);

                        responseJson = new JSONObject(response.trim());
                    } catch (JSONException parseError) {
                        dismissProgress();
                        // extendInitServiceTag's Retry re-runs fetchLeaveExtension with lastValue
                        // on the context field.
                        showRetryDialog(parseError.getLocalizedMessage(), extendInitServiceTag);
                        return;
                    }

                    try {
                        JSONObject result = responseJson.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                        if (!checkAppVersion(result)) {
                            return;
                        }
                    } catch (Exception resultError) {
                        // A missing result block does not stop the flow
                    }

                    try {
                        JSONObject operation = responseJson.getJSONObject("response").getJSONObject("operation");
                        // extendInitServiceTag is not in validateResponse's list, so a "Failed"
                        // status opens showRetryOrCloseDialog.
                        if (!validateResponse(operation, extendInitServiceTag)) {
                            return;
                        }
                        JSONObject data = responseJson.getJSONObject("response").getJSONObject("data");

                        dismissProgress();
                        ((extendLeave) ApiRequestController.this.context).handleExtensionDetails(data);

                        return;
                    } catch (JSONException dataError) {
                        dismissProgress();
                        showRetryDialog(dataError.getLocalizedMessage(), extendInitServiceTag);
                    }
                }
            }, new Response.ErrorListener() {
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

                    dismissProgress();
                    showRetryDialog(errorMessage, ApiRequestController.extendInitServiceTag);
                }

            }) {
                @Override
                public Map<String, String> getParams() {
                    Map params = new HashMap();
                    // Mobile number and PEN come from PrefStore here, not from the static
                    // userMobile read above.
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceIdValue = getDeviceId();
                    // The leave number is encrypted like the profile values and sent as levAppNo.
                    String leaveNumber = leaveAppNo;

                    try {
                        // This request encrypts with the sessionIv and sessionKey pair, not the
                        // deviceIv and deviceKey pair used by requestOtp.
                        mobile = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(), ApiRequestController.sessionKey.getBytes(), mobile.getBytes()), Base64.NO_WRAP);
                        deviceIdValue = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(), ApiRequestController.sessionKey.getBytes(), deviceIdValue.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(), ApiRequestController.sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        leaveNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(), ApiRequestController.sessionKey.getBytes(), leaveNumber.getBytes()), Base64.NO_WRAP);
                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }

                    JSONObject body = new JSONObject();
                    try {
                        body.put("deviceID", deviceIdValue);
                        body.put("mobNum", mobile);
                        body.put("deviceHash", ApiRequestController.userHash);
                        body.put("pen_number", penNumber);
                        body.put("levAppNo", leaveNumber);
                    } catch (JSONException e) {

                    }
                    // The body is sent as the single form field "fetchLevEx".
                    params.put("fetchLevEx", body.toString());
                    return params;
                }
            };
            // One retry at a backoff multiplier of 1.0, as requestOtp.
            request.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);

        } else {
            showErrorDialog(callerContext.getString(R.string.nonet), ApiRequestController.extendInitServiceTag);
        }
    }


    /**
     * Always returns null. Every queue in this class is therefore built by Volley.newRequestQueue
     * on the given context with the default stack, and the HurlStack branches are never taken.
     */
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
            // The IV and key come from link.linkTo with 'B' and 'A' rather than from preferences,
            // so initDevice can encrypt the device id before any init or session key exists.
            encrypted = Base64.encodeToString(AesCipher.encrypt(link.linkTo('B').getBytes(), link.linkTo('A').getBytes(), value.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        // A caller that puts the result straight into JSON, as initDevice does, sends the failure
        // text in place of a ciphertext.
        return encrypted;
    }


    /**
     * The action tag decides what Retry re-runs. Exit clears all stored preferences.
     */
    public void showRetryDialog(final String message, String action) {
        // Built on the context field, so the dialog appears on the screen of the latest request.
        // The cancel-leave cast below relies on the same field.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setCancelable(false);
        builder.setTitle(R.string.alerttitle);
        builder.setMessage(message);

        final String retryAction = action;
        builder.setPositiveButton(this.context.getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // These tag values all differ, so at most one branch runs before the dialog is
                // cancelled.
                if (retryAction.equals(initTag)) {
                    // Retrying initDevice restarts the whole registration, including the
                    // requestOtp call that initDevice makes on success.
                    initDevice();
                }

                if (retryAction.equals(otpTag)) {
                }

                if (retryAction.equals(mobileTag)) {
                    // Resends using the static mobile number and PEN from the previous requestOtp.
                    requestOtp(userMobile, userPen);
                }

                if (retryAction.equals(extendInitServiceTag)) {
                    // Fetches again the leave number saved in lastValue.
                    fetchLeaveExtension(ApiRequestController.this.context, lastValue);
                }

                if (retryAction.equals(cancelLeaveTag)) {
                    // Nothing was cancelled: the list dialog closes so that the leave can be
                    // picked again.
                    ((LeaveManagement) ApiRequestController.this.context).dismissCancelLeaveDialog();
                }

                if (retryAction.equals(dashboardTag)) {
                    // Passes the context field, because loadDashboard does not set the field from
                    // its parameter.
                    loadDashboard(ApiRequestController.this.context);
                }

                if (retryAction.equals(logoutKey)) {
                }

                // The dialog closes after any re-run has been queued.
                dialog.cancel();
            }
        }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Exit clears the stored preferences but leaves the screen open, unlike Exit in
                // showRetryOrCloseDialog, which finishes the activity.
                PrefStore.clear(ApiRequestController.this.context);
            }
        });
        builder.show();

        // dismissProgress does nothing when the dialog is not showing, so this call is harmless
        // when the caller has already hidden progress.
        dismissProgress();

    }


    /**
     * Each call rewrites the DEVICE_ID preference before returning the id, so building request
     * params has this side effect.
     */
    public String getDeviceId() {
        // getId is called twice, once for the stored copy and once for the returned value, so the
        // two agree only if DeviceIdProvider returns the same id each time.
        PreferenceReader.putString(this.context, "DEVICE_ID", DeviceIdProvider.getId(this.context));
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

        // The whole operation block, error message included, is logged before the status is
        // examined.
        AppLogger.log("Spark_Log-ValidateResponse", operation.toString());

        try {
            // A missing status throws JSONException into the catch at the end, which shows the
            // noservice retry dialog.
            String status = operation.getString("status");
            if (status.equals("success"))
                return true;
            if (status.equals("invalidate")) {
                // otpAltKey and otpTag both hold "OTP", so either tag routes the OTP action to the
                // short toast instead of a dialog.
                if (action.equals(otpTag))
                    Toast.makeText(this.context, this.context.getString(R.string.otpfailed), Toast.LENGTH_SHORT).show();
                else {
                    // Progress was already hidden on entry, so this second call does nothing if no
                    // dialog is showing.
                    dismissProgress();

                    // The "invalidate" alert needs error.message; without it, the catch shows the
                    // noservice retry dialog instead.
                    String message = (operation.getJSONObject("error")).getString("message");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.alerttitle);
                    builder.setMessage(message);
                    builder.setPositiveButton(this.context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Pressing OK on an "invalidate" message wipes all stored preferences.
                            PrefStore.clear(ApiRequestController.this.context);
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
                return false;
            }


            // The match is case-sensitive, and this status is spelled "Failed" with a capital F,
            // unlike the others.
            if (status.equals("Failed")) {
                String message = operation.getJSONObject("error").getString("message");

                // The tags are compared with ==, which matches because callers pass these static
                // fields themselves. For example, dateValidationTag or cancelLeaveTag opens
                // showFailureDialog, while designationsTag, mobileTag or dashboardTag opens
                // showRetryOrCloseDialog.
                if (action == ApiRequestController.dateValidationTag || action == ApiRequestController.outsideDutyFormTag || action == ApiRequestController.leaveApplicationAction ||
                        action == ApiRequestController.compensatoryFormTag || action == ApiRequestController.outsideDutyDateTag || action == ApiRequestController.dateValidation3Tag ||
                        action == ApiRequestController.compensatoryStatusTag || action == ApiRequestController.extendDateTag ||
                        action == ApiRequestController.extendLeaveFormAction || action == ApiRequestController.reportJoinTag || action == ApiRequestController.logoutKey || action == ApiRequestController.cancelLeaveTag) {
                    showFailureDialog(message, action);
                } else {
                    showRetryOrCloseDialog(message, action);
                }
                return false;
            }
            if (status.equals("warning")) {
                String message = (operation.getJSONObject("error")).getString("message");
                // A warning only shows an OK alert; nothing is repeated and preferences are left
                // untouched.
                showAlert(message);
                return false;
            }
            if (status.equals("error")) {
                // For otpTag the message is a fixed toast, and error.message is not read.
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
            // Any exception in this method, such as a missing status or a missing error.message,
            // ends at the noservice retry dialog under the caller's tag.
            this.errorMessage = this.context.getString(R.string.noservice);
            showRetryDialog(this.errorMessage, action);
        }
        return false;
    }


    /**
     * Fetches the dashboard data after login, stores it under GET_JSONDATA and passes it to
     * showDashboardData. Unlike most request methods it never assigns the context field, so
     * progress, dialogs and the final cast use the field from the constructor or an earlier call.
     * The parameter serves only the connectivity check and the preference reads.
     */
    public void loadDashboard(final Context context) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            // Progress is built on the context field, not on the parameter.
            showProgress();
            // If the URL was never stored, the request goes to the literal "Nodata".
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            // Without a custom SSL socket factory, the queue falls back to the default stack.
            RequestQueue requestQueue = sslSocketFactory == null ? Volley.newRequestQueue(this.context) : Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            // Clears the cache so the dashboard is always fetched from the server rather than from
            // a stored response.
            requestQueue.getCache().clear();

            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // If the body is not valid JSON, the progress is hidden and nothing else
                    // happens.
                    JSONObject jsonResponse;
                    try {
                        jsonResponse = new JSONObject(response.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        return;
                    }
                    JSONObject finalData;

                    try {
                        // A missing status object only hides the progress here. The code then goes
                        // on to the operation check below.
                        finalData = jsonResponse.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                        if (!checkAppVersion(finalData))
                            return;
                    } catch (Exception e) {
                        dismissProgress();
                    }
                    try {
                        finalData = jsonResponse.getJSONObject("response").getJSONObject("operation");

                        // The data block is used only after the operation block matches
                        // dashboardTag.
                        if (!validateResponse(finalData, dashboardTag))
                            return;
                        // Reached only after validateResponse has accepted the operation block.
                        finalData = jsonResponse.getJSONObject("response").getJSONObject("data");

                        // The raw data JSON is stored before the screen is updated. This cast
                        // requires the context to be a UserdashboardScreen.
                        PrefStore.putString("GET_JSONDATA", finalData.toString(), context);

                        ((UserdashboardScreen) ApiRequestController.this.context).showDashboardData(finalData);

                    } catch (JSONException e) {
                        // A JSON error here only hides progress. Unlike most other handlers, no
                        // retry dialog is offered.
                        dismissProgress();
                    }
                }
            }, new Response.ErrorListener() {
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
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("getUserdashboardservice"+"AuthFailureError");
                        errorMessage = screen.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("getUserdashboardservice"+"ServerError");
                        errorMessage = screen.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("getUserdashboardservice"+"NetworkError");
                        errorMessage = screen.getString(R.string.network);
                    }
                    dismissProgress();
                    // Retry with dashboardTag calls loadDashboard again.
                    showRetryOrCloseDialog(errorMessage, dashboardTag);
                }
            }) {

                @Override
                public Map getParams() {
                    // Missing preferences yield "Nodata", which is encrypted and sent like a real
                    // value.
                    Map map = new HashMap<>();
                    String mobileNumber = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String deviceID = getDeviceId();
                    try {
                        // Each value is AES-encrypted with the static key and IV, then
                        // Base64-encoded with NO_WRAP so no line breaks end up inside the JSON
                        // field.
                        mobileNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mobileNumber.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                    } catch (Exception e) {
                        dismissProgress();
                        return map;
                    }
                    JSONObject mobileJson = new JSONObject();
                    try {
                        mobileJson.put("deviceID", deviceID);
                        mobileJson.put("mobNum", mobileNumber);
                        // Sends userHash, not the deviceHash that initDevice fills in.
                        mobileJson.put("deviceHash", userHash);
                        mobileJson.put("pen_number", penNumber);
                    } catch (JSONException e) {
                    }
                    // The whole payload travels as one form field, "leaveDetails".
                    map.put("leaveDetails", mobileJson.toString());
                    return map;
                }
            };

            // maxRetries gives six attempts, with timeouts doubling from 80 s to 2560 s.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            requestQueue.add(request);
        } else {
            // The offline text is a literal here, not the nonet resource that the other methods
            // use.
            showErrorDialog("Please check your internet connection", dashboardTag);
        }
    }


    /**
     * Non-cancelable alert whose OK button routes on actionTag. dateValidationKey needs the
     * context to be a LeaveApplication, and extendDateTag needs an extendLeave. Any other tag only
     * closes the dialog.
     */
    public void showFailureDialog(String errorMsg, final String actionTag) {
        // Built on the context field, which the OK branches below cast.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.alerttitle);
        alertDialogBuilder.setMessage(errorMsg);
        // OK uses a literal label, whereas the other dialogs read their button text from
        // resources.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // actionTag must not be null. Tags are compared by value, not by reference.
                if (actionTag.equals(ApiRequestController.initTag))
                    initDevice();
                else if (actionTag.equals(ApiRequestController.dateValidationTag))
                    ((LeaveApplication) context).resetEndDate();
                else if (actionTag.equals(ApiRequestController.extendDateTag))
                    ((extendLeave) context).resetDateFields();
                // The dialog closes after the routed action runs; for a tag with no branch,
                // closing is all that OK does.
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
    public void showRetryOrCloseDialog(String errorMsg, final String actionTag) {
        // Built on the context field, and Exit finishes that same screen.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.alerttitle);
        alertDialogBuilder.setMessage(errorMsg);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // For dashboardTag, Retry calls loadDashboard with the context field; for initTag
                // it restarts registration.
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
                // The screen is finished before the dialog is cancelled.
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
        // Progress shown by the failed call is hidden once this dialog is up.
        dismissProgress();
    }


    /**
     * First step of registration. It posts the device id, OS type and app version to the init URL,
     * stores the init key, IV, hash and OTP request URL from the reply, and then calls requestOtp
     * with the stored mobile number and PEN. It reads the context field set by the constructor and
     * never assigns it.
     */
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
            // getSslSocketFactory returns null, so the default queue on the context field is
            // built.
            RequestQueue requestQueue = sslSocketFactory == null ? Volley.newRequestQueue(this.context) : Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonResponse;
                    JSONObject finalData;
                    try {
                        jsonResponse = new JSONObject(response.trim());
                        // The operation block is read before the status. If it is missing, the
                        // JSONException handler below shows the retry dialog.
                        finalData = jsonResponse.getJSONObject("response").getJSONObject("operation");
                        boolean responseOk;
                        try {
                            JSONObject status = jsonResponse.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                            // A false result means the update screen has already opened and this
                            // screen has finished.
                            responseOk = checkAppVersion(status);
                        } catch (Exception e) {
                            // An unreadable status drops the response; the retry dialog hides the progress.
                            showRetryOrCloseDialog(context.getString(R.string.noservice), initTag);
                            return;
                        }
                        if (!responseOk)
                            return;
                        // Under initTag, a "Failed" status opens showRetryOrCloseDialog, whose
                        // Retry calls initDevice again.
                        if (!validateResponse(finalData, initTag))
                            return;
                        // The init values sit in the block named by ResponseKeys.INIT_DATA, not in
                        // data.
                        finalData = jsonResponse.getJSONObject("response").getJSONObject(ResponseKeys.INIT_DATA);
                        // The init values go both into static fields, for later requests in this
                        // process, and into preferences under the DEVICE_* and OTPREQUEST_URL
                        // keys.
                        deviceKey = finalData.get("initKey").toString();
                        deviceIv = finalData.get("initIv").toString();
                        otpRequestUrl = finalData.get("url").toString();
                        deviceHash = finalData.get("initHash").toString();
                        PreferenceReader.putString(context, "DEVICE_IV", deviceIv);
                        PreferenceReader.putString(context, "DEVICE_KEY", deviceKey);
                        PreferenceReader.putString(context, "OTPREQUEST_URL", otpRequestUrl);
                        PreferenceReader.putString(context, "DEVICE_HASH", deviceHash);
                        // Either value is null if it was never stored. It is passed on unchanged.
                        String mobileNumber = PrefStore.getString("MOBILE_NUMBER", null, context);
                        String penNumber = PrefStore.getString("PEN_NUMBER", null, context);
                        // requestOtp runs inside this listener, and its loadCredentials then reads
                        // back the DEVICE_* preferences written just above.
                        requestOtp(mobileNumber, penNumber);
                    } catch (JSONException e) {
                        // Only JSON errors offer a retry. Any other exception is ignored.
                        ErrorLog.log(e.getMessage());
                        // Reached for a missing operation block, init block or init field, and for
                        // text that does not parse.
                        errorMessage = context.getString(R.string.noservice);
                        showRetryOrCloseDialog(errorMessage, initTag);
                    } catch (Exception e) {

                    }
                    // The toast appears when the key came back empty, whether or not the IV did.
                    if (deviceKey.trim().equals("")) {
                        Toast.makeText(context, "Device Initialisation Failed !!!", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorMessage = context.getString(R.string.noservice);
                    ErrorLog.log("initapi" + error.getMessage() + error);
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("initapi"+"TimeoutError|NoConnectionError");
                        errorMessage = context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("initapi"+"AuthFailureError");
                        errorMessage = context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("initapi"+"ServerError");
                        errorMessage = context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("initapi"+"NetworkError");
                        errorMessage = context.getString(R.string.network);
                    }
                    // The dialog is shown before the progress is hidden. The reverse order is used
                    // in loadDashboard. showRetryOrCloseDialog dismisses the progress as well.
                    showRetryOrCloseDialog(errorMessage, initTag);
                    dismissProgress();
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
                        // version is the installed version code as text, from getAppVersionCode.
                        // checkAppVersion compares the same value with the server's code.
                        mobileJson.put("version", getAppVersionCode(context));
                    } catch (JSONException e) {
                    }
                    // The payload is sent as the single form field "DeviceInit".
                    map.put("DeviceInit", mobileJson.toString());
                    String string = mobileJson.toString();
                    return map;
                }
            };

            // Six attempts in all, with doubling timeouts, the same as loadDashboard.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        } else {
            // showErrorDialog also hides the progress that was shown before the connectivity
            // check.
            showErrorDialog(context.getString(R.string.nonet), initTag);
        }
    }


    /**
     * Looks up designations for the outside-duty reporting office and hands the data block to
     * onDesignationsLoaded on the outsideduty screen.
     */
    public void loadDesignations(Context context,String odReptOffcIdn,String listCount) {
        if (new NetworkChecker().isConnected(context)) {
            // Must be set before showProgress, which builds its dialog from this field.
            this.context = context;
            showProgress();
            // userMobile is kept for the mobileTag retry; the body reads MOBILE_NUMBER instead.
            userMobile = PreferenceReader.getString(context, "USER_MOB");
            // With no stored URL this is the literal "Nodata", which is then used as the request
            // URL.
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            // Runs before the request is queued, because getParams reads the static key and IV
            // later.
            loadCredentials();

            RequestQueue queue;
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            // With no SSL factory the queue is built on the given context with the default stack.
            // Otherwise it uses the application context and an SslHurlStack that wraps the
            // factory.
            if (sslSocketFactory == null) {
                queue = Volley.newRequestQueue(this.context);
            } else {
                queue = Volley.newRequestQueue(this.context.getApplicationContext(),
                        new HurlStack(null, sslSocketFactory));
            }

            // Drops stored responses so a cached copy is not returned in place of a fresh POST
            // reply.
            queue.getCache().clear();

            // In Volley's Request.Method, the code 1 is POST.
            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The success listener is expected to deliver the raw body as a String; any
                    // other type fails this cast.
                    handleResponse(response);
                }

                public void handleResponse(final String response) {
                    try {
                        AppLogger.log("Spark_Log outsidedutygetdesignations", response);

                        // Text that is not a JSON object throws here and reaches the outer catch,
                        // which shows a retry dialog.
                        JSONObject jsonObject = new JSONObject(response.trim());

                        // A failed status block ends the handling here
                        try {
                            // A missing status block is not an error: the exception is swallowed
                            // and the operation check runs next. When checkAppVersion returns false,
                            // this method returns without hiding progress or showing a retry
                            // dialog here.
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                            if (!checkAppVersion(jsonObjectResponse)) return;
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject operation = jsonObject.getJSONObject("response").getJSONObject("operation");
                            // On false this returns with no further handling here. The tag tells
                            // validateResponse which call is being checked.
                            if (!validateResponse(operation, designationsTag)) {
                                return;
                            }
                            JSONObject jsonObjectResponseData = jsonObject.getJSONObject("response").getJSONObject("data");
                            // The progress dialog is hidden before the data is handed over. The
                            // context must be an outsideduty activity; any other type throws
                            // ClassCastException, which neither catch below handles.
                            dismissProgress();
                            ((outsideduty) ApiRequestController.this.context).onDesignationsLoaded(jsonObjectResponseData);
                            return;
                        } catch (JSONException e) {
                            // A missing operation or data object ends here, with a retry dialog
                            // under the same tag.
                            dismissProgress();
                            showRetryDialog(e.getLocalizedMessage(), designationsTag);
                        }


                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // This is the default text for error types that none of the branches below
                    // match.
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("outsidedutygetdesignations" + volleyError.getMessage());
                    // This check must stay ahead of the NetworkError branch. In Volley,
                    // NoConnectionError extends NetworkError, so reversing the order would show
                    // the network text for a lost connection.
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                        ErrorLog.log("outsidedutygetdesignations" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (volleyError instanceof AuthFailureError) {
                        ErrorLog.log("outsidedutygetdesignations" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (volleyError instanceof ServerError) {
                        ErrorLog.log("outsidedutygetdesignations" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (volleyError instanceof NetworkError) {
                        ErrorLog.log("outsidedutygetdesignations" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    // Every error path hides progress and offers a retry under this call's tag.
                    dismissProgress();
                    showRetryDialog(errorMessage, designationsTag);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // Missing preferences give the literal "Nodata", which is encrypted and sent
                    // like a real value.
                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                   // odReptOffcIdn is captured here and encrypted as the officeType value.
                   String od = odReptOffcIdn;
                    //Encrypted
                    try {
                        // Each field is encrypted on its own with the same key and IV, then
                        // Base64-encoded with NO_WRAP so the value has no line breaks. getBytes
                        // uses the platform charset, which is UTF-8 on Android.
                        mobNum = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);

                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        od = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), od.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        // If any step throws, no field is sent, so none goes out in plain text. A
                        // null argument reaches this catch too.
                        dismissProgress();
                        return params;
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceID", deviceID);
                        jsonObject.put("mobNum", mobNum);
                        // The hash is sent as it is, without the encryption applied to the other
                        // fields.
                        jsonObject.put("deviceHash", userHash);
                        jsonObject.put("pen_number", penNumber);
                        // The office value passed to loadDesignations goes out under the key
                        // "officeType".
                        jsonObject.put("officeType", od);
                    } catch (JSONException e) {
                    }
                    // The form body has one field whose value is the whole JSON text.
                    params.put("OdReptOffice", jsonObject.toString());

                    return params;
                }
            };

            // Volley grows the timeout by the multiplier on the retry: 80 s, then 160 s, for 2
            // attempts. Form submissions take no retry, so the server never gets one twice.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } else {
            // When offline no dialog is shown and no request is made, and the stored context is
            // left as it was.
            showErrorDialog(context.getString(R.string.nonet), designationsTag);
        }
    }


    /**
     * Checks an outside-duty date range and passes the day count data to onDayCountLoaded on the
     * outsideduty screen.
     */
    public void checkDateValidation(Context context,String frmDt, String toDt,String frmStatus,String toStatus,String listCount) {
        if (new NetworkChecker().isConnected(context)) {
            this.context = context;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            if (sslSocketFactory == null) {
                queue = Volley.newRequestQueue(this.context);
            } else {
                queue = Volley.newRequestQueue(this.context.getApplicationContext(),
                        new HurlStack(null, sslSocketFactory));
            }

            queue.getCache().clear();

            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(final String response) {
                    try {
                        AppLogger.log("Spark_Log outsidedutyleavedateValidationFunction", response);

                        JSONObject jsonObject = new JSONObject(response.trim());

                        // A failed status block ends the handling here
                        try {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                            // As above, a false result ends handling without a retry dialog here.
                            if (!checkAppVersion(jsonObjectResponse)) return;
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject operation = jsonObject.getJSONObject("response").getJSONObject("operation");
                            // The date check uses outsideDutyDateTag both for validation and for
                            // the retry dialog.
                            if (!validateResponse(operation, outsideDutyDateTag)) {
                                return;
                            }
                            JSONObject jsonObjectResponseData = jsonObject.getJSONObject("response").getJSONObject("data");
                            // The context must be an outsideduty activity; the day count data is
                            // passed to it.
                            dismissProgress();
                            ((outsideduty) ApiRequestController.this.context).onDayCountLoaded(jsonObjectResponseData);
                            return;
                        } catch (JSONException e) {
                            dismissProgress();
                            // outsideDutyDateTag has no Retry branch in showRetryDialog, so Retry
                            // only closes the dialog, and Exit clears PrefStore.
                            showRetryDialog(e.getLocalizedMessage(), outsideDutyDateTag);
                        }


                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), outsideDutyDateTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("outsidedutyleavedateValidationFunction" + volleyError.getMessage()+volleyError);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (volleyError instanceof AuthFailureError) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (volleyError instanceof ServerError) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (volleyError instanceof NetworkError) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(errorMessage, outsideDutyDateTag);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    // The four date and status arguments are captured here. Each is encrypted
                    // separately below, and a null one throws into the catch.
                    String frmDate = frmDt;
                    String toDate = toDt;
                    String frmStatusDet = frmStatus;
                    String toStatusDet = toStatus;
                    //Encrypted
                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);

                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        frmDate = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), frmDate.getBytes()), Base64.NO_WRAP);

                        toDate = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), toDate.getBytes()), Base64.NO_WRAP);

                        frmStatusDet = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), frmStatusDet.getBytes()), Base64.NO_WRAP);

                        toStatusDet = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), toStatusDet.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceID", deviceID);
                        jsonObject.put("mobNum", mobNum);
                        // userHash goes in plain; the other seven values are ciphertexts.
                        jsonObject.put("deviceHash", userHash);
                        jsonObject.put("pen_number", penNumber);
                        jsonObject.put("frmDt", frmDate);
                        jsonObject.put("toDt", toDate);
                        jsonObject.put("frmStatus", frmStatusDet);
                        jsonObject.put("toStatus", toStatusDet);
                    } catch (JSONException e) {
                    }
                    // The whole JSON is sent as the single form field "outsideDutyDateCheck".
                    params.put("outsideDutyDateCheck", jsonObject.toString());

                    return params;
                }
            };

            // One retry, with timeouts of 80 s and then 160 s.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } else {
            showErrorDialog(context.getString(R.string.nonet), outsideDutyDateTag);
        }
    }


    /**
     * The leave history call uses leaveHistoryTag. The context must be a leavehistrory
     * activity.
     */
    public void loadLeaveHistory(Context context,String year) {
        if (new NetworkChecker().isConnected(context)) {
            // Set first, so progress, dialogs and the cast in the listener use this screen.
            this.context = context;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            if (sslSocketFactory == null) {
                queue = Volley.newRequestQueue(this.context);
            } else {
                queue = Volley.newRequestQueue(this.context.getApplicationContext(),
                        new HurlStack(null, sslSocketFactory));
            }

            queue.getCache().clear();

            Request request = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(final String response) {
                    try {
                        AppLogger.log("Spark_Log historyofmyleaveservice", response);

                        JSONObject jsonObject = new JSONObject(response.trim());

                        // A failed status block ends the handling here
                        try {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
                            if (!checkAppVersion(jsonObjectResponse)) return;
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject operation = jsonObject.getJSONObject("response").getJSONObject("operation");
                            // leaveHistoryTag is not in validateResponse's list, so a "Failed"
                            // status opens showRetryOrCloseDialog.
                            if (!validateResponse(operation, leaveHistoryTag)) {
                                return;
                            }
                            JSONObject jsonObjectResponseData = jsonObject.getJSONObject("response").getJSONObject("data");
                            dismissProgress();
                            ((leavehistrory) ApiRequestController.this.context).showLeaveHistory(jsonObjectResponseData);
                            return;
                        } catch (JSONException e) {
                            // Parse failures are logged here as well as shown in the retry dialog.
                            ErrorLog.log(e.getMessage());
                            dismissProgress();
                            showRetryDialog(e.getLocalizedMessage(), leaveHistoryTag);
                        }

                    } catch (JSONException e) {
                        ErrorLog.log(e.getMessage());
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), leaveHistoryTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("historyofmyleaveservice" + volleyError.getMessage()+volleyError);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                        ErrorLog.log("historyofmyleaveservice" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (volleyError instanceof AuthFailureError) {
                        ErrorLog.log("historyofmyleaveservice" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (volleyError instanceof ServerError) {
                        ErrorLog.log("historyofmyleaveservice" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (volleyError instanceof NetworkError) {
                        ErrorLog.log("historyofmyleaveservice" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(errorMessage, leaveHistoryTag);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    // The requested year is encrypted like the profile values and sent as year.
                    String year1 = year;
                    //Encrypted
                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);

                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        year1 = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(),
                                sessionKey.getBytes(), year1.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceID", deviceID);
                        jsonObject.put("mobNum", mobNum);
                        jsonObject.put("deviceHash", userHash);
                        jsonObject.put("pen_number", penNumber);
                        jsonObject.put("year", year1);
                    } catch (JSONException e) {
                    }
                    // The encrypted year goes in the single form field "oneYearleaveDetails".
                    params.put("oneYearleaveDetails", jsonObject.toString());

                    return params;
                }
            };

            // One retry, with timeouts of 80 s and then 160 s.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
        } else {
            showErrorDialog(context.getString(R.string.nonet), leaveHistoryTag);
        }
    }


    /**
     * The dialog is built once per controller, on the context current at that time, and reused
     * after that. If building it throws, the field stays null and the next call tries again.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.pleasewait));
                // Users cannot dismiss it, so it stays on screen until dismissProgress runs.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ignored) {
            }
        } else if (!progressDialog.isShowing()) {
            // A dialog hidden earlier is shown again, still attached to the context it was first
            // built on.
            progressDialog.show();
        }
    }


    /**
     * Asks for the user's compensatory leave status and passes the data block to showCoffStatus on
     * the compensatory screen.
     */
    public void checkCompensatoryStatus(Context context)
    {
        NetworkChecker networkChecker = new NetworkChecker();
        // When offline, no progress dialog is shown and no request is queued. Only an error dialog
        // tagged for this request appears.
        if (networkChecker.isConnected(context))                                                //Check for network connection
        {
            // The context field must be set before showProgress and loadCredentials, because both
            // read the field rather than the parameter.
            this.context=context;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");
            // A missing URL preference gives "Nodata". trim() drops stray whitespace from a stored
            // URL.
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            // This overwrites the shared static credentials for every instance on each call.
            loadCredentials();

            RequestQueue queue;                                                                 //request queue
            // With a factory, the queue uses an SslHurlStack and the application context. Without
            // one, it falls back to the default queue for this context.
            SSLSocketFactory mSslFactory = getSslSocketFactory(this.context);                     //ssl pinning when a factory is available
            if (mSslFactory == null)
            {
                queue = Volley.newRequestQueue(this.context);                             //no ssl pinning
            } else
            {
                HurlStack hurlStack = new HurlStack(null, mSslFactory);
                queue = Volley.newRequestQueue(this.context.getApplicationContext(), hurlStack);
            }
            // Clearing the cache keeps an earlier stored response from being served for this
            // request.
            queue.getCache().clear();

            StringRequest request=new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {

                    try {
                        AppLogger.log("Spark_Log getYourcompensatoryservice", response);

                        response = response.trim();

                        JSONObject jsnobject = new JSONObject(response);

                        // A missing or malformed status block is swallowed here, so the response
                        // still goes on to the operation check. Only an checkAppVersion result of
                        // false stops it, and that path returns without calling dismissProgress here.
                        try {
                            JSONObject status = jsnobject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);

                            if (!checkAppVersion(status)) {
                                return;
                            }
                        } catch (Exception ex) {
                        }

                        try {

                            JSONObject operation = jsnobject.getJSONObject("response").getJSONObject("operation");

                            // A false result stops processing before dismissProgress and before the
                            // activity sees any data.
                            if (!validateResponse(operation, ApiRequestController.compensatoryStatusTag)) {
                                return;
                            }

                            JSONObject data = jsnobject.getJSONObject("response").getJSONObject("data");


                            // The progress dialog is hidden before the data is handed to the
                            // activity, so the activity's own UI is not covered by it.
                            dismissProgress();

                            // The context passed to checkCompensatoryStatus must be a compensatory
                            // instance. Any other Context fails this cast with a
                            // ClassCastException inside the response callback.
                            ((compensatory) ApiRequestController.this.context).showCoffStatus(data);


                        } catch (JSONException e) {

                            dismissProgress();
                            showRetryDialog(e.getLocalizedMessage(), compensatoryStatusTag);
                        }


                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), compensatoryStatusTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // noservice is the fallback message. The first matching branch below replaces
                    // it, so a type that matches more than one branch gets the earliest message.
                    errorMessage=ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("getYourcompensatoryservice"+error.getMessage()+error);

                    // The branch order decides which message a given error class shows. Reordering
                    // can change the text the user sees for the same failure.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("getYourcompensatoryservice"+"TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);

                    }
                    else if (error instanceof AuthFailureError) {
                        ErrorLog.log("getYourcompensatoryservice" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    }
                    else if (error instanceof ServerError) {
                        ErrorLog.log("getYourcompensatoryservice" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    }
                    else if (error instanceof NetworkError) {
                        ErrorLog.log("getYourcompensatoryservice" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    // Every error path hides the progress dialog before offering a retry.
                    dismissProgress();

                    // compensatoryStatusTag has no Retry branch here, so Retry only closes the
                    // dialog, and Exit clears PrefStore.
                    showRetryDialog(errorMessage, compensatoryStatusTag);
                }
            }) {
                @Override
                public Map getParams() {
                    Map<String, String> params = new HashMap<>();

                    // A missing preference yields the literal "Nodata", which is then encrypted
                    // and sent like a real value.
                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);

                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();



                    try {
                        // getParams runs when the request is sent, not when
                        // checkCompensatoryStatus is called. It therefore uses whatever static
                        // userIv and userKey hold at that moment, and a later loadCredentials from
                        // any instance may already have replaced them.
                        mobNum = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);

                        // Each field is encrypted with the user IV and key and then Base64-encoded
                        // with NO_WRAP. The output has no line breaks and can sit inside a JSON
                        // string value.
                        deviceID = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }


                    JSONObject profile = new JSONObject();
                    try {
                        profile.put("deviceID", deviceID);
                        profile.put("mobNum", mobNum);
                        // The deviceHash key carries userHash, not deviceHash, and is put in as
                        // stored, without the AES and Base64 step used for the other fields.
                        profile.put("deviceHash", ApiRequestController.userHash);
                        profile.put("pen_number", penNumber);
                    } catch (JSONException e) {
                    }
                    // The whole profile goes as one JSON string under a single form parameter, not
                    // as separate fields.
                    params.put("compensatoryStatusCk", profile.toString());
                    return params;
                }
            };

            // timeoutMs is read when the request is built, so changing the field affects only
            // requests started afterwards.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);

        }
        else
        {
            // Offline errors for the compensatory status request are reported under
            // compensatoryStatusTag, the same tag its response and retry paths use.
            showErrorDialog(context.getString(R.string.nonet),compensatoryStatusTag);
        }

    }


    /**
     * officeType is encrypted like the other profile fields and sent under officeType. Results go
     * to LeaveApplication.loadOffices.
     */
    public void getApprovingDesignations(final Context context, final String officeType,final String requestTag)
    {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context))                                                //Check for network connection
        {
            // Set first, because showProgress, loadCredentials and the callbacks all read the
            // field.
            this.context=context;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;                                                                 //request queue
            SSLSocketFactory mSslFactory = getSslSocketFactory(this.context);                     //ssl pinning when a factory is available
            if (mSslFactory == null)
            {
                queue = Volley.newRequestQueue(this.context);                             //no ssl pinning
            } else
            {
                HurlStack hurlStack = new HurlStack(null, mSslFactory);
                queue = Volley.newRequestQueue(this.context.getApplicationContext(), hurlStack);
            }
            queue.getCache().clear();

            StringRequest request=new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {

                    try {
                        AppLogger.log("Spark_Log getapproveingdesignations", response);

                        response = response.trim();

                        JSONObject jsnobject = new JSONObject(response);

                        try {
                            JSONObject status = jsnobject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);

                            if (!checkAppVersion(status)) {
                                return;
                            }
                        } catch (Exception ex) {
                        }

                        try {

                            JSONObject operation = jsnobject.getJSONObject("response").getJSONObject("operation");

                            // designationsTag is outside validateResponse's list, so a "Failed"
                            // status opens showRetryOrCloseDialog.
                            if (!validateResponse(operation, designationsTag)) {
                                return;
                            }

                            JSONObject data = jsnobject.getJSONObject("response").getJSONObject("data");


                            dismissProgress();

                            // getApprovingDesignations must be called with a LeaveApplication
                            // context, or this cast throws when the response arrives.
                            LeaveApplication leaveApplication=(LeaveApplication) ApiRequestController.this.context;
                            leaveApplication.loadOffices(data);


                        } catch (JSONException e) {

                            dismissProgress();
                            showRetryDialog(e.getLocalizedMessage(), designationsTag);
                        }


                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    errorMessage=ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("getapproveingdesignations"+error.getMessage()+error);

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("getapproveingdesignations"+"TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);

                    }
                    else if (error instanceof AuthFailureError) {
                        ErrorLog.log("getapproveingdesignations" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    }
                    else if (error instanceof ServerError) {
                        ErrorLog.log("getapproveingdesignations" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    }
                    else if (error instanceof NetworkError) {
                        ErrorLog.log("getapproveingdesignations" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();

                    showRetryDialog(errorMessage, designationsTag);
                }
            }) {
                @Override
                public Map getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);

                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    String officeTypeevc = officeType;



                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        officeTypeevc = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), officeTypeevc.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }


                    JSONObject profile = new JSONObject();
                    try {
                        profile.put("deviceID", deviceID);
                        profile.put("mobNum", mobNum);
                        profile.put("deviceHash", ApiRequestController.userHash);
                        profile.put("pen_number", penNumber);
                        profile.put("officeType", officeTypeevc);

                    } catch (JSONException e) {
                    }
                    // Unlike the other two requests, the POST parameter name here comes from the
                    // caller's requestTag. The server therefore sees whatever key the caller
                    // passes.
                    params.put(requestTag, profile.toString());
                    return params;
                }
            };

            // One retry, with timeouts of 80 s and then 160 s.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);

        }
        else
        {
            showErrorDialog(context.getString(R.string.nonet),designationsTag);
        }
    }


    /**
     * leaveid and remarks are each encrypted and sent as leave_id and remarks under cancel_leave.
     * Success stores the returned data and shows the success dialog.
     */
    public void cancelLeave( final Context context,final String leaveid,final String remarks)
    {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context))                                                //Check for network connection
        {
            // Set before showProgress. The success dialog and the cast in its OK button also read
            // this field.
            this.context=context;
            showProgress();


            userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;                                                                 //request queue
            SSLSocketFactory mSslFactory = getSslSocketFactory(this.context);                     //ssl pinning when a factory is available
            if (mSslFactory == null)
            {
                queue = Volley.newRequestQueue(this.context);                             //no ssl pinning
            } else
            {
                HurlStack hurlStack = new HurlStack(null, mSslFactory);
                queue = Volley.newRequestQueue(this.context.getApplicationContext(), hurlStack);
            }
            queue.getCache().clear();

            StringRequest request=new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {
                    // Parsing is split from the status and operation steps so that jsnobject is
                    // definitely assigned below. A parse failure returns right after the retry
                    // dialog.
                    JSONObject jsnobject;
                    try {
                        AppLogger.log("Spark_Log cancelLeaveApplication", response);

                        response = response.trim();

                         jsnobject = new JSONObject(response);

                    }catch (JSONException e)
                    {
                        // A parse failure opens a retry dialog whose Retry closes the
                        // LeaveManagement cancel dialog rather than sending again.
                        dismissProgress();showRetryDialog(e.getLocalizedMessage(), cancelLeaveTag);
                        return;
                    }


                        try {

                            JSONObject status = jsnobject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);

                            if (!checkAppVersion(status)) {
                                return;
                            }
                        } catch (Exception ignored) {
                        }

                        try {

                            JSONObject operation = jsnobject.getJSONObject("response").getJSONObject("operation");

                            // cancelLeaveTag is in validateResponse's list, so a "Failed" status
                            // shows showFailureDialog, whose OK only closes the dialog.
                            if (!validateResponse(operation, cancelLeaveTag)) {
                                return;
                            }

                            JSONObject data = jsnobject.getJSONObject("response").getJSONObject("data");


                            dismissProgress();

                            //To add response to shared preference storage
                            PrefStore.putString("GET_JSONDATA",data.toString(),ApiRequestController.this.context);

                            // showSuccessDialog's OK casts the field to LeaveManagement, so the
                            // caller must be that screen.
                            showSuccessDialog(ApiRequestController.this.context);



                        } catch (JSONException e) {

                            dismissProgress();
                            showRetryDialog(e.getLocalizedMessage(), cancelLeaveTag);
                        }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    errorMessage=ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("cancelLeaveApplication"+error.getMessage()+error);

                    if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                        ErrorLog.log("cancelLeaveApplication" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    }
                    else if (error instanceof AuthFailureError) {
                        ErrorLog.log("cancelLeaveApplication" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    }
                    else if (error instanceof ServerError) {
                        ErrorLog.log("cancelLeaveApplication" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    }
                    else if (error instanceof NetworkError) {
                        ErrorLog.log("cancelLeaveApplication" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();

                    showRetryDialog(errorMessage, cancelLeaveTag);
                }
            }) {
                @Override
                public Map getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    // leaveid and remarks are captured from the call and encrypted along with the
                    // profile values.
                    String leaveidevc = leaveid;
                    String remarksevc = remarks;





                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        leaveidevc = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), leaveidevc.getBytes()), Base64.NO_WRAP);
                        remarksevc = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.sessionIv.getBytes(),
                                ApiRequestController.sessionKey.getBytes(), remarksevc.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                        return params;
                    }


                    JSONObject profile = new JSONObject();
                    try {
                        profile.put("deviceID", deviceID);
                        profile.put("mobNum", mobNum);
                        profile.put("deviceHash", ApiRequestController.userHash);
                        profile.put("pen_number", penNumber);
                        profile.put("leave_id", leaveidevc);
                        profile.put("remarks", remarksevc);

                    } catch (JSONException e) {
                    }
                    params.put("cancel_leave", profile.toString());
                    return params;
                }
            };

            // With zero retries the cancel is sent once, and Volley never repeats it.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            queue.add(request);

        }
        else
        {
            showErrorDialog(context.getString(R.string.nonet),cancelLeaveTag);
        }
    }


    /**
     * Reads all seven credential values into the static fields. It uses the context field, so that
     * field must already be set.
     */
    public void loadCredentials()
    {
        try
        {
            // If a read throws, the trace is printed and the remaining fields keep their earlier
            // values. The credentials can then be a mix of old and new entries.
            deviceIv=PreferenceReader.getString(context,"DEVICE_IV");
            // DEVICE_IV, DEVICE_KEY and DEVICE_HASH come from initDevice. DEVICE_ID is written by
            // getDeviceId and by requestOtp.
            deviceKey=PreferenceReader.getString(context,"DEVICE_KEY");
            deviceId=PreferenceReader.getString(context,"DEVICE_ID");
            deviceHash=PreferenceReader.getString(context,"DEVICE_HASH");

            // USER_IV and USER_KEY come from submitOtp's reply, and USER_HASH from requestOtp's.
            sessionIv=PreferenceReader.getString(context,"USER_IV");
            sessionKey=PreferenceReader.getString(context,"USER_KEY");
            userHash=PreferenceReader.getString(context,"USER_HASH");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Shows the success dialog for a cancelled leave.
     */
    public void showSuccessDialog(final Context context)
    {
        // The builder uses the argument, while the cast in OK reads the field. cancelLeave passes
        // the field, so both refer to the same screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The user cannot dismiss this by tapping outside or pressing back. Only OK closes it,
        // which also closes the cancel-leave dialog.
        builder.setCancelable(false);
        builder.setTitle("Success");
        builder.setMessage("Your leave application cancelled successfully");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((LeaveManagement)ApiRequestController.this.context).dismissCancelLeaveDialog();

                        // The cancel-leave dialog is closed first, then this alert.
                        dialog.cancel();

                    }
                }
        );
        builder.show();
    }


    /**
     * Looks up compensatory reporting offices for an office type, sent under coffReptOffice, and
     * hands the data block to loadDesignKeys on the compensatory screen.
     */
    public void fetchCompensatoryApprovingDesignations(final Context context, final String officeType, String designation) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            // Callbacks read this.context and this.errorMessage, so a second call on the same
            // instance before the first one answers changes the context and message the first
            // one's callbacks use.
            this.context = context;
            showProgress();


            userMobile = PreferenceReader.getString(context, "USER_MOB");

            // Read fresh on every call, so a changed stored URL is used by the next request.
            // Surrounding whitespace is trimmed.
            this.requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            // getParams reads encKey, cipherIV and device_hash2 from the static fields when the
            // queue sends the request, not when it is built, so those fields must hold the current
            // values before requestQueue.add runs.
            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue;
            // A null factory gives a queue on the passed context. Otherwise the queue uses the
            // application context and an SslHurlStack built on the factory.
            if (sslSocketFactory == null) {
                requestQueue = Volley.newRequestQueue(this.context);
            } else {
                requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            }
            // The cache is cleared before the request is added, so the reply comes from the server
            // and not from an earlier stored response.
            requestQueue.getCache().clear();

            // Method code 1 is POST in Volley's Request.Method numbering.
            StringRequest jsonPostRequest = new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                public void parseResponse(final String responseBody) {
                    JSONObject response ;
                    try {
                        AppLogger.log("Spark_Log " + "compensatorygetapproveingdesignations", responseBody);
                         // Surrounding whitespace is trimmed before parsing. A reply that is not a
                         // JSON object hides progress, offers a retry and stops here.
                         response = new JSONObject(responseBody.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        // designationsTag has no Retry branch, so Retry only closes the dialog,
                        // and Exit clears PrefStore.
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                        return;
                    }

                    // A missing "response" or status block is caught and ignored here, so
                    // processing goes on to the operation check. Only an explicit false from
                    // checkAppVersion stops it.
                    try {
                        if (!checkAppVersion(response.getJSONObject("response").getJSONObject(ResponseKeys.STATUS))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject operation = response.getJSONObject("response").getJSONObject("operation");
                        // A false result returns without touching progress or dialogs in this
                        // method.
                        if (!validateResponse(operation, designationsTag)) {
                            return;
                        }

                        final JSONObject records = response.getJSONObject("response").getJSONObject("data");

                        // Progress is hidden before the activity gets the data, so its handler
                        // runs with the dialog already gone.
                        dismissProgress();
                        ((compensatory) ApiRequestController.this.context).loadDesignKeys(records);

                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                    }
                }

                @Override
                public void onResponse(String obj) {
                    parseResponse(obj);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // noservice is the fallback. The first matching error type below replaces it,
                    // and an error that matches none keeps it.
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("compensatory" + "getapproveingdesignations" + error.getMessage() + error);
                    if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(ApiRequestController.this.errorMessage, designationsTag);
                }
            }) {
                @Override
                public Map getParams() {
                    HashMap hashMap = new HashMap();
                    // A missing preference yields "Nodata", which is then encrypted and sent like
                    // a real value.
                    String mobileNumber = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceId = getDeviceId();
                    String officeTypeValue = officeType;
                    try {
                        // The local key holds sessionIv and iv holds sessionKey, so encrypt
                        // receives sessionIv first, the same order as in the other calls.
                        byte[] key = sessionIv.getBytes();
                        byte[] iv = sessionKey.getBytes();

                        // Flag 2 is Base64.NO_WRAP, so each encrypted value is one line with no
                        // newline inside the form field. All four values use the same key and IV.
                        mobileNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, mobileNumber.getBytes()), 2);
                        deviceId = Base64.encodeToString(AesCipher.encrypt(key, iv, deviceId.getBytes()), 2);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, penNumber.getBytes()), 2);
                        officeTypeValue = Base64.encodeToString(AesCipher.encrypt(key, iv, officeTypeValue.getBytes()), 2);

                    } catch (Exception e) {
                        dismissProgress();
                        return hashMap;
                    }
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("deviceID", deviceId);
                        requestJson.put("mobNum", mobileNumber);
                        // deviceHash goes into the JSON as stored, without encryption, unlike the
                        // four values above.
                        requestJson.put("deviceHash", userHash);
                        requestJson.put("pen_number", penNumber);
                        requestJson.put("officeType", officeTypeValue);
                    } catch (JSONException e2) {
                    }

                    // The whole JSON goes as one string in the single form field coffReptOffice.
                    hashMap.put("coffReptOffice", requestJson.toString());
                    return hashMap;
                }
            };

            // One retry, with timeouts of 80 s and then 160 s.
            jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonPostRequest);
            return;
        }
        // When offline, no progress is shown and no request is made. Only the error dialog
        // appears.
        showErrorDialog(context.getString(R.string.nonet), designationsTag);
    }


    /**
     * Same request and payload as fetchCompensatoryApprovingDesignations. Only the activity method that
     * receives the data differs.
     */
    public void fetchCompensatoryDesignations(final Context context, final String officeType, String designation) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            // Set first, so progress, dialogs and the cast to compensatory all use this screen.
            this.context = context;
            showProgress();


            userMobile = PreferenceReader.getString(context, "USER_MOB");

            this.requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = Volley.newRequestQueue(this.context);
            } else {
                requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            }
            requestQueue.getCache().clear();

            StringRequest jsonPostRequest = new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                public void parseResponse(final String responseBody) {
                    JSONObject response ;
                    try {
                        AppLogger.log("Spark_Log " + "compensatorygetdesignations", responseBody);
                        response = new JSONObject(responseBody.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                        return;
                    }

                    try {
                        if (!checkAppVersion(response.getJSONObject("response").getJSONObject(ResponseKeys.STATUS))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject operation = response.getJSONObject("response").getJSONObject("operation");
                        if (!validateResponse(operation, designationsTag)) {
                            return;
                        }

                        final JSONObject records = response.getJSONObject("response").getJSONObject("data");

                        // The cast that follows passes the data to loadDesignSpinner, the only
                        // point where this method differs from its twin.
                        dismissProgress();
                        ((compensatory) ApiRequestController.this.context).loadDesignSpinner(records);

                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                    }
                }

                @Override
                public void onResponse(String obj) {
                    parseResponse(obj);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("compensatory" + "getdesignations" + error.getMessage() + error);
                    if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                        ErrorLog.log("compensatory" + "getdesignations" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("compensatory" + "getdesignations" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("compensatory" + "getdesignations" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("compensatory" + "getdesignations" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(ApiRequestController.this.errorMessage, designationsTag);
                }
            }) {
                @Override
                public Map getParams() {
                    HashMap hashMap = new HashMap();
                    String mobileNumber = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceId = getDeviceId();
                    String officeTypeValue = officeType;
                    try {
                        // As in its twin, the local key holds sessionIv and iv holds sessionKey.
                        byte[] key = sessionIv.getBytes();
                        byte[] iv = sessionKey.getBytes();

                        mobileNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, mobileNumber.getBytes()), 2);
                        deviceId = Base64.encodeToString(AesCipher.encrypt(key, iv, deviceId.getBytes()), 2);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, penNumber.getBytes()), 2);
                        officeTypeValue = Base64.encodeToString(AesCipher.encrypt(key, iv, officeTypeValue.getBytes()), 2);

                    } catch (Exception e) {
                        dismissProgress();
                        return hashMap;
                    }
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("deviceID", deviceId);
                        requestJson.put("mobNum", mobileNumber);
                        requestJson.put("deviceHash", userHash);
                        requestJson.put("pen_number", penNumber);
                        requestJson.put("officeType", officeTypeValue);
                    } catch (JSONException e2) {
                    }

                    // The field name coffReptOffice is the same as in
                    // fetchCompensatoryApprovingDesignations, so both methods post an identical
                    // request.
                    hashMap.put("coffReptOffice", requestJson.toString());
                    return hashMap;
                }
            };

            jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonPostRequest);
            return;
        }
        showErrorDialog(context.getString(R.string.nonet), designationsTag);
    }


    /**
     * Posts the compensatory leave form as a single encrypted field, CoffInsert. On success it
     * stores the returned data and then shows the activity's success view.
     */
    public void submitLeaveForm(final Context context, final String fromDate, final String toDate, String fromDateCredit, String toDateCredit, String creditDays, final String noOfDays, final String stationLeave, final String groundLeave, final String officeAddress, final String reportOfficeType, final String reportDesignation, final String reportEmployeeId, final String approveOfficeType, final String approveDesignation, final String approveEmployeeId, final JSONArray holidaysWorked) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            // Set before showProgress. The success path casts the context argument rather than
            // this field.
            this.context = context;
            showProgress();


            userMobile = PreferenceReader.getString(context, "USER_MOB");


            this.requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = Volley.newRequestQueue(this.context);
            } else {
                requestQueue = Volley.newRequestQueue(this.context.getApplicationContext(), new HurlStack(null, sslSocketFactory));
            }
            requestQueue.getCache().clear();

            StringRequest jsonPostRequest = new StringRequest(Request.Method.POST, this.requestUrl, new Response.Listener<String>() {
                public void parseResponse(final String responseBody) {
                    JSONObject response ;
                    try {
                        AppLogger.log("Spark_Log " + "compensatorysubmitLeaveApplicationForm", responseBody);
                        response = new JSONObject(responseBody.trim());
                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);
                        return;
                    }

                    try {
                        if (!checkAppVersion(response.getJSONObject("response").getJSONObject(ResponseKeys.STATUS))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject operation = response.getJSONObject("response").getJSONObject("operation");
                        // The operation check reports under compensatoryFormTag. Parse and network
                        // failures in this request report under leaveApplicationAction.
                        if (!validateResponse(operation, compensatoryFormTag)) {
                            return;
                        }

                        final JSONObject records = response.getJSONObject("response").getJSONObject("data");
                        // The data is saved under GET_JSONDATA before the activity is told, so the
                        // stored copy is already in place when showSubmitSuccess runs.
                        PrefStore.putString("GET_JSONDATA", records.toString(), ApiRequestController.this.context);
                        // The cast that follows reads the context argument captured by this call,
                        // so a later call on the instance cannot redirect the result.
                        dismissProgress();
                        ((compensatory) context).showSubmitSuccess(records);

                    } catch (JSONException e) {
                        dismissProgress();
                        showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);
                    }
                }

                @Override
                public void onResponse(String obj) {
                    parseResponse(obj);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + error.getMessage() + error);
                    if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof AuthFailureError) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ServerError) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    dismissProgress();
                    showRetryDialog(ApiRequestController.this.errorMessage, leaveApplicationAction);
                }
            }) {
                @Override
                public Map getParams() {
                    HashMap hashMap = new HashMap();
                    String mobileNumber = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceId = getDeviceId();
                    JSONObject requestJson = new JSONObject();
                    try {
                        // Values go into the JSON in plain form; the whole text is encrypted once
                        // below.
                        requestJson.put("deviceID", deviceId);
                        requestJson.put("mobNum", mobileNumber);
                        requestJson.put("pen_number", penNumber);
                        requestJson.put("frmDt", fromDate);
                        requestJson.put("toDt", toDate);
                        requestJson.put("no_of_days", noOfDays);
                        requestJson.put("station_leave", stationLeave);
                        requestJson.put("ground_leave", groundLeave);
                        requestJson.put("office_address", officeAddress);

                        requestJson.put("report_officeType", reportOfficeType);
                        requestJson.put("report_repdesig", reportDesignation);
                        requestJson.put("report_emp_id", reportEmployeeId);


                        requestJson.put("approve_officeType", approveOfficeType);
                        requestJson.put("approve_appdesig", approveDesignation);
                        requestJson.put("approve_emp_id", approveEmployeeId);

                        // holidaysWorked is nested as a JSON array, not as a string.
                        requestJson.put("coff_holidaysworked", holidaysWorked);


                    } catch (JSONException e) {
                    }
                    // Serialized only after every put, so the encrypted payload contains all the
                    // fields above.
                    String payload = requestJson.toString();

                    // The whole form is sent encrypted with the stored key and IV
                    try {
                        byte[] key = sessionIv.getBytes();
                        byte[] iv = sessionKey.getBytes();
                        // If this throws, the empty map goes out and the POST carries no fields.
                        payload = Base64.encodeToString(AesCipher.encrypt(key, iv, payload.getBytes()), 2);
                    } catch (Exception e2) {
                        dismissProgress();
                        return hashMap;
                    }
                    hashMap.put("CoffInsert", payload);
                    // deviceHash travels beside the encrypted payload as its own plain form field.
                    hashMap.put("deviceHash", userHash);
                    return hashMap;
                }
            };

            // With zero retries the form is posted once.
            jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(this.timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsonPostRequest);

            return;
        }
        showErrorDialog(context.getString(R.string.nonet), leaveApplicationAction);
    }


/**
 * Requests one month's salary slip and passes the data block to showSalarySlip on the SalarySlip
 * screen. month arrives as an English month name.
 */
public void requestSalarySlip( final Context ctx,final String year,final String month){
		
		if(new NetworkChecker().isConnected(ctx)){
			
			
			
			// Set first, so progress, dialogs and the cast in the listener use this screen.
			context=ctx;				
			showProgress();
			userMobile = PreferenceReader.getString(ctx, "USER_MOB");
			
			requestUrl= PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
			loadCredentials();
			
			RequestQueue requestQueue=null;

			SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
			if(sslSocketFactory ==null){
				requestQueue = Volley.newRequestQueue(context);
				}else{
					requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null,sslSocketFactory));
				}
			
			
			requestQueue.getCache().clear();
			Request request = new StringRequest(Request.Method.POST,requestUrl, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String object) {parseResponse(object);}
						
						public void parseResponse(final String response){
							
							JSONObject root=null;
								
								try{
									
									AppLogger.log("Spark_Log getmysalarySilp",response);
									root=new JSONObject(response.trim());
									}catch(JSONException exception){dismissProgress();showRetryDialog(exception.getLocalizedMessage(), salarySlipTag);return;}
								
								JSONObject status_root=null;
								try {
									status_root=root.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
									// A false result stops here, because the update screen is
									// already showing.
									if(!checkAppVersion(status_root)){return;}
								} catch (Exception e1) {}
								

								JSONObject operation_root=null;
								try {
									operation_root=root.getJSONObject("response").getJSONObject("operation");	
									// salarySlipTag is not in validateResponse's list, so a
									// "Failed" status opens showRetryOrCloseDialog.
									if(!validateResponse(operation_root, salarySlipTag))return;
									JSONObject data_root=null;
									data_root=root.getJSONObject("response").getJSONObject("data");
									
									dismissProgress();
									((SalarySlip)context).showSalarySlip(data_root);
									return;
								} catch (JSONException e) {dismissProgress();showRetryDialog(e.getLocalizedMessage(), salarySlipTag);return;}
								
								
							}},new Response.ErrorListener(){
							
									@Override
									public void onErrorResponse(VolleyError error) {
										errorMessage  = context.getString(R.string.noservice);
										ErrorLog.log("getmysalarySilp"+ error.getMessage() + error);			
										
										if ((error instanceof TimeoutError)|| (error instanceof NoConnectionError))
										{
											ErrorLog.log("getmysalarySilp" + "TimeoutError|NoConnectionError");
											errorMessage  = context.getString(R.string.timeout);
										}
										else if (error instanceof AuthFailureError)
										{
											ErrorLog.log("getmysalarySilp" + "AuthFailureError");
											errorMessage  = context.getString(R.string.auth);
										}
										else if (error instanceof ServerError)
										{
											ErrorLog.log("getmysalarySilp" + "ServerError");
											errorMessage  = context.getString(R.string.server);
										}
										else if (error instanceof NetworkError)
										{
											ErrorLog.log("getmysalarySilp" + "NetworkError");
											errorMessage  = context.getString(R.string.network);
										}
											
										
										dismissProgress();
										
										
										// salarySlipTag has no Retry branch, so Retry only closes
										// the dialog, and Exit clears PrefStore.
										showRetryDialog(errorMessage, salarySlipTag);
									}}){
										
									@Override
									public Map<String, String> getParams() {
										Map<String, String> map = new HashMap<String, String>();
										
										String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
										String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", context);
										String deviceID = getDeviceId();

										String sentYear = year;

										// Month name to its two-digit number; empty when not recognised
										String mnth = "";
										
										// The match is exact and case-sensitive. "March" gives
										// "03", while "march" or "Mar" leaves mnth empty, and that
										// empty string is still encrypted and sent.
										if (month.equals("January")){mnth = "01";}
										else if (month.equals("February")){mnth = "02";}
										else if (month.equals("March")){mnth = "03";}
										else if (month.equals("April")){mnth = "04";}
										else if (month.equals("May")){mnth = "05";}
										else if (month.equals("June")){mnth = "06";}
										else if (month.equals("July")){mnth = "07";}
										else if (month.equals("August")){mnth = "08";}
										else if (month.equals("September")){mnth = "09";}
										else if (month.equals("October")){mnth = "10";}
										else if (month.equals("November")){mnth = "11";}
										else if (month.equals("December")){mnth = "12";}
										
										try{
											mobNum= Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
											deviceID= Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
											penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

											sentYear = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sentYear.getBytes()), Base64.NO_WRAP);
											// Year and month are encrypted separately, like the
											// profile values.
											mnth = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mnth.getBytes()), Base64.NO_WRAP);

										}catch (Exception e) {dismissProgress();return map;}

										JSONObject sent_object = new JSONObject();
										try {sent_object.put("deviceID", deviceID);

										// userHash goes in plain under deviceHash.
										sent_object.put("deviceHash", userHash);

										sent_object.put("pen_number", penNumber);
										sent_object.put("month", mnth);
										sent_object.put("year", sentYear);

										} catch (JSONException e) {}
										// The JSON becomes the value of the single form field
										// SalSlip.
										map.put("SalSlip",sent_object.toString());

										return map;
									}		
								};
								// One retry, with timeouts of 80 s and then 160 s.
								request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
								requestQueue.add(request);

		}else{showErrorDialog(ctx.getString(R.string.nonet),salarySlipTag);}
	}


	// Sends the user to the update screen when the server reports a newer version code
	public final boolean checkAppVersion(JSONObject root){
		
		// Progress is hidden first, so every caller's indicator is gone before the versions are
		// compared.
		dismissProgress();
		boolean flag=true;
		try{
			// The server's version code is parsed as an int. If the key is missing or not a
			// number, the catch leaves flag true and the caller carries on.
			String playStoreCCode = root.getString(ResponseKeys.versionCode);
			int playStoreVersionCode = Integer.parseInt(playStoreCCode);
			
			int appVersionCode = Integer.parseInt(getAppVersionCode(context));
			// For example, installed 11 against server 12 forces the update screen and returns
			// false, while installed 12 against server 12 returns true.
			if (appVersionCode < playStoreVersionCode){
				dismissProgress();
				Intent mainIntent = new Intent(context, newupdated.class);
				Bundle extras = new Bundle();
				extras.putBoolean(ResponseKeys.forceUpdate, true);
				mainIntent.putExtras(extras);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The user is marked as logged out before the update screen opens.
				PrefStore.putBoolean("USER_LOGGED_IN", false, context);
				// The next line requires the context field to be an Activity. If it is not, the
				// ClassCastException lands in the catch before flag is cleared, so the method
				// still returns true.
				context.startActivity(mainIntent);
				((Activity) context).finish();
				flag=false;
				}
		
			
		}catch(Exception e ){}
		
		return flag;
	}


/**
 * Checks the dates of a leave extension and passes the day count data to handleDayCount on the
 * extendLeave screen.
 */
public void requestExtendLeaveValidation(final Context ctx,final String frmDt,final String toDt, final String frmSt, final String toSt, final String leaveType){
		
		if(new NetworkChecker().isConnected(ctx)){
			
			context=ctx;				
			showProgress();
			userMobile = PreferenceReader.getString(ctx, "USER_MOB");
			
			requestUrl= PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
			loadCredentials();
			
			RequestQueue requestQueue=null;

			SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
			if(sslSocketFactory ==null){
				requestQueue = Volley.newRequestQueue(context);
				}else{
					requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null,sslSocketFactory));
				}
			
			
			requestQueue.getCache().clear();
			Request request = new StringRequest(Request.Method.POST,requestUrl, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String object) {parseResponse(object);}
						
						public void parseResponse(final String response){
							
							JSONObject root=null;
								
								try{
									
									AppLogger.log("Spark_Log extendleavedateValidationFunction",response);
									root=new JSONObject(response.trim());
									}catch(JSONException exception){dismissProgress();showRetryDialog(exception.getLocalizedMessage(), extendDateTag);return;}
								
								JSONObject status_root=null;
								try {
									status_root=root.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
									if(!checkAppVersion(status_root)){return;}
								} catch (Exception e1) {}
								

								JSONObject operation_root=null;
								try {
									operation_root=root.getJSONObject("response").getJSONObject("operation");	
									// extendDateTag is in validateResponse's list, so a "Failed"
									// status shows showFailureDialog, whose OK calls
									// resetDateFields on the extendLeave screen.
									if(!validateResponse(operation_root, extendDateTag))return;
									JSONObject data_root=null;
									data_root=root.getJSONObject("response").getJSONObject("data");
									
									dismissProgress();
									((extendLeave)context).handleDayCount(data_root);
									return;
								} catch (JSONException e) {dismissProgress();showRetryDialog(e.getLocalizedMessage(), extendDateTag);return;}
								
								
							}},new Response.ErrorListener(){
							
									@Override
									public void onErrorResponse(VolleyError error) {
										errorMessage  = context.getString(R.string.noservice);
										ErrorLog.log("extendleavedateValidationFunction"+ error.getMessage() + error);			
										
										if ((error instanceof TimeoutError)|| (error instanceof NoConnectionError))
										{
											ErrorLog.log("extendleavedateValidationFunction" + "TimeoutError|NoConnectionError");
											errorMessage  = context.getString(R.string.timeout);
										}
										else if (error instanceof AuthFailureError)
										{
											ErrorLog.log("extendleavedateValidationFunction" + "AuthFailureError");
											errorMessage  = context.getString(R.string.auth);
										}
										else if (error instanceof ServerError)
										{
											ErrorLog.log("extendleavedateValidationFunction" + "ServerError");
											errorMessage  = context.getString(R.string.server);
										}
										else if (error instanceof NetworkError)
										{
											ErrorLog.log("extendleavedateValidationFunction" + "NetworkError");
											errorMessage  = context.getString(R.string.network);
										}
											
										
										dismissProgress();
										
										
										// extendDateTag has no Retry branch, so Retry only closes
										// the dialog, and Exit clears PrefStore.
										showRetryDialog(errorMessage, extendDateTag);
									}}){
										
									@Override
									public Map<String, String> getParams() {
										Map<String, String> map = new HashMap<String, String>();
										
										String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
										String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", context);
										String deviceID = getDeviceId();

										String sent_frmDt = frmDt;
										String sent_toDt = toDt;
										String sent_frm_Status = frmSt;
										String sent_to_Status = toSt;
										String sent_leaveType = leaveType;


										try{

											mobNum= Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
											deviceID= Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
											penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

											sent_frmDt = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sent_frmDt.getBytes()), Base64.NO_WRAP);
											sent_toDt = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sent_toDt.getBytes()), Base64.NO_WRAP);
											sent_frm_Status = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sent_frm_Status.getBytes()), Base64.NO_WRAP);
											sent_to_Status = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sent_to_Status.getBytes()), Base64.NO_WRAP);
											// All eight values are encrypted separately with the
											// same session IV and key.
											sent_leaveType = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sent_leaveType.getBytes()), Base64.NO_WRAP);

										}catch (Exception e) {dismissProgress();return map;}
									
										JSONObject sent_object = new JSONObject();
										try {sent_object.put("deviceID", deviceID);
										sent_object.put("mobNum", mobNum);
										
										sent_object.put("deviceHash", userHash);

										sent_object.put("pen_number", penNumber);

										sent_object.put("frmDt", sent_frmDt);
										sent_object.put("toDt", sent_toDt);
										sent_object.put("frmStatus", sent_frm_Status);
										sent_object.put("toStatus", sent_to_Status);
										sent_object.put("leaveType", sent_leaveType);

										} catch (JSONException e) {}
										
										

										// The form field dateValidation is the same name that
										// submitLeaveDateValidation uses; only the listeners
										// differ in where the data goes.
										map.put("dateValidation",sent_object.toString());

										return map;
									}		
								};
								// One retry, with timeouts of 80 s and then 160 s.
								request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
								requestQueue.add(request);

		}else{showErrorDialog(ctx.getString(R.string.nonet),extendDateTag);}
	}


public void submitOutsideDuty(final Context ctx,final String frmDt,final String toDt, final String frmSt, final String toSt, final String leaveType, final String dayCount, final String leaveAddress, final String leavePurpose, final String empIdToReport, final String certifyName, final String certifyDesig, final String certifyEmpId, final String hasCert, final String certLeaveDayCount, final String dynField){
	
	if(new NetworkChecker().isConnected(ctx)){
		
		// Set first for progress and dialogs. The success path casts the ctx argument instead.
		context=ctx;				
		showProgress();
		userMobile = PreferenceReader.getString(ctx, "USER_MOB");
		
		requestUrl= PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
		loadCredentials();
		
		RequestQueue requestQueue=null;

		SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
		if(sslSocketFactory ==null){
			requestQueue = Volley.newRequestQueue(context);
			}else{
				requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(null,sslSocketFactory));
			}
		
		
		requestQueue.getCache().clear();
		Request request = new StringRequest(Request.Method.POST,requestUrl, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String object) {parseResponse(object);}
					
					public void parseResponse(final String response){
						
						JSONObject root=null;
							
							try{
								
								AppLogger.log("Spark_Log outsidedutysubmitLeaveApplicationForm",response);
								root=new JSONObject(response.trim());
								}catch(JSONException exception){dismissProgress();showRetryDialog(exception.getLocalizedMessage(), leaveApplicationAction);return;}
							
							JSONObject status_root=null;
							try {
								status_root=root.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);
								if(!checkAppVersion(status_root)){return;}
							} catch (Exception e1) {}
							

							JSONObject operation_root=null;
							try {
								operation_root=root.getJSONObject("response").getJSONObject("operation");	
								// outsideDutyFormTag is in validateResponse's list, so a "Failed"
								// status shows showFailureDialog, whose OK only closes the dialog
								// for this tag.
								if(!validateResponse(operation_root, outsideDutyFormTag))return;
								JSONObject data_root=null;
								data_root=root.getJSONObject("response").getJSONObject("data");
								// The data is saved under GET_JSONDATA before showSubmitSuccess
								// runs.
								PrefStore.putString("GET_JSONDATA", data_root.toString(), context);
								dismissProgress();
								((outsideduty)ctx).showSubmitSuccess(data_root);
								return;
							} catch (JSONException e) {dismissProgress();showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);return;}
							
							
						}},new Response.ErrorListener(){
						
								@Override
								public void onErrorResponse(VolleyError error) {
									errorMessage  = context.getString(R.string.noservice);
									ErrorLog.log("outsidedutysubmitLeaveApplicationForm"+ error.getMessage() + error);			
									
									if ((error instanceof TimeoutError)|| (error instanceof NoConnectionError))
									{
										ErrorLog.log("outsidedutysubmitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
										errorMessage  = context.getString(R.string.timeout);
									}
									else if (error instanceof AuthFailureError)
									{
										ErrorLog.log("outsidedutysubmitLeaveApplicationForm" + "AuthFailureError");
										errorMessage  = context.getString(R.string.auth);
									}
									else if (error instanceof ServerError)
									{
										ErrorLog.log("outsidedutysubmitLeaveApplicationForm" + "ServerError");
										errorMessage  = context.getString(R.string.server);
									}
									else if (error instanceof NetworkError)
									{
										ErrorLog.log("outsidedutysubmitLeaveApplicationForm" + "NetworkError");
										errorMessage  = context.getString(R.string.network);
									}
										
									
									dismissProgress();
									
									
									showRetryDialog(errorMessage, leaveApplicationAction);
								}}){
									
								@Override
								public Map<String, String> getParams() {
									Map<String, String> map = new HashMap<String, String>();
									
									String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
									String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", context);
									String deviceID = getDeviceId();

									String sent_frmDt = frmDt;
									String sent_toDt = toDt;
									String sent_frmStatus = frmSt;
									String sent_toStatus = toSt;

									String sent_no_of_leave_days = dayCount;
									String sent_station_leave = leaveAddress;
									String sent_duty_details = leavePurpose;

									
									String sent_report_repdesig = certifyDesig;
									String sent_report_emp_id = certifyEmpId;

									JSONObject sent_object = new JSONObject();
									// Values go into the JSON in plain form; encryption is applied
									// once, to the serialized text, below.
									try {sent_object.put("deviceID", deviceID);
									sent_object.put("mobNum", mobNum);

									sent_object.put("pen_number", penNumber);

									sent_object.put("frmDt", sent_frmDt);
									sent_object.put("toDt", sent_toDt);
									sent_object.put("frmStatus", sent_frmStatus);
									sent_object.put("toStatus", sent_toStatus);
									
									sent_object.put("no_of_leave_days", sent_no_of_leave_days);
									sent_object.put("station_leave", sent_station_leave);
									sent_object.put("duty_details", sent_duty_details);
									

									
									sent_object.put("report_repdesig", sent_report_repdesig);
									sent_object.put("report_emp_id", sent_report_emp_id);
									

									} catch (JSONException e) {}


									// The whole payload is sent encrypted as a single parameter
									String finalStr = sent_object.toString();

									try{
										// The JSON is serialized again here and encrypted in one
										// piece with the session IV and key.
										finalStr= Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), sent_object.toString().getBytes()), Base64.NO_WRAP);

									}catch (Exception e) {dismissProgress();return map;}
									
									
									// Two form fields go out: outsideDutyInsert with the
									// ciphertext, and deviceHash with userHash in plain text.
									map.put("outsideDutyInsert",""+finalStr);
									map.put("deviceHash",userHash);
									
									return map;
								}		
							};
							// With zero retries the form is posted once.
							request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
							requestQueue.add(request);

	}else{showErrorDialog(ctx.getString(R.string.nonet),leaveApplicationAction);}
}




    /**
     * Checks the dates of a new leave application and passes the data block to
     * onLeaveDaysCalculated on the LeaveApplication screen.
     */
    public void submitLeaveDateValidation(final Context context, final String fromDate, final String toDate,
                                          final String fromStatus, final String toStatus, final String leaveType) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            this.context = context;
            showProgress();

            userMobile = PreferenceReader.getString(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();
            Request request = null;

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue = (sslSocketFactory != null)
                    ? Volley.newRequestQueue(this.context.getApplicationContext(), new
                    HurlStack(null, sslSocketFactory))
                    : Volley.newRequestQueue(this.context);

            requestQueue.getCache().clear();

            request = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            handleResponse(result);
                        }

                        public void handleResponse(final String response) {
                            try {
                                AppLogger.log("Spark_Log leavedateValidationFunction", response);
                                final JSONObject root;
                                final JSONObject respWrapper;

                                root = new JSONObject(response.trim());
                                // Here the response object is fetched once, so a missing one
                                // throws straight into the outer catch and shows the retry dialog.
                                respWrapper = root.getJSONObject("response");
                                try {
                                    final JSONObject checkObj = respWrapper.getJSONObject(ResponseKeys.STATUS);
                                    if (!checkAppVersion(checkObj)) return;
                                } catch (final Exception ignored) {
                                }
                                try {
                                    final JSONObject opObj = respWrapper.getJSONObject("operation");
                                    // data is read only on a true result; on false,
                                    // validateResponse has already shown its message.
                                    if (validateResponse(opObj, dateValidationTag)) {
                                        final JSONObject dataObj = respWrapper.getJSONObject("data");
                                        dismissProgress();
                                        ((LeaveApplication) ApiRequestController.this.context).onLeaveDaysCalculated(dataObj);
                                    }
                                } catch (final JSONException e) {
                                    dismissProgress();
                                    showRetryDialog(e.getLocalizedMessage(), dateValidationTag);
                                }
                            } catch (final JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), dateValidationTag);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                            ErrorLog.log("leavedateValidationFunction" + error.getMessage() + error);
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                ErrorLog.log("leavedateValidationFunction" + "TimeoutError|NoConnectionError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                            } else if (error instanceof AuthFailureError) {
                                ErrorLog.log("leavedateValidationFunction" + "AuthFailureError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                            } else if (error instanceof ServerError) {
                                ErrorLog.log("leavedateValidationFunction" + "ServerError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.server);
                            } else if (error instanceof NetworkError) {
                                ErrorLog.log("leavedateValidationFunction" + "NetworkError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.network);
                            }
                            dismissProgress();
                            showRetryDialog(errorMessage, dateValidationTag);
                        }
                    }) {

                @Override
                public Map getParams() {
                    final Map<String, String> params = new HashMap<>();
                    String mob = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    // hash holds the device id from getDeviceId and is sent under deviceID.
                    String hash = getDeviceId();


                    String fromdate = fromDate;
                    String todate = toDate;
                    String fromstatus = fromStatus;
                    String tostatus = toStatus;
                    String leavetype = leaveType;


                    try {
                        mob = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mob.getBytes()), Base64.NO_WRAP);
                        hash = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), hash.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        fromdate = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), fromdate.getBytes()), Base64.NO_WRAP);
                        todate = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), todate.getBytes()), Base64.NO_WRAP);
                        fromstatus = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), fromstatus.getBytes()), Base64.NO_WRAP);
                        tostatus = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), tostatus.getBytes()), Base64.NO_WRAP);
                        leavetype = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), leavetype.getBytes()), Base64.NO_WRAP);

                    }  catch (Exception e) {
                        dismissProgress();
                        return params;
                    }

                    final JSONObject json = new JSONObject();
                    try {
                        json.put("deviceID", hash);
                        json.put("mobNum", mob);
                        json.put("deviceHash", userHash);
                        json.put("pen_number", penNumber);


                        json.put("frmDt", fromdate);
                        json.put("toDt", todate);
                        json.put("frmStatus", fromstatus);
                        json.put("toStatus", tostatus);
                        json.put("leaveType", leavetype);
                    } catch (final JSONException e) {
                    }

                    // The JSON becomes the value of the single form field dateValidation.
                    params.put("dateValidation", json.toString());
                    return params;
                }


            };
            // One retry, with timeouts of 80 s and then 160 s.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(timeoutMs,
                            1,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
        // no net
        else {
            showErrorDialog(context.getString(R.string.nonet), dateValidationTag);
        }
    }


    // ===================================================================
    //  ALERT DIALOG
    // ===================================================================
    public void showAlert(final String message) {
        // Built on the context field; OK only closes the dialog.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.alerttitle);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        dialog.cancel();
                    }
                });

        builder.show();
        // Progress is hidden after the alert appears.
        dismissProgress();
    }


    // ===================================================================
    //  PROGRESS DIALOG
    // ===================================================================
    public final void dismissProgress() {
        // Acts only when the dialog exists and is showing, so repeated calls from nested handlers
        // do nothing extra.
        if (progressDialog != null && progressDialog.isShowing()) {
            // The dialog is both dismissed and cancelled, and the instance is kept so showProgress
            // can show it again.
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }


    /**
     * Submits a joining report for a leave, with its reporting and approving officers, join date
     * and document. The returned data goes to showSuccessDialog on the reportJoin screen.
     */
    public void submitReportJoin(final Context context, final String report_officeType,
                                 final String report_desig_id,
                                 final String report_emp_id,
                                 final String approve_officeType,
                                 final String approve_desig_id,
                                 final String approve_emp_id,
                                 final String levAppNo,
                                 final String pdfDoc,
                                 final String JoinDate,

                                 final String str,
                                 final String pdfBase64,
                                 final String actionFlag) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            this.context = context;
            showProgress();

            userMobile = PreferenceReader.getString(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();
            Request request = null;

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue = (sslSocketFactory != null)
                    ? Volley.newRequestQueue(this.context.getApplicationContext(), new
                    HurlStack(null, sslSocketFactory))
                    : Volley.newRequestQueue(this.context);

            requestQueue.getCache().clear();

            request = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            handleResponse(result);
                        }

                        public void handleResponse(final String response) {
                            try {
                                AppLogger.log("Spark_Log ReportjoinsubmitLeaveApplicationForm", response);
                                final JSONObject root;
                                final JSONObject respWrapper;

                                root = new JSONObject(response.trim());
                                // A missing response object throws into the outer catch and shows
                                // the retry dialog under reportJoinTag.
                                respWrapper = root.getJSONObject("response");
                                try {
                                    final JSONObject checkObj = respWrapper.getJSONObject(ResponseKeys.STATUS);
                                    if (!checkAppVersion(checkObj)) return;
                                } catch (final Exception ignored) {
                                }
                                try {
                                    final JSONObject opObj = respWrapper.getJSONObject("operation");
                                    // reportJoinTag is in validateResponse's list, so a "Failed"
                                    // status shows showFailureDialog, whose OK only closes the
                                    // dialog for this tag.
                                    if (validateResponse(opObj, reportJoinTag)) {
                                        final JSONObject dataObj = respWrapper.getJSONObject("data");
                                        // The data is saved under GET_JSONDATA before the screen's
                                        // success dialog, and the cast that follows uses the
                                        // context argument.
                                        PrefStore.putString("GET_JSONDATA", dataObj.toString(), ApiRequestController.this.context);
                                        dismissProgress();
                                        ((reportJoin) context).showSuccessDialog(dataObj);
                                    }
                                } catch (final JSONException e) {
                                    dismissProgress();
                                    showRetryDialog(e.getLocalizedMessage(), reportJoinTag);
                                }
                            } catch (final JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), reportJoinTag);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                            ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + error.getMessage() + error);
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                            } else if (error instanceof AuthFailureError) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "AuthFailureError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                            } else if (error instanceof ServerError) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "ServerError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.server);
                            } else if (error instanceof NetworkError) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "NetworkError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.network);
                            }
                            dismissProgress();
                            showRetryDialog(errorMessage, reportJoinTag);
                        }
                    }) {

                @Override
                public Map getParams() {
                    final Map<String, String> params = new HashMap<>();
                    String mob = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    // hash holds the device id and is sent under deviceID.
                    final String hash = getDeviceId();
                    final String leaveAppNo = levAppNo;
                    final String pdf = pdfDoc;
                    final String joindate = JoinDate;
                    final String report_officetype = report_officeType;
                    final String report_desigid = report_desig_id;
                    final String report_empid = report_emp_id;
                    final String approve_officetype = approve_officeType;
                    final String approve_desigid = approve_desig_id;
                    final String approve_empid = approve_emp_id;

                    // Values go into the JSON in plain form; the whole text is encrypted once
                    // below.
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("deviceID", hash);
                        json.put("mobNum", mob);
                        json.put("pen_number", penNumber);

                        json.put("report_officeType", report_officetype);
                        json.put("report_desig_id", report_desigid);
                        json.put("report_emp_id", report_empid);
                        json.put("approve_officeType", approve_officetype);
                        json.put("approve_desig_id", approve_desigid);
                        json.put("approve_emp_id", approve_empid);
                        // levRequest is "J" here; submitLeaveApplication sends "F" under the same
                        // key.
                        json.put("levRequest", "J");
                        json.put("join_date", joindate);
                        json.put("levAppNo", leaveAppNo);
                        json.put("pdfDoc", pdf);

                    } catch (final JSONException e) {
                    }
                    // The whole payload is encrypted as one value
                    String finaldata = json.toString();
                    try {
                        finaldata = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), finaldata.getBytes()), Base64.NO_WRAP);
                    } catch (final Exception e) {
                        dismissProgress();
                        return params;
                    }
                    // Two form fields go out: leave_join with the ciphertext, and deviceHash with
                    // userHash in plain text.
                    params.put("leave_join", finaldata);
                    params.put("deviceHash", userHash);
                    return params;
                }
            };
            // With zero retries the report is posted once.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(timeoutMs,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
        // no net
        else {
            showErrorDialog(context.getString(R.string.nonet), reportJoinTag);
        }
    }


    /**
     * Submits the extension of an existing leave with its new dates, statuses and day count. The
     * returned data goes to showExtendSuccess on the extendLeave screen.
     */
    public void submitExtendLeave(final Context context, final String frmDt, final String toDt, final String status1,
                                  final String status2, final String leaveId, final String leave_days,
                                  final String leaveAppNo) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            this.context = context;
            showProgress();

            userMobile = PreferenceReader.getString(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();
            Request request = null;

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue = (sslSocketFactory != null)
                    ? Volley.newRequestQueue(this.context.getApplicationContext(), new
                    HurlStack(null, sslSocketFactory))
                    : Volley.newRequestQueue(this.context);

            requestQueue.getCache().clear();

            request = new StringRequest(Request.Method.POST, requestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String result) {
                            handleResponse(result);
                        }

                        public void handleResponse(final String response) {
                            try {
                                AppLogger.log("Spark_Log submitextendLeaveApplicationForm", response);
                                final JSONObject root;
                                final JSONObject respWrapper;

                                root = new JSONObject(response.trim());
                                // A missing response object throws into the outer catch and shows
                                // the retry dialog.
                                respWrapper = root.getJSONObject("response");
                                try {
                                    final JSONObject checkObj = respWrapper.getJSONObject(ResponseKeys.STATUS);
                                    if (!checkAppVersion(checkObj)) return;
                                } catch (final Exception ignored) {
                                }
                                try {
                                    final JSONObject opObj = respWrapper.getJSONObject("operation");
                                    // extendLeaveFormAction is in validateResponse's list, so a
                                    // "Failed" status shows showFailureDialog, whose OK only
                                    // closes the dialog for this tag.
                                    if (validateResponse(opObj, extendLeaveFormAction)) {
                                        final JSONObject dataObj = respWrapper.getJSONObject("data");
                                        // The data is saved under GET_JSONDATA first, and the cast
                                        // that follows uses the context argument.
                                        PrefStore.putString("GET_JSONDATA", dataObj.toString(), ApiRequestController.this.context);
                                        dismissProgress();

                                        ((extendLeave) context).showExtendSuccess(dataObj);
                                    }
                                } catch (final JSONException e) {
                                    dismissProgress();
                                    showRetryDialog(e.getLocalizedMessage(), extendLeaveFormAction);
                                }
                            } catch (final JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), extendLeaveFormAction);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                            ErrorLog.log("submitextendLeaveApplicationForm" + error.getMessage() + error);
                            if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                            } else if (error instanceof AuthFailureError) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "AuthFailureError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                            } else if (error instanceof ServerError) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "ServerError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.server);
                            } else if (error instanceof NetworkError) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "NetworkError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.network);
                            }
                            dismissProgress();
                            showRetryDialog(errorMessage, extendLeaveFormAction);
                        }
                    }) {

                @Override
                public Map getParams() {
                    final Map<String, String> params = new HashMap<>();
                    String mob = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    // hash holds the device id and is sent under deviceID.
                    String hash = getDeviceId();
                    String leaveAppNoData = leaveAppNo;
                    String leave_Id = leaveId;
                    String frmdate = frmDt;
                    String todate = toDt;
                    String frmStatus = status1;
                    String toStatus = status2;
                    String leaveDays = leave_days;


                    try {
                        mob = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), mob.getBytes()), Base64.NO_WRAP);
                        hash = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), hash.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        leaveAppNoData = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), leaveAppNoData.getBytes()), Base64.NO_WRAP);
                        leave_Id = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), leave_Id.getBytes()), Base64.NO_WRAP);
                        frmdate = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), frmdate.getBytes()), Base64.NO_WRAP);
                        todate = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), todate.getBytes()), Base64.NO_WRAP);
                        frmStatus = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), frmStatus.getBytes()), Base64.NO_WRAP);
                        toStatus = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), toStatus.getBytes()), Base64.NO_WRAP);
                        // All ten values are encrypted separately with the same session IV and
                        // key.
                        leaveDays = Base64.encodeToString(AesCipher.encrypt(sessionIv.getBytes(), sessionKey.getBytes(), leaveDays.getBytes()), Base64.NO_WRAP);

                    }  catch (Exception e) {
                        dismissProgress();
                        return params;
                    }

                    final JSONObject json = new JSONObject();
                    try {
                        json.put("deviceID", hash);
                        json.put("mobNum", mob);
                        json.put("deviceHash", userHash);
                        json.put("pen_number", penNumber);

                        json.put("levAppNo", leaveAppNoData);
                        json.put("leave_id", leave_Id);
                        json.put("frmDt", frmdate);
                        json.put("toDt", todate);

                        json.put("frmStatus", frmStatus);
                        json.put("toStatus", toStatus);
                        json.put("no_of_leave_days", leaveDays);
                    } catch (final JSONException e) {
                    }

                    // Unlike the other form submissions, each field here is encrypted on its own,
                    // and the JSON travels as plain text in leavExtension.
                    params.put("leavExtension", json.toString());
                    return params;
                }


            };
            // With zero retries the extension is posted once.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(timeoutMs,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(request);
        }
        // no net
        else {
            showErrorDialog(context.getString(R.string.nonet), extendLeaveFormAction);
        }
    }
}
