package app.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import in.gov.mivivik.spark.onmobile.LeaveApplication;
import in.gov.mivivik.spark.onmobile.LeaveManagement;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.compensatory;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the leave-related POST requests, shows progress, and routes results back to the calling
 * activity by casting the stored context. Credentials are held in static fields, so all instances
 * share one set.
 */
public class ApiRequestController
{

    /**
     * Holds the most recent context passed to any request method. Callbacks read this field, so a
     * newer call on the same instance changes where older responses are delivered.
     */
    public Context context;

    public String errorMessage,requestUrl;
    public static String userMobile="";

    //credentials
    public static String deviceIv="";
    public static String deviceKey="";
    public static String deviceId="";
    public static String deviceHash="";

    public static String userIv="";
    public static String userKey="";
    public static String userHash="";

    public ProgressDialog progressDialog;
    /**
     * 80000 ms is 80 seconds.
     */
    public int timeoutMs = 80000;// the timeout is defined in milliseconds

    //TAGS
    public static String  initTag="INIT";
    public static String  otpTag="OTP";
    public static String  dashboardTag="DASHBAORD";
    public static String  dateValidation2Tag="DATEVALIDATION2";
    public static String  dateValidation3Tag="DATEVALIDATION3";
    public static String  dateValidation4Tag="DATEVALIDATION4";
    public static String  dateValidation15Tag="DATEVALIDATION15";
    public static String  dateValidation7Tag="DATEVALIDATION7";

