/*
 * Lists commission records in a pull-to-refresh XListView, with a placeholder when there is
 * nothing to show. init sends the first request at once, and refresh and load-more send the same
 * request again. A successful reply is parsed by parseCommissionResult, which builds a fresh
 * adapter each time and decides whether load-more is enabled. Server errors open a dialog, and
 * network failures go through networkError, which shows a mapped message and hides the list.
 */
package com.drarotor.activitys;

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
import android.widget.TextView;

import drarotor.adapter.CommissionAdapter;

import com.drarotor.Bean.VerifyHistory;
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
 * 佣金
 *
 */
public class Fragment_commission extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,XListView.IXListViewListener{
	private ImageView back;
	private TextView Title;
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	private CommissionAdapter adapter;
	private XListView mListView;
	private ArrayList<VerifyHistory> arrayList;
	/**
	 * Reset to 1 on refresh and incremented on each load-more.
	 */
	int page=1;
	private LinearLayout gone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_info);
		init();
	}
	//初始化
	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.commission);

		mListView = (XListView) findViewById(R.id.listView1);
		// Load-more starts disabled, and only parseCommissionResult turns it on again.
		mListView.setPullLoadEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);

		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
		HttpPost();
	}
	//网络请求
	private void HttpPost() {
		mProgressDag.show();
		mHttpClient.post(this, "https://carshop.example/mntserver/mindex.php?", DataPackage.getCommissionParam(), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				mProgressDag.dismiss();
				parseCommissionResult(response);
				
			}
			private void parseCommissionResult(JSONObject response) {
				String result;
				try {
					result = DataParse.parseErrorInfo(response);
					// An empty error text means the reply holds commission data.
					if (result.equals("")) {
						try {
							arrayList = DataParse.parseCommission(response);
							// Each reply replaces the previous adapter instead of appending to it.
							adapter = new CommissionAdapter(Fragment_commission.this, arrayList,0);
							mListView.setAdapter(adapter);
							// Both indicators are stopped because the same request serves refresh
							// and load-more.
							mListView.stopLoadMore();
							mListView.stopRefresh();
							
							if (adapter.getCount() > 0) {
								mListView.setVisibility(View.VISIBLE);
								gone.setVisibility(View.GONE);
								// When the adapter count equals the list size, for example 10 and
								// 10, load-more stays disabled; any mismatch enables it.
								if ((adapter.getCount()) == arrayList.size()) {
										mListView.setPullLoadEnable(false);
									} else {
										mListView.setPullLoadEnable(true);
									}
								
								adapter.notifyDataSetChanged();
							} else {
								// An empty result hides the list and shows the placeholder
								// instead.
								mListView.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
								gone.setVisibility(View.VISIBLE);
							}
						} catch (KernelException e) {
							e.printStackTrace();
						}
						
					} else {
						// On a server error the list and indicators are reset only after the user
						// taps OK, so until then they keep their previous state.
						AlertDialog.Builder alertBuild = new AlertDialog.Builder(Fragment_commission.this);
						alertBuild.setMessage(R.string.no_assess);
						alertBuild.setTitle(R.string.app_name);
						alertBuild.setIcon(R.drawable.ic_launcher);
						alertBuild.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								mListView.stopLoadMore();
								mListView.stopRefresh();
								mListView.setVisibility(View.GONE);
								gone.setVisibility(View.VISIBLE);
							}
						});
						alertBuild.create().show();
					}
					
					
					
				} catch (JSONException e) {
					// A malformed reply is only printed, and the views keep whatever they showed
					// before.
					e.printStackTrace();
				}
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				mProgressDag.dismiss();
				networkError(IConstants.ERROR_NETWORK);
				// errorResponse may be null, so it is concatenated with an empty string to log it
				// as text.
				Log.i("Fragment_commission149",errorResponse+"");
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				mProgressDag.dismiss();
				networkError(IConstants.ERROR_NETWORK);
				Log.i("Fragment_commission156",responseString);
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
	/**
	 * The message comes from KernelManager.getErrorMsg for the given code, and the list is hidden
	 * behind the placeholder whatever it held.
	 */
	public void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(this, error));
		alertBuild.setTitle(R.string.app_name);
		alertBuild.setIcon(R.drawable.ic_launcher);
		alertBuild.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
	}

	@Override
	public void onRefresh() {
		// Refresh starts again from the first page and sends a new request.
		page = 1;
		HttpPost();
		
	}
	@Override
	public void onLoadMore() {
		// Load-more moves to the next page number and sends the request again.
		page++;
		HttpPost();
		
	}
}
