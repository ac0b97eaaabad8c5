package app.leave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import androidx.appcompat.app.AlertDialog;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.UserdashboardScreen;
import in.gov.mivivik.spark.onmobile.reportJoin;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import app.leave.ff;
import app.leave.fq;
import app.leave.o9;
import app.leave.og;
import app.leave.qf;
import app.leave.qk;
import app.leave.s4ibjS2282;
import app.leave.s9;
import org.json.JSONException;
import org.json.JSONObject;

    /**
     * Controller class for handling web api request
     */
    public class ApiRequestController {
        public Context context;
        public String requestUrl;
        public ProgressDialog progressDialog;
        public int timeoutMs = 80 * 1000;
        public int maxRetries = 5;
        public String errorMessage;
        public static String userMobile = "";
        public String lastValue = "";

        public static String encryptionKey = "";
        public static String cipherIv = "";
        public static String deviceIv = "";
        public static String deviceHash2 = "";
        public static String blankFinal = "";
        public static String blankKey3 = "";
        public static String defaultValue = "";

        public static String designationsTag = "GETDESIGNATIONS";
        public static String otpTag = "OTP";
        public static String otpAltKey = "OTP";
        public static String initTag = "INIT";
        public static String dashboardTag = "DASHBAORD";
        public static String logoutKey = "LOGOUT";
        public static String dateValidationKey = "DATEVALIDATION";
        public static String dateValidation2Key = "DATEVALIDATION2";
        public static String dateValidation3Key = "DATEVALIDATION3";
        public static String dateValidation4Key = "DATEVALIDATION4";
        public static String dateValidation7Key = "DATEVALIDATION7";
        public static String dateValidation15Key = "DATEVALIDATION15";

        public void fetchApprovingDesignations(final Context context, final String value,final String designationtag) {

            NetworkChecker nwc = new NetworkChecker();

            if (nwc.isNetworkAvailable(context)) {
                this.context = context;
                showProgress();
                ApiRequestController.userMobile = PreferenceReader.getValue(context, "USER_MOB");
                requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
                loadCredentials();
                // SSL pinning when a socket factory is available
                SSLSocketFactory sslFactory = getSslSocketFactory(context);
                qf requestQueue;
                if (sslFactory == null) {
                    requestQueue = RequestQueueFactory.newRequestQueue(context);
                } else {
                    requestQueue = RequestQueueFactory.newPinnedRequestQueue(context.getApplicationContext(), new PinnedSslStack(null, sslFactory));
                }
                requestQueue.try__2().clear();
                ff request = new JsonPostRequest(1, requestUrl, new app.leave.SuccessListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        JSONObject jsonResp;
                        try {
                            AppLogger.log("Spark_Log Reportscreengetapproveingdesignations", response);
                            jsonResp = new JSONObject(response.trim());
                        } catch (JSONException e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                            return;
                        }
                        try {
                            JSONObject respObj = jsonResp.getJSONObject("response");
                            JSONObject appError = respObj.getJSONObject(ResponseKeys.APP_ERROR);
                            if (!ApiRequestController.isResponseOk(ApiRequestController.this, appError)) {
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

                            ApiRequestController.hideProgress(ApiRequestController.this);
                            ((reportJoin) ApiRequestController.this.context).loadApprovingDesignations(responsejsonData);

                        } catch (JSONException e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                        }
                    }
                }, new og.do_() {
                    @Override
                    public void do__3(fq error) {
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                        ErrorLog.log("Reportscreengetapproveingdesignations" + error.getMessage() + error);
                        if ((error instanceof qk) ||
                                (error instanceof s9)) {
                            ErrorLog.log("Reportscreengetapproveingdesignations" + "TimeoutError|NoConnectionError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                        } else if (error instanceof UserRecoveryException) {
                            ErrorLog.log("Reportscreengetapproveingdesignations" + "AuthFailureError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                        } else if (error instanceof ArcProgressHelper) {
                            ErrorLog.log("Reportscreengetapproveingdesignations" + "ServerError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                        } else if (error instanceof o9) {
                            ErrorLog.log("Reportscreengetapproveingdesignations" + "NetworkError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                        }
                        ApiRequestController.hideProgress(ApiRequestController.this);
                        showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.designationsTag);
                    }
                }) {
                    @Override
                    public Map throw__2() {
                        String username = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                        String pennumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);

                        String deviceID = ApiRequestController.this.getDeviceId();
                        String desgDtls = value;
                        String key = designationtag;

                        try {
                            username = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), username.getBytes()), Base64.NO_WRAP);
                            deviceID = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);


                            pennumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), pennumber.getBytes()), Base64.NO_WRAP);
                            desgDtls = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), desgDtls.getBytes()), Base64.NO_WRAP);


                        } catch (Exception ex) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                        }

                        Map<String, String> params = new HashMap<String, String>();
                        JSONObject loginObj = new JSONObject();
                        try {
                            loginObj.put("deviceID", deviceID);
                            loginObj.put("mobNum", username);
                            loginObj.put("deviceHash", deviceHash2);
                            loginObj.put("pen_number", pennumber);
                            loginObj.put("officeType", desgDtls);

                        } catch (JSONException ex) {

                        }
                        params.put(key, loginObj.toString());
                        return params;
                    }
                };
                request.implements__2(new s4ibjS2282(timeoutMs, 5, 2500.0F));
                requestQueue.do__3(request);
            } else {
                showErrorDialog(context.getString(R.string.nonet), ApiRequestController.designationsTag);
            }
        }

        public void showErrorDialog(String strErrorMsg, final String strCallingTaskOrActivity) {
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

                        loadDashboard(context);
                    }
                    if (strCallingTaskOrActivity.equals(logoutKey)) {

                        logout(context);
                    }
                    if (strCallingTaskOrActivity.equals(designationsTag)) {


                    }
                    if (strCallingTaskOrActivity.equals(dateValidationKey)) {


                    }

                    dialog.cancel();
                }
            });

            alertDialog.show();
            dismissProgress();
        }

        public void fetchDesignations(final Context context, final String value, final String designationtag) {

            NetworkChecker nwc = new NetworkChecker();

            if (nwc.isNetworkAvailable(context)) {
                this.context = context;
                showProgress();

                ApiRequestController.userMobile = PreferenceReader.getValue(context, "USER_MOB");
                requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
                loadCredentials();
                // SSL pinning when a socket factory is available
                SSLSocketFactory sslFactory = getSslSocketFactory(context);
                qf requestQueue;
                if (sslFactory == null) {
                    requestQueue = RequestQueueFactory.newRequestQueue(context);
                } else {
                    requestQueue = RequestQueueFactory.newPinnedRequestQueue(context.getApplicationContext(), new PinnedSslStack(null, sslFactory));
                }
                requestQueue.try__2().clear();
                ff request = new JsonPostRequest(1, requestUrl, new app.leave.SuccessListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        JSONObject jsonResp;
                        try {
                            AppLogger.log("Spark_Log Reportscreengetdesignations", response);
                            jsonResp = new JSONObject(response.trim());
                        } catch (JSONException e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                            return;
                        }
                        try {
                            JSONObject respObj = jsonResp.getJSONObject("response");
                            JSONObject appError = respObj.getJSONObject(ResponseKeys.APP_ERROR);
                            if (!ApiRequestController.isResponseOk(ApiRequestController.this, appError)) {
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

                            ApiRequestController.hideProgress(ApiRequestController.this);
                            ((reportJoin) ApiRequestController.this.context).loadDesignations(responsejsonData);

                        } catch (JSONException e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), ApiRequestController.designationsTag);
                        }
                    }
                }, new og.do_() {
                    @Override
                    public void do__3(fq error) {
                        ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                        ErrorLog.log("Reportscreengetdesignations" + error.getMessage() + error);
                        if ((error instanceof qk) ||
                                (error instanceof s9)) {
                            ErrorLog.log("Reportscreengetdesignations" + "TimeoutError|NoConnectionError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                        } else if (error instanceof UserRecoveryException) {
                            ErrorLog.log("Reportscreengetdesignations" + "AuthFailureError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                        } else if (error instanceof ArcProgressHelper) {
                            ErrorLog.log("Reportscreengetdesignations" + "ServerError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.server);
                        } else if (error instanceof o9) {
                            ErrorLog.log("Reportscreengetdesignations" + "NetworkError");
                            ApiRequestController.this.errorMessage = ApiRequestController.this.context.getString(R.string.network);
                        }
                        ApiRequestController.hideProgress(ApiRequestController.this);
                        showRetryDialog(ApiRequestController.this.errorMessage, ApiRequestController.designationsTag);
                    }
                }) {
                    @Override
                    public Map throw__2() {
                        String userMobile = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                        String pennumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                        String deviceID = ApiRequestController.this.getDeviceId();
                        String desgDtls = value;
                        String key_val=designationtag;
                        try {
                            userMobile = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), userMobile.getBytes()), Base64.NO_WRAP);
                            deviceID = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                            pennumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), pennumber.getBytes()), Base64.NO_WRAP);
                            desgDtls = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), desgDtls.getBytes()), Base64.NO_WRAP);
                        } catch (Exception ex) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                        }

                        Map<String, String> params = new HashMap<String, String>();
                        JSONObject loginObj = new JSONObject();
                        try {
                            loginObj.put("deviceID", deviceID);
                            loginObj.put("mobNum", userMobile);
                            loginObj.put("deviceHash", deviceHash2);
                            loginObj.put("pen_number", pennumber);
                            loginObj.put("officeType", desgDtls);

                        } catch (JSONException ex) {

                        }
                        params.put(key_val, loginObj.toString());
                        return params;
                    }
                };
                request.implements__2(new s4ibjS2282(timeoutMs, 5, 2500.0F));
                requestQueue.do__3(request);
            } else {
                showErrorDialog(context.getString(R.string.nonet), ApiRequestController.designationsTag);
            }
        }

        public void submitOtp(final String otp) {
            // network check
            NetworkChecker nwc = new NetworkChecker();
            if (nwc.isNetworkAvailable(context)) {
                showProgress();
                requestUrl = PreferenceReader.getValue(this.context, "OTPVERIFY_URL");
                loadCredentials();
                // SSL pinning when a socket factory is available
                SSLSocketFactory sslFactory = getSslSocketFactory(context);
                qf requestQueue;
                if (sslFactory == null) {
                    requestQueue = RequestQueueFactory.newRequestQueue(context);
                } else {
                    requestQueue = RequestQueueFactory.newPinnedRequestQueue(context.getApplicationContext(), new PinnedSslStack(null, sslFactory));
                }
                requestQueue.try__2().clear();
                ff request = new JsonPostRequest(1, requestUrl, new app.leave.SuccessListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        JSONObject jsonResp;
                        try {
                            // the response carries the session key and IV, so it is not logged
                            jsonResp = new JSONObject(response.trim());
                        } catch (JSONException e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                            return;
                        }
                        try {
                            JSONObject respObj = jsonResp.getJSONObject("response");
                            JSONObject appError = respObj.getJSONObject(ResponseKeys.APP_ERROR);
                            if (!ApiRequestController.isResponseOk(ApiRequestController.this, appError)) {
                                return; // error response
                            }
                        } catch (Exception e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                            // no application level error received
                        }
                        try {
                            JSONObject jobOper = jsonResp.getJSONObject("response").getJSONObject("operation");
                            if (validateResponse(jobOper, ApiRequestController.otpAltKey)) {
                                JSONObject jobData = jsonResp.getJSONObject("response").getJSONObject("data");
                                String decryptiv = jobData.get("sessionIv").toString();
                                String decryptKey = jobData.get("sessionKey").toString();
                                String dashboardUrl = jobData.get("url").toString();
                                PreferenceReader.putValue(context, "USER_KEY", decryptKey);
                                PreferenceReader.putValue(context, "USER_IV", decryptiv);
                                PrefStore.putString("JSON_USER_DASHBOARD",dashboardUrl,context);
                                Intent intent = new Intent(context, UserdashboardScreen.class);
                                PrefStore.putBoolean("USER_LOGGED_IN", true, context);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else {
                                ApiRequestController.hideProgress(ApiRequestController.this);
                                return;
                            }
                        } catch (JSONException e) {
                            ApiRequestController.hideProgress(ApiRequestController.this);
                        }
                    }
                }, new og.do_() {
                    @Override
                    public void do__3(fq error) {
                        errorMessage = context.getString(R.string.noservice);
                        ErrorLog.log("SubmitOtp" + error.getMessage() + error);
                        if ((error instanceof qk) ||
                                (error instanceof s9)) {
                            ErrorLog.log("SubmitOtp" + "TimeoutError|NoConnectionError");
                            errorMessage = context.getString(R.string.timeout);
                        } else if (error instanceof UserRecoveryException) {
                            ErrorLog.log("SubmitOtp" + "AuthFailureError");
                            errorMessage = context.getString(R.string.auth);
                        } else if (error instanceof ArcProgressHelper) {
                            ErrorLog.log("SubmitOtp" + "ServerError");
                            errorMessage = context.getString(R.string.server);
                        } else if (error instanceof o9) {
                            ErrorLog.log("SubmitOtp" + "NetworkError");
                            errorMessage = context.getString(R.string.network);
                        }
                        ApiRequestController.hideProgress(ApiRequestController.this);
                        showRetryDialog(errorMessage, otp);
                    }
                }) {
                    @Override
                    public Map throw__2() {
                        String userMobile = PrefStore.getString("MOBILE_NUMBER", null, context);
                        String deviceID = getDeviceId();
                        String otpNum = otp;
                        // the session IV and key are derived from the OTP
                        String newSessionIv = AesCipher.digest(otpNum).trim();
                        String encryptKey = AesCipher.digest(newSessionIv);
                        encryptKey = encryptKey.substring(0, 16);
                        encryptKey = encryptKey.trim();
                        String strPenNo=PrefStore.getString("PEN_NUMBER", "Nodata", context);
                        try {
                            userMobile = Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), userMobile.getBytes()), Base64.NO_WRAP);
                            deviceID = Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                            otpNum = Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), otpNum.getBytes()), Base64.NO_WRAP);
                            strPenNo=Base64.encodeToString(AesCipher.encrypt(encryptKey.getBytes(), newSessionIv.getBytes(), strPenNo.getBytes()), Base64.NO_WRAP);

                        } catch (Exception ex) {

                        }
                        Map<String, String> params = new HashMap<String, String>();
                        JSONObject loginObj = new JSONObject();
                        try {
                            loginObj.put("pen_number", strPenNo);
                            loginObj.put("deviceID", deviceID);
                            loginObj.put("mobNum", userMobile);
                            loginObj.put("otpNum", otpNum);
                            loginObj.put("deviceHash", deviceHash2);
                        } catch (JSONException ex) {

                        }

                        params.put("VerifyOtp", loginObj.toString());
                        return params;
                    }
                };
                request.implements__2(new s4ibjS2282(timeoutMs, maxRetries, 1));
                requestQueue.do__3(request);
            } else {
                showErrorDialog(context.getString(R.string.nonet), ApiRequestController.otpAltKey);
            }
        }
    }
