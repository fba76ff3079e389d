/*
 * Home tab fragment. It offers entries that open other activities, and a code box whose value,
 * typed or scanned, is posted with the shop id for verification. onCreateView wires the click
 * listeners and requests a single battery-saving AMap location fix. Verification replies are shown
 * as toasts, and a state of 1 also opens the order list. When a fix arrives and the shop's getpos
 * is non-empty, the coordinates are posted with the shop id. Closing the progress dialog cancels
 * all pending requests.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drarotor.Bean.OrderMe;
import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.common.BaseFragment;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 首页下部首页
 */
public class Fragment_home extends BaseFragment implements View.OnClickListener,
		DialogInterface.OnDismissListener, AMapLocationListener {
	private TextView mGoods;
	private TextView mOrder;
	private TextView mFinancial;
	private TextView mPerformance;
	private TextView mAssess;
	private TextView mVerify;
	private TextView mAbout;
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	private TextView Title;
	private String EDTXT;
	/**
	 * Request code used to recognise the scanner's reply in onActivityResult.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Set by onLocationChanged and read by HttpPost() when it sends the coordinates.
	 */
	public double latitude, longitude;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Read once when the fragment is constructed, so later changes to the shop info do not reach
	 * these two fields.
	 */
	private int userid = KernelManager._GetObject().getShopInfo().cxshopId;
	private String getpos =KernelManager._GetObject().getShopInfo().getpos;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_first2, container,
				false);
		
		// 设置标题
		Title = (TextView) rootView.findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.first_page);

		mProgressDag = new ProgressDialog(getActivity());
		mProgressDag.setMessage(getString(R.string.loading));
		// With this listener, onDismiss cancels outstanding requests whenever the progress dialog
		// closes, including when the user backs out of it.
		mProgressDag.setOnDismissListener(this);
		mHttpClient = new AsyncHttpClient();

		Button button = (Button) rootView.findViewById(R.id.ID_BTN_VFON);
		button.setOnClickListener(this);

		mGoods = (TextView) rootView.findViewById(R.id.TXV_ME_GOODS);
		mGoods.setOnClickListener(this);

		mOrder = (TextView) rootView.findViewById(R.id.ID_TXT_ORDER);
		mOrder.setOnClickListener(this);

		mAssess = (TextView) rootView.findViewById(R.id.TXT_USER_ASSESS);
		mAssess.setOnClickListener(this);

		mFinancial = (TextView) rootView.findViewById(R.id.financial);
		mFinancial.setOnClickListener(this);

		mPerformance = (TextView) rootView.findViewById(R.id.TXT_PERFORMANCE);
		mPerformance.setOnClickListener(this);

		mVerify = (TextView) rootView.findViewById(R.id.ID_SCANNING);
		mVerify.setOnClickListener(this);

		// mVerify is reassigned here: both the scan view and the history view get this listener,
		// and the field ends up pointing at the history view.
		mVerify = (TextView) rootView.findViewById(R.id.RELATIVE_HISTORY);
		mVerify.setOnClickListener(this);

		mAbout = (TextView) rootView.findViewById(R.id.TXT_ABOUT);
		mAbout.setOnClickListener(this);
		// 商户定位
		/*
		 * 获取定位管理服务
		 */
		locationClient = new AMapLocationClient(getActivity());

		/*
		 * 设置定位回调监听
		 */
		locationClient.setLocationListener(this);

		/*
		 * 初始化定位参数
		 */
		locationOption = new AMapLocationClientOption();

		/*
		 * 设置定位模式为低功耗模式
		 */
		locationOption
				.setLocationMode(com.amap.api.location.AMapLocationClientOption.AMapLocationMode.Battery_Saving);

		// With single-shot mode the client delivers one fix per startLocation call.
		locationOption.setOnceLocation(true);
		/*
		 * 设置定位参数
		 */
		locationClient.setLocationOption(locationOption);

		/*
		 * 启动定位
		 */
		locationClient.startLocation();
		return rootView;
	}

	@Override
	public void onClick(View view) {
		// The code box is read on every click, whatever view was tapped; it is set to numeric
		// input and its text is trimmed into EDTXT.
		EditText mOrderId = (EditText) getView().findViewById(
				R.id.ID_EDIT_VFION);
		mOrderId.setInputType(InputType.TYPE_CLASS_NUMBER);
		EDTXT = mOrderId.getText().toString().trim();
		switch (view.getId()) {
		case R.id.TXV_ME_GOODS:
			//商品信息
			Intent intent = new Intent(getActivity(), Fragment_goods.class);
			startActivity(intent);
			break;
		case R.id.ID_TXT_ORDER:
			//订单列表 
			Intent intent2 = new Intent(getActivity(), Fragment_order.class);
			intent2.putExtra("orderNum", "");
			startActivity(intent2);
			break;
		case R.id.financial:
			//交易明细
			Intent intent5 = new Intent(getActivity(), Fragment_finance.class);
			startActivity(intent5);
			break;
		case R.id.TXT_PERFORMANCE:
			//业绩查询
			Intent intent6 = new Intent(getActivity(), Fragment_performance.class);
			startActivity(intent6);
			break;
		case R.id.TXT_USER_ASSESS:
			//评估推送
			Intent intent4 = new Intent(getActivity(), Fragment_assess.class);
			startActivity(intent4);
			break;
		case R.id.TXT_ABOUT:
			//关于车讯
			Intent intent9 = new Intent(getActivity(), Fragment_about.class);
			startActivity(intent9);
			break;
		case R.id.ID_BTN_VFON:
			// 验证
			if (EDTXT.length() == 0) {
				// A blank code, after trimming, shows an alert and sends no request.
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(
						getActivity());
				alertBuild.setMessage(R.string.login_001);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = alertBuild.create();
				alert.show();
			} else {
				// The payload joins the code and the shop id with "&", for example "123456&42".
				String mOrderInfo = EDTXT + "&" + (KernelManager._GetObject().getShopInfo().cxshopId);
				HttpPost(mOrderInfo);
			}

			break;
		case R.id.ID_SCANNING:
			// 扫码，测试
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), MipcaActivityCapture.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The scanner is started for a result; its reply comes back to onActivityResult under
			// SCANNIN_GREQUEST_CODE.
			startActivityForResult(intent1, SCANNIN_GREQUEST_CODE);
			break;
		case R.id.RELATIVE_HISTORY:
			//验证历史
			Intent intent3 = new Intent(getActivity(), Fragment_verify.class);
			startActivity(intent3);
			break;
		}
	}

	private void HttpPost(String resultString) {
		mProgressDag.show();
		mHttpClient
				.post(getActivity(),
						"https://shop-server.example/mntserver/mindex.php?", DataPackage
								.getScanCodeParam(resultString),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								Log.i(" ====================", response + "");
								mProgressDag.dismiss();
								parseOrderIdResult(response);
							}

							private void parseOrderIdResult(JSONObject response) {
								int error;
								try {
									// A missing "state" or "info" key throws JSONException, which
									// is only printed, so no toast appears.
									error = response.getInt("state");
									// Any state other than 1 shows the server's info text; state 1
									// shows it and then opens the order list.
									if (1 != error) {
										String ret = response.getString("info");
										Toast.makeText(getActivity(), ret,
												Toast.LENGTH_LONG).show();
									} else {
										String info = response.getString("info");
										Toast.makeText(getActivity(), info,
												Toast.LENGTH_LONG).show();
										OrderMe mOrderMe = new OrderMe();
										mOrderMe.setIsclose("1");
										Intent intent = new Intent(
												getActivity(), Fragment_order.class);
										startActivity(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Log.i(" ====================", "107");
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);
								
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								Log.i(" +++++++++++++++++", "113-----------" + responseString);
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);
							}
						});

	}

	// 扫码返回的验证码，与手动输入的一样验证
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCANNIN_GREQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// The scanned text is given the same "&shopId" suffix as a typed code, so both go
			// through one request path.
			HttpPost(data.getStringExtra("result") + "&" + KernelManager._GetObject().getShopInfo().cxshopId);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the progress dialog triggers cancellation; other dialogs that close leave requests
		// running.
		if (dialog == mProgressDag) {
			this.mHttpClient.cancelAllRequests(true);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// A post is sent only when getpos is non-empty and the fix reports error code 0. The
		// coordinates are stored before this check in either case.
		if(getpos.length()>0 && location.getErrorCode()==0){
			HttpPost();
		}
		Log.i("商户所在地：", location.getCity()+"");
	}
	

	/**
	 * Sends the shop id with the latest coordinates. It does not show the progress dialog, and
	 * both callbacks only dismiss it without reading the reply.
	 */
	private void HttpPost() {
		mHttpClient.post(getActivity(),
			"https://shop-server.example/mntserver/mindex.php?", DataPackage
					.getshops(userid, latitude, longitude),
			new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					mProgressDag.dismiss();
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,Throwable throwable,
						JSONObject errorResponse) {
					mProgressDag.dismiss();
				}
			});
	}

	/**
	 * Errors are shown as a long toast with the message KernelManager maps from the code.
	 */
	public void networkError(int error){
		Log.i("=====323Home==", error+"");
		Toast.makeText(getActivity(), KernelManager.getErrorMsg(getActivity(),error), Toast.LENGTH_LONG).show();
	}
}
