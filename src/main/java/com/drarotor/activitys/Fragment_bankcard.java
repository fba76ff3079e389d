/*
 * Shows the shop's saved bank card, fetched from the server each time the screen comes to the
 * front, and switches between the card block and an empty placeholder. onResume makes the card
 * block visible and calls HttpPost, which shows a progress dialog and posts the shop id. A
 * successful response goes to parsePayStatus, which fills the text views and caches the card
 * fields, while a failed request shows a toast and the placeholder. Dismissing the progress dialog
 * cancels outstanding requests. Tapping the card passes the cached fields to Fragment_banktype,
 * and the right-hand title opens Fragment_bank.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.data.RequestResult;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_bankcard extends Activity implements View.OnClickListener,DialogInterface.OnDismissListener{
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	private ImageView back;
	private RelativeLayout mlayout;
	private LinearLayout gone;
	private TextView Title;
	/**
	 * Read once when the instance is constructed, before onCreate, so the shop info must already
	 * be loaded in KernelManager when this screen is started.
	 */
	private int userid= KernelManager._GetObject().getShopInfo().cxshopId;
	/**
	 * Copies of the last fetched card, kept for the extras sent in onClick; they stay null until a
	 * response passes parsePayStatus.
	 */
	private String banktype,bankname,bankcard,bankaddress,bankuname ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bankcard);
		init();
	}
//初始化
	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.bankcard);

		// Title is reused for the right-hand title view, so after this line it no longer refers to
		// the main title.
		Title = (TextView) findViewById(R.id.RIGHT_TITLE);
		Title.setVisibility(View.VISIBLE);
		Title.setText("添加");
		Title.setOnClickListener(this);

		mlayout = (RelativeLayout) findViewById(R.id.ID_RLT_BANK);
		mlayout.setOnClickListener(this);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
	

		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		// Every dismiss, including the ones in the HTTP callbacks, reaches onDismiss and cancels
		// this client's requests.
		mProgressDag.setOnDismissListener(this);
		mHttpClient = new AsyncHttpClient();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The card block is shown again before each reload, so returning from the add or detail
		// screen does not keep a stale placeholder.
		mlayout.setVisibility(View.VISIBLE);
		gone.setVisibility(View.GONE);
		HttpPost();//请求
	}
	private void HttpPost()  {
		mProgressDag.show();
		// Parameters are built from the shop id only, and the callbacks below update the views
		// directly.
		mHttpClient.post(this, "https://carshop.example/mntserver/mindex.php?", DataPackage.getshopbank(userid), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				mProgressDag.dismiss();
					
				try {
					parsePayStatus(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// The two onFailure overloads cover a JSON error body and a non-JSON body, and
				// both are handled the same way.
				mProgressDag.dismiss();
				networkError(IConstants.ERROR_NETWORK);
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				mProgressDag.dismiss();
				networkError(IConstants.ERROR_NETWORK);
			}
		});
		
	}	
//解析
	private void parsePayStatus(JSONObject json) throws JSONException {
		String result = DataParse.parseErrorInfo(json);
		// An empty or null error text means the server returned card data.
		if (result == null || result.equals("") ) {//没有返回结果
			RequestResult.ShopPank shoppayBean= DataParse.parsepank(json);
			Log.i("json++++119", result+"");
			TextView names = (TextView) findViewById(R.id.ID_TXT_SHOP_NAME);
			names.setText(shoppayBean.shopbankname);
					
			TextView person_info = (TextView) findViewById(R.id.ID_TXT_TIME);
			person_info.setText(shoppayBean.shopbankcard);
			
			TextView address = (TextView) findViewById(R.id.ID_TXT_CINTENT);
			address.setText(shoppayBean.shopbank);
			
			TextView uname = (TextView) findViewById(R.id.ID_TXT_NAME);
			uname.setText(shoppayBean.shopname);
			TextView name = (TextView) findViewById(R.id.ID_TXT_ADDRESS);
			name.setText(shoppayBean.shopaddress);
			bankuname=shoppayBean.shopname;
			bankaddress=shoppayBean.shopaddress;
			bankname=shoppayBean.shopbankname;
			banktype=shoppayBean.shopbank;
			bankcard=shoppayBean.shopbankcard;
			// A card counts as present only when its number is non-null, non-empty and not the
			// literal text "null", so any of those three cases shows the placeholder.
			if (shoppayBean.shopbankcard!=null&&!shoppayBean.shopbankcard.equals("") &&!shoppayBean.shopbankcard.equals("null")) {
				mlayout.setVisibility(View.VISIBLE);
				gone.setVisibility(View.GONE);
			}else {
				mlayout.setVisibility(View.GONE);
				gone.setVisibility(View.VISIBLE);
			}
		}else {//返回错误信息
			// The server's own error text is shown, and the card block is hidden.
			Toast.makeText(this,result , Toast.LENGTH_SHORT).show();
			mlayout.setVisibility(View.GONE);
			gone.setVisibility(View.VISIBLE);
			
		}
	
	}
	@Override
	public void onClick(View v) {
		if(R.id.IMG_BACK == v.getId()){
			finish();
		}
		if (R.id.RIGHT_TITLE==v.getId()) {
			Intent	intent=new Intent();
			intent.setClass(this, Fragment_bank.class);
			startActivity(intent);
		}
		// Tapped before a successful load, every extra is null, and Fragment_banktype then hides
		// its card block.
		if (R.id.ID_RLT_BANK==v.getId()) {
			Intent	intent=new Intent();
			intent.putExtra("banktype", banktype);
			intent.putExtra("bankname", bankname);
			intent.putExtra("bankcard", bankcard);
			intent.putExtra("bankaddress", bankaddress);
			intent.putExtra("bankuname",bankuname);
			Log.i("banktype++++115", banktype+"");
			intent.setClass(this, Fragment_banktype.class);
			startActivity(intent);
		}
	
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The argument true lets requests already running be interrupted, not only those still
		// waiting.
		mHttpClient.cancelAllRequests(true);
		
	}

	//请求失败
	private void networkError(int error) {
		// The error code is not used, so every failure shows the same generic toast before falling
		// back to the placeholder.
		Toast.makeText(this, "请求失败！", Toast.LENGTH_LONG).show();
		mlayout.setVisibility(View.GONE);
		gone.setVisibility(View.VISIBLE);
	}
}
