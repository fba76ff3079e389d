/*
 * Shows the shop's address, phone numbers and two service times, which it takes from the shop info
 * held by KernelManager, and lets the user edit both times or log out. onResume copies the shop
 * info into the labels and into aTime and pTime. showDialog seeds two 24-hour TimePickers from
 * those strings, stores the picked values in the hour and minute fields and posts them as
 * zero-padded "HH:mm" strings. When the response state is 1, parseTimeResult writes the new times
 * back into the labels, the shop info and aTime/pTime, so the next dialog and the next onResume
 * start from them. Dismissing the shared progress dialog cancels the client's pending requests.
 */
package com.drarotor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.data.RequestResult;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MeInfoActivity extends Activity implements View.OnClickListener, DialogInterface.OnDismissListener {

	private static final String TAG = "OrientationActivity";     // TAG
	private ImageView back;// 返回
	private TextView Title;
	private TextView user_address;
	private TextView phone;
	private TextView tel;
	private TextView amTime;
	private TextView pmTime;
	private RelativeLayout mTime;
	private RelativeLayout goIn;
	private RelativeLayout mPhoneChange;
	/**
	 * Values last picked in the time dialog; the response handler and parseTimeResult rebuild the
	 * posted strings from these fields, so they must keep their values while a request is in
	 * flight.
	 */
	private int amHour,amMinute,pmhour,pmMinute;
	private Button callBack;
	/**
	 * Current start and end times, expected as "hour:minute"; set in onResume and after a
	 * successful update, and read by showDialog.
	 */
	String aTime;
	String pTime;
	String[] amParts = null;
	String[] pmParts = null;
	/**
	 * The response "state" value that parseTimeResult treats as success.
	 */
	int RESPONSE_CODE_OK = 1;
	
	private AsyncHttpClient mHttpClient;                              // 网络请求
	private ProgressDialog mProgressDag;                              // Loading动画
	private Calendar calendar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_info);
		Log.i(TAG, "onStart called");
		
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		// Registered so that onDismiss can cancel pending requests whenever this loading dialog
		// closes.
		mProgressDag.setOnDismissListener(this);
		mHttpClient = new AsyncHttpClient();
		
		init();
	}
	
	/** 初始化 */
	private void init() {
		
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		callBack = (Button) findViewById(R.id.callBack);
		callBack.setOnClickListener(this);
		
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.me_account);
		
		user_address = (TextView) findViewById(R.id.user_address);
		phone = (TextView) findViewById(R.id.me_phone);
		tel = (TextView) findViewById(R.id.EXT_TEL);
		amTime = (TextView) findViewById(R.id.service_amtime);
		pmTime = (TextView) findViewById(R.id.service_pmtime);
		mTime = (RelativeLayout) findViewById(R.id.time_change);
		mTime.setOnClickListener(this);
		goIn = (RelativeLayout) findViewById(R.id.relative_goin);
		goIn.setOnClickListener(this);
		mPhoneChange = (RelativeLayout) findViewById(R.id.relative_phone);
		mPhoneChange.setOnClickListener(this);
		calendar = Calendar.getInstance();
	}

	/********************************* Activity生命周期 ***********************************/
	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		// Labels are filled only when shop info exists; with null shop info they are left
		// untouched.
		if(KernelManager._GetObject().getShopInfo() != null ) {
			// The warning appears only when all five fields are null; if even one is set, the else
			// branch shows every field and falls back to "00:00" for a missing time.
			if(KernelManager._GetObject().getShopInfo().cxshopAddress == 
					null && KernelManager._GetObject().getShopInfo().cxshopphone == null 
					&& KernelManager._GetObject().getShopInfo().cxshoptel == null
					&& KernelManager._GetObject().getShopInfo().cxshopbegin == null &&
					KernelManager._GetObject().getShopInfo().cxshopend == null) {
				Toast.makeText(this, "您的信息不完整！请与客服联系！", Toast.LENGTH_SHORT).show();
			}else {
				user_address.setText(KernelManager._GetObject().getShopInfo().cxshopAddress);
				phone.setText(KernelManager._GetObject().getShopInfo().cxshopphone);
				tel.setText(KernelManager._GetObject().getShopInfo().cxshoptel);
				aTime = KernelManager._GetObject().getShopInfo().cxshopbegin;
				// A null or empty start time is displayed as "00:00", but aTime keeps that value,
				// so showDialog uses its own 0:00 fallback instead of parsing it.
				if(aTime != null && !aTime.equals("")) {
					amTime.setText(aTime);
				}else {
					amTime.setText("00:00");
				}
				pTime = KernelManager._GetObject().getShopInfo().cxshopend;
				if(pTime != null && !pTime.equals("")) {
					pmTime.setText(pTime);
				}else {
					pmTime.setText("00:00");
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_change:showDialog();
		break;
		case R.id.relative_phone:Intent intent = new Intent(MeInfoActivity.this,ChangePhoneActivity.class);;
		startActivity(intent);
		break;
		case R.id.relative_goin:Intent intent1 = new Intent(MeInfoActivity.this,Fragment_forget.class);
		startActivity(intent1);
		break;
		case R.id.callBack:
			AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
			alertBuild.setMessage(R.string.exit_hint);
			// 设置显示的title
			alertBuild.setTitle(R.string.app_name);
			// 设置显示的Icon
			alertBuild.setIcon(R.drawable.ic_launcher);
			// 设置确定的按钮
			alertBuild.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the stored local user and opens a new login screen, then
							// finishes the login instance held in the static
							// FragmentLogin.activity, clears that reference and finishes this
							// screen.
							RequestResult.ShopInfo.removeLoaclUser();
							Intent intent = new Intent(
									MeInfoActivity.this,
									FragmentLogin.class);
							startActivity(intent);
							dialog.dismiss();
							FragmentLogin.activity.finish();
							FragmentLogin.activity = null;
							finish();
						}
					});
			// 设置取消的按钮
			alertBuild.setNegativeButton(R.string.cancel, null);
			alertBuild.create().show();
			break;
		case R.id.IMG_BACK:finish();
		break;
		}
	}
	/**
	 * Opens the time editor: its cancel button closes it without sending anything, and its OK
	 * button copies both pickers into the fields and posts them.
	 */
	public void showDialog(){
		final AlertDialog  timeDialog = new AlertDialog.Builder(this).create();
		timeDialog.show();
		// The content is replaced after show() because an AlertDialog installs its own layout when
		// first shown, which would overwrite an earlier setContentView.
		timeDialog.getWindow().setContentView(R.layout.datedialog);
		final TimePicker amPicker = (TimePicker)timeDialog.getWindow().findViewById(R.id.am_hour);
		final TimePicker pmPicker = (TimePicker)timeDialog.getWindow().findViewById(R.id.pm_hour);
		if(aTime != null && !aTime.equals("")) {
			// A stored time must be "hour:minute" with numeric parts: "08:30" splits into "08" and
			// "30" and seeds the picker with 8 and 30, while a string without a colon or with
			// non-numeric parts throws from the index or from parseInt.
			amParts = aTime.split(":");
			calendar.setTimeInMillis(System.currentTimeMillis());  
			amPicker.setIs24HourView(true);
			amPicker.setCurrentHour(Integer.parseInt(amParts[0]));  
			amPicker.setCurrentMinute(Integer.parseInt(amParts[1]));  
		}else {
			calendar.setTimeInMillis(System.currentTimeMillis());  
			amPicker.setIs24HourView(true);
			// With no stored time the picker starts at 0:00.
			amPicker.setCurrentHour(0);  
			amPicker.setCurrentMinute(0); 
		}
		
		if(pTime != null && !pTime.equals("")) {
			pmParts = pTime.split(":");
			calendar.setTimeInMillis(System.currentTimeMillis());  
			pmPicker.setIs24HourView(true);
			pmPicker.setCurrentHour(Integer.parseInt(pmParts[0]));  
			pmPicker.setCurrentMinute(Integer.parseInt(pmParts[1]));  
		}else {
			calendar.setTimeInMillis(System.currentTimeMillis());  
			pmPicker.setIs24HourView(true);
			pmPicker.setCurrentHour(0);  
			pmPicker.setCurrentMinute(0); 
		}
		timeDialog.getWindow().findViewById(R.id.dialog_verify_cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				timeDialog.cancel();
			}
		});
		timeDialog.getWindow().findViewById(R.id.dialog_verify_go).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picker values are copied into fields before posting because the dialog is
				// cancelled right after and the response arrives later.
				amHour = amPicker.getCurrentHour();
				amMinute = amPicker.getCurrentMinute();
				
				pmhour = pmPicker.getCurrentHour();
				pmMinute = pmPicker.getCurrentMinute();
				HttpPostTime();
				timeDialog.cancel();
			}
			
			private void HttpPostTime() {
				mProgressDag.show();
				// Each time is padded to two digits: hour 9 with minute 5 becomes "09:05", and
				// hour 14 with minute 30 becomes "14:30". The ternaries mix String and int, so
				// both go through append(Object).
				mHttpClient.post(
						MeInfoActivity.this,
						"https://api.example/mntserver/mindex.php?",
						DataPackage.getShoptimeParam(new StringBuilder().append(amHour < 10 ? "0" + amHour : amHour).append(":").append(amMinute < 10 ? "0" + amMinute
								: amMinute),new StringBuilder().append(pmhour < 10 ? "0" + pmhour : pmhour).append(":").append(pmMinute < 10 ? "0" + pmMinute
										: pmMinute)),
						new JsonHttpResponseHandler() {

							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								// Dismissing here also fires onDismiss, which calls
								// cancelAllRequests on the client.
								mProgressDag.dismiss();
								try {
									parseTimeResult(response);
									Log.i("min",new StringBuilder().append(amHour < 10 ? "0" + amHour : amHour).append(":").append(amMinute < 10 ? "0" + amMinute
											: amMinute).toString());
								} catch (KernelException e) {
									// Reached when parseTimeResult gets a state other than 1; the
									// failure toast was already shown there, so only the stack
									// trace is printed.
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
								mProgressDag.dismiss();
								// Both failure overloads show the same network error dialog.
								networkError(IConstants.ERROR_NETWORK);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);
								Log.i("------196-----", "100");
							}
						});
			}
		});
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Closing the loading dialog, whether by the user or by code, aborts all of the client's
		// pending requests and allows running ones to be interrupted.
		if (dialog == mProgressDag) {
			mHttpClient.cancelAllRequests(true);
		}
	}
	/**
	 * Shows the message that KernelManager maps from the error code in a dialog with a single OK
	 * button, then dismisses the loading dialog.
	 */
	private void networkError(int errorNetwork) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(MeInfoActivity.this,errorNetwork));
		// 设置显示的title
		alertBuild.setTitle(R.string.app_name);
		// 设置显示的Icon
		alertBuild.setIcon(R.drawable.ic_launcher);
		// 设置确定的按钮
		alertBuild.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});
		alertBuild.create().show();
		mProgressDag.dismiss();
	}
	/**
	 * With a state of 1 and an "info" string, updates both labels, shows info as a toast and
	 * stores the new "HH:mm" strings. Any other state shows a failure toast and throws
	 * KernelException carrying that state. A missing "state" or "info" key ends in the
	 * JSONException catch, and nothing is shown.
	 */
	private void parseTimeResult(JSONObject response)
			throws KernelException {
		try {
			int state = response.getInt("state");
			if (RESPONSE_CODE_OK == state) {
				String info = response.getString("info");
				if (info != null) {
					amTime.setText(new StringBuilder().append(amHour < 10 ? "0" + amHour : amHour).append(":").append(amMinute < 10 ? "0" + amMinute
							: amMinute));
					pmTime.setText(new StringBuilder().append(pmhour < 10 ? "0" + pmhour : pmhour).append(":").append(pmMinute < 10 ? "0" + pmMinute
							: pmMinute));
					Toast.makeText(MeInfoActivity.this, info, Toast.LENGTH_SHORT)
							.show();
					// The chained assignment keeps the shop info and aTime equal, so onResume and
					// the next showDialog both see the updated time.
					aTime = KernelManager._GetObject().getShopInfo().cxshopbegin = new StringBuilder().append(amHour < 10 ? "0" + amHour : amHour).append(":").append(amMinute < 10 ? "0" + amMinute
							: amMinute).toString();
					pTime = KernelManager._GetObject().getShopInfo().cxshopend = new StringBuilder().append(pmhour < 10 ? "0" + pmhour : pmhour).append(":").append(pmMinute < 10 ? "0" + pmMinute
							: pmMinute).toString();
				} else {
					Toast.makeText(MeInfoActivity.this, "更改失败！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MeInfoActivity.this, "更改失败！", Toast.LENGTH_SHORT)
						.show();
				throw new KernelException(state, "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * This callback and the remaining lifecycle callbacks only log under TAG.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i(TAG, "onRestart");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
	}

}
