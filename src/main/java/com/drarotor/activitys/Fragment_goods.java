/*
 * Shows the shop's goods list along with the shop's name, address and avatar. init wires the
 * views, creates the progress dialog and HTTP client, and posts the shop parameters from
 * DataPackage straight away. parseGoodResult handles the JSON reply: it rebuilds the
 * MeGoodsAdapter, updates the count text, and switches between the list and the empty-state
 * layout. Pull-to-refresh and load-more send the same request again. onResume chooses the avatar:
 * a locally stored head image first, then a downloaded image through DownSmallPic, and otherwise
 * the default picture.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.TextView;

import drarotor.adapter.MeGoodsAdapter;
import drarotor.headimg.Userhead;
import drarotor.utils.BitmapUtil;

import com.drarotor.Bean.OrderMe;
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

/*
 * 车馆商品
 */
public class Fragment_goods extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private ImageView back;
	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;
	private TextView mtxtview;
	private LinearLayout gone;
	private TextView sum;
	private ArrayList<OrderMe> arrayList;
	private XListView mListView;
	/**
	 * Page counter: onRefresh resets it to 1 and onLoadMore adds one before each new request.
	 */
	int page = 1;
	private MeGoodsAdapter adapter;
	private ImageView mHeadSet;
	private ImageView mDefaultImg;
	/**
	 * Runs during construction, before onCreate, so KernelManager must already hold a context when
	 * this activity is instantiated.
	 */
	SharedPreferences preferenceEditor = KernelManager._GetObject()
			.getContext()
			.getSharedPreferences("com.chexun_shop.local_shop_info", MODE_PRIVATE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and init runs after both, so every findViewById
		// call sees the inflated views.
		setContentView(R.layout.goods_info);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// 设置标题
		((TextView) findViewById(R.id.ID_TXT_TITLE))
				.setText(R.string.goods);
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		mHeadSet = (ImageView) findViewById(R.id.head_img_set);
		mDefaultImg = (ImageView) findViewById(R.id.me_img);
		mListView = (XListView) findViewById(R.id.listView1);
		mListView.setPullLoadEnable(false);
		// adapter is still null at this point; parseGoodResult installs a real adapter once the
		// first reply arrives.
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mtxtview = (TextView) findViewById(R.id.ID_TXT_ADDRESS);
		mtxtview.setText(KernelManager._GetObject().getShopInfo().cxshopAddress);
		// The same field is reused: it first fills the address view, then points at the name view,
		// which is where it stays.
		mtxtview = (TextView) findViewById(R.id.ID_TXT_NAME);
		mtxtview.setText(KernelManager._GetObject().getShopInfo().cxshopsimple);
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		sum = (TextView) findViewById(R.id.ID_TXT_SUM);
		mProgressDag = new ProgressDialog(Fragment_goods.this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
		// The first request goes out as soon as the views and client exist, and it shows the
		// progress dialog.
		HttpPost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//判断是否本地有头像，如果有就显示，没有就使用默认的
		if(Userhead.gethead((KernelManager._GetObject().getShopInfo().cxshopId)+"")!=null){
			// 显示相册头像
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			mHeadSet.setImageBitmap(Userhead.gethead((KernelManager._GetObject().getShopInfo().cxshopId)+""));
			Log.i("Fragment_goods111", Userhead.gethead
					(KernelManager._GetObject().getShopInfo().cxshopId+"")+"");
		}else if(KernelManager._GetObject().getShopInfo()
				.cxshopImg.equals("null") && KernelManager._GetObject().getShopInfo().cxshopImg.equals("")
				&& KernelManager._GetObject().getShopInfo().cxshopImg.isEmpty()){
			// This branch is entered only when all three outer tests pass together; the default
			// image then replaces the custom avatar.
			if(KernelManager._GetObject().getShopInfo()
					.cxshopImg.equals("null") || (KernelManager._GetObject().getShopInfo()
					.cxshopImg.equals(""))
					|| (KernelManager._GetObject().getShopInfo()
					.cxshopImg.isEmpty())){
				Log.i("Fragment_goods120", KernelManager._GetObject().getShopInfo().cxshopImg);
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			}
		}else{
			Log.i("Fragment_goods114", KernelManager._GetObject().getShopInfo().cxshopImg);
			mHeadSet.setVisibility(View.VISIBLE);
			mDefaultImg.setVisibility(View.GONE);
			if(KernelManager._GetObject().getShopInfo()
					.cxshopImg.endsWith(".jpg") ||
					KernelManager._GetObject().getShopInfo()
							.cxshopImg.endsWith(".png") &&
							KernelManager._GetObject().getShopInfo()
									.cxshopImg.startsWith("http://")){
				// The task is given mHeadSet as its target and fetches the URL off the main
				// thread.
				DownSmallPic downSmallPic = new DownSmallPic(mHeadSet);
				downSmallPic.execute(KernelManager._GetObject()
						.getShopInfo().cxshopImg);
			}else{
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			}
		}
	}

	private void HttpPost() {
		// The dialog is shown before each post, and every callback below dismisses it.
		mProgressDag.show();
		mHttpClient
				.post(this,
						"https://shop-server.example/mntserver/mindex.php?", DataPackage
								.getShopParam(),
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
												  Header[] headers, JSONObject response) {
								Log.i("Fragment_goods148", response + "");
								try {
									// The dialog is dismissed before parsing. A JSONException
									// raised while parsing is only printed, so the list keeps its
									// previous state.
									mProgressDag.dismiss();
									parseGoodResult(response);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							// This overload runs when the failure body parsed as JSON; the next
							// one runs when it is plain text. Both lead to the same error alert.
							@Override
							public void onFailure(int statusCode,
											  Header[] headers, Throwable throwable,
											  JSONObject errorResponse) {
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);
								Log.i("Fragment_goods150", errorResponse + "");
							}

							@Override
							public void onFailure(int statusCode,
											  Header[] headers, String responseString,
											  Throwable throwable) {
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);
								Log.i("Fragment_goods157", responseString);
							}
						});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;

		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		HttpPost();
	}

	@Override
	public void onLoadMore() {
		page += 1;
		HttpPost();
	}

	/**
	 * An empty error string counts as success. Any other string brings up the "no goods" dialog,
	 * and a KernelException is passed to networkError with its code.
	 */
	private void parseGoodResult(JSONObject json) throws JSONException {
		try {
			if (DataParse.parseErrorInfo(json).equals("")) {
				arrayList = DataParse.parsgood(json, adapter);
				// A new adapter replaces the old one on every successful reply, so the list shows
				// only the items from the latest response.
				adapter = new MeGoodsAdapter(this,
						arrayList,0);
				mListView.setAdapter(adapter);
				// The count label shows the number of parsed items, for example "3" for three
				// items.
				sum.setText((arrayList.size()) + "");
				// 停止刷新动画
				mListView.stopLoadMore();
				// The pull animations are stopped on every successful parse, so a refresh or
				// load-more spinner does not stay visible.
				mListView.stopRefresh();
				// 判断服务器返回的数据数量与本地的数量进行比较
				if (adapter.getCount() > 0) {
					mListView.setVisibility(View.VISIBLE);
					gone.setVisibility(View.GONE);
					// Equal counts turn pulling for more off; a difference turns it on.
					if (adapter.getCount() == arrayList.size()) {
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
			} else {
				// 没有商品
				AlertDialog.Builder alertBuild = new AlertDialog.Builder(
						this);
				alertBuild.setMessage(R.string.no_goods);
				alertBuild.setTitle(R.string.app_name);
				alertBuild.setIcon(R.drawable.ic_launcher);
				alertBuild.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The list is swapped for the empty layout only when the user
								// confirms the dialog.
								dialog.dismiss();
								// 停止刷新动画
								mListView.stopLoadMore();
								mListView.stopRefresh();
								mListView.setVisibility(View.GONE);
								gone.setVisibility(View.VISIBLE);
							}
						});
				AlertDialog alert = alertBuild.create();
				alert.show();
			}
		} catch (KernelException e) {
			networkError(e.getErrCode());
		}
	}

	/**
	 * Shows an alert with the text KernelManager returns for the code, then dismisses the progress
	 * dialog and hides the list, so a failed refresh also hides items that were already shown.
	 */
	public void networkError(int error) {
		// 网络访问，出现错误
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
		AlertDialog alert = alertBuild.create();
		alert.show();
		// 关闭等待ProgressDialog
		mProgressDag.dismiss();
		mListView.setVisibility(View.GONE);
		gone.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending requests are cancelled with interruption, so their callbacks do not reach the
		// dialogs and views of a destroyed activity.
		mHttpClient.cancelAllRequests(true);
	}

	//启动一个异步任务，获取一张小图片
	public class DownSmallPic extends AsyncTask<String, Integer, Bitmap> {
		/**
		 * The ImageView that receives a successfully downloaded bitmap.
		 */
		private ImageView iv;
		//1.编写一个接收ImageView的构造方法
		public DownSmallPic(ImageView iv) {
			super();
			this.iv = iv;
			System.out.println(iv+"第二次得到");
		}
		//2.处理异步任务
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				// params[0] is the image URL; any exception leaves bitmap as null.
				bitmap  = BitmapUtil.returnBitMap(params[0]);
				System.out.println(bitmap+"又一次得到");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		//3.将结果更新到ImageView
		@Override
		protected void onPostExecute(Bitmap result) {
			System.out.println(result+"------得到结果");
			// A null result is handled through the outer avatar fields, not iv, and the default
			// image is shown in its place.
			if(result == null){
				mHeadSet.setVisibility(View.GONE);
				mDefaultImg.setVisibility(View.VISIBLE);
			}else{
				iv.setImageBitmap(result);
			}
		}

	}
}
