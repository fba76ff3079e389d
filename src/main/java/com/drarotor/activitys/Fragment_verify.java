/*
 * Loads the current shop's verification history for a chosen period and shows it in a
 * pull-to-refresh list under the shop's address, short name and avatar. Choosing a radio button, a
 * pull-to-refresh or a load-more all post a request with a period code (0 all, 1 today, 2 month)
 * to the same server endpoint. A successful JSON reply is parsed into a list, which replaces the
 * adapter and sets the record count. A failed reply shows an error dialog and the empty
 * placeholder. onResume picks the avatar from the Userhead cache, the default image, or a
 * background download.
 */
package com.drarotor.activitys;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import drarotor.adapter.VerifyHistoryAdapter;
import drarotor.headimg.Userhead;
import drarotor.utils.BitmapUtil;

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
import org.json.JSONObject;

public class Fragment_verify extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
	// 数据定义
	private ImageView back;
	private TextView Title;
	private RadioButton mToday, mWeek, mMonth, mAll;
	/**
	 * Replaced wholesale by each parsed response; its size is what the count label shows.
	 */
	private ArrayList<VerifyHistory> arrayList = null;
	private VerifyHistoryAdapter adapter;
	private RadioGroup group;
	SharedPreferences preferenceEditor = KernelManager._GetObject()
			.getContext()
			.getSharedPreferences("com.chexun_shop.local_shop_info",
					Context.MODE_PRIVATE);
	/**
	 * One client is shared by every request; overlapping requests are not cancelled, so a late
	 * reply can overwrite a newer one.
	 */
	private AsyncHttpClient mHttpClient;
	private TextView mtxtview, num;
	private ProgressDialog mProgressDag;
	private ImageView mHeadSet, mDefaultImg;
	private XListView mListView;
	private LinearLayout gone;
	/**
	 * Period code last requested; refresh and load-more resend it so they stay on the selected
	 * tab.
	 */
	private int typeid;
	/**
	 * Page counter kept by onRefresh and onLoadMore.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_history);
		init();
	}

	/**
	 * Binds the views, fills the header from the kernel's shop info, and issues the first request
	 * for period 0.
	 */
	private void init() {

		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = ((TextView) findViewById(R.id.ID_TXT_TITLE));
		Title.setText(R.string.verify_history);

		mHeadSet = (ImageView) findViewById(R.id.head_img_set);
		mDefaultImg = (ImageView) findViewById(R.id.me_img);
		mtxtview = (TextView) findViewById(R.id.ID_TXT_ADDRESS);
		mtxtview.setText(KernelManager._GetObject().getShopInfo().cxshopAddress);

		mtxtview = (TextView) findViewById(R.id.ID_TXT_NAME);
		mtxtview.setText(KernelManager._GetObject().getShopInfo().cxshopsimple);

		num = (TextView) findViewById(R.id.ID_TXT_SUM);
		num.setText("0");

		group = (RadioGroup) findViewById(R.id.group);
		group.setOnCheckedChangeListener(this);
		mAll = (RadioButton) findViewById(R.id.LIN_ALL);
		mAll.setOnClickListener(this);
		mToday = (RadioButton) findViewById(R.id.LIN_TODAY);
		mToday.setOnClickListener(this);
		mMonth = (RadioButton) findViewById(R.id.LIN_MONTH);
		mMonth.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.listView1);
		// Load-more stays off until a parsed response decides otherwise.
		mListView.setPullLoadEnable(false);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();

		mProgressDag.show();
		typeid = 0; // 页面初始执行
		HttpPost(typeid);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The shop id is turned into a string to look up a cached avatar bitmap, which takes
		// priority over the remote image URL.
		if (Userhead
				.gethead(KernelManager._GetObject().getShopInfo().cxshopId
						+ "") != null) {
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			mHeadSet.setImageBitmap(Userhead
					.gethead(KernelManager._GetObject().getShopInfo().cxshopId
							+ ""));
			Log.i("Fragment_verify113", Userhead
					.gethead(KernelManager._GetObject().getShopInfo().cxshopId
							+ "") + "");
		} else if (KernelManager._GetObject().getShopInfo().cxshopImg
				.equals("null")
				&& KernelManager._GetObject().getShopInfo().cxshopImg
						.equals("") && KernelManager._GetObject()
				.getShopInfo().cxshopImg.isEmpty()) {
			if (KernelManager._GetObject().getShopInfo().cxshopImg
					.equals("null")
					|| KernelManager._GetObject().getShopInfo().cxshopImg
							.equals("") || KernelManager._GetObject()
					.getShopInfo().cxshopImg.isEmpty()) {
				Log.i("Fragment_goods120", KernelManager._GetObject().getShopInfo().cxshopImg);
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			}
		} else {
			Log.i("Fragment_goods114", KernelManager._GetObject().getShopInfo().cxshopImg);
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			if (!KernelManager._GetObject().getShopInfo().cxshopImg
					.endsWith(".jpg") && (!KernelManager._GetObject().getShopInfo().cxshopImg
					.endsWith(".png") || !KernelManager._GetObject().getShopInfo().cxshopImg
					.startsWith("http://"))) {
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			} else {

				// The download runs off the UI thread; DownSmallPic swaps in the default image if
				// it yields null.
				new DownSmallPic(mHeadSet)
						.execute(KernelManager._GetObject().getShopInfo().cxshopImg);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;
		}

	}

	/**
	 * Shows the loading dialog, then posts the period parameters; every callback dismisses the
	 * dialog before parsing or reporting.
	 */
	private void HttpPost(int typeid) {
		mProgressDag.show();
		mHttpClient.post(this, "https://carshop.example/mntserver/mindex.php?",
				DataPackage.getVerifyParam(typeid), new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						mProgressDag.dismiss();
						parseAssessResult(response);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// Both failure overloads are needed because the library calls one for a
						// JSON error body and the other for a plain-text one.
						Log.i("Fragment_verify158", errorResponse+"");
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("Fragment_verify165", responseString);
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}
				});
	}

	// 解析函数
	private void parseAssessResult(JSONObject json) {
		// A KernelException from parsing is only printed, so the list and count keep their
		// previous state.
		try {
			this.arrayList = DataParse.parseVrify(json,adapter);

			// The count shown is the number of records in this response.
			num.setText(arrayList.size() + "");
			Log.i("Fragment_verify176", arrayList+"");
			// A fresh adapter is built per response instead of updating the old one.
			adapter = new VerifyHistoryAdapter(this, arrayList,0);
			mListView.setAdapter(adapter);
			mListView.stopLoadMore();
			mListView.stopRefresh();
			// With records, the list is shown and the placeholder hidden; load-more is enabled
			// only when the adapter count differs from the parsed list size.
			if (adapter.getCount() > 0) {
				mListView.setVisibility(View.VISIBLE);
				gone.setVisibility(View.GONE);
				if (adapter.getCount() == arrayList.size())
					mListView.setPullLoadEnable(false);
				else
					mListView.setPullLoadEnable(true);
				adapter.notifyDataSetChanged();
			} else {
				// With no records, the list is hidden and the empty placeholder shown.
				mListView.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				gone.setVisibility(View.VISIBLE);
			}
		} catch (KernelException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports a failed request: shows the kernel's message for the error code in a dialog, ends
	 * any refresh or load-more animation, and switches to the empty placeholder.
	 */
	public void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
		alertBuild.setMessage(KernelManager.getErrorMsg(this, error));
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
		mListView.stopLoadMore();
		mListView.stopRefresh();
		mListView.setVisibility(View.GONE);
		gone.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each checked button maps to its period code and immediately re-requests; an id not
		// listed here sends nothing.
		switch (checkedId) {
		case R.id.LIN_ALL:
			typeid = 0;
			HttpPost(typeid);
			break;
		case R.id.LIN_TODAY:
			typeid = 1;
			HttpPost(typeid);
			break;
		case R.id.LIN_MONTH:
			typeid = 2;
			HttpPost(typeid);
			break;
		}

	}

	/**
	 * Fetches one bitmap for the avatar view in the background.
	 */
	public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {

		/** 图片加载到的容器 */
		private ImageView iv;

		public DownSmallPic(ImageView imageView) {

			this.iv = imageView;
			System.out.println(iv + "第二次得到");
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap result;
			// Any exception from the download is turned into a null result, which onPostExecute
			// treats as no image.
			try {
				result = BitmapUtil.returnBitMap(params[0]);
				System.out.println(result + "又一次得到");
			} catch (Exception e) {
				e.printStackTrace();
				result = null;

			}
			return result;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			System.out.println(result + "------得到结果");
			// On null the activity's avatar and default views are switched, whichever view iv
			// holds; otherwise the bitmap goes into iv.
			if (result == null) {
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			} else
				/** 数据处理 加载到UI */
				iv.setImageBitmap(result);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh resets the page counter to 1 and re-requests the current period.
		page = 1;
		HttpPost(typeid);
	}

	@Override
	public void onLoadMore() {
		// Load-more advances the page counter and re-requests the current period.
		page += 1;
		HttpPost(typeid);
	}
}
