/*
 * Collects feedback text from the user and submits it. The commit button checks the trimmed input,
 * creates a progress dialog and posts the text. A successful reply is parsed into a message shown
 * in an alert whose OK closes the screen. A network failure shows an error alert and leaves the
 * screen open, so the user can submit again. The progress dialog is created only by a non-empty
 * submit, and the response callbacks dismiss it. Pending requests are cancelled in onDestroy.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackActivity extends Activity implements View.OnClickListener {

	/**
	 * Binds the views and creates the HTTP client. No progress dialog exists until the first
	 * non-empty submit.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.position);
		back = (ImageView) this.findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.user_feedback);
		mUserInfo = (EditText) findViewById(R.id.ET_DEIT);
		commit = (Button) findViewById(R.id.BTN_COMMIT);
		commit.setOnClickListener(this);
		mHttpClient = new AsyncHttpClient();
	}

	/**
	 * Trimmed text from the latest commit. HttpPost reads it to build the request parameters.
	 */
	String info;
	private TextView Title;
	private EditText mUserInfo;
	private Button commit;

	/**
	 * 返回键
	 */
	private ImageView back;
	/**
	 * 网络请求框架
	 */
	private AsyncHttpClient mHttpClient;
	/**
	 * 提示条
	 */
	private ProgressDialog mProgressDag;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_COMMIT:
			// Trimming makes whitespace-only input count as empty. For example, "   " becomes ""
			// and shows the alert without sending anything.
			info = mUserInfo.getText().toString().trim();
			if (info.equals("")) {
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
				alertBuild.setMessage("信息不能为空！请重新输入！");
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),
						new AlertDialog.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				alertBuild.create().show();
			} else {
				// The dialog is created and shown before posting, so the callbacks below dismiss
				// the one for this submit.
				mProgressDag = new ProgressDialog(UserFeedBackActivity.this);
				mProgressDag.setMessage(getString(R.string.loading));
				mProgressDag.show();
				HttpPost();
			}
			break;
		case R.id.IMG_BACK:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 提交用户反馈
	 */
	private void HttpPost() {
		// Sends the feedback text stored in info through DataPackage.getUserFeedParam.
		mHttpClient.post(UserFeedBackActivity.this, "https://shop-server.example/mntserver/mindex.php?",
				DataPackage.getUserFeedParam(info),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i(" ====================", "94");
						mProgressDag.dismiss();
						parseOrderResult(response);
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
	 * 解析反馈结果
	 * 
	 **/
	private void parseOrderResult(JSONObject response) {
		try {
			String info = DataParse.parseUserFeed(response);
			Log.i("-----124----", info);
			AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
			alertBuild.setMessage(info);
			alertBuild.setTitle(R.string.app_name);
			alertBuild.setIcon(R.drawable.ic_launcher);
			alertBuild.setPositiveButton(getString(R.string.ok),
					new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UserFeedBackActivity.this.finish();
						}
					});
			alertBuild.create().show();

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (KernelException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 断网提示
	 * 
	 * @param error
	 *            错误码信息
	 */
	public void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(UserFeedBackActivity.this,
				error));
		alertBuild.setTitle(R.string.app_name);
		alertBuild.setIcon(R.drawable.ic_launcher);
		alertBuild.setPositiveButton(getString(R.string.ok),
				new AlertDialog.OnClickListener() {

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
		// Cancels any request still in flight, allowing interruption, when the screen is
		// destroyed.
		mHttpClient.cancelAllRequests(true);
	}
}
