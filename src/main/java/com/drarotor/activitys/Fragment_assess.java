/*
 * Shows the current shop's customer reviews, with four radio buttons that filter them by rating.
 * init binds the views, fills in the shop name and address, and sends the first request with
 * filter code "A". Each radio button click stores a new code in comment and sends the request
 * again. The success handler fills the list and the count labels, or shows the server's message in
 * an alert; both failure callbacks go to networkError. onResume chooses the header image each time
 * the screen returns: a bitmap from Userhead, a download through DownSmallPic, or the default
 * image.
 */
package com.drarotor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import drarotor.adapter.UserAssessAdapter;
import drarotor.headimg.Userhead;
import drarotor.refresh.PullToRefreshBase;
import drarotor.utils.BitmapUtil;

import com.drarotor.Bean.UserAssess;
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

public class Fragment_assess extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener, PullToRefreshBase.OnRefreshListener {

	private TextView Title;
	private ImageView back;
	private ImageView mHeadSet, mDefaultImg;
	private RadioButton mAll, mGood, mCenter, mBad;
	private UserAssess mUserAssess;
	private UserAssessAdapter adapter;
	private ProgressDialog mProgressDag;
	private AsyncHttpClient mHttpClient;
	/**
	 * Replaced, not appended to, by each successful parse.
	 */
	private ArrayList<UserAssess> arrayList = null;
	/**
	 * Rating filter code sent with every request: "A" from init and the all button, and "H", "M"
	 * or "L" from the other three buttons.
	 */
	private String comment;
	private LinearLayout gone;
	private TextView user_id, user_address;
	private XListView mListView;
	
