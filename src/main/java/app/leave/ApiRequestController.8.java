package app.leave;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import in.gov.mivivik.spark.onmobile.R;
import in.gov.mivivik.spark.onmobile.SalarySlip;
import in.gov.mivivik.spark.onmobile.extendLeave;
import in.gov.mivivik.spark.onmobile.newupdated;
import in.gov.mivivik.spark.onmobile.outsideduty;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestController {
	
	public static  String dashboardTag = "DASHBAORD";
	public static  String leaveApplicationAction = "LEAVEAPPLICATIONFORM";
	public static  String extendDateTag = "EXTENDDATEVALIDATION";
	public static  String dateValidation7Tag = "DATEVALIDATION7";
	public static  String dateValidation4Tag = "DATEVALIDATION4";
	public static  String dateValidation5Tag = "DATEVALIDATION5";
	public static  String otpTag = "OTP";
	public static  String initTag = "INIT";
	public static  String otpAltKey = "OTP";
	public static  String blankKey3 = "";

	public static  String extendLeaveFormAction = "EXTENDLEAVEFORM";
	public static  String reportJoinKey = "REPORTJOIN";

	public static  String dateValidation10Action = "DATEVALIDATION10";
	public  int timeoutMs=80000;
	public  String requestUrl,errorMessage;
	public  Context context;
	public  static  String dateValidation15Tag = "DATEVALIDATION15";
	public  ProgressDialog progressDialog;


	public static  String encryptionKey = "";
	public static  String cipherIv = "";

	public static  String deviceIv = "";
	public static  String deviceHash2 = "";
	public static String defaultValue ="";

	public static String userMobile ="";

public void requestSalarySlip( final Context contXt,final String year,final String month){
		
		if(new NetworkChecker().isConnected(contXt)){
			
			
			
			context=contXt;				
			showProgress();
			userMobile = PreferenceReader.read(contXt, "USER_MOB");
			
			requestUrl= PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
			loadCredentials();
			
			RequestQueue requestQueue=null;

			SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
			if(sslSocketFactory ==null){
				requestQueue = RequestQueueFactory.newRequestQueue(context);
				}else{
					requestQueue = RequestQueueFactory.newRequestQueue(context.getApplicationContext(), new SslHurlStack(null,sslSocketFactory));
				}
			
			
			requestQueue.getCache().clear();
			Request request = new JsonPostRequest(1,requestUrl, 
					new VolleyCallbacks.SuccessListener() {
						@Override
						public void onSuccess(Object object) {parseResponse((String)object);}
						
						public void parseResponse(final String response){
							
							JSONObject root=null;
								
								try{
									
									AppLogger.log("Spark_Log getmysalarySilp",response);
									root=new JSONObject(response.trim());
									}catch(JSONException exeption){ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(exeption.getLocalizedMessage(), dateValidation10Action);return;}
								
								JSONObject fail_operation_root=null;
								try {
									fail_operation_root=root.getJSONObject("response").getJSONObject(ResponseKeys.failOperation);
									if(!ApiRequestController.isResponseOk(ApiRequestController.this, fail_operation_root)){return;}
								} catch (Exception e1) {}
								

								JSONObject operation_root=null;
								try {
									operation_root=root.getJSONObject("response").getJSONObject("operation");	
									if(!validateResponse(operation_root, dateValidation10Action))return;
									JSONObject data_root=null;
									data_root=root.getJSONObject("response").getJSONObject("data");
									
									ApiRequestController.hideProgress(ApiRequestController.this);
									((SalarySlip)context).showSalarySlip(data_root);
									return;
								} catch (JSONException e) {ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(e.getLocalizedMessage(), dateValidation10Action);return;}
								
								
							}},new VolleyCallbacks.ErrorListener(){
							
									@Override
									public void onError(VolleyError error) {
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
											
										
										ApiRequestController.hideProgress(ApiRequestController.this);
										
										
										showRetryDialog(errorMessage, dateValidation10Action);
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
											mobNum= Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
											deviceID= Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
											penNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

											sentYear = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sentYear.getBytes()), Base64.NO_WRAP);
											mnth = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), mnth.getBytes()), Base64.NO_WRAP);

										}catch (Exception e) {ApiRequestController.hideProgress(ApiRequestController.this);return map;}

										JSONObject sent_object = new JSONObject();
										try {sent_object.put("deviceID", deviceID);

										sent_object.put("deviceHash", deviceHash2);

										sent_object.put("pen_number", penNumber);
										sent_object.put("month", mnth);
										sent_object.put("year", sentYear);

										} catch (JSONException e) {}
										map.put("SalSlip",sent_object.toString());

										return map;
									}		
								};
								request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 5, 2500.0F));
								requestQueue.add(request);

		}else{showErrorDialog(contXt.getString(R.string.nonet),dateValidation10Action);}
	}

	// Sends the user to the update screen when the server reports a newer version code
	public final boolean checkAppVersion(JSONObject root){
		
		dismissProgress();
		boolean flag=true;
		try{
			String playStoreCCode = root.getString(ResponseKeys.versionCode);
			int playStoreVersionCode = Integer.parseInt(playStoreCCode);
			
			int appVersionCode = Integer.parseInt(getAppVersionCode(context));
			if (appVersionCode < playStoreVersionCode){
				dismissProgress();
				Intent mainIntent = new Intent(context, newupdated.class);
				Bundle extras = new Bundle();
				extras.putBoolean(ResponseKeys.forceUpdate, true);
				mainIntent.putExtras(extras);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PrefStore.putBoolean("USER_LOGGED_IN", false, context);
				context.startActivity(mainIntent);
				((Activity) context).finish();
				flag=false;
				}
		
			
		}catch(Exception e ){}
		
		return flag;
	}

