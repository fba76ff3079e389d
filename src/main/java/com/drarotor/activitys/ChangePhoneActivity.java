/*
 * Screen for changing the shop's phone and telephone numbers. On commit both trimmed fields must
 * be non-empty and the phone must fit PHONE. It then shows a progress dialog and posts both
 * values. DataParse.parseChangePhone reads the reply. A non-null message opens a dialog whose OK
 * writes both values into the shared ShopInfo and closes the screen, while null shows a failure
 * toast. Network failures dismiss the progress dialog and show an error alert.
 */
package com.drarotor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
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

public class ChangePhoneActivity extends Activity implements View.OnClickListener{
	Intent intent = null;
	private EditText phone;
	private EditText tel;
	private ImageView back;
	private Button commit;
	private AsyncHttpClient mHttpClient;
	private TextView Title;
	private ProgressDialog mProgressDag;
	/**
	 * Accepts three forms, and an input must fit one of them entirely. The first is 11 digits
	 * starting 13, 15, 17 or 18, for example 13812345678. The second is 0, two digits, a hyphen
	 * and eight digits, for example 010-12345678. The third is 0, three digits, a hyphen and seven
	 * digits, for example 0755-1234567.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chang_phone);
		  init();
		}

		/**
		 * 初始化控件
		 */
		private void init() {

			back = (ImageView) findViewById(R.id.IMG_BACK);
			back.setVisibility(View.VISIBLE);
			back.setOnClickListener(this);
			Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
			Title.setText(R.string.chang_phone);
			phone = (EditText) findViewById(R.id.EXT_PHONE);

			tel = (EditText) findViewById(R.id.EXT_TEL);

			tel.setInputType(InputType.TYPE_CLASS_NUMBER);
			phone.setInputType(InputType.TYPE_CLASS_NUMBER);
			// This second call replaces the input type set just above, so phone ends as a
			// phone-class field while tel stays a plain number field.
			phone.setInputType(InputType.TYPE_CLASS_PHONE
					| InputType.TYPE_NUMBER_VARIATION_NORMAL);
			commit = (Button) findViewById(R.id.BTN_COMMIT);
			commit.setOnClickListener(this);

			mHttpClient = new AsyncHttpClient();

		}
		@Override
		public void onClick(View v) {
	
			switch (v.getId()) {
			case R.id.BTN_COMMIT:
				// Trimmed text is tested, so a field holding only spaces counts as empty. After
				// this, only phone is checked against PHONE; tel just has to be non-empty.
				if (!(phone.getText().toString().trim().equals("")) && !(tel.getText().toString().trim().equals(""))) {
					Pattern regex = Pattern.compile(PHONE);
					// matches() needs the whole string to fit, so the anchors placed on the first
					// and last alternatives do not change which inputs pass.
					Matcher matcher = regex.matcher(phone.getText().toString().trim());
					boolean flagPhone = matcher.matches();
					if(!flagPhone){
						AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
						alertBuild.setMessage("你输入的手机号码不正确，请重新输入！");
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
						alertBuild.create().show();
					}else
					{
						// A new ProgressDialog is built on each valid submit and must exist before
						// HttpPost, which shows it right away.
						mProgressDag = new ProgressDialog(this);
						mProgressDag.setMessage(getString(R.string.loading));
						HttpPost();
					}
				}else{
					AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
					alertBuild.setMessage("电话不能为空！请重新输入！");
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
					alertBuild.create().show();
				}
				break;
			case R.id.IMG_BACK:
				finish();
				break;
			default:
				break;
			}
		}
		/**
		 * 连接网络Post请求
		 */
		private void HttpPost() {
			// Every response path dismisses the progress dialog first, then parses the reply or
			// reports the network error.
			mProgressDag.show();
			mHttpClient.post(this, "https://shopserver.example/mntserver/mindex.php?",
					DataPackage.getChangePhoneParam(phone.getText().toString().trim(),
							tel.getText().toString().trim()),
					new JsonHttpResponseHandler() {
		
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Log.i(" ====================", "117");
							mProgressDag.dismiss();
							parseChangePhoneResult(response);
						}
		
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Log.i(" ====================", "107");
							mProgressDag.dismiss();
							networkError(IConstants.ERROR_NETWORK);
						}
		
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							Log.i(" +++++++++++++++++", "113-----------"
									+ responseString);
							mProgressDag.dismiss();
							networkError(IConstants.ERROR_NETWORK);
						}
		
					});
		
		}
		
		/**
		 * 解析返回数据
		 * 
		 * @param response
		 */
		
		@SuppressLint("ShowToast")
		private void parseChangePhoneResult(JSONObject response) {
			try {
				// A null result counts as a failed change. Any non-null string is shown as it is,
				// and pressing OK then updates the shared shop info.
				String info = DataParse.parseChangePhone(response);
				Log.i("----------189--------", info + "");
				if (info != null) {
					AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
					alertBuild.setMessage(info);
					alertBuild.setTitle(R.string.app_name);
					alertBuild.setIcon(R.drawable.ic_launcher);
					alertBuild.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The shared shop info is updated when OK is pressed, the only
									// way to close this dialog, with the field values at that moment.
									KernelManager
									._GetObject()
									.getShopInfo().cxshopphone = phone.getText().toString().trim();
									Log.i("---ChangPhone133-----", KernelManager._GetObject().getShopInfo().cxshopphone);
									KernelManager
									._GetObject().getShopInfo()
									.cxshoptel = tel.getText().toString().trim();
									Log.i("---ChangPhone135-----", KernelManager._GetObject().getShopInfo().cxshoptel);
									finish();
								
								}
							});
					// The dialog cannot be cancelled, so back or outside taps cannot close it and
					// skip the update and finish done by OK.
					alertBuild.setCancelable(false);
					alertBuild.create().show();
		
				} else {
					Toast.makeText(this, "更改失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (KernelException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * This is only reached from HttpPost's failure handlers, so mProgressDag has been created
		 * by then. It builds the same alert as ActivityFragment and also dismisses the progress
		 * dialog.
		 */
		private void networkError(int errorNetwork){
			 AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
	         alertBuild.setMessage(KernelManager.getErrorMsg(this, errorNetwork));
	         alertBuild.setTitle(R.string.app_name);
	         alertBuild.setIcon(R.drawable.ic_launcher);
	         alertBuild.setPositiveButton(getString(R.string.ok),
	        		 new DialogInterface.OnClickListener(){
	        	 @Override
	        	 public void onClick(DialogInterface dialog, int which) {
	        		 dialog.dismiss();
	        	 	}         
	         		});
	         alertBuild.create().show();
	         mProgressDag.dismiss();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Cancels any submit still running once this screen is destroyed.
			mHttpClient.cancelAllRequests(true);
		}
	}