    public static String  leaveApplicationAction="LEAVEAPPLICATIONFORM";
    public static String  cancelLeaveTag="CANCELLEAVE";
    public static String  otpAltKey="OTP";
    public static String  designationsTag="GETDESIGNATIONS";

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
            userMobile = PreferenceReader.read(context, "USER_MOB");
            // A missing URL preference gives "Nodata". trim() drops stray whitespace from a stored
            // URL.
            requestUrl = PrefStore.getPref("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            // This overwrites the shared static credentials for every instance on each call.
            loadCredentials();

            RequestQueue queue;                                                                 //request queue
            // With a factory, the queue uses an SslHurlStack and the application context. Without
            // one, it falls back to the default queue for this context.
            SSLSocketFactory mSslFactory = getSslSocketFactory(this.context);                     //ssl pinning when a factory is available
            if (mSslFactory == null)
            {
                queue = RequestQueueFactory.newQueue(this.context);                             //no ssl pinning
            } else
            {
                SslHurlStack hurlStack = new SslHurlStack(null, mSslFactory);
                queue = RequestQueueFactory.newQueue(this.context.getApplicationContext(), hurlStack);
            }
            // Clearing the cache keeps an earlier stored response from being served for this
            // request.
            queue.getCache().clear();

            StringRequest request=new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String response) {

                    try {
                        AppLogger.log("Spark_Log getYourcompensatoryservice", response);

                        response = response.trim();

                        JSONObject jsnobject = new JSONObject(response);

                        // A missing or malformed status block is swallowed here, so the response
                        // still goes on to the operation check. Only an isResponseOk result of
                        // false stops it, and that path returns without calling hideProgress here.
                        try {
                            JSONObject status = jsnobject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);

                            if (!ApiRequestController.isResponseOk(ApiRequestController.this, status)) {
                                return;
                            }
                        } catch (Exception ex) {
                        }

                        try {

                            JSONObject operation = jsnobject.getJSONObject("response").getJSONObject("operation");

                            // A false result stops processing before hideProgress and before the
                            // activity sees any data.
                            if (!validateResponse(operation, ApiRequestController.dateValidation7Tag)) {
                                return;
                            }

                            JSONObject data = jsnobject.getJSONObject("response").getJSONObject("data");


                            // The progress dialog is hidden before the data is handed to the
                            // activity, so the activity's own UI is not covered by it.
                            ApiRequestController.hideProgress(ApiRequestController.this);

                            // The context passed to checkCompensatoryStatus must be a compensatory
                            // instance. Any other Context fails this cast with a
                            // ClassCastException inside the response callback.
                            compensatory Compesatory=(compensatory) ApiRequestController.this.context;
                            Compesatory.showCoffStatus(data);


                        } catch (JSONException e) {

                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), dateValidation7Tag);
                        }


                    } catch (JSONException e) {
                        ApiRequestController.hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), dateValidation7Tag);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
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
                    else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("getYourcompensatoryservice" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    }
                    else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("getYourcompensatoryservice" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    }
                    else if (error instanceof NetworkError) {
                        ErrorLog.log("getYourcompensatoryservice" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    // Every error path hides the progress dialog before offering a retry.
                    ApiRequestController.hideProgress(ApiRequestController.this);

                    showRetryDialog(errorMessage, dateValidation7Tag);
                }
            }) {
                @Override
                public Map getParams() {
                    Map<String, String> params = new HashMap<>();

                    // A missing preference yields the literal "Nodata", which is then encrypted
                    // and sent like a real value.
                    String mobNum = PrefStore.getPref("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);

                    String penNumber = PrefStore.getPref("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();



                    try {
                        // getParams runs when the request is sent, not when
                        // checkCompensatoryStatus is called. It therefore uses whatever static
                        // userIv and userKey hold at that moment, and a later loadCredentials from
                        // any instance may already have replaced them.
                        mobNum = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);

                        // Each field is encrypted with the user IV and key and then Base64-encoded
                        // with NO_WRAP. The output has no line breaks and can sit inside a JSON
                        // string value.
                        deviceID = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        ApiRequestController.hideProgress(ApiRequestController.this);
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
                    5,
                    2500.0F));

            queue.add(request);

        }
        else
        {
            // Offline errors for the compensatory status request are reported under
            // dateValidation7Tag, the same tag its response and retry paths use.
            showErrorDialog(context.getString(R.string.nonet),dateValidation7Tag);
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
            this.context=context;
            showProgress();
            userMobile = PreferenceReader.read(context, "USER_MOB");
            requestUrl = PrefStore.getPref("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;                                                                 //request queue
            SSLSocketFactory mSslFactory = getSslSocketFactory(this.context);                     //ssl pinning when a factory is available
            if (mSslFactory == null)
            {
                queue = RequestQueueFactory.newQueue(this.context);                             //no ssl pinning
            } else
            {
                SslHurlStack hurlStack = new SslHurlStack(null, mSslFactory);
                queue = RequestQueueFactory.newQueue(this.context.getApplicationContext(), hurlStack);
            }
            queue.getCache().clear();

            StringRequest request=new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                public void handleResponse(String response) {

                    try {
                        AppLogger.log("Spark_Log getapproveingdesignations", response);

                        response = response.trim();

                        JSONObject jsnobject = new JSONObject(response);

                        try {
                            JSONObject status = jsnobject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);

                            if (!ApiRequestController.isResponseOk(ApiRequestController.this, status)) {
                                return;
                            }
                        } catch (Exception ex) {
                        }

                        try {

                            JSONObject operation = jsnobject.getJSONObject("response").getJSONObject("operation");

                            if (!validateResponse(operation, designationsTag)) {
                                return;
                            }

                            JSONObject data = jsnobject.getJSONObject("response").getJSONObject("data");


                            ApiRequestController.hideProgress(ApiRequestController.this);

                            // getApprovingDesignations must be called with a LeaveApplication
                            // context, or this cast throws when the response arrives.
                            LeaveApplication leaveApplication=(LeaveApplication) ApiRequestController.this.context;
                            leaveApplication.loadOffices(data);


                        } catch (JSONException e) {

                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), designationsTag);
                        }


                    } catch (JSONException e) {
                        ApiRequestController.hideProgress(ApiRequestController.this);
                        showRetryDialog(e.getLocalizedMessage(), designationsTag);
                    }
                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    errorMessage=ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("getapproveingdesignations"+error.getMessage()+error);

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        ErrorLog.log("getapproveingdesignations"+"TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);

                    }
                    else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("getapproveingdesignations" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    }
                    else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("getapproveingdesignations" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    }
                    else if (error instanceof NetworkError) {
                        ErrorLog.log("getapproveingdesignations" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    ApiRequestController.hideProgress(ApiRequestController.this);

                    showRetryDialog(errorMessage, designationsTag);
                }
            }) {
                @Override
                public Map getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getPref("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);

                    String penNumber = PrefStore.getPref("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    String officeTypeevc = officeType;



                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

                        officeTypeevc = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), officeTypeevc.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        ApiRequestController.hideProgress(ApiRequestController.this);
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

            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    5,
                    2500.0F));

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
            this.context=context;
            showProgress();


            userMobile = PreferenceReader.read(context, "USER_MOB");
            requestUrl = PrefStore.getPref("JSON_USER_DASHBOARD", "Nodata", this.context).trim();
            loadCredentials();

            RequestQueue queue;                                                                 //request queue
            SSLSocketFactory mSslFactory = getSslSocketFactory(this.context);                     //ssl pinning when a factory is available
            if (mSslFactory == null)
            {
                queue = RequestQueueFactory.newQueue(this.context);                             //no ssl pinning
            } else
            {
                SslHurlStack hurlStack = new SslHurlStack(null, mSslFactory);
                queue = RequestQueueFactory.newQueue(this.context.getApplicationContext(), hurlStack);
            }
            queue.getCache().clear();

            StringRequest request=new JsonPostRequest(1, this.requestUrl, new VolleyCallbacks.SuccessListener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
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
                        ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(e.getLocalizedMessage(), cancelLeaveTag);
                        return;
                    }


                        try {

                            JSONObject status = jsnobject.getJSONObject("response").getJSONObject(ResponseKeys.STATUS);

                            if (!ApiRequestController.isResponseOk(ApiRequestController.this, status)) {
                                return;
                            }
                        } catch (Exception ignored) {
                        }

                        try {

                            JSONObject operation = jsnobject.getJSONObject("response").getJSONObject("operation");

                            if (!validateResponse(operation, cancelLeaveTag)) {
                                return;
                            }

                            JSONObject data = jsnobject.getJSONObject("response").getJSONObject("data");


                            ApiRequestController.hideProgress(ApiRequestController.this);

                            //To add response to shared preference storage
                            PrefStore.setPref("GET_JSONDATA",data.toString(),ApiRequestController.this.context);

                            showSuccessDialog(ApiRequestController.this.context);



                        } catch (JSONException e) {

                            ApiRequestController.hideProgress(ApiRequestController.this);
                            showRetryDialog(e.getLocalizedMessage(), cancelLeaveTag);
                        }


                }
            }, new VolleyCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    errorMessage=ApiRequestController.this.context.getString(R.string.noservice);
                    ErrorLog.log("cancelLeaveApplication"+error.getMessage()+error);

                    if (error instanceof TimeoutError || error instanceof NoConnectionError)
                        {
                        ErrorLog.log("cancelLeaveApplication" + "TimeoutError|NoConnectionError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.timeout);
                    }
                    else if (error instanceof UserRecoveryException) {
                        ErrorLog.log("cancelLeaveApplication" + "AuthFailureError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.auth);
                    }
                    else if (error instanceof ArcProgressHelper) {
                        ErrorLog.log("cancelLeaveApplication" + "ServerError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.server);
                    }
                    else if (error instanceof NetworkError) {
                        ErrorLog.log("cancelLeaveApplication" + "NetworkError");
                        errorMessage = ApiRequestController.this.context.getString(R.string.network);
                    }
                    ApiRequestController.hideProgress(ApiRequestController.this);

                    showRetryDialog(errorMessage, cancelLeaveTag);
                }
            }) {
                @Override
                public Map getParams() {
                    Map<String, String> params = new HashMap<>();

                    String mobNum = PrefStore.getPref("MOBILE_NUMBER", "Nodata", ApiRequestController.this.context);
                    String penNumber = PrefStore.getPref("PEN_NUMBER", "Nodata", ApiRequestController.this.context);
                    String deviceID = ApiRequestController.this.getDeviceId();
                    String leaveidevc = leaveid;
                    String remarksevc = remarks;





                    try {
                        mobNum = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
                        deviceID = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
                        penNumber = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);
                        leaveidevc = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), leaveidevc.getBytes()), Base64.NO_WRAP);
                        remarksevc = Base64.encodeToString(AesCipher.encrypt(ApiRequestController.userIv.getBytes(),
                                ApiRequestController.userKey.getBytes(), remarksevc.getBytes()), Base64.NO_WRAP);

                    } catch (Exception e) {
                        ApiRequestController.hideProgress(ApiRequestController.this);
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

            request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs,
                    5,
                    2500.0F));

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
            deviceIv=PreferenceReader.read(context,"DEVICE_IV");
            deviceKey=PreferenceReader.read(context,"DEVICE_KEY");
            deviceId=PreferenceReader.read(context,"DEVICE_ID");
            deviceHash=PreferenceReader.read(context,"DEVICE_HASH");

            userIv=PreferenceReader.read(context,"USER_IV");
            userKey=PreferenceReader.read(context,"USER_KEY");
            userHash=PreferenceReader.read(context,"USER_HASH");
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


}
