package app.leave;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.compensatory;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the leave-screen POST requests to the URL stored under JSON_USER_DASHBOARD. Each call
 * checks the network, shows progress, builds a queue, posts one form field and hands the "data"
 * object to the compensatory activity. Any failure ends in a retry or error dialog labelled with a
 * tag.
 */
public class ApiRequestController {
    /**
     * These tags are passed to showRetryDialog and showErrorDialog so that each dialog carries the
     * request it belongs to.
     */
    public static String designationsTag = "GETDESIGNATIONS";
    public static String otpTag = "OTP";
    public static String defaultValue = "";
    public static String otpAltKey = "OTP";
    /**
     * These static fields are shared by every instance. A value set for one request is what later
     * requests send.
     */
    public static String deviceIV = "";
    public static String dateValidation4Tag = "DATEVALIDATION4";
    public static String dateValidation15Tag = "DATEVALIDATION15";
    public static String cipherIV = "";
    public static String leaveApplicationAction = "LEAVEAPPLICATIONFORM";
    public static String dashboardTag = "DASHBAORD";
    public static String device_hash2 = "";
    public static String encKey = "";
    public static String cancelLeaveTag = "CANCELLEAVE";
    public static String extendDateTag = "EXTENDDATEVALIDATION";
    public static String extendInitKey = "EXTENDINITSERVICE";
    public static String user_mobile = "";
    public static String dateValidation5Tag = "DATEVALIDATION5";
    public static String dateValidation7Tag = "DATEVALIDATION7";
    public static String initTag = "INIT";
    public ProgressDialog progressDialog;
    public String requestUrl;
    public String errorMessage;
    /**
     * 80 * 1000 = 80000, passed to RetryPolicy together with 5 and 2500.0f.
     */
    public int MyTimeOut = 80 * 1000;
    public Context context;