public void requestExtendLeaveValidation(final Context contXt,final String frmDt,final String toDt, final String frmSt, final String toSt, final String leaveType){
		
		if(new NetworkChecker().isConnected(contXt)){
			
			context=contXt;				
			showProgress();
			userMobile = PreferenceReader.read(contXt, "USER_MOB");
			
			requestUrl= PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
			loadCredentials();
			
			RequestQueue requestQueue=null;

			SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
			if(sslSocketFactory ==null){
				requestQueue = RequestQueueFactory.newRequestQueue(context);
				}else{
					requestQueue = RequestQueueFactory.newRequestQueue(context.getApplicationContext(), new SslHurlStack(null,sslSocketFactory));
				}
			
			
			requestQueue.getCache().clear();
			Request request = new JsonPostRequest(1,requestUrl, 
					new VolleyCallbacks.SuccessListener() {
						@Override
						public void onSuccess(Object object) {parseResponse((String)object);}
						
						public void parseResponse(final String response){
							
							JSONObject root=null;
								
								try{
									
									AppLogger.log("Spark_Log extendleavedateValidationFunction",response);
									root=new JSONObject(response.trim());
									}catch(JSONException exeption){ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(exeption.getLocalizedMessage(), extendDateTag);return;}
								
								JSONObject fail_operation_root=null;
								try {
									fail_operation_root=root.getJSONObject("response").getJSONObject(ResponseKeys.failOperation);
									if(!ApiRequestController.isResponseOk(ApiRequestController.this, fail_operation_root)){return;}
								} catch (Exception e1) {}
								

								JSONObject operation_root=null;
								try {
									operation_root=root.getJSONObject("response").getJSONObject("operation");	
									if(!validateResponse(operation_root, extendDateTag))return;
									JSONObject data_root=null;
									data_root=root.getJSONObject("response").getJSONObject("data");
									
									ApiRequestController.hideProgress(ApiRequestController.this);
									((extendLeave)context).handleDayCount(data_root);
									return;
								} catch (JSONException e) {ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(e.getLocalizedMessage(), extendDateTag);return;}
								
								
							}},new VolleyCallbacks.ErrorListener(){
							
									@Override
									public void onError(VolleyError error) {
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
											
										
										ApiRequestController.hideProgress(ApiRequestController.this);
										
										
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

											mobNum= Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), mobNum.getBytes()), Base64.NO_WRAP);
											deviceID= Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), deviceID.getBytes()), Base64.NO_WRAP);
											penNumber = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), penNumber.getBytes()), Base64.NO_WRAP);

											sent_frmDt = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sent_frmDt.getBytes()), Base64.NO_WRAP);
											sent_toDt = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sent_toDt.getBytes()), Base64.NO_WRAP);
											sent_frm_Status = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sent_frm_Status.getBytes()), Base64.NO_WRAP);
											sent_to_Status = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sent_to_Status.getBytes()), Base64.NO_WRAP);
											sent_leaveType = Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sent_leaveType.getBytes()), Base64.NO_WRAP);

										}catch (Exception e) {ApiRequestController.hideProgress(ApiRequestController.this);return map;}
									
										JSONObject sent_object = new JSONObject();
										try {sent_object.put("deviceID", deviceID);
										sent_object.put("mobNum", mobNum);
										
										sent_object.put("deviceHash", deviceHash2);

										sent_object.put("pen_number", penNumber);

										sent_object.put("frmDt", sent_frmDt);
										sent_object.put("toDt", sent_toDt);
										sent_object.put("frmStatus", sent_frm_Status);
										sent_object.put("toStatus", sent_to_Status);
										sent_object.put("leaveType", sent_leaveType);

										} catch (JSONException e) {}
										
										

										map.put("dateValidation",sent_object.toString());

										return map;
									}		
								};
								request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 5, 2500.0F));
								requestQueue.add(request);

		}else{showErrorDialog(contXt.getString(R.string.nonet),extendDateTag);}
	}