	/**
	 * Reset to 1 by onRefresh and incremented by onLoadMore, before each of them sends the
	 * request.
	 */
	int page=1;
	/**
	 * Built when the field is initialised, so KernelManager's context must already exist when this
	 * activity is constructed; onResume reads the "userimg" key from it.
	 */
	SharedPreferences preferenceEditor = KernelManager._GetObject()
			.getContext()
			.getSharedPreferences("com.chexun_shop.local_shop_info",
					Context.MODE_PRIVATE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_assess);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.user_assess);
		back.setOnClickListener(this);
		mAll = (RadioButton) findViewById(R.id.LIN_ALL);
		mGood = (RadioButton) findViewById(R.id.LIN_GOOD);
		mCenter = (RadioButton) findViewById(R.id.LIN_CENTER);
		mBad = (RadioButton) findViewById(R.id.LIN_BAD);
		mAll.setOnClickListener(this);
		mGood.setOnClickListener(this);
		mCenter.setOnClickListener(this);
		mBad.setOnClickListener(this);
		mHeadSet = (ImageView) findViewById(R.id.head_img_set);
		mDefaultImg = (ImageView) findViewById(R.id.me_img);
		user_id = (TextView) findViewById(R.id.user_id);
		user_address = (TextView) findViewById(R.id.user_address);
		user_id.setText(KernelManager._GetObject().getShopInfo().cxshopsimple);
		user_address.setText(KernelManager._GetObject().getShopInfo().cxshopAddress);
		mListView = (XListView) findViewById(R.id.listView1);
		// Pull-to-load starts off; parseAssessResult may turn it on after a response.
		mListView.setPullLoadEnable(false);
		// The adapter field has not been assigned yet here; the list gets its real adapter in
		// parseAssessResult.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
		comment = "A";
		// The first load always uses filter "A".
		HttpPost();
	}

	private void HttpPost() {
		// The dialog stays up until the request either succeeds or fails; both paths dismiss it.
		mProgressDag.show();		
		mHttpClient.post(this, "https://shop-server.example/mntserver/mindex.php?",
				DataPackage.getAssessParam(comment),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("Fragment_assess", "133");
						// Dismissed before parsing, so it closes whether parsing fills the list,
						// shows an alert or throws.
						mProgressDag.dismiss();
						parseAssessResult(response);
					}

					// An empty error-info string from DataParse means success; any other string is
					// the message shown to the user.
					private void parseAssessResult(JSONObject json) {
						try {
							try {
								String info = DataParse.parseErrorInfo(json);
								if (info.equals("")) {
									arrayList = DataParse.parseAssess(json,
											adapter);
									if (DataParse.parseErrorInfo(json).equals("")) {
										mUserAssess = DataParse.parseAssessSummary(json);
										// Otherwise each label is its fixed prefix followed by the
										// count, e.g. a getCommentH value of 5 makes the second
										// label read 好评5.
										if (mUserAssess.equals("")) {
											mAll.setText("全部0");
											mGood.setText("好评0");
											mCenter.setText("中评0");
											mBad.setText("差评0");
										} else {
											mAll.setText("全部"+mUserAssess.getCommentA());
											mGood.setText("好评"+mUserAssess.getCommentH());
											mCenter.setText("中评"+mUserAssess.getCommentM());
											mBad.setText("差评"+mUserAssess.getCommentL());
										}
									}
									Log.i("Fragment_assess264", String.valueOf(arrayList));
									// A new adapter is built for each response, so the list shows
									// only the latest page for the current filter.
									adapter = new UserAssessAdapter(Fragment_assess.this, arrayList,0);
									mListView.setAdapter(adapter);
									// Stops both indicators, because either a pull-to-refresh or a
									// load-more may have started this request.
									mListView.stopLoadMore();
									mListView.stopRefresh();
									// A non-empty result shows the list and hides the placeholder
									// view; an empty one does the reverse.
									if (adapter.getCount() > 0) {
										mListView.setVisibility(View.VISIBLE);
										gone.setVisibility(View.GONE);
										// Pull-to-load is turned on only when the adapter's count
										// differs from the parsed list's size.
										if(adapter.getCount()==arrayList.size()){
											mListView.setPullLoadEnable(false);
										}else {
											mListView.setPullLoadEnable(true);
										}
									} else {
										adapter.notifyDataSetChanged();
										gone.setVisibility(View.VISIBLE);
										mListView.setVisibility(View.GONE);
									}
								} else {
									// On a server-side error the OK button also stops the list
									// indicators and swaps the list for the placeholder.
									AlertDialog.Builder alertBuild = new AlertDialog.Builder(
											Fragment_assess.this);
									alertBuild.setMessage(info);
									alertBuild.setTitle(R.string.app_name);
									alertBuild
											.setIcon(R.drawable.ic_launcher);
									alertBuild.setPositiveButton(
											getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													mListView
															.stopLoadMore();
													mListView
															.stopRefresh();
													mListView
															.setVisibility(View.GONE);
													gone.setVisibility(View.VISIBLE);
												}
											});
									alertBuild.create().show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (KernelException e) {
							e.printStackTrace();
						}
					}

					// Used when the failed response has a JSON body.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("Fragment_assess216", "216");
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

					// Used when the failed response body is not JSON; it logs that body before
					// showing the same network error.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("Fragment_assess223", String.valueOf(responseString));
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The bitmap from Userhead for the shop id (as a string) takes priority over any image
		// value in the shop info.
		if (Userhead.gethead(
				KernelManager._GetObject().getShopInfo().cxshopId + "") != null) {
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			mHeadSet.setImageBitmap(Userhead
					.gethead(KernelManager._GetObject().getShopInfo().cxshopId + ""));
			Log.i("Fragment_assess131",
					Userhead.gethead(KernelManager._GetObject()
							.getShopInfo().cxshopId
							+ "")
							+ "");
		} else if (KernelManager._GetObject().getShopInfo().cxshopImg
				.equals("null")
				&& KernelManager._GetObject().getShopInfo().cxshopImg
						.equals("")
				&& KernelManager._GetObject().getShopInfo().cxshopImg
						.isEmpty()) {
			if (preferenceEditor.getString("userimg", "")
					.equals("null")
					|| KernelManager._GetObject().getShopInfo().cxshopImg
							.equals("")
					|| KernelManager._GetObject().getShopInfo().cxshopImg
							.isEmpty()) {
				Log.i("Fragment_goods120", preferenceEditor.getString(
						"userimg", ""));
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			}
		} else {
			Log.i("Fragment_goods114",
					KernelManager._GetObject().getShopInfo().cxshopImg);
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			if (KernelManager._GetObject().getShopInfo().cxshopImg
					.endsWith(".jpg")
					|| (KernelManager._GetObject().getShopInfo().cxshopImg
							.endsWith(".png") && KernelManager
									._GetObject().getShopInfo().cxshopImg
									.startsWith("http://"))) {
				new DownSmallPic(mHeadSet).execute(KernelManager._GetObject()
						.getShopInfo().cxshopImg);
			} else {
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Downloads the bitmap off the UI thread with BitmapUtil.returnBitMap and puts it into the
	 * ImageView it was given.
	 */
	public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {

		private ImageView iv;

		public DownSmallPic(ImageView iv) {
			this.iv = iv;
			System.out.println(iv + "第二次得到");
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Stays null if the download throws, and onPostExecute treats null as a failure.
			Bitmap bitmap = null;
			// 这里面就可以进行耗时工作
			try {
				// 本方法可以将String URL变为bitmap类型,访问网络
				bitmap = BitmapUtil.returnBitMap(params[0]);
				System.out.println(bitmap + "又一次得到");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			System.out.println(result + "------得到结果");
			// On failure it hides mHeadSet, not iv; the only caller passes mHeadSet as iv.
			if (result == null) {
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			} else {
				iv.setImageBitmap(result);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every filter button replaces the list with a fresh request for its code; the back image
		// closes the screen.
		switch (v.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;
		case R.id.LIN_ALL:
			comment = "A";
			HttpPost();
			break;
		case R.id.LIN_GOOD:
			comment = "H";
			HttpPost();
			break;
		case R.id.LIN_CENTER:
			comment = "M";
			HttpPost();
			break;
		case R.id.LIN_BAD:
			comment = "L";
			HttpPost();
			break;
		}

	}

	/**
	 * Shows the message that KernelManager.getErrorMsg returns for the code, then dismisses the
	 * progress dialog and swaps the list for the placeholder.
	 */
	public void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(this,
				error));
		alertBuild.setTitle(R.string.app_name);
		alertBuild.setIcon(R.drawable.ic_launcher);
		alertBuild.setPositiveButton(getString(R.string.ok),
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

	/**
	 * Item taps have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@SuppressLint("ShowToast")
	@Override
	public void onRefresh() {
		// A refresh keeps the current filter, because comment is left as it is.
		page=1;
		HttpPost();
	}

	@Override
	public void onLoadMore() {
		page+=1;
		HttpPost();
		
	}

}
