/*
 * Shows a commission ranking screen. On creation it binds the views and immediately posts one
 * request. Its JSON reply fills a total-money field, a date field and a pull-to-refresh list, or
 * shows an alert instead. The refresh and load-more callbacks re-run the same request. The
 * response handler and networkError both switch between the list and an empty-state layout. One
 * progress dialog is shown before each request and dismissed in every callback.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import drarotor.adapter.CommissionRankingAdapter;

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

public class RankingListActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * 返回键
	 */
	private ImageView back;
	/**
	 * 网络请求框架
	 */
	private AsyncHttpClient mHttpClient;
	private CommissionRankingAdapter adapter;
	private ArrayList<VerifyHistory> arrayList;
	private TextView Title;
	/**
	 * Pull-to-refresh list. Load-more starts disabled and is set again after each successful
	 * reply.
	 */
	private XListView mListView;
	/**
	 * Empty-state layout, shown in place of the list when there are no rows or an error was
	 * reported.
	 */
	private LinearLayout gone;
	/**
	 * Created once in init and reused for every request, including those re-sent by refresh and
	 * load-more.
	 */
	private ProgressDialog mProgressDag;
	/**
	 * Filled from the reply's "salfm" and "retdate" fields.
	 */
	private TextView mTmoney, mDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_invite);
		init();
	}

	/**
	 * Views must be bound before HttpPost runs at the end, because its callbacks write to
	 * mListView, gone, mTmoney and mDate.
	 */
	private void init() {
		back = (ImageView) this.findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.ranking_invite);
		mTmoney = (TextView) findViewById(R.id.ID_TXT_MONEYS);
		mDate = (TextView) findViewById(R.id.ID_TXT_TIMES);
		mListView = (XListView) findViewById(R.id.listView1);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
		HttpPost();

	}

	/**
	 * Page counter: reset to 1 by onRefresh and increased by one by each onLoadMore before the
	 * request is re-sent.
	 */
	int page = 1;

	/**
	 * 请求佣金排行数据
	 */
	private void HttpPost() {
		// Shown before posting. onSuccess and both onFailure overloads dismiss it.
		mProgressDag.show();
		mHttpClient.post(RankingListActivity.this, "https://shop-server.example/mntserver/mindex.php?",
				DataPackage.getCommissionRankingParam(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						mProgressDag.dismiss();
						parseCommissionResult(response);
					}

					private void parseCommissionResult(JSONObject response) {
						try {
							// An empty string from DataParse.parseErrorInfo means success. Any other
							// value shows the no_assess alert instead of data.
							String salesman = DataParse.parseErrorInfo(response);
							if (salesman.equals("")) {
								try {
									// getString throws JSONException when a key is absent. The
									// outer catch then only logs it, so the list and empty-state
									// visibility stay as they were.
									String salfm = response.getString("salfm");
									mTmoney.setText(salfm);
									String retdate = response
											.getString("retdate");
									mDate.setText(retdate);
									// A new adapter is built from each reply, so the list shows
									// only the latest reply's rows rather than adding to earlier
									// ones.
									arrayList = DataParse
											.parseCommissionRanking(response);
									adapter = new CommissionRankingAdapter(
											RankingListActivity.this,
											arrayList,0);
									mListView.setAdapter(adapter);
									mListView.stopLoadMore();
									mListView.stopRefresh();

									// With at least one row the list is shown and the empty-state
									// hidden. With zero rows the reverse happens.
									if (adapter.getCount() > 0) {
										mListView.setVisibility(View.VISIBLE);
										gone.setVisibility(View.GONE);
										if (adapter.getCount() == arrayList
												.size()) {
											mListView.setPullLoadEnable(false);
										} else {
											mListView.setPullLoadEnable(true);
										}
										adapter.notifyDataSetChanged();
									} else {
										mListView.setVisibility(View.GONE);
										adapter.notifyDataSetChanged();
										gone.setVisibility(View.VISIBLE);
									}
								} catch (KernelException e) {
									e.printStackTrace();
								}

							} else {
								// The empty-state is shown only after the user taps OK. Until then
								// the list keeps its previous visibility.
								AlertDialog.Builder alertBuild = new AlertDialog.Builder(
										RankingListActivity.this);
								alertBuild.setMessage(R.string.no_assess);
								alertBuild.setTitle(R.string.app_name);
								alertBuild.setIcon(R.drawable.ic_launcher);
								alertBuild.setPositiveButton(
										getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												mListView.stopLoadMore();
												mListView.stopRefresh();
												mListView
														.setVisibility(View.GONE);
												gone.setVisibility(View.VISIBLE);
											}
										});
								alertBuild.create().show();
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}

					// This overload is called when the failed reply has a JSON body. The next one
					// handles a plain-text body. Both route to networkError.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("Fragment_commission149", "" + errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						Log.i("Fragment_commission156", responseString);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled: it closes the screen.
		switch (v.getId()) {
		case R.id.IMG_BACK:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 断网提示
	 * 
	 * @param error
	 *            错误码信息
	 */
	private void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(RankingListActivity.this,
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
		mListView.setVisibility(View.GONE);
		gone.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh() {
		// Starts again from the first page and re-sends the same request.
		page = 1;
		HttpPost();
	}

	@Override
	public void onLoadMore() {
		// Advances the page counter and re-sends the request.
		page++;
		HttpPost();
	}

}
