/*
 * Resets a user's password by phone number in two server steps: requesting a verification code,
 * then submitting the new password. Tapping the code button checks the phone against PHONE,
 * disables the button and posts for a code. A successful reply stores the returned code in auth
 * and starts CountDown, which keeps the button disabled for about 60 seconds through the
 * main-thread handler. Commit checks that all fields are filled, that the typed code equals auth
 * and that both passwords match before posting the reset, whose reply appears in an alert that
 * leads to the login screen. Dismissing the loading dialog cancels pending requests on the shared
 * client.
 */
package com.drarotor.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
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
 * Listens to its own dialog dismissals so that closing the loading dialog can cancel requests.
 */
@SuppressLint("ShowToast") 
public class Fragment_forget extends FragmentActivity implements View.OnClickListener,
   DialogInterface.OnDismissListener {

	private EditText mPhoneNum;
	private EditText verifyCode;
	private Button mGetCode;
	private EditText pwd;
	private EditText spwd;
	private Button commit;
	private ProgressDialog mProgressDag;
	private AsyncHttpClient mHttpClient;
	/**
	 * Static, so one count is shared by every instance and every CountDown thread; it goes back to
	 * 60 when a countdown ends and in onDestroy.
	 */
	private static int seconds = 60; 
	/**
	 * Set true whenever the code button is re-enabled, and false while a code request or countdown
	 * is running.
	 */
	private boolean isoncl;
	/**
	 * Verification code from the server. It is null until a code request succeeds, so commit
	 * rejects any typed code before then.
	 */
	String auth;
	/**
	 * Accepts an 11-digit mobile number starting with 13, 15, 17 or 18, or a landline of the form
	 * 0 plus two digits, a dash and eight digits, or 0 plus three digits, a dash and seven digits.
	 */
	private final String PHONE = "^(((13[0-9])|(15([0-9]))|(18[0-9])|(17[0-9]))\\d{8})|(0\\d{2}-\\d{8})|(0\\d{3}-\\d{7})$";
	
	/**
	 * Created on the main thread, so runnables posted from the CountDown thread run on the UI
	 * thread, where the button may be changed.
	 */
	private Handler mHandlerAll = new Handler();
	
	/**
	 * Returns an instance without starting it; onCreate and init run only when the system launches
	 * the activity.
	 */
	public static Fragment_forget create(){
		Fragment_forget fragment = new Fragment_forget();
		return fragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}
	
	private void init(){
		TextView txtView = (TextView)findViewById(R.id.ID_TXT_TITLE);
			txtView.setText(R.string.login_07);
			// This call replaces the text set just above, so the title shows change_pwd.
			txtView.setText(R.string.change_pwd);
		ImageView imageView = (ImageView)findViewById(R.id.IMG_BACK);
			imageView.setVisibility(View.VISIBLE);
			imageView.setOnClickListener(this);
		mPhoneNum = (EditText)findViewById(R.id.ID_EDIT_USER);
			mPhoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入类型
		    // The phone input type replaces the number type set on the line above.
		    mPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
		verifyCode = (EditText)findViewById(R.id.ID_EDIT_VERIFY);	
		mGetCode = (Button)findViewById(R.id.ID_TXT_ATTAIN);
		pwd = (EditText)findViewById(R.id.ID_EDIT_PASS);
		spwd = (EditText)findViewById(R.id.ID_EDIT_SPWD);//确认密码
		commit = (Button)findViewById(R.id.ID_TXT_COMMIT);
		commit.setOnClickListener(this);
		
		isoncl = true;
		if(isoncl){
	    mGetCode.setOnClickListener(this);
		}
	    mProgressDag = new ProgressDialog(this);
	    mProgressDag.setMessage(getString(R.string.loading));
	    mProgressDag.setOnDismissListener(this);
	    
	    mHttpClient = new AsyncHttpClient();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;
		// An empty field gets its own prompt before the format check, because an empty string
		// would also fail the pattern.
		case R.id.ID_TXT_ATTAIN:
			Pattern regex = Pattern.compile(PHONE);
        	Matcher matcher = regex.matcher(mPhoneNum.getText().toString());
        	boolean flagPhone = matcher.matches();
        	
			if(mPhoneNum.getText().toString().equals("")){
				Toast.makeText(Fragment_forget.this, "请输入手机号码", Toast.LENGTH_LONG).show();
			}else if(!flagPhone){
				Toast.makeText(Fragment_forget.this, "输入手机号码有误", Toast.LENGTH_LONG).show();
			} else{
				isoncl =false;
				// The button stays unclickable until the countdown ends or the OK of a refusal or
				// error dialog re-enables it.
				mGetCode.setClickable(false);
				HttpPost();
			}
			break;
		case R.id.ID_TXT_COMMIT:
			if(mPhoneNum.getText().toString().equals("")||pwd.getText().toString().equals("")
					||verifyCode.getText().toString().equals("")||spwd.getText().toString().equals("")){
				Toast.makeText(this, "请确保信息完整！", Toast.LENGTH_SHORT).show();
			}else if(!verifyCode.getText().toString().trim().equals(auth)){
				Log.i("-------139-----", verifyCode.getText().toString().trim());
				Log.i("-------140-----", String.valueOf(auth));
				Toast.makeText(this, "验证码不正确！请重新获取", Toast.LENGTH_SHORT).show();
			}else if(!pwd.getText().toString().equals(spwd.getText().toString())){
				Toast.makeText(this, "两次输入密码不一致！请重新输入！", Toast.LENGTH_SHORT).show();
			} else {
				mProgressDag.setMessage("正在注册");
				mProgressDag.show();
				HttpPostReset();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the phone number and the trimmed new password; each callback dismisses the loading
	 * dialog that onClick showed.
	 */
	private void HttpPostReset(){
		mHttpClient.post(this,"https://api.example/mntserver/mindex.php?",DataPackage.getPwdParam(mPhoneNum.getText().toString(),
				pwd.getText().toString().trim()),
				new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				mProgressDag.dismiss();			
				try {
					parseResetResult(response);
				} catch (KernelException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				mProgressDag.dismiss();
				networkError(IConstants.ERROR_NETWORK);
	
			}
		    @Override  
		    public void onFailure(int statusCode, Header[] headers, String responseString,  
		            Throwable throwable) {  
		    	mProgressDag.dismiss();
		        networkError(IConstants.ERROR_NETWORK);  
		    }

		});

	}
	
	/**
	 * Requests a verification code for the entered number. Both failure paths go through
	 * networkError, whose OK re-enables the code button so the user can retry.
	 */
	private void HttpPost(){
		mHttpClient.post(this,"https://api.example/mntserver/mindex.php?",DataPackage.getCodeParam(mPhoneNum.getText().toString()),
				new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				mProgressDag.dismiss();	
				Log.i("-----192-----", "-----192-----");
				parseAuthResult(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				mProgressDag.dismiss();
				Log.i("-----207-----", "-----207-----");
				networkError(IConstants.ERROR_NETWORK);
	
			}
		    @Override  
		    public void onFailure(int statusCode, Header[] headers, String responseString,  
		            Throwable throwable) {  
		    	mProgressDag.dismiss();
		    	Log.i("-----214-----", responseString);
		        networkError(IConstants.ERROR_NETWORK);  
		    }

		});
	}
	
	/**
	 * Shows whatever message parseChangePwd returns. OK then clears the locally stored user, opens
	 * the login screen, finishes this activity and calls exitApp, in that order. A KernelException
	 * skips the dialog and reaches onSuccess, where it is logged.
	 */
	private void parseResetResult(JSONObject json) throws KernelException
	{
		String info = DataParse.parseChangePwd(json);
		Log.i("----233-----", info);
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(info);
		alertBuild.setTitle(R.string.app_name);
		alertBuild.setIcon(R.drawable.ic_launcher);
		alertBuild.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
				RequestResult.ShopInfo.removeLoaclUser();
				Intent intent = new Intent(Fragment_forget.this,FragmentLogin.class);
				Fragment_forget.this.startActivity(intent);
				Fragment_forget.this.finish();
				KernelManager._GetObject().exitApp();
			}
		});
		alertBuild.create().show();	 		
	}
		
	@SuppressLint("NewApi") 
	private void parseAuthResult(JSONObject response){
		try {
			// A state of 0 means the server refused: its info is shown and OK restores the button.
			// Any other state counts as success.
			int state = response.getInt("state");
			if(state==0){
				String info = response.getString("info");
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
				alertBuild.setMessage(info);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {		
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isoncl = true;
						mGetCode.setBackground(getResources().getDrawable(R.drawable.auth_round));
						mGetCode.setClickable(true);
						dialog.dismiss();
					}
				});
				alertBuild.setNegativeButton(R.string.cancel,null);
				alertBuild.create().show();
			}else{
		    // Starts the button lockout, then keeps the code from the reply so commit can compare
		    // against it.
		    new Thread(new CountDown()).start();
			auth = DataParse.parseObject(response);
			Log.i("---322regist----", auth);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Only the loading dialog triggers cancellation, and cancelAllRequests(true) may interrupt
		// requests already in flight, so closing it abandons any pending code or reset request.
		if(dialog==mProgressDag){
			mHttpClient.cancelAllRequests(true);
		} 
	}
	
	/**
	 * Its OK handler re-enables the code button, so a failed code request can be retried.
	 */
	@SuppressLint("NewApi")
	public void networkError(int error) {
	AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
	 alertBuild.setMessage(KernelManager.getErrorMsg(this, error));
	 alertBuild.setTitle(R.string.app_name);
	 alertBuild.setIcon(R.drawable.ic_launcher);
	 alertBuild.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			isoncl = true;
			mGetCode.setBackground(getResources().getDrawable(R.drawable.auth_round));
			mGetCode.setClickable(true);
			dialog.dismiss();
		}
	});
	 alertBuild.create().show();
	 mProgressDag.dismiss();
	
	}
	
	/**
	 * Runs off the main thread and sleeps one second per pass. For example, seconds goes from 60
	 * to 59 on the first pass and the new button text is posted; after 60 passes, about a minute,
	 * the button is restored and seconds is set back to 60.
	 */
	class CountDown implements  Runnable{
        @Override
        public void run() {  
            while( seconds > 0) {
            	seconds--;


                mHandlerAll.post(new Runnable() {
                    @Override
                    @SuppressLint("NewApi") 
                    public void run() {
                    	// The runnable reads seconds when it runs on the UI thread, not when it is
                    	// posted, so the text shows whatever value the field holds at that moment.
                    	mGetCode.setText("获取验证码" + seconds + "秒");
                        isoncl = false;
                        mGetCode.setBackground(getResources().getDrawable(R.drawable.dark_frame));
                        mGetCode.setClickable(false);
                    }
                });
                try {  
                    Thread.sleep(1000);  
                }
                catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
            }
            
            mHandlerAll.post(new Runnable() {
                @Override
                @SuppressLint("NewApi") 
                public void run() {
                	mGetCode.setText("获取验证码");
                	isoncl = true;
                	mGetCode.setBackground(getResources().getDrawable(R.drawable.auth_round));
                	mGetCode.setClickable(true);
                }
            }); 
            seconds = 60;  
        }
    }
	@Override    
	protected void onDestroy()  {    
		super.onDestroy();  
		// Resets the shared count so the next instance starts from 60; a CountDown thread that is
		// still running keeps using the same field.
		seconds = 60;
	}   
}
