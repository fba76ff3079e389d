/*
 * Shows the user's orders in a pull-to-refresh list, filtered by one of three radio tabs. init
 * wires the views and posts the first request with type 1. Each tab change sets type and posts
 * again. Pull gestures move a page counter before posting. Every successful response goes through
 * parseOrderResult, which replaces the adapter, writes the item count into the active tab's label
 * and switches between the list and the empty-state layout. Network failures go to networkError.
 * The progress dialog is shown before each post and dismissed in each callback.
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.adapter.MeOrderAdapter;
import drarotor.refresh.PullToRefreshBase;
import drarotor.refresh.PullToRefreshListView;

import com.drarotor.Bean.OrderMe;
import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_order extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener {

	private TextView Title;
	private RadioGroup group;
	private ImageView back;
	private MeOrderAdapter adapter;
	private ProgressDialog mProgressDag;
	private AsyncHttpClient mHttpClient;
	private TextView mBtnAll,mBtnWait,mBtnOver;
	private int refreshing = 0;
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Page counter moved by pull gestures. It is kept at 1 or more and shown in a toast after a
	 * pull-down.
	 */
	private int page = 1;
	/**
	 * Order filter sent with each request: 1 for BTN_ALL, 2 for BTN_WAIT_GOODS, 3 for
	 * BTN_WAIT_SERVE.
	 */
	int type;
	boolean hasMore = true;
	private String distance = "";
	private ArrayList<OrderMe> arrayList,arrayList1;
	/**
	 * Empty-state layout shown in place of the list when there are no orders or a request fails.
	 */
	private LinearLayout gone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_order);
		init();
	}
    private void init(){
    	back = (ImageView) findViewById(R.id.IMG_BACK);
    	back.setVisibility(View.VISIBLE);
    	Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.me_order);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView1);
		mListView = mPullToRefreshListView.getRefreshableView();
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		mListView.setOnItemClickListener(this);
		group = (RadioGroup)findViewById(R.id.group);
		group.setOnCheckedChangeListener(this);
		mBtnAll = (TextView)findViewById(R.id.BTN_ALL);
		mBtnWait =(TextView)findViewById(R.id.BTN_WAIT_GOODS);
		mBtnOver = (TextView)findViewById(R.id.BTN_WAIT_SERVE);
		back.setOnClickListener(this);
		mBtnAll.setOnClickListener(this);
		mBtnWait.setOnClickListener(this);
		mBtnOver.setOnClickListener(this);
	    mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
	    mHttpClient = new AsyncHttpClient();
	    // The first request uses filter 1, the same value the BTN_ALL tab sets in
	    // onCheckedChanged.
	    type =1;
        HttpPost();
        mPullToRefreshListView.setOnRefreshListener(this);
        arrayList1 = new ArrayList<OrderMe>();
    }
    /**
     * Builds the parameters from type alone, so page does not change what is requested. The
     * progress dialog shown here is closed by whichever handler runs.
     */
    private void HttpPost(){
    	mProgressDag.show();
    	mHttpClient.post(this,"https://shop-server.example/mntserver/mindex.php?", DataPackage.getOrderParam(type),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject json) {
						Log.i("Fragment_order", "121");
						mProgressDag.dismiss();
						try {
							// A JSONException is only printed. The progress dialog is already
							// dismissed, so the screen stays usable but shows no new data.
							parseOrderResult(json);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("Fragment_order136", "107");
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("Fragment_order143", responseString);
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}
				});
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	
	}
	/**
	 * An empty string from DataParse.parseErrorInfo means success. Any other value shows the "no
	 * order" dialog instead of a list.
	 */
	private void parseOrderResult(JSONObject json) throws JSONException{
		try {
			if(DataParse.parseErrorInfo(json).equals("")){
				
			 // The previous adapter (null on the first response) is handed to the parser and then
			 // replaced by a new adapter over the parsed list, so each response shows only that
			 // filter's orders.
			 arrayList = DataParse.parseOrder(json,adapter);
				Log.i("json++++++168", json+"");
				adapter = new MeOrderAdapter(this,arrayList,0);
				mListView.setAdapter(adapter);
				// Only the tab matching the current filter gets a count. For example, three orders
				// under type 1 label the all tab "全部(3)", and an empty result restores the bare
				// label.
				if(type==1){
					if (arrayList.size()>0) {
						mBtnAll.setText("全部("+ arrayList.size() + ")");
					} else {
						mBtnAll.setText("全部");
					}
				}else if(type==2){
					if (arrayList.size()>0) {
						mBtnWait.setText("已消费(" + arrayList.size() + ")");
					} else {
						mBtnWait.setText("已消费");
					}
				}else if(type==3){
					if (arrayList.size()>0) {
						mBtnOver.setText("未消费(" + arrayList.size() + ")");
					} else {
						mBtnOver.setText("未消费");
					}
				}			
				
				// With no rows, the list's visibility is left as it was and the empty-state layout
				// is made visible.
				if (adapter.getCount() > 0) {
					mListView.setVisibility(View.VISIBLE);
					gone.setVisibility(View.GONE);
				}else{
					adapter.notifyDataSetChanged();
					gone.setVisibility(View.VISIBLE);
				}
			}else{
				// A non-empty error string opens this dialog. The list is hidden only once OK is
				// pressed.
				AlertDialog.Builder alertBuild=new AlertDialog.Builder(this);
				alertBuild.setMessage(R.string.no_order);
		    	alertBuild.setTitle(R.string.app_name);
		    	alertBuild.setIcon(R.drawable.ic_launcher);
		    	alertBuild.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
		    		    @Override
		    			public void onClick(DialogInterface dialog, int which) {
		                     dialog.dismiss();
		                     mListView.setVisibility(View.GONE);
		 					gone.setVisibility(View.VISIBLE);
		    			}
		    	  });
		    	alertBuild.create().show();
			}
		} catch (KernelException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows the message that KernelManager gives for the error code, dismisses the progress dialog
	 * and swaps the list for the empty-state layout. These view changes happen at once, not when
	 * OK is pressed.
	 */
	public void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(this,error));
		alertBuild.setTitle(R.string.app_name);
		alertBuild.setIcon(R.drawable.ic_launcher);
		alertBuild.setPositiveButton(this.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab sets the filter before posting, because HttpPost reads type when it builds the
		// parameters.
		switch (checkedId) {
		case R.id.BTN_ALL:
			type=1;
        	HttpPost();
			break;
		case R.id.BTN_WAIT_GOODS:
			type=2;
			HttpPost();
			break;
		case R.id.BTN_WAIT_SERVE:
			type=3;
			HttpPost();
			break;
		default:
			break;
		}
	}
	@SuppressLint("ShowToast") @Override
	public void onRefresh() {
		
		// Refresh type 1 is handled as the pull-down case and 2 as the pull-up case. Any other
		// value does nothing.
		if (mPullToRefreshListView.getRefreshType() == 1) {
			mProgressDag.show();
			refreshing = 1;
			
			// nothing is loaded yet when the first request failed
			if (arrayList != null) {
				// Clearing the shared list and notifying the adapter empties the rows right away,
				// while the new request runs.
				arrayList.clear();
				adapter.notifyDataSetChanged();
			}
			// Steps the page back by one with a floor of 1. Page 3 becomes 2, page 1 stays 1, and
			// 0 or a negative value becomes 1.
			if (page == 0 || page < 0) {
				page = 1;
			} else if (page == 1) {

			} else {
				page--;
			}
			if (distance.equals("")) {
				HttpPost();
			} else {
				HttpPost();
			}

			// The block above leaves page at 1 or more, so this branch always shows the toast with
			// the page number.
			if (page < 1) {
				page = 1;
			} else {

				Toast.makeText(this, "当前第"+page+"页", Toast.LENGTH_SHORT).show();
			}
			// The pull indicator is closed right after posting, before the response arrives.
			mPullToRefreshListView.onRefreshComplete();

		} else if (mPullToRefreshListView.getRefreshType() == 2) {
			mProgressDag.show();
			refreshing = 1;

			// Pull-up moves forward one page: page 2 becomes 3.
			++page;

			if (page < 1) {
				page = 1;
			}
		

			// When hasMore is false, the increment is undone, a toast is shown, the progress
			// dialog is closed and no request is sent.
			if (!hasMore) {
				--page;

				Toast.makeText(this, "没有更多信息", Toast.LENGTH_SHORT).show();
				mProgressDag.dismiss();

			} else {

				if (distance.equals("")) {
					HttpPost();
				} else {
					HttpPost();
				}
			}
			mPullToRefreshListView.onRefreshComplete();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request still held by this client, interrupting any that are running, so
		// their responses are dropped after the screen closes.
		mHttpClient.cancelAllRequests(true);
	}
}
