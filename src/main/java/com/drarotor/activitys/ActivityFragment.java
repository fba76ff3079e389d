/*
 * Main screen after login, hosting a home fragment and a me fragment. A radio group swaps them in
 * one container. onCreate reads the shopId extra, sets the layout, stores itself in
 * FragmentLogin.activity, builds the fragments and then creates the HTTP client. Each onResume
 * posts a shop info request, and a successful reply is parsed into the ShopInfo held by
 * KernelManager. Failures show an error dialog. Pressing back twice within 2 seconds ends the
 * process.
 */
package com.drarotor.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ActivityFragment extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	    private AsyncHttpClient mHttpClient;
		private RadioGroup mRadioGroup;// 单选按钮组
		private Fragment_home home;
		private Fragment_me me;
		/**
		 * This is static, so every instance shares it and each onCreate overwrites it with the
		 * intent extra, or 0 when the extra is missing.
		 */
		public static int shopId;

		/**
		 * Index 0 is Fragment_home and index 1 is Fragment_me. onCheckedChanged picks fragments by
		 * these positions.
		 */
		private List<Fragment> fragments;// 存放多个页面的集合

		/**
		 * 创建ActivityFragment的方法
		 * 
		 * @return
		 */
		public static ActivityFragment create() {
			// This returns a plain new instance that the framework has not started, so onCreate
			// and the other lifecycle methods do not run on it.
			ActivityFragment fragment = new ActivityFragment();
			return fragment;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// requestWindowFeature must be called before setContentView, or Android throws. Here
			// it runs even before super.onCreate.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			  shopId = getIntent().getIntExtra("shopId", 0);
			setContentView(R.layout.fragment_activity);
			FragmentLogin.activity = this;
			init();
			// The client is created late in onCreate, but onCreate always completes before
			// onResume calls HttpPost, so the client exists by then.
			mHttpClient = new AsyncHttpClient();

		}
		private void HttpPost(int shopId) {

			// DataPackage builds the request body from shopId. On success, DataParse.UserInfoJson
			// writes into the shared ShopInfo in place, and a KernelException is only printed. The
			// handler calls the JSONObject failure overload when the error body parses as JSON and
			// the String overload otherwise. Both show the same error dialog.
			mHttpClient.post(this, "https://shopserver.example/mntserver/mindex.php?",
					DataPackage.getShopInfoParam(shopId),
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {

							try {
								Log.i("----78----", response+"");
								DataParse.UserInfoJson(response, KernelManager._GetObject().getShopInfo());
								
							} catch (KernelException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							Log.i("------93-----", "100");
							networkError(IConstants.ERROR_NETWORK);						
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							networkError(IConstants.ERROR_NETWORK);
							Log.i("------102-----", responseString+"");
						}

					});
		}

		/**
		 * 初始化布局方法
		 */
		private void init() {

			mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
			mRadioGroup.setOnCheckedChangeListener(this);
			home = new Fragment_home();
			me = new Fragment_me();
		
			fragments = new ArrayList<Fragment>();
			fragments.add(home);
			fragments.add(me);

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			// replace, not add, keeps exactly one fragment in the container, and the home fragment
			// is shown first.
			transaction.replace(R.id.fragment, fragments.get(0));
			transaction.commit();
		}

		@Override
		protected void onResume() {
			super.onResume();
			Log.i("ActivityFragment", "onResume");
			// This runs on every return to the foreground, not only the first start, so the shop
			// info is fetched again each time. It uses cxshopId from the shared ShopInfo rather
			// than the static shopId read from the intent.
			HttpPost(KernelManager._GetObject().getShopInfo().cxshopId);
			Log.i("----66====", KernelManager._GetObject().getShopInfo().cxshopId
					+ "");
		}

		/**
		 * 单选按钮获得到焦点的改变方法
		 */
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
		
			// Any other checked id leaves the transaction uncommitted, so the shown fragment does
			// not change.
			switch (checkedId) {
			case R.id.btn_first:
				transaction.replace(R.id.fragment, fragments.get(0));
				transaction.commit();
				break;
		
			case R.id.btn_me:
				transaction.replace(R.id.fragment, fragments.get(1));
				transaction.commit();
				break;
			}
		}

		/**
		 * 再按一次退出的方法
		 * 
		 * @param keyCode
		 * @param event
		 * @return
		 */
		private long exitTime = 0;

		/**
		 * exitTime starts at 0, so the first back press is always more than 2000 ms after it and
		 * only shows the toast. A second press within 2000 ms, say 1500 ms later, finishes the
		 * activity and calls System.exit(0), which ends the whole process. Back presses return
		 * true either way, and other keys go to the superclass.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 捕获返回键

			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
							.show();
					exitTime = System.currentTimeMillis();
				} else {

					finish();// 关闭当前的Activity
					System.exit(0);// 关闭整个应用
				}
				return true;
			}

			return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Shows a modal alert with the text that KernelManager maps from the error code. Its only
		 * button just dismisses it.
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
		}
		
		@Override
		protected void onRestart() {
			super.onRestart();
			Log.i("ActivityFragment", "onRestart");
		}

		@Override
		protected void onPause() {
			super.onPause();
			Log.i("ActivityFragment", "onPause");
		}

		@Override
		protected void onStop() {
			super.onStop();
			Log.i("ActivityFragment", "onStop");
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Cancels the requests this client still has running, with interruption allowed, once
			// the activity is being destroyed.
			mHttpClient.cancelAllRequests(true);
			Log.i("ActivityFragment", "onDestroy");
		}
	}
