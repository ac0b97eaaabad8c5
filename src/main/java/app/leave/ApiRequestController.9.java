package app.leave;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import in.gov.mivivik.spark.onmobile.LeaveApplication;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.extendLeave;
import in.gov.mivivik.spark.onmobile.reportJoin;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the leave related API requests and routes their results back to the calling Activity.
 */
public class ApiRequestController {

    public static String KEY_OTP = "OTP";
    public static String KEY_LEAVE_DATE_VALIDATION = "DATEVALIDATION";
    public static String HASH_DEFAULT_KEY = "";
    public static String KEY_OTP_VERIFY = "OTP";
    public static String OTP_DEVICE_HASH = "";
    public static String KEY_DATE_VALIDATION4 = "DATEVALIDATION4";
    public static String KEY_DATE_VALIDATION15 = "DATEVALIDATION15";
    // AES IV used to encrypt request data
    public static String AES_DEFAULT_IV = "";
    public static String KEY_DASHBOARD = "DASHBAORD";
    public static String deviceHash2 = "";
    // AES key used to encrypt request data
    public static String ENCRYPTION_KEY = "";
    public static String userMobile = "";
    public static String KEY_EXTEND_LEAVE_FORM = "EXTENDLEAVEFORM";
    public static String KEY_LOGOUT = "LOGOUT";
    public static String KEY_DATE_VALIDATION7 = "DATEVALIDATION7";
    public static String KEY_REPORT_JOIN = "REPORTJOIN";
    public static String KEY_LEAVE_INIT = "INIT";
    public static String HASH_UPDATE_KEY = "";

    public ProgressDialog progressDialog;
    public String requestUrl;
    public String errorMessage;
    public int socketTimeoutMs = 80000;
    public Context context;



