/*
 * Collects a shop's bank card details (card number, account holder name and branch) and posts them
 * together with the shop id. The submit button first checks that each field is filled; only then
 * does HttpPost read the fields and send the request. A response whose "state" is 1 shows the
 * server's "info", opens Fragment_bankcard and closes this screen; any other state only shows the
 * "info". Closing the progress dialog cancels every request still pending on the client.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renmetec.view.BankEditText;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_bank extends Activity implements View.OnClickListener, DialogInterface.OnDismissListener {
	private TextView Title;
	private BankEditText maeditText;
	private EditText meditText;
	private EditText editText;
	private Button button;
	/**
	 * Passed to BankEditText.setLength in init.
	 */
	private int pank=4;
	private ProgressDialog mProgressDag;
	private AsyncHttpClient mHttpClient;
	private String bankcard;
	private String name;
	private String bankadd;
	/**
	 * Copied once, when the activity is constructed; later changes to the shop info do not reach
	 * it.
	 */
	private int userid=KernelManager._GetObject().getShopInfo().cxshopId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bank);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		//绑定id
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.bank);
		Title.setOnClickListener(this);
		Button back = (Button) findViewById(R.id.ID_BTN_LEFT);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		//获取银行卡账号
		maeditText = (BankEditText) findViewById(R.id.ID_EDIT_PACK);
		maeditText.setLength(pank);
		//获取开户人姓名
		meditText=(EditText) findViewById(R.id.ID_EDIT_BANK);
		//获取开户网点
		editText=(EditText) findViewById(R.id.ID_EDIT_ADD);
		//设置给卡号的按钮，
		button=(Button) findViewById(R.id.callBack);
		button.setOnClickListener(this);
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		// Dismissing the dialog runs onDismiss, which cancels pending requests; this also happens
		// on every normal dismiss in the response handlers.
		mProgressDag.setOnDismissListener(this);
		mHttpClient = new AsyncHttpClient();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * http网络请求
	 */
	private void HttpPost() {
		//获取
		bankcard =maeditText.getText().toString();
		name=meditText.getText().toString();
		bankadd=editText.getText().toString();
		//开始网络通信接口
		mProgressDag.show();
		mHttpClient.post(this, "https://shop-server.example/mntserver/mindex.php?", DataPackage.getshopbankcard(userid, bankcard, name, bankadd),
				new JsonHttpResponseHandler() {
					//成功
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						mProgressDag.dismiss();
						try {
							parsePayStatus(response);
						} catch (KernelException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					//失败
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("response+++++123", responseString+"");
					}
				});
	}
	/**
	 * optInt gives 0 when "state" is missing, so a missing state counts as a failure; if "info" is
	 * missing, getString throws and the catch logs it, so no toast appears and on success the
	 * screen does not move on.
	 */
	private void parsePayStatus(JSONObject json) throws KernelException, JSONException {
		int error = json.optInt("state");
		if(1 != error){
			try {
				String ret = json.getString("info");
				Toast.makeText(this, ret, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}				
		}else{
			try {
				String info = json.getString("info");
				Toast.makeText(this, info, Toast.LENGTH_LONG).show();
				// Opens the card screen and finishes this one, so Back does not return to the
				// filled-in form.
				Intent intent = new Intent();
				intent.setClass(this, Fragment_bankcard.class);
				startActivity(intent);
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void networkError(int error) {
		Toast.makeText(this, KernelManager.getErrorMsg(this, error),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 用户点击事件,返回
	 */
	@Override
	public void onClick(View v) {
		// Two separate checks; since the ids differ, at most one of them acts on a click.
		if(v.getId()==R.id.ID_BTN_LEFT){
			finish();
		} if (R.id.callBack==v.getId() ) {
			// Fields are checked in this order: holder name, card number, branch. Only the first
			// empty one gets a toast; for example, a name with an empty card number shows the card
			// number message and sends nothing.
			if(meditText.length()==0){
				Toast.makeText(this, "请输入您的开户人姓名！", Toast.LENGTH_LONG).show();
			}else if (maeditText.length()==0) {
				Toast.makeText(this, "请输入您的银行卡号！", Toast.LENGTH_LONG).show();
			}else if (editText.length()==0) {
				Toast.makeText(this, "请输入您的开户网点！", Toast.LENGTH_LONG).show();
			}else {
				HttpPost();
				
			}
			
		}
	}
	
	

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Passing true lets requests that are already running be interrupted.
		mHttpClient.cancelAllRequests(true);
		
	}
}
