package app.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Base64;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.leavehistrory;
import in.gov.mivivik.spark.onmobile.outsideduty;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends encrypted POST requests and hands each parsed result to the calling activity. A call
 * stores its context and error text in instance fields, so a second call on the same instance
 * before the first answers replaces the context that the first call's callbacks use.
 */
public class ApiRequestController {

    /**
     * These are shared by all instances. getParams reads them when the body is built, not when the
     * call starts, so they must hold the key, IV and hash by then.
     */
    public static String
            cipherIv = "", encryptionKey = "",
            deviceHash2 = "";

    public static String userMobile = "";
    public static String extraValue = "";

    public Context context;
    public ProgressDialog progressDialog;
    public String requestUrl;
    public String errorMessage;

    //Max time out period for request 80 seconds
    public int timeoutMs = 80000;

    //Tags for each api calls
    public static String
            initTag = "INIT",
            dashboardTag = "DASHBAORD",
            otpTag = "OTP",
            designationsTag = "GETDESIGNATIONS",
            otpAltKey = "OTP",
            defaultValue = "";

    public void loadDesignations(Context context,String odReptOffcIdn,String listCount) {
        if (new NetworkChecker().isConnected(context)) {
            // Must be set before showProgress, which builds its dialog from this field.
            this.context = context;
            showProgress();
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
                queue = RequestQueueFactory.create(this.context);
            } else {
                queue = RequestQueueFactory.create(this.context.getApplicationContext(),
                        new SslHurlStack(null, sslSocketFactory));
            }

            // Drops stored responses so a cached copy is not returned in place of a fresh POST
            // reply.
            queue.getCache().clear();

            // In Volley's Request.Method, the code 1 is POST.
            Request request = new JsonPostRequest(1, requestUrl, new VolleyCallbacks.SuccessListener() {

                @Override
                public void onResponse(Object response) {
                    // The success listener is expected to deliver the raw body as a String; any
                    // other type fails this cast.
                    handleResponse((String) response);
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
                            // and the operation check runs next. When isResponseOk returns false,
                            // this method returns without hiding progress or showing a retry
                            // dialog here.
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response").getJSONObject(ResponseKeys.checkKey);
                            if (!isResponseOk(ApiRequestController.this, jsonObjectResponse)) return;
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
                            hideProgress(ApiRequestController.this);
                            ((outsideduty) ApiRequestController.this.context).loadDesignations(jsonObjectResponseData);
                            return;
                        } catch (JSONException e) {
                            // A missing operation or data object ends here, with a retry dialog
                            // under the same tag.
                            hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), designationsTag);
                        }


                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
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
                    } else if (volleyError instanceof UserRecoveryException) {
                        ErrorLog.log("outsidedutygetdesignations" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (volleyError instanceof ArcProgressHelper) {
                        ErrorLog.log("outsidedutygetdesignations" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (volleyError instanceof NetworkError) {
                        ErrorLog.log("outsidedutygetdesignations" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    // Every error path hides progress and offers a retry under this call's tag.
                    hideProgress(ApiRequestController.this);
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
                   String od = odReptOffcIdn;
                    //Encrypted
                    try {
                        // Each field is encrypted on its own with the same key and IV, then
                        // Base64-encoded with NO_WRAP so the value has no line breaks. getBytes
                        // uses the platform charset, which is UTF-8 on Android.
                        mobNum = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);

                        penNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        od = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), od.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        // If any step throws, fields assigned before it stay encrypted and later
                        // ones keep their plain values. A null argument reaches this catch too.
                        // The body is still built and sent; only the dialog is hidden.
                        hideProgress(ApiRequestController.this);
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceID", deviceID);
                        jsonObject.put("mobNum", mobNum);
                        // The hash is sent as it is, without the encryption applied to the other
                        // fields.
                        jsonObject.put("deviceHash", deviceHash2);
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

            // Volley grows the timeout by the multiplier on each retry: 80 s, 280 s, 980 s, 3430 s
            // and so on, for up to 6 attempts. Each retry resends the same POST, so the server may
            // receive it more than once.
            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 5, 2500.0F));
            queue.add(request);
        } else {
            // When offline no dialog is shown and no request is made, and the stored context is
            // left as it was.
            showErrorDialog(context.getString(R.string.nonet), designationsTag);
        }
    }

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
                queue = RequestQueueFactory.create(this.context);
            } else {
                queue = RequestQueueFactory.create(this.context.getApplicationContext(),
                        new SslHurlStack(null, sslSocketFactory));
            }

            queue.getCache().clear();