    public void submitLeaveDateValidation(final Context context, final String fromDate, final String toDate,
                                          final String fromStatus, final String toStatus, final String leaveType) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isConnected(context)) {
            this.context = context;
            showProgress();

            userMobile = PreferenceReader.getString(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();
            String_Request str = null;

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            HttpRequestQueue requestQueue = (sslSocketFactory != null)
                    ? RequestQueueFactory.newQueue(this.context.getApplicationContext(), new
                    SslHurlStack(null, sslSocketFactory))
                    : RequestQueueFactory.newQueue(this.context);

            requestQueue.getCache().clear();

            str = new JsonPostRequest(1, requestUrl,
                    new VolleyCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((String) result);
                        }

                        public void handleResponse(final String response) {
                            try {
                                AppLogger.log("Spark_Log leavedateValidationFunction", response);
                                final JSONObject root;
                                final JSONObject respWrapper;

                                root = new JSONObject(response.trim());
                                respWrapper = root.getJSONObject("response");
                                try {
                                    final JSONObject checkObj = respWrapper.getJSONObject(ResponseKeys.CHECK_KEY);
                                    if (!isResponseOk(ApiRequestController.this, checkObj)) return;
                                } catch (final Exception ignored) {
                                }
                                try {
                                    final JSONObject opObj = respWrapper.getJSONObject("operation");
                                    if (validateResponse(opObj, KEY_LEAVE_DATE_VALIDATION)) {
                                        final JSONObject dataObj = respWrapper.getJSONObject("data");
                                        hideProgress(ApiRequestController.this);
                                        LeaveApplication activity1 = (LeaveApplication) ApiRequestController.this.context;
                                        activity1.onLeaveDaysCalculated(dataObj);
                                    }
                                } catch (final JSONException e) {
                                    hideProgress(ApiRequestController.this);
                                    showRetryDialog(e.getLocalizedMessage(), KEY_LEAVE_DATE_VALIDATION);
                                }
                            } catch (final JSONException e) {
                                hideProgress(ApiRequestController.this);
                                showRetryDialog(e.getLocalizedMessage(), KEY_LEAVE_DATE_VALIDATION);
                            }
                        }
                    },
                    new VolleyCallbacks.FailureListener() {
                        @Override
                        public void onFailure(final RequestError error) {
                            errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                            ErrorLog.log("leavedateValidationFunction" + error.getMessage() + error);
                            if (error instanceof RequestTimeoutError || error instanceof NoConnectionRequestError) {
                                ErrorLog.log("leavedateValidationFunction" + "TimeoutError|NoConnectionError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                            } else if (error instanceof UserRecoveryException) {
                                ErrorLog.log("leavedateValidationFunction" + "AuthFailureError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                            } else if (error instanceof ArcProgressHelper) {
                                ErrorLog.log("leavedateValidationFunction" + "ServerError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.server);
                            } else if (error instanceof NetworkRequestError) {
                                ErrorLog.log("leavedateValidationFunction" + "NetworkError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.network);
                            }
                            hideProgress(ApiRequestController.this);
                            showRetryDialog(errorMessage, KEY_LEAVE_DATE_VALIDATION);
                        }
                    }) {

                @Override
                public Map getParams() {
                    final Map<String, String> params = new HashMap<>();
                    String mob = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String panno = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String hash = getDeviceId();


                    String fromdate = fromDate;
                    String todate = toDate;
                    String fromstatus = fromStatus;
                    String tostatus = toStatus;
                    String leavetype = leaveType;


                    try {
                        mob = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), mob.getBytes()), Base64.NO_WRAP);
                        hash = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), hash.getBytes()), Base64.NO_WRAP);
                        panno = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), panno.getBytes()), Base64.NO_WRAP);

                        fromdate = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), fromdate.getBytes()), Base64.NO_WRAP);
                        todate = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), todate.getBytes()), Base64.NO_WRAP);
                        fromstatus = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), fromstatus.getBytes()), Base64.NO_WRAP);
                        tostatus = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), tostatus.getBytes()), Base64.NO_WRAP);
                        leavetype = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), leavetype.getBytes()), Base64.NO_WRAP);

                    }  catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                        return params;
                    }

                    final JSONObject json = new JSONObject();
                    try {
                        json.put("deviceID", hash);
                        json.put("mobNum", mob);
                        json.put("deviceHash", deviceHash2);
                        json.put("pen_number", panno);


                        json.put("frmDt", fromdate);
                        json.put("toDt", todate);
                        json.put("frmStatus", fromstatus);
                        json.put("toStatus", tostatus);
                        json.put("leaveType", leavetype);
                    } catch (final JSONException e) {
                    }

                    params.put("dateValidation", json.toString());
                    return params;
                }


            };
            str.setRetryPolicy(
                    new RequestRetryPolicy(socketTimeoutMs,
                            5,
                            2500.f));
            requestQueue.add(str);
        }
        // no net
        else {
            showErrorDialog(context.getString(R.string.nonet), KEY_LEAVE_DATE_VALIDATION);
        }
    }

    // ===================================================================
    //  ALERT DIALOG
    // ===================================================================
    public void showAlert(final String message) {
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
        dismissProgress();
    }

    // ===================================================================
    //  PROGRESS DIALOG
    // ===================================================================
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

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
            String_Request str2 = null;

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            HttpRequestQueue requestQueue = (sslSocketFactory != null)
                    ? RequestQueueFactory.newQueue(this.context.getApplicationContext(), new
                    SslHurlStack(null, sslSocketFactory))
                    : RequestQueueFactory.newQueue(this.context);

            requestQueue.getCache().clear();

            str2 = new JsonPostRequest(1, requestUrl,
                    new VolleyCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((String) result);
                        }

                        public void handleResponse(final String response) {
                            try {
                                AppLogger.log("Spark_Log ReportjoinsubmitLeaveApplicationForm", response);
                                final JSONObject root;
                                final JSONObject respWrapper;

                                root = new JSONObject(response.trim());
                                respWrapper = root.getJSONObject("response");
                                try {
                                    final JSONObject checkObj = respWrapper.getJSONObject(ResponseKeys.CHECK_KEY);
                                    if (!isResponseOk(ApiRequestController.this, checkObj)) return;
                                } catch (final Exception ignored) {
                                }
                                try {
                                    final JSONObject opObj = respWrapper.getJSONObject("operation");
                                    if (validateResponse(opObj, KEY_REPORT_JOIN)) {
                                        final JSONObject dataObj = respWrapper.getJSONObject("data");
                                        Context context1 = ApiRequestController.this.context;
                                        PrefStore.putString("GET_JSONDATA", dataObj.toString(), context1);
                                        hideProgress(ApiRequestController.this);
                                        reportJoin context1Temp = (reportJoin) context;
                                        context1Temp.showSuccessDialog(dataObj);
                                    }
                                } catch (final JSONException e) {
                                    hideProgress(ApiRequestController.this);
                                    showRetryDialog(e.getLocalizedMessage(), KEY_REPORT_JOIN);
                                }
                            } catch (final JSONException e) {
                                hideProgress(ApiRequestController.this);
                                showRetryDialog(e.getLocalizedMessage(), KEY_REPORT_JOIN);
                            }
                        }
                    },
                    new VolleyCallbacks.FailureListener() {
                        @Override
                        public void onFailure(final RequestError error) {
                            errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                            ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + error.getMessage() + error);
                            if (error instanceof RequestTimeoutError || error instanceof NoConnectionRequestError) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                            } else if (error instanceof UserRecoveryException) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "AuthFailureError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                            } else if (error instanceof ArcProgressHelper) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "ServerError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.server);
                            } else if (error instanceof NetworkRequestError) {
                                ErrorLog.log("ReportjoinsubmitLeaveApplicationForm" + "NetworkError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.network);
                            }
                            hideProgress(ApiRequestController.this);
                            showRetryDialog(errorMessage, KEY_REPORT_JOIN);
                        }
                    }) {

                @Override
                public Map getParams() {
                    final Map<String, String> params = new HashMap<>();
                    String mob = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String panno = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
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

                    final JSONObject json = new JSONObject();
                    try {
                        json.put("deviceID", hash);
                        json.put("mobNum", mob);
                        json.put("pen_number", panno);

                        json.put("report_officeType", report_officetype);
                        json.put("report_desig_id", report_desigid);
                        json.put("report_emp_id", report_empid);
                        json.put("approve_officeType", approve_officetype);
                        json.put("approve_desig_id", approve_desigid);
                        json.put("approve_emp_id", approve_empid);
                        json.put("levRequest", "J");
                        json.put("join_date", joindate);
                        json.put("levAppNo", leaveAppNo);
                        json.put("pdfDoc", pdf);

                    } catch (final JSONException e) {
                    }
                    // The whole payload is encrypted as one value
                    String finaldata = json.toString();
                    try {
                        finaldata = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), finaldata.getBytes()), Base64.NO_WRAP);
                    } catch (final Exception e) {
                        hideProgress(ApiRequestController.this);
                        return params;
                    }
                    params.put("leave_join", finaldata);
                    params.put("deviceHash", deviceHash2);
                    return params;
                }
            };
            str2.setRetryPolicy(
                    new RequestRetryPolicy(socketTimeoutMs,
                            5,
                            2500.f));
            requestQueue.add(str2);
        }
        // no net
        else {
            showErrorDialog(context.getString(R.string.nonet), KEY_REPORT_JOIN);
        }
    }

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
            String_Request str2 = null;

            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            HttpRequestQueue requestQueue = (sslSocketFactory != null)
                    ? RequestQueueFactory.newQueue(this.context.getApplicationContext(), new
                    SslHurlStack(null, sslSocketFactory))
                    : RequestQueueFactory.newQueue(this.context);

            requestQueue.getCache().clear();

            str2 = new JsonPostRequest(1, requestUrl,
                    new VolleyCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            handleResponse((String) result);
                        }

                        public void handleResponse(final String response) {
                            try {
                                AppLogger.log("Spark_Log submitextendLeaveApplicationForm", response);
                                final JSONObject root;
                                final JSONObject respWrapper;

                                root = new JSONObject(response.trim());
                                respWrapper = root.getJSONObject("response");
                                try {
                                    final JSONObject checkObj = respWrapper.getJSONObject(ResponseKeys.CHECK_KEY);
                                    if (!isResponseOk(ApiRequestController.this, checkObj)) return;
                                } catch (final Exception ignored) {
                                }
                                try {
                                    final JSONObject opObj = respWrapper.getJSONObject("operation");
                                    if (validateResponse(opObj, KEY_EXTEND_LEAVE_FORM)) {
                                        final JSONObject dataObj = respWrapper.getJSONObject("data");
                                        Context context1 = ApiRequestController.this.context;
                                        PrefStore.putString("GET_JSONDATA", dataObj.toString(), context1);
                                        hideProgress(ApiRequestController.this);

                                        extendLeave ctx = (extendLeave) context;
                                        ctx.showExtendSuccess(dataObj);
                                    }
                                } catch (final JSONException e) {
                                    hideProgress(ApiRequestController.this);
                                    showRetryDialog(e.getLocalizedMessage(), KEY_EXTEND_LEAVE_FORM);
                                }
                            } catch (final JSONException e) {
                                hideProgress(ApiRequestController.this);
                                showRetryDialog(e.getLocalizedMessage(), KEY_EXTEND_LEAVE_FORM);
                            }
                        }
                    },
                    new VolleyCallbacks.FailureListener() {
                        @Override
                        public void onFailure(final RequestError error) {
                            errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                            ErrorLog.log("submitextendLeaveApplicationForm" + error.getMessage() + error);
                            if (error instanceof RequestTimeoutError || error instanceof NoConnectionRequestError) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                            } else if (error instanceof UserRecoveryException) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "AuthFailureError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                            } else if (error instanceof ArcProgressHelper) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "ServerError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.server);
                            } else if (error instanceof NetworkRequestError) {
                                ErrorLog.log("submitextendLeaveApplicationForm" + "NetworkError");
                                errorMessage = ApiRequestController.this.context.getString(R.string.network);
                            }
                            hideProgress(ApiRequestController.this);
                            showRetryDialog(errorMessage, KEY_EXTEND_LEAVE_FORM);
                        }
                    }) {

                @Override
                public Map getParams() {
                    final Map<String, String> params = new HashMap<>();
                    String mob = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String panno = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String hash = getDeviceId();
                    String leaveAppNoData = leaveAppNo;
                    String leave_Id = leaveId;
                    String frmdate = frmDt;
                    String todate = toDt;
                    String frmStatus = status1;
                    String toStatus = status2;
                    String leaveDays = leave_days;


                    try {
                        mob = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), mob.getBytes()), Base64.NO_WRAP);
                        hash = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), hash.getBytes()), Base64.NO_WRAP);
                        panno = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), panno.getBytes()), Base64.NO_WRAP);
                        leaveAppNoData = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), leaveAppNoData.getBytes()), Base64.NO_WRAP);
                        leave_Id = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), leave_Id.getBytes()), Base64.NO_WRAP);
                        frmdate = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), frmdate.getBytes()), Base64.NO_WRAP);
                        todate = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), todate.getBytes()), Base64.NO_WRAP);
                        frmStatus = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), frmStatus.getBytes()), Base64.NO_WRAP);
                        toStatus = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), toStatus.getBytes()), Base64.NO_WRAP);
                        leaveDays = Base64.encodeToString(AesCipher.encrypt(ENCRYPTION_KEY.getBytes(), AES_DEFAULT_IV.getBytes(), leaveDays.getBytes()), Base64.NO_WRAP);

                    }  catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                        return params;
                    }

                    final JSONObject json = new JSONObject();
                    try {
                        json.put("deviceID", hash);
                        json.put("mobNum", mob);
                        json.put("deviceHash", deviceHash2);
                        json.put("pen_number", panno);

                        json.put("levAppNo", leaveAppNoData);
                        json.put("leave_id", leave_Id);
                        json.put("frmDt", frmdate);
                        json.put("toDt", todate);

                        json.put("frmStatus", frmStatus);
                        json.put("toStatus", toStatus);
                        json.put("no_of_leave_days", leaveDays);
                    } catch (final JSONException e) {
                    }

                    params.put("leavExtension", json.toString());
                    return params;
                }


            };
            str2.setRetryPolicy(
                    new RequestRetryPolicy(socketTimeoutMs,
                            5,
                            2500.f));
            requestQueue.add(str2);
        }
        // no net
        else {
            showErrorDialog(context.getString(R.string.nonet), KEY_EXTEND_LEAVE_FORM);
        }
    }

}
