/*
 * Lists member expense records fetched from the server and labels them with a month string taken
 * from the response. init builds the views and the loading dialog, then sends the first request.
 * Pull-to-refresh and load-more send the same request again after changing page. Each successful
 * response replaces the adapter with a new one built from the parsed list. A server message, a
 * network failure or an empty list hides the list container and shows the empty view.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.adapter.AboutExpenseAdapter;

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

public class RankingExpenseActivity extends Activity implements XListView.IXListViewListener, View.OnClickListener {
	private ImageView back;// 返回
	private TextView Title;
	private TextView mTxtMonth;
	private XListView mListView;
	private AboutExpenseAdapter adapter;
	private ArrayList<VerifyHistory> arrayList;
	private ProgressDialog mProgressDag;                              // Loading动画
	private AsyncHttpClient mHttpClient;       
	private LinearLayout mLinView;
	private LinearLayout gone;
	/**
	 * Page counter, reset by onRefresh and incremented by onLoadMore.
	 */
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_expense);
		init();
	}
	
	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.member_expense);
		back.setOnClickListener(this);
		mTxtMonth = (TextView) findViewById(R.id.TXT_MONTH);
		mLinView = (LinearLayout) findViewById(R.id.LIN_LISTVIEW);
		mListView = (XListView) findViewById(R.id.listView1);
		// Load-more stays off until a response decides whether it should be enabled.
		mListView.setPullLoadEnable(false);		
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
		
		// The first request is sent as soon as the views exist, so the loading dialog appears
		// right away on create.
		HttpPost();
	}
	
	private void HttpPost() {
		mProgressDag.show();
		mHttpClient.post(
				this,
				"https://api.example/mntserver/mindex.php?",
				DataPackage.getAboutExpenseParam(),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// No dismiss listener is registered in this class, so closing the loading
						// dialog does not cancel the request.
						mProgressDag.dismiss();
						Log.i("------87-----", response + "");
						parseExpenseResult(response);
					}

					private void parseExpenseResult(JSONObject response) {
						try {
							// A non-empty string from DataParse.parseErrorInfo is treated as a server
							// message. It is shown as a toast and the empty view replaces the
							// list.
							String info = DataParse.parseErrorInfo(response);
							if(info != null && !info.equals("")) {
								Toast.makeText(RankingExpenseActivity.this, info, Toast.LENGTH_SHORT).show();
								mListView.stopLoadMore();
								mListView.stopRefresh();
								mLinView.setVisibility(View.GONE);
								gone.setVisibility(View.VISIBLE);
							}else {
								try {
									// The "recv" value becomes the month label; if that key is
									// missing, the JSONException skips the whole list update and
									// the list keeps its previous state.
									String date = response.getString("recv");
									mTxtMonth.setText(date);
									arrayList = DataParse.parseAboutExpense(response);
									// A new adapter is built for every response, so load-more
									// results replace the list rather than extend it.
									adapter = new AboutExpenseAdapter(RankingExpenseActivity.this, arrayList,
											0);
									mListView.setAdapter(adapter);
									// Both loading indicators are stopped, whether refresh or
									// load-more started the request.
									mListView.stopLoadMore();
									mListView.stopRefresh();
									if(adapter.getCount() > 0) {
										mListView.setVisibility(View.VISIBLE);
										gone.setVisibility(View.GONE);
										// Load-more is enabled only when the adapter's count
										// differs from the parsed list's size.
										if (adapter.getCount() == arrayList.size()) {

											mListView.setPullLoadEnable(false);

										} else {

											mListView
													.setPullLoadEnable(true);
										}
									}else {
										// With no rows, the empty view takes the place of the list
										// container.
										adapter.notifyDataSetChanged();
										gone.setVisibility(View.VISIBLE);
										mLinView.setVisibility(View.GONE);
									}
								} catch (KernelException e) {
									// A KernelException from parsing the list is only printed.
									e.printStackTrace();
								}
							}} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						mProgressDag.dismiss();
						Log.i("------136-----", errorResponse + "");
						networkError(IConstants.ERROR_NETWORK);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("------196-----", responseString + "");
					}
				});
	
	}
	/**
	 * Network failures use a short toast rather than a dialog and show the empty view in place of
	 * the list.
	 */
	private void networkError(int errorNetwork) {
		Toast.makeText(this, KernelManager.getErrorMsg(this, errorNetwork),
				Toast.LENGTH_SHORT).show();
		mProgressDag.dismiss();
		mLinView.setVisibility(View.GONE);
		gone.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onRefresh() {
		// Refresh restarts at page 1 and posts the request again.
		page = 1;
		HttpPost();
	}

	@Override
	public void onLoadMore() {
		// Each load-more advances the counter by one before posting again.
		page = page + 1;
		HttpPost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IMG_BACK:finish();
		break;
		}
		
	}
	
}
