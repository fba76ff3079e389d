/*
 * Shows a list of earnings records and their total for one of three earning types, chosen by a
 * radio group, with type 3 loaded on start. Every type change, pull-to-refresh or load-more calls
 * HttpPost with the current typeid. HttpPost shows a loading dialog and posts to the server, and
 * its success handler passes the JSON to parseFinanceResult. That method rebuilds the adapter and
 * switches between the list and the empty-state layout. Both failure callbacks go to networkError,
 * which shows an alert and the empty state. The dialog, HTTP client, list and placeholder views
 * are created in init and shared by all these callbacks.
 */
package com.drarotor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.adapter.FinanceAdapter2;

import com.drarotor.Bean.Finance;
import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.drarotor.views.XListView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the back button, list item clicks, XListView refresh and load-more,
 * and radio-group changes, so all UI events arrive at the methods below.
 */
public class Fragment_finance extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
	XListView.IXListViewListener,RadioGroup.OnCheckedChangeListener{
	
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	private XListView mListView;
	private ImageView back;
	private TextView Title;
	private FinanceAdapter2 adapter;
	 private ArrayList<Finance> arrayList = null;
	 private TextView mSum;
	 private RadioGroup group;
	 private LinearLayout gone;
	 int typeid;//收益类型  1为提成，2为奖励 3为营业款收益
	 /**
	  * Page counter: reset to 1 on refresh and incremented on load-more.
	  */
	 int page = 1;//翻页
	 String IsClose;
  	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_avtivity);
		
		init();
	}
	
	private void init(){
		back = (ImageView)findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		Title = (TextView)findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.financial);
		mSum = (TextView) findViewById(R.id.sum);
		mSum.setText("0");
		group = (RadioGroup) findViewById(R.id.Radio_group);
		group.setOnCheckedChangeListener(this);
		
		mListView = (XListView)findViewById(R.id.listView1);//获取listview对象
    	// Load-more stays off until parseFinanceResult decides, from the adapter count, whether to
    	// enable it.
    	mListView.setPullLoadEnable(false);
    	mListView.setAdapter(adapter);
    	mListView.setXListViewListener(this);
    	
    	gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);//无消息显示
    	
    	mProgressDag = new ProgressDialog(this);
    	mProgressDag.setMessage(getString(R.string.loading));
    	
   	 	mHttpClient =new AsyncHttpClient();
   	 	// Starting on type 3 means the request made during creation fetches that type before the
   	 	// user touches the radio group.
   	 	typeid = 3;
   	 	HttpPost(typeid);    	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Posts the parameters built for the given type. The loading dialog is shown first and
	 * dismissed in every callback, so init must have created it before any call.
	 */
	private void HttpPost(int typeid){
		mProgressDag.show();
		mHttpClient.post(this,"https://api.example/mntserver/mindex.php?",DataPackage.getFinanceParam(typeid),
				new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				mProgressDag.dismiss();
				try {
					Log.i("Fragment_finance+130", ""+response);
					parseFinanceResult(response);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			
			// The two failure overloads handle an error body that parsed as JSON and one that did
			// not, and both end in the same network-error alert.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				Log.i("Fragment_finance", "131");
				mProgressDag.dismiss();
				networkError(IConstants.ERROR_NETWORK);
	
			}
		    @Override  
		    public void onFailure(int statusCode, Header[] headers, String responseString,  
		            Throwable throwable) {  
		    	Log.i("Fragment_finance", "138-----------"+ responseString);
		    	mProgressDag.dismiss();
		        networkError(IConstants.ERROR_NETWORK);  
		    }

		});
	}
	
	/**
	 * An empty string from parseErrorInfo marks success; any other value shows the no-records
	 * alert. On success a new adapter replaces the old one, so rows from an earlier type or
	 * refresh are never mixed with new ones.
	 */
	private void parseFinanceResult(JSONObject response)
			throws IllegalArgumentException, IllegalAccessException {
		try {
			if(DataParse.parseErrorInfo(response).equals("")){
				arrayList = DataParse.parseFinance(response);
				
				// getString throws JSONException when sum is absent; that is caught below, before
				// the adapter is rebuilt, so the list keeps showing its earlier rows.
				String sum = response.getString("sum");
	        	if (sum==null||sum.equals("")){
	        		mSum.setText("0");
	        	}else{
	        		mSum.setText(sum);
	        	}
				Log.i("Fragment_finance", ""+arrayList);
				adapter = new FinanceAdapter2(this,arrayList, mListView,typeid);
				mListView.setAdapter(adapter);
				// Both stop calls end whichever refresh or load-more animation the XListView
				// started for this request.
				mListView.stopLoadMore();
				mListView.stopRefresh();
				
				if(adapter.getCount()>0){
					mListView.setVisibility(View.VISIBLE);
					gone.setVisibility(View.GONE);
					// When the adapter count equals the parsed list size, load-more is turned off;
					// otherwise it is turned on.
					if(adapter.getCount()==arrayList.size()){
						mListView.setPullLoadEnable(false);
					}else {
						mListView.setPullLoadEnable(true);
					}

					adapter.notifyDataSetChanged();
				}else {
					adapter.notifyDataSetChanged();
					gone.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}else{
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
				alertBuild.setMessage(R.string.no_finance);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mListView.stopLoadMore();
						mListView.stopRefresh();
						// The list gives way to the empty placeholder only after the user confirms
						// the alert.
						mListView.setVisibility(View.GONE);
						gone.setVisibility(View.VISIBLE);
					}
				});
				alertBuild.create().show();
			}
		} catch (KernelException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Besides the alert, it dismisses the loading dialog and shows the empty placeholder in place
	 * of the list.
	 */
	public void networkError(int error) {
		    AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		    alertBuild.setMessage(KernelManager.getErrorMsg(this, error));
		    alertBuild.setTitle(R.string.app_name);
		    alertBuild.setIcon(R.drawable.ic_launcher);
		    alertBuild.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		    alertBuild.create().show();
		    mProgressDag.dismiss();
		    mListView.setVisibility(View.GONE);
		    gone.setVisibility(View.VISIBLE);
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		adapter.getView(position, view, parent);
		
	}
	
	/**
	 * Any non-null info, including an empty string, is reported as submitted and awaiting review;
	 * a null info is reported as a failed withdrawal.
	 */
	@SuppressLint("ShowToast")
	private void parseFinanceItemResult(JSONObject response)
			  {
	
		try {

			String info = DataParse.parseErrorInfo(response);
			Log.i("Fragment_finance", ""+325+info);
			if(info!=null){
				Toast.makeText(this, "已提交等待审核！", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this, "提取失败！", Toast.LENGTH_SHORT).show();
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button to its type (income 3, commission 1, award 2) and reloads; other
		// ids change nothing.
		switch(checkedId){
		case R.id.Radio_income:
			typeid = 3;
			HttpPost(typeid);
			break;
		case R.id.Radio_commission:
			typeid = 1;
			HttpPost(typeid);
			break;
		case R.id.Radio_award:
			typeid = 2;
			HttpPost(typeid);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onRefresh() {
		// Refresh resets the page to 1 before reloading the current type.
		page = 1;
		HttpPost(typeid);
	}

	@Override
	public void onLoadMore() {
		// Load-more increments the page and requests the same type again.
		page++;
		HttpPost(typeid);
	}
}
