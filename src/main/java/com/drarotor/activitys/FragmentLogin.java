/*
 * Shop login screen: onClick checks the account and password, posts them with the async HTTP
 * client, and on a JSON reply parseLoginResult decides between an error alert and entering the
 * app. On success it stores a ShopInfo in KernelManager, starts a second request that fills that
 * ShopInfo, saves two preference strings and opens ActivityFragment. mProgressDag is shown while
 * the login request runs, and onDismiss cancels every request on mHttpClient once that dialog is
 * dismissed. Failures from either request go through networkError. The screen also opens the
 * dialer, opens the forgot-password page, and ends the process after two back presses within two
 * seconds.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.data.RequestResult;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *登陆页面
 *
 */
public class FragmentLogin extends Activity implements View.OnClickListener,
		DialogInterface.OnDismissListener {
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	String account = "", password;
	/**
	 * editText is reused: onClick points it at the account field and then at the password field,
	 * so afterwards it holds the password field that parseLoginResult clears.
	 */
	private EditText editText;/* 账号、密码 */
	public static Activity activity = null;
	SharedPreferences preferenceEditor;
	String pt_name;// 店铺名称
	String userimg;// 头像图片地址
	/**
	 * Holds the time of the last back press that only showed the exit toast; starting at 0 makes
	 * the first press always show the toast.
	 */
	private long exitTime = 0;
	/**
	 * Used with Matcher.matches, so the whole input must fit one alternative: 11 digits starting
	 * 13, 15, 17 or 18 (e.g. 13812345678), a 0 plus 2 digits, a hyphen and 8 digits (e.g.
	 * 010-12345678), or a 0 plus 3 digits, a hyphen and 7 digits.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";// 电话号码
	String getpos;

	/**
	 * The preferences come from the context KernelManager already holds, not from this activity,
	 * so KernelManager must have a context before this class is instantiated.
	 */
	public FragmentLogin() {
		preferenceEditor = KernelManager._GetObject().getContext()
				.getSharedPreferences("com.chexun_shop.local_shop_info",
						Context.MODE_PRIVATE);
	}

	public static FragmentLogin create() {
		FragmentLogin fragment = new FragmentLogin();
		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_login);
		findViewById(R.id.ID_BTN_LOGIN).setOnClickListener(this);
		findViewById(R.id.ID_TEXT_FORGET).setOnClickListener(this);
		((TextView) findViewById(R.id.ID_TXT_TITLE)).setText(R.string.shoplogin);
		TextView telView = (TextView) findViewById(R.id.ID_TXT_TEL);
		// setFlags replaces the paint's flags with UNDERLINE_TEXT_FLAG alone, so the phone text is
		// drawn underlined.
		telView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		telView.setOnClickListener(this);
		// Registering this activity as the dismiss listener ties the progress dialog to request
		// cancellation in onDismiss.
		mProgressDag = new ProgressDialog(FragmentLogin.this);
		mProgressDag.setMessage(getString(R.string.loading));
		mProgressDag.setOnDismissListener(this);
		mHttpClient = new AsyncHttpClient();
	}

	@Override
	public void onClick(View arg0) {
		if (R.id.ID_BTN_LOGIN == arg0.getId()) {
			editText = (EditText) findViewById(R.id.ID_EDIT_ACCOUNT);
			// 设置账号输入类型为数字，再改为电话号码
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
			account = editText.getText().toString()
					// 获得文本
					.trim();// 去掉头尾空格
			editText = (EditText) findViewById(R.id.ID_EDIT_PASSWORD);
			password = editText.getText().toString();// 获得文本
			// Checks run in a fixed order and stop at the first failure with an alert: empty
			// account (login_01), then the phone pattern (login_03), then empty password
			// (login_02). The password is not trimmed, so spaces count as input.
			if (account.length() == 0) {
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(
						FragmentLogin.this);
				alertBuild.setMessage(R.string.login_01);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertBuild.create().show();
				return;
			}
			Pattern regex = Pattern.compile(PHONE);// 创建 Pattern
			Matcher matcher = regex.matcher(account);// 创建 matcher 对象
			boolean flagPhone = matcher.matches();
			if (!flagPhone) {
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(
						FragmentLogin.this);
				alertBuild.setMessage(R.string.login_03);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertBuild.create().show();
				return;
			}
			if (password.length() == 0) {
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(
						FragmentLogin.this);
				alertBuild.setMessage(R.string.login_02);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertBuild.create().show();
				return;
			}
			// The dialog is shown before posting; each callback below dismisses it before doing
			// anything else.
			mProgressDag.show();
			mHttpClient.post(this, "https://shop-api.example/mntserver/mindex.php?",
					DataPackage.getLoginParam(account, password),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							mProgressDag.dismiss();
							try {
								Log.i("---158----", response + "");
								// A JSONException from parseLoginResult, such as a reply without a
								// "getpos" key, is only printed, so the user sees no alert and
								// stays on this screen.
								parseLoginResult(response);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							mProgressDag.dismiss();
							// Both failure overloads end the same way: whether the error body
							// parsed as JSON or came as a plain string, it is reported as
							// IConstants.ERROR_NETWORK.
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
		if (R.id.ID_TXT_TEL == arg0.getId()) {// 拨打电话
			// ACTION_DIAL opens the dialer with the login_06 number filled in; the user still has
			// to place the call.
			Uri uri = Uri.parse("tel:" + getString(R.string.login_06));
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
		}
		if (R.id.ID_TEXT_FORGET == arg0.getId()) {// 点击进入忘记密码页面
			Intent intent = new Intent();
			intent.setClass(FragmentLogin.this, Fragment_forget.class);
			startActivity(intent);
		}
	}

	/**
	 * DataParse.parseLogin yields an empty string for success and otherwise a message, which is
	 * shown as-is. On success the ShopInfo is registered with KernelManager before HttpPost runs,
	 * because HttpPost parses its reply into whatever ShopInfo KernelManager holds at that point.
	 */
	private void parseLoginResult(JSONObject json) throws JSONException {
		String ret = DataParse.parseLogin(json);
		Log.i("---227----", ret + "");
		if (ret.equals("")) {
			// 跳转到主界面
			int shopId = json.optInt("userid");
			String getpos = json.getString("getpos");
			RequestResult.ShopInfo shopInfo = new RequestResult.ShopInfo(shopId);
			KernelManager._GetObject().setShopInfo(shopInfo);
			shopInfo.getpos = getpos;
			// 初始化
			HttpPost(shopId);
			// account cannot be empty here, since onClick returns before posting when it is, so
			// the current pt_name and userimg fields are always written.
			if (!account.equals("")) {
				SharedPreferences.Editor editor = preferenceEditor.edit();
				// 保存店铺名称和图片
				editor.putString("pt_name", pt_name);
				editor.putString("userimg", userimg);
				editor.commit();
			}
			Intent intent = new Intent(this, ActivityFragment.class);
			// editText last pointed at the password field, so this clears the password before
			// leaving.
			editText.setText("");
			intent.putExtra("shopId", shopId);
			startActivity(intent);

			// finish takes the login screen off the back stack, so back from ActivityFragment does
			// not land here.
			finish();
		} else {
			AlertDialog.Builder alertBuild = new AlertDialog.Builder(
					FragmentLogin.this);
			alertBuild.setMessage(ret);
			alertBuild.setTitle(R.string.app_name);
			alertBuild.setIcon(R.drawable.ic_launcher);
			alertBuild.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertBuild.create().show();
		}
	}

	/**
	 * 初始化获取店铺信息
	 * 
	 * @param userid
	 */
	private void HttpPost(int userid) {
		// Requests the shop details for the user id and has DataParse.UserInfoJson fill
		// KernelManager's current ShopInfo; a KernelException from parsing is only printed.
		mHttpClient.post(this, "https://shop-api.example/mntserver/mindex.php?",
				DataPackage.getShopInfoParam(userid),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							DataParse.UserInfoJson(response, KernelManager
									._GetObject().getShopInfo());
						} catch (KernelException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						networkError(IConstants.ERROR_NETWORK);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						networkError(IConstants.ERROR_NETWORK);
						Log.i("------196-----", "100");
					}
				});
	}

	/**
	 * 网络错误
	 * 
	 * @param error
	 */

	private void networkError(int error) {
		// The alert text comes from KernelManager.getErrorMsg for the given code; dismissing the
		// progress dialog afterwards also runs onDismiss when that dialog was showing.
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(
				FragmentLogin.this);
		alertBuild.setMessage(KernelManager.getErrorMsg(this, error));
		alertBuild.setTitle(R.string.app_name);
		alertBuild.setIcon(R.drawable.ic_launcher);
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

	@Override
	public void onDismiss(DialogInterface arg0) {
		if (arg0 == mProgressDag) {
			// Passing true lets the client interrupt requests already in progress, not only queued
			// ones.
			mHttpClient.cancelAllRequests(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here keeps responses from being handled after the activity is destroyed.
		mHttpClient.cancelAllRequests(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Example: with exitTime 0, a press at 10000 ms shows the toast and stores 10000; a
			// press at 11500 is 1500 ms later, so the screen finishes and System.exit ends the
			// process, while a press at 12500 would show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) // 两次按返回键间隔超过2秒则只提示
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Both branches consume the back press, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