public void submitOutsideDuty(final Context contXt,final String frmDt,final String toDt, final String frmSt, final String toSt, final String leaveType, final String dayCount, final String leaveAddress, final String leavePurpose, final String empIdToReport, final String certifyName, final String certifyDesig, final String certifyEmpId, final String hasCert, final String certLeaveDayCount, final String dynField){
	
	if(new NetworkChecker().isConnected(contXt)){
		
		context=contXt;				
		showProgress();
		userMobile = PreferenceReader.read(contXt, "USER_MOB");
		
		requestUrl= PrefStore.getString("JSON_USER_DASHBOARD", "Nodata", context).trim();
		loadCredentials();
		
		RequestQueue requestQueue=null;

		SSLSocketFactory sslSocketFactory = getSslSocketFactory(context);
		if(sslSocketFactory ==null){
			requestQueue = RequestQueueFactory.newRequestQueue(context);
			}else{
				requestQueue = RequestQueueFactory.newRequestQueue(context.getApplicationContext(), new SslHurlStack(null,sslSocketFactory));
			}
		
		
		requestQueue.getCache().clear();
		Request request = new JsonPostRequest(1,requestUrl, 
				new VolleyCallbacks.SuccessListener() {
					@Override
					public void onSuccess(Object object) {parseResponse((String)object);}
					
					public void parseResponse(final String response){
						
						JSONObject root=null;
							
							try{
								
								AppLogger.log("Spark_Log outsidedutysubmitLeaveApplicationForm",response);
								root=new JSONObject(response.trim());
								}catch(JSONException exeption){ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(exeption.getLocalizedMessage(), leaveApplicationAction);return;}
							
							JSONObject fail_operation_root=null;
							try {
								fail_operation_root=root.getJSONObject("response").getJSONObject(ResponseKeys.failOperation);
								if(!ApiRequestController.isResponseOk(ApiRequestController.this, fail_operation_root)){return;}
							} catch (Exception e1) {}
							

							JSONObject operation_root=null;
							try {
								operation_root=root.getJSONObject("response").getJSONObject("operation");	
								if(!validateResponse(operation_root, dateValidation4Tag))return;
								JSONObject data_root=null;
								data_root=root.getJSONObject("response").getJSONObject("data");
								PrefStore.putString("GET_JSONDATA", data_root.toString(), context);
								ApiRequestController.hideProgress(ApiRequestController.this);
								((outsideduty)contXt).showSubmitSuccess(data_root);
								return;
							} catch (JSONException e) {ApiRequestController.hideProgress(ApiRequestController.this);showRetryDialog(e.getLocalizedMessage(), leaveApplicationAction);return;}
							
							
						}},new VolleyCallbacks.ErrorListener(){
						
								@Override
								public void onError(VolleyError error) {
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
										
									
									ApiRequestController.hideProgress(ApiRequestController.this);
									
									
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
										finalStr= Base64.encodeToString(AesCipher.encrypt(encryptionKey.getBytes(), cipherIv.getBytes(), sent_object.toString().getBytes()), Base64.NO_WRAP);

									}catch (Exception e) {ApiRequestController.hideProgress(ApiRequestController.this);return map;}
									
									
									map.put("outsideDutyInsert",""+finalStr);
									map.put("deviceHash",deviceHash2);
									
									return map;
								}		
							};
							request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 5, 2500.0F));
							requestQueue.add(request);

	}else{showErrorDialog(contXt.getString(R.string.nonet),leaveApplicationAction);}
}

}
