/*
 * Shows one bank card received through Intent extras from Fragment_bankcard and lets the user
 * delete it. It reuses the bankcard layout and fills the fields in init. The right-hand title
 * opens a confirmation dialog, and confirming posts a delete request for the shop id.
 * parsePayStatus reads the numeric state, shows the server's info text, and on success reopens the
 * card screen and finishes this one. Dismissing the progress dialog cancels outstanding requests.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_banktype extends Activity implements View.OnClickListener,DialogInterface.OnDismissListener{
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	private ImageView back;
	private RelativeLayout mlayout;
	private TextView Title;
	/**
	 * Read at construction time from KernelManager's shop info, so that info must exist before
	 * this activity is created.
	 */
	private int userid= KernelManager._GetObject().getShopInfo().cxshopId;
	private String banktype,bankname,bankcard,bankaddress,bankuname ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bankcard);
		init();
	}
	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.bankcard);

		Title = (TextView) findViewById(R.id.RIGHT_TITLE);
		Title.setVisibility(View.VISIBLE);
		// On this screen the right-hand title starts the delete confirmation rather than adding a
		// card.
		Title.setText("管理");
		Title.setOnClickListener(this);
		
		Intent	intent=getIntent();
		banktype=intent.getStringExtra("banktype");
		bankname=intent.getStringExtra("bankname");
		bankcard=intent.getStringExtra("bankcard");
		bankaddress=intent.getStringExtra("bankaddress");
		bankuname=intent.getStringExtra("bankuname");
		
		// No card number arrives when the list screen was tapped before its data loaded, so the
		// card block is hidden.
		if (bankcard==null) {
			mlayout = (RelativeLayout) findViewById(R.id.ID_RLT_BANK);
			mlayout.setVisibility(View.GONE);
		}
			// The views are filled even when extras are missing, and null values show as empty
			// text.
			TextView names = (TextView) findViewById(R.id.ID_TXT_SHOP_NAME);
			names.setText(bankname);
					
			TextView person_info = (TextView) findViewById(R.id.ID_TXT_TIME);
			person_info.setText(bankcard);
			
			TextView address = (TextView) findViewById(R.id.ID_TXT_CINTENT);
			address.setText(banktype);
			
			TextView uname = (TextView) findViewById(R.id.ID_TXT_NAME);
			uname.setText(bankuname);
			
			TextView name = (TextView) findViewById(R.id.ID_TXT_ADDRESS);
			name.setText(bankaddress);
			
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mProgressDag.setOnDismissListener(this);
		mHttpClient = new AsyncHttpClient();
		
	}
	@Override
	public void onClick(View v) {
		if(R.id.IMG_BACK == v.getId()){
			finish();
		}
		if (R.id.RIGHT_TITLE==v.getId()) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage("您确定要删除此张银行卡？");
			builder.setTitle(R.string.app_name);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				 // The confirmation closes first so that only the progress dialog stays on screen
				 // while the request runs.
				 dialog.dismiss();

					mProgressDag.show();
					// The request is built only from the shop id; none of the card extras are
					// sent.
					mHttpClient.post(Fragment_banktype.this,"https://carshop.example/mntserver/mindex.php?", DataPackage.getDeletebankcard(userid), new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							mProgressDag.dismiss();
								
							try {
								parsePayStatus(response);
							} catch (KernelException e) {
								
								e.printStackTrace();
							} catch (JSONException e) {
								
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable throwable, JSONObject errorResponse) {
							// Failures only close the progress dialog, so the user gets no message
							// and stays on this screen.
							mProgressDag.dismiss();
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							mProgressDag.dismiss();
							
						}
					});	
						
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			builder.create().show();
				
			
		
			
		}
	}
	private void parsePayStatus(JSONObject json) throws KernelException, JSONException {
		
		// optInt returns 0 when "state" is missing or not numeric, so such a reply takes the error
		// branch.
		int error = json.optInt("state");

		if (1!= error) {//返回错误信息
			try {
				// getString throws when "info" is absent; it is caught here, so no toast appears
				// and the screen stays open.
				String result = json.getString("info");
				Toast.makeText(this,result , Toast.LENGTH_LONG).show();
				
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
		} else {//删除成功;
			try {
				String result = json.getString("info");
				Toast.makeText(this,result , Toast.LENGTH_LONG).show();
				
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			// The card list is started anew so it fetches again, and this detail screen is closed.
			Intent	intent=new Intent();
			intent.setClass(this, Fragment_bankcard.class);
			startActivity(intent);
			finish();
			
		}
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		// The argument true also interrupts a delete that is already running.
		mHttpClient.cancelAllRequests(true);
		
	}
}