            Request request = new JsonPostRequest(1, requestUrl, new VolleyCallbacks.SuccessListener() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(final String response) {
                    try {
                        AppLogger.log("Spark_Log outsidedutyleavedateValidationFunction", response);

                        JSONObject jsonObject = new JSONObject(response.trim());

                        // A failed status block ends the handling here
                        try {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response").getJSONObject(ResponseKeys.checkKey);
                            // As above, a false result ends handling without a retry dialog here.
                            if (!isResponseOk(ApiRequestController.this, jsonObjectResponse)) return;
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject operation = jsonObject.getJSONObject("response").getJSONObject("operation");
                            // The date check uses dateValidation2Tag both for validation and for
                            // the retry dialog.
                            if (!validateResponse(operation, dateValidation2Tag)) {
                                return;
                            }
                            JSONObject jsonObjectResponseData = jsonObject.getJSONObject("response").getJSONObject("data");
                            // The context must be an outsideduty activity; the day count data is
                            // passed to it.
                            hideProgress(ApiRequestController.this);
                            ((outsideduty) ApiRequestController.this.context).onDayCountLoaded(jsonObjectResponseData);
                            return;
                        } catch (JSONException e) {
                            hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), dateValidation2Tag);
                        }


                    } catch (JSONException e) {
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), dateValidation2Tag);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("outsidedutyleavedateValidationFunction" + volleyError.getMessage()+volleyError);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (volleyError instanceof UserRecoveryException) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (volleyError instanceof ArcProgressHelper) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (volleyError instanceof NetworkError) {
                        ErrorLog.log("outsidedutyleavedateValidationFunction" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    hideProgress(ApiRequestController.this);
                    showRetryDialog(errorMessage, dateValidation2Tag);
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
                        mobNum = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);

                        penNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        frmDate = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), frmDate.getBytes()), Base64.NO_WRAP);

                        toDate = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), toDate.getBytes()), Base64.NO_WRAP);

                        frmStatusDet = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), frmStatusDet.getBytes()), Base64.NO_WRAP);

                        toStatusDet = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), toStatusDet.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceID", deviceID);
                        jsonObject.put("mobNum", mobNum);
                        jsonObject.put("deviceHash", deviceHash2);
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

            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 5, 2500.0F));
            queue.add(request);
        } else {
            showErrorDialog(context.getString(R.string.nonet), dateValidation2Tag);
        }
    }

    /**
     * Tags passed to validateResponse and the dialogs. Within this class only the 2 and 15 tags
     * are used.
     */
    public static String dateValidation2Tag = "DATEVALIDATION2";
    public static String dateValidation4Tag = "DATEVALIDATION4";
    public static String dateValidation7Tag = "DATEVALIDATION7";
    public static String dateValidation15Tag = "DATEVALIDATION15";

    /**
     * The leave history call uses dateValidation15Tag. The context must be a leavehistrory
     * activity.
     */
    public void loadLeaveHistory(Context context,String year) {
        if (new NetworkChecker().isConnected(context)) {
            this.context = context;
            showProgress();
            userMobile = PreferenceReader.getString(context, "USER_MOB");
            requestUrl = PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;
            SSLSocketFactory sslSocketFactory = getSslSocketFactory(this.context);
            if (sslSocketFactory == null) {
                queue = RequestQueueFactory.create(this.context);
            } else {
                queue = RequestQueueFactory.create(this.context.getApplicationContext(),
                        new SslHurlStack(null, sslSocketFactory));
            }

            queue.getCache().clear();

            Request request = new JsonPostRequest(1, requestUrl, new VolleyCallbacks.SuccessListener() {

                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(final String response) {
                    try {
                        AppLogger.log("Spark_Log historyofmyleaveservice", response);

                        JSONObject jsonObject = new JSONObject(response.trim());

                        // A failed status block ends the handling here
                        try {
                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("response").getJSONObject(ResponseKeys.checkKey);
                            if (!isResponseOk(ApiRequestController.this, jsonObjectResponse)) return;
                        } catch (Exception e) {
                        }
                        try {
                            JSONObject operation = jsonObject.getJSONObject("response").getJSONObject("operation");
                            if (!validateResponse(operation, dateValidation15Tag)) {
                                return;
                            }
                            JSONObject jsonObjectResponseData = jsonObject.getJSONObject("response").getJSONObject("data");
                            hideProgress(ApiRequestController.this);
                            ((leavehistrory) ApiRequestController.this.context).showLeaveHistory(jsonObjectResponseData);
                            return;
                        } catch (JSONException e) {
                            // Parse failures are logged here as well as shown in the retry dialog.
                            ErrorLog.log(e.getMessage());
                            hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), dateValidation15Tag);
                        }

                    } catch (JSONException e) {
                        ErrorLog.log(e.getMessage());
                        hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), dateValidation15Tag);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    errorMessage = ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("historyofmyleaveservice" + volleyError.getMessage()+volleyError);
                    if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                        ErrorLog.log("historyofmyleaveservice" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    } else if (volleyError instanceof UserRecoveryException) {
                        ErrorLog.log("historyofmyleaveservice" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    } else if (volleyError instanceof ArcProgressHelper) {
                        ErrorLog.log("historyofmyleaveservice" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    } else if (volleyError instanceof NetworkError) {
                        ErrorLog.log("historyofmyleaveservice" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    hideProgress(ApiRequestController.this);
                    showRetryDialog(errorMessage, dateValidation15Tag);
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getString("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getString("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    String year1 = year;
                    //Encrypted
                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);

                        penNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        year1 = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(),
                                cipherIv.getBytes(), year1.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        hideProgress(ApiRequestController.this);
                    }

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("deviceID", deviceID);
                        jsonObject.put("mobNum", mobNum);
                        jsonObject.put("deviceHash", deviceHash2);
                        jsonObject.put("pen_number", penNumber);
                        jsonObject.put("year", year1);
                    } catch (JSONException e) {
                    }
                    // The encrypted year goes in the single form field "oneYearleaveDetails".
                    params.put("oneYearleaveDetails", jsonObject.toString());

                    return params;
                }
            };

            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 5, 2500.0F));
            queue.add(request);
        } else {
            showErrorDialog(context.getString(R.string.nonet), dateValidation15Tag);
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
                // Users cannot dismiss it, so it stays on screen until hideProgress runs.
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ignored) {
            }
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