    public void fetchApprovingDesignations2(final Context context, final String officeType, String designation) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isOnline(context)) {
            // Callbacks read this.context and this.errorMessage, so a second call on the same
            // instance before the first one answers changes the context and message the first
            // one's callbacks use.
            this.context = context;
            showProgress();


            user_mobile = PreferenceReader.getString(context, "USER_MOB");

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
                requestQueue = RequestQueueFactory.newQueue(this.context);
            } else {
                requestQueue = RequestQueueFactory.newQueue(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            }
            // The cache is cleared before the request is added, so the reply comes from the server
            // and not from an earlier stored response.
            requestQueue.getCache().clear();

            // Method code 1 is POST in Volley's Request.Method numbering.
            JsonPostRequest jsonPostRequest = new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener() {
                public void parseResponse(final String responseBody) {
                    JSONObject response ;
                    try {
                        AppLogger.log("Spark_Log " + "compensatorygetapproveingdesignations", responseBody);
                         // Surrounding whitespace is trimmed before parsing. A reply that is not a
                         // JSON object hides progress, offers a retry and stops here.
                         response = new JSONObject(responseBody.trim());
                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.this.designationsTag);
                        return;
                    }

                    // A missing "response" or status block is caught and ignored here, so
                    // processing goes on to the operation check. Only an explicit false from
                    // isResponseOk stops it.
                    try {
                        if (!isResponseOk(ApiRequestController.this, response.getJSONObject("response").getJSONObject(ResponseKeys.STATUS))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject operation = response.getJSONObject("response").getJSONObject("operation");
                        // A false result returns without touching progress or dialogs in this
                        // method.
                        if (!validateResponse(operation, ApiRequestController.this.designationsTag)) {
                            return;
                        }

                        final JSONObject records = response.getJSONObject("response").getJSONObject("data");

                        // Progress is hidden before the activity gets the data, so its handler
                        // runs with the dialog already gone.
                        hideProgress(ApiRequestController.this);
                        ((compensatory) ApiRequestController.this.context).loadDesignKeys(records);

                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.this.designationsTag);
                    }
                }

                @Override
                public void onResponse(Object obj) {
                    // The success result must be a String. Any other type throws
                    // ClassCastException here.
                    parseResponse((String) obj);
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // noservice is the fallback. The first matching error type below replaces it,
                    // and an error that matches none keeps it.
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("compensatory" + "getapproveingdesignations" + error.getMessage() + error);
                    if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("compensatory" + "getapproveingdesignations" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    hideProgress(ApiRequestController.this);
                    showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.this.designationsTag);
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
                        byte[] key = encKey.getBytes();
                        byte[] iv = cipherIV.getBytes();

                        // Flag 2 is Base64.NO_WRAP, so each encrypted value is one line with no
                        // newline inside the form field. All four values use the same key and IV.
                        mobileNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, mobileNumber.getBytes()), 2);
                        deviceId = Base64.encodeToString(AesCipher.encrypt(key, iv, deviceId.getBytes()), 2);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, penNumber.getBytes()), 2);
                        officeTypeValue = Base64.encodeToString(AesCipher.encrypt(key, iv, officeTypeValue.getBytes()), 2);

                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("deviceID", deviceId);
                        requestJson.put("mobNum", mobileNumber);
                        // deviceHash goes into the JSON as stored, without encryption, unlike the
                        // four values above.
                        requestJson.put("deviceHash", device_hash2);
                        requestJson.put("pen_number", penNumber);
                        requestJson.put("officeType", officeTypeValue);
                    } catch (JSONException e2) {
                    }

                    // The whole JSON goes as one string in the single form field coffReptOffice.
                    hashMap.put("coffReptOffice", requestJson.toString());
                    return hashMap;
                }
            };

            jsonPostRequest.setRetryPolicy(new RetryPolicy(this.MyTimeOut, 5, 2500.0f));
            requestQueue.add(jsonPostRequest);
            return;
        }
        // When offline, no progress is shown and no request is made. Only the error dialog
        // appears.
        showErrorDialog(context.getString(R.string.nonet), this.designationsTag);
    }

    /**
     * Same request and payload as fetchApprovingDesignations2. Only the activity method that
     * receives the data differs.
     */
    public void fetchDesignations2(final Context context, final String officeType, String designation) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isOnline(context)) {
            this.context = context;
            showProgress();


            user_mobile = PreferenceReader.getString(context, "USER_MOB");

            this.requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = RequestQueueFactory.newQueue(this.context);
            } else {
                requestQueue = RequestQueueFactory.newQueue(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            }
            requestQueue.getCache().clear();

            JsonPostRequest jsonPostRequest = new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener() {
                public void parseResponse(final String responseBody) {
                    JSONObject response ;
                    try {
                        AppLogger.log("Spark_Log " + "compensatorygetdesignations", responseBody);
                        response = new JSONObject(responseBody.trim());
                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.this.designationsTag);
                        return;
                    }

                    try {
                        if (!isResponseOk(ApiRequestController.this, response.getJSONObject("response").getJSONObject(ResponseKeys.STATUS))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject operation = response.getJSONObject("response").getJSONObject("operation");
                        if (!validateResponse(operation, ApiRequestController.this.designationsTag)) {
                            return;
                        }

                        final JSONObject records = response.getJSONObject("response").getJSONObject("data");

                        hideProgress(ApiRequestController.this);
                        ((compensatory) ApiRequestController.this.context).loadDesignSpinner(records);

                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.this.designationsTag);
                    }
                }

                @Override
                public void onResponse(Object obj) {
                    parseResponse((String) obj);
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("compensatory" + "getdesignations" + error.getMessage() + error);
                    if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                        ErrorLog.log("compensatory" + "getdesignations" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("compensatory" + "getdesignations" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("compensatory" + "getdesignations" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("compensatory" + "getdesignations" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    hideProgress(ApiRequestController.this);
                    showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.this.designationsTag);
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
                        byte[] key = encKey.getBytes();
                        byte[] iv = cipherIV.getBytes();

                        mobileNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, mobileNumber.getBytes()), 2);
                        deviceId = Base64.encodeToString(AesCipher.encrypt(key, iv, deviceId.getBytes()), 2);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(key, iv, penNumber.getBytes()), 2);
                        officeTypeValue = Base64.encodeToString(AesCipher.encrypt(key, iv, officeTypeValue.getBytes()), 2);

                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }
                    JSONObject requestJson = new JSONObject();
                    try {
                        requestJson.put("deviceID", deviceId);
                        requestJson.put("mobNum", mobileNumber);
                        requestJson.put("deviceHash", device_hash2);
                        requestJson.put("pen_number", penNumber);
                        requestJson.put("officeType", officeTypeValue);
                    } catch (JSONException e2) {
                    }

                    hashMap.put("coffReptOffice", requestJson.toString());
                    return hashMap;
                }
            };

            jsonPostRequest.setRetryPolicy(new RetryPolicy(this.MyTimeOut, 5, 2500.0f));
            requestQueue.add(jsonPostRequest);
            return;
        }
        showErrorDialog(context.getString(R.string.nonet), this.designationsTag);
    }

    /**
     * Posts the compensatory leave form as a single encrypted field, CoffInsert. On success it
     * stores the returned data and then shows the activity's success view.
     */
    public void submitLeaveForm(final Context context, final String fromDate, final String toDate, String fromDateCredit, String toDateCredit, String creditDays, final String noOfDays, final String stationLeave, final String groundLeave, final String officeAddress, final String reportOfficeType, final String reportDesignation, final String reportEmployeeId, final String approveOfficeType, String reason, String leaveType, final JSONArray holidaysWorked) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isOnline(context)) {
            this.context = context;
            showProgress();


            user_mobile = PreferenceReader.getString(context, "USER_MOB");


            this.requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            RequestQueue requestQueue;
            if (sslSocketFactory == null) {
                requestQueue = RequestQueueFactory.newQueue(this.context);
            } else {
                requestQueue = RequestQueueFactory.newQueue(this.context.getApplicationContext(), new SslHurlStack(null, sslSocketFactory));
            }
            requestQueue.getCache().clear();

            JsonPostRequest jsonPostRequest = new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener() {
                public void parseResponse(final String responseBody) {
                    JSONObject response ;
                    try {
                        AppLogger.log("Spark_Log " + "compensatorysubmitLeaveApplicationForm", responseBody);
                        response = new JSONObject(responseBody.trim());
                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.this.leaveApplicationAction);
                        return;
                    }

                    try {
                        if (!isResponseOk(ApiRequestController.this, response.getJSONObject("response").getJSONObject(ResponseKeys.STATUS))) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    try {
                        JSONObject operation = response.getJSONObject("response").getJSONObject("operation");
                        // The operation check reports under dateValidation5Tag. Parse and network
                        // failures in this request report under leaveApplicationAction.
                        if (!validateResponse(operation, ApiRequestController.this.dateValidation5Tag)) {
                            return;
                        }

                        final JSONObject records = response.getJSONObject("response").getJSONObject("data");
                        // The data is saved under GET_JSONDATA before the activity is told, so the
                        // stored copy is already in place when showSubmitSuccess runs.
                        PrefStore.setString("GET_JSONDATA", records.toString(), ApiRequestController.this.context);
                        hideProgress(ApiRequestController.this);
                        ((compensatory) context).showSubmitSuccess(records);

                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), ApiRequestController.this.leaveApplicationAction);
                    }
                }

                @Override
                public void onResponse(Object obj) {
                    parseResponse((String) obj);
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + error.getMessage() + error);
                    if (error instanceof TimeoutError || (error instanceof NoConnectionError)) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "AuthFailureError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "ServerError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (error instanceof NetworkError) {
                        ErrorLog.log("compensatory" + "submitLeaveApplicationForm" + "NetworkError");
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    hideProgress(ApiRequestController.this);
                    showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.this.leaveApplicationAction);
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
                        requestJson.put("approve_appdesig", reportDesignation);
                        requestJson.put("approve_emp_id", reportEmployeeId);

                        // holidaysWorked is nested as a JSON array, not as a string.
                        requestJson.put("coff_holidaysworked", holidaysWorked);


                    } catch (JSONException e) {
                    }
                    // Serialized only after every put, so the encrypted payload contains all the
                    // fields above.
                    String payload = requestJson.toString();

                    // The whole form is sent encrypted with the stored key and IV
                    try {
                        byte[] key = encKey.getBytes();
                        byte[] iv = cipherIV.getBytes();
                        payload = Base64.encodeToString(AesCipher.encrypt(key, iv, payload.getBytes()), 2);
                    } catch (Exception e2) {
                        hideProgress(ApiRequestController.this);
                    }
                    hashMap.put("CoffInsert", payload);
                    // deviceHash travels beside the encrypted payload as its own plain form field.
                    hashMap.put("deviceHash", device_hash2);
                    return hashMap;
                }
            };

            jsonPostRequest.setRetryPolicy(new RetryPolicy(this.MyTimeOut, 5, 2500.0f));
            requestQueue.add(jsonPostRequest);

            return;
        }
        showErrorDialog(context.getString(R.string.nonet), this.leaveApplicationAction);
    }
}
