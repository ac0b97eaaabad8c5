package app.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Base64;

import in.gov.mivivik.spark.onmobile.LeaveApplication;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.UserdashboardScreen;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestController {

    public static String extendDateTag = "EXTENDDATEVALIDATION";
    public static String extendLeaveFormAction = "EXTENDLEAVEFORM";
    public static String leaveApplicationAction = "LEAVEAPPLICATIONFORM";
    public static String cancelLeaveTag = "CANCELLEAVE";
    public static String logoutKey = "LOGOUT";
    public static String deviceHash = "";
    public static String deviceHash2 = "";
    public static String deviceId = "";
    public static String encryptionKey = "";
    public static String cipherIv = "";
    public static String deviceIv = "";
    public static String userMobile = "";
    public static String designationsTag = "GETDESIGNATIONS";
    public static String otpTag = "OTP";
    public static String otpRequestTag = "OTP";
    public static String dateValidationTag = "DATEVALIDATION";
    public static String dateValidation2Tag = "DATEVALIDATION2";
    public static String dateValidation3Tag = "DATEVALIDATION3";
    public static String dateValidation4Tag = "DATEVALIDATION4";
    public static String dateValidation5Tag = "DATEVALIDATION5";
    public static String dateValidation7Tag = "DATEVALIDATION7";
    public static String dateValidation10Tag = "DATEVALIDATION10";
    public static String dateValidation15Tag = "DATEVALIDATION15";
    public static String mobileTag = "MOBILE";
    public static String dashboardTag = "DASHBAORD";
    public static String extendInitServiceTag = "EXTENDINITSERVICE";
    public static String reportJoinTag = "REPORTJOIN";
    public static String initTag = "INIT";

    public Context context;
    public int timeoutMs = 80000;
    public int maxRetries = 5;
    public static String defaultValue = "", blankKey1 = "", blankKey2 = "", blankKey3 = "";
    public String errorMessage;
    public String requestUrl;
    public String lastValue = "";
    public ProgressDialog progressDialog;

    public ApiRequestController(Context context) {
        this.context = context;
        getDeviceId();
    }

    // Installed version code as text; "2" when it cannot be read.
    public static String getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < 28 && !"P".equals(Build.VERSION.CODENAME)) {
                return String.valueOf((long) packageInfo.versionCode);
            }
            return String.valueOf(sdk >= 28 ? packageInfo.getLongVersionCode() : 2L);
        } catch (Exception e) {
            return "2";
        }
    }


    public void logout(Context ctx) {

        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isOnline(ctx)) {

            context = ctx;
            showProgress();
            userMobile = PreferenceReader.read(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(ctx);
            RequestQueue requestQueue = (sslSocketFactory == null)
                    ?RequestQueueFactory.createQueue(ctx)
                    :RequestQueueFactory.createQueue(ctx.getApplicationContext(),
                    new SslHurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            // method 1 is POST
            JsonPostRequest stringRequest = new JsonPostRequest(
                    1,
                    requestUrl,
                    new VolleyCallbacks.SuccessListener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String) response);
                        }
                        public void handleResponse(String text) {
                            JSONObject json;
                            try {
                                AppLogger.log("Spark_Log userlogoutservice", text);
                                json = new JSONObject(text.trim());

                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), logoutKey);
                                return;
                            }
                            try {
                                JSONObject headerObj = json.getJSONObject("response")
                                        .getJSONObject(ResponseKeys.headerKey);
                                if (!checkAppVersion(headerObj))
                                    return;
                            } catch (Exception ignored) {
                            }
                            try {
                                JSONObject operationObj = json.getJSONObject("response")
                                        .getJSONObject("operation");
                                if (!validateResponse(operationObj, logoutKey))
                                    return;
                                dismissProgress();
                                ((UserdashboardScreen) context).onLogoutComplete();
                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), logoutKey);

                            }
                        }

                    },

                    new VolleyCallbacks.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            errorMessage = context.getString(R.string.noservice);
                            ErrorLog.log("userlogoutservice" + volleyError.getMessage() + volleyError);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                ErrorLog.log("userlogoutservice" + "TimeoutError|NoConnectionError");
                                errorMessage = context.getString(R.string.timeout);
                            } else if (volleyError instanceof UserRecoveryException) {
                                ErrorLog.log("userlogoutservice" + "AuthFailureError");
                                errorMessage = context.getString(R.string.auth);
                            } else if (volleyError instanceof ArcProgressHelper) {
                                ErrorLog.log("userlogoutservice" + "ServerError");
                                errorMessage = context.getString(R.string.server);
                            } else if (volleyError instanceof NetworkError) {
                                ErrorLog.log("userlogoutservice" + "NetworkError");
                                errorMessage = context.getString(R.string.network);
                            }

                            dismissProgress();
                            showRetryDialog(errorMessage, logoutKey);

                        }
                    }) {
                @Override
                public Map getParams() {
                    Map<String, String> urlParameters = new HashMap<>();
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String pen = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String device = getDeviceId();
                    try {

                        mobile = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                mobile.getBytes()), Base64.NO_WRAP);
                        device = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                device.getBytes()), Base64.NO_WRAP);
                        pen = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                pen.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                    }

                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("deviceID", device);
                        postData.put("mobNum", mobile);
                        postData.put("deviceHash", deviceHash2);
                        postData.put("pen_number", pen);

                    } catch (JSONException ignored) {
                    }
                    urlParameters.put("logOut", postData.toString());
                    return urlParameters;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy(
                    timeoutMs,
                    5,
                    2500.0F));

            requestQueue.add(stringRequest);
        } else {
            showErrorDialog(ctx.getString(R.string.nonet), logoutKey);
        }
    }

    public void submitLeaveApplication(final Context ctx, final String fromDate,
                                       final String toDate, final String frmStatus, final String toStatus,
                                       final String leaveType, final String leaveDays, final String station,
                                       final String ground, final String address, final String reportType,
                                       final String reportDesigId, final String reportEmpId,
                                       final String approveType, final String approveDesigId,
                                       final String approveEmpId) {

        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isOnline(ctx)) {

            context = ctx;
            showProgress();
            userMobile = PreferenceReader.read(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(ctx);
            RequestQueue requestQueue = (sslSocketFactory == null)
                    ?RequestQueueFactory.createQueue(ctx)
                    :RequestQueueFactory.createQueue(ctx.getApplicationContext(),
                    new SslHurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            // method 1 is POST
            JsonPostRequest stringRequest = new JsonPostRequest(
                    1,
                    requestUrl,
                    new VolleyCallbacks.SuccessListener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String) response);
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
                                        .getJSONObject(ResponseKeys.headerKey);
                                if (!checkAppVersion(headerObj))
                                    return;
                            } catch (Exception ignored) {
                            }
                            try {
                                JSONObject operationObj = json.getJSONObject("response")
                                        .getJSONObject("operation");
                                if (!validateResponse(operationObj, leaveApplicationAction))
                                    return;

                                JSONObject jsonDataObj = json.getJSONObject("response").
                                        getJSONObject("data");
                                PrefStore.putString("GET_JSONDATA", jsonDataObj.toString(), context);
                                dismissProgress();
                                ((LeaveApplication) ctx).onLeaveSubmitted(jsonDataObj);

                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);

                            }
                        }

                    },

                    new VolleyCallbacks.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            errorMessage = context.getString(R.string.noservice);
                            ErrorLog.log("submitLeaveApplicationForm" + volleyError.getMessage() + volleyError);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                ErrorLog.log("submitLeaveApplicationForm" + "TimeoutError|NoConnectionError");
                                errorMessage = context.getString(R.string.timeout);
                            } else if (volleyError instanceof UserRecoveryException) {
                                ErrorLog.log("submitLeaveApplicationForm" + "AuthFailureError");
                                errorMessage = context.getString(R.string.auth);
                            } else if (volleyError instanceof ArcProgressHelper) {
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
                    String mobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", context);
                    String pen = PrefStore.getString("PEN_NUMBER", "Nodata", context);
                    String device = getDeviceId();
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
                        postData.put("levRequest", "F");

                    } catch (JSONException ignored) {
                    }
                    String jsonRequest = postData.toString();
                    try {
                        jsonRequest = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                jsonRequest.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();

                    }
                    urlParameters.put("savLevDetails", jsonRequest);
                    urlParameters.put("deviceHash", deviceHash2);
                    return urlParameters;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy(
                    timeoutMs,
                    5,
                    2500.0F));

            requestQueue.add(stringRequest);
        } else {
            showErrorDialog(ctx.getString(R.string.nonet), leaveApplicationAction);
        }

    }

    public void getDesignations(final Context ctx, final String officeTypeId, final String action) {
        NetworkChecker networkChecker = new NetworkChecker();
        if (networkChecker.isOnline(ctx)) {

            context = ctx;
            showProgress();
            userMobile = PreferenceReader.read(context, "USER_MOB");

            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();

            loadCredentials();
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(ctx);
            RequestQueue requestQueue = (sslSocketFactory == null)
                    ?RequestQueueFactory.createQueue(ctx)
                    :RequestQueueFactory.createQueue(ctx.getApplicationContext(),
                    new SslHurlStack(null, sslSocketFactory));
            requestQueue.getCache().clear();

            // method 1 is POST
            JsonPostRequest stringRequest = new JsonPostRequest(
                    1,
                    requestUrl,
                    new VolleyCallbacks.SuccessListener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String) response);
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
                                        .getJSONObject(ResponseKeys.headerKey);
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
                                dismissProgress();
                                ((LeaveApplication) context).onDesignationsLoaded(jsonDataObj);

                            } catch (JSONException e) {
                                dismissProgress();
                                showRetryDialog(e.getLocalizedMessage(), designationsTag);

                            }
                        }

                    },

                    new VolleyCallbacks.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            errorMessage = context.getString(R.string.noservice);
                            ErrorLog.log("getdesignations" + volleyError.getMessage() + volleyError);

                            if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                                ErrorLog.log("getdesignations" + "TimeoutError|NoConnectionError");
                                errorMessage = context.getString(R.string.timeout);
                            } else if (volleyError instanceof UserRecoveryException) {
                                ErrorLog.log("getdesignations" + "AuthFailureError");
                                errorMessage = context.getString(R.string.auth);
                            } else if (volleyError instanceof ArcProgressHelper) {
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
                    String office = officeTypeId;

                    try {

                        mobile = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                mobile.getBytes()), Base64.NO_WRAP);
                        device = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                device.getBytes()), Base64.NO_WRAP);
                        pen = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                pen.getBytes()), Base64.NO_WRAP);
                        office = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(),
                                office.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        dismissProgress();
                    }

                    JSONObject postData = new JSONObject();

                    try {

                        postData.put("deviceID", device);
                        postData.put("mobNum", mobile);
                        postData.put("deviceHash", deviceHash2);
                        postData.put("pen_number", pen);
                        postData.put("officeType", office);

                    } catch (JSONException ignored) {
                    }

                    urlParameters.put(action, postData.toString());
                    return urlParameters;
                }
            };

            stringRequest.setRetryPolicy(new RetryPolicy(
                    timeoutMs,
                    5,
                    2500.0F));

            requestQueue.add(stringRequest);
        } else {
            showErrorDialog(ctx.getString(R.string.nonet), designationsTag);

        }

    }
}
