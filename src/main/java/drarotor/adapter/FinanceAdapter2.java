/*
 * Lists monthly Finance totals as financial_item rows, each with a month, a total and an action
 * button styled by its isclose state. Tapping a row toggles a nested MyListView, filled by a fresh
 * FinanceAdapter with that month's PhoneContact entries. Tapping the button in state "0" posts a
 * withdrawal for the whole month. On success, HttpPostItem stores the returned state, collapses
 * the nested list and calls HttpPostFinance, which reloads the full list and replaces arrayList.
 * The rows share the contacts and stateid fields and one dialog and HTTP client, so the dialog may
 * be shown twice in a row during the reload chain.
 */
package drarotor.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.utils.MyListView;

import com.drarotor.Bean.Finance;
import com.drarotor.Bean.PhoneContact;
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

@SuppressLint("NewApi")
public class FinanceAdapter2 extends BaseAdapter {
	private static final String TAG = "FinanceAdapter2";
	private LayoutInflater Inflater;
	/**
	 * Replaced by the constructor argument and later by each reload; getCount and getItem always
	 * read the current list.
	 */
	private ArrayList<Finance> arrayList = new ArrayList<Finance>();
	/**
	 * Null until some row is expanded; after that it holds the sub-list of the last expanded row.
	 */
	private ArrayList<PhoneContact> contacts;
	private String stateid;
	private Context context;
	/**
	 * typeid is sent with every request and is also passed on to the nested FinanceAdapter.
	 */
	private int typeid, typeClose;

	private AsyncHttpClient mHttpClient;
	private ProgressDialog mProgressDag;

	public FinanceAdapter2(Context context,
			ArrayList<Finance> mArrayList, ListView list, int typeid) {
		this.context = context;
		this.arrayList = mArrayList;
		this.typeid = typeid;
		Inflater = LayoutInflater.from(context);

		mProgressDag = new ProgressDialog(context);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
	}

	public int getCount() {
		return arrayList.size();
	}

	public Object getItem(int position) {
		return arrayList.get(position);
	}

	/**
	 * Row ids are plain positions, so they change when a reload reorders the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's views in the view's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView mTime, mTmoney, commit;
		public MyListView mListview;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A final alias of holder, which the click listeners and HttpPostItem need to capture.
		final ViewHolder holderFinal;

		final int index = position;

		final Finance t = arrayList.get(position);

		if (convertView == null) {
			convertView = Inflater
					.inflate(R.layout.financial_item, null);
			holder = new ViewHolder();

			holder.mTime = (TextView) convertView.findViewById(R.id.TXT_TIME);
			holder.mTmoney = (TextView) convertView.findViewById(R.id.TXT_MONEY);
			holder.commit = (TextView) convertView.findViewById(R.id.BTN_COMMIT);
			holder.mListview = (MyListView) convertView.findViewById(R.id.listView1);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind collapses the nested list, so a recycled view never keeps another month's
		// entries open.
		holder.mListview.setVisibility(View.GONE);

		holder.mTime.setText(t.getmonth());// 月份
		holder.mTmoney.setText(t.getMoney()); // 总金额

		// Uses the same state-to-style mapping as the nested FinanceAdapter rows; any other value
		// leaves the recycled button unchanged.
		if (t.getIsclose().equals("1")) {
			holder.commit.setBackground(context.getResources().getDrawable(R.drawable.dark_frame));
			holder.commit.setText("已提取");
		} else if (t.getIsclose().equals("0")) {
			holder.commit.setBackground(context.getResources().getDrawable(R.drawable.red_frame));
			holder.commit.setText("提取");
		} else if (t.getIsclose().equals("3")) {
			holder.commit.setBackground(context.getResources().getDrawable(R.drawable.dark_frame));
			holder.commit.setText("提取");
		} else if (t.getIsclose().equals("2")) {
			holder.commit.setBackground(context.getResources().getDrawable(R.drawable.red_frame));
			holder.commit.setText("提取中");
		}

		holderFinal = holder;

		// Listeners are set again on every bind, so they always capture this position's Finance
		// and holder.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 当改条项目被点击的时候触发

				if (holderFinal.mListview.getVisibility() == View.VISIBLE) {
					Log.i(TAG + 204, "GONE");
					holderFinal.mListview.setVisibility(View.GONE); // 设置下级项目不可见
				} else if (holderFinal.mListview.getVisibility() == View.GONE) {
					Log.i(TAG + 208, "VISIBLE");
					// Becomes visible first, then is hidden again below if the month has no
					// entries, so a tap on an empty month leaves it collapsed.
					holderFinal.mListview.setVisibility(View.VISIBLE);
					contacts = t.getArrayList();
					for (int i = 0; i < contacts.size(); i++) {
						Log.i("====" + 116 + TAG, contacts.get(i).getIsclose());
					}
					// A new nested adapter is built on each expand, so entry states always come
					// from the current Finance object.
					FinanceAdapter adapter = new FinanceAdapter(
							context, contacts, typeid, t.getmonth());
					holderFinal.mListview.setAdapter(adapter);

					if (adapter.getCount() > 0) { // 判断当前下子项目的byId数量，若数量》0，执行以下操作
						holderFinal.mListview.setVisibility(View.VISIBLE);
					} else {
						holderFinal.mListview.setVisibility(View.GONE);
					}

				}
			}

		});

		// Both typeid branches below run the same steps: post in state "0", or show a toast in
		// state "2" or "3".
		holder.commit.setOnClickListener(new View.OnClickListener() {// 提交
					public void onClick(View v) { // 点击提交

						if (typeid == 3) {
							if (t.getIsclose().equals("0")) {
								HttpPostItem(holderFinal,
										arrayList, index, t, typeid,
										contacts);

								// Runs before any reply arrives, so it redraws the old state; the
								// real update comes from the success handler.
								notifyDataSetChanged();
								Log.i("Fragment_finance",
										144 + t.getIsclose());

							} else if (t.getIsclose().equals("2")) {
								Toast.makeText(context, "正等待审核！！", Toast.LENGTH_SHORT).show();

							} else if (t.getIsclose().equals("3")) {
								// 小于提现日期不能提现
								Toast.makeText(context, "未到结算日期，暂不能提取！！", Toast.LENGTH_SHORT).show();
							}
						} else {
							if (t.getIsclose().equals("0")) {
								HttpPostItem(holderFinal,
										arrayList, index, t, typeid,
										contacts);
								notifyDataSetChanged();
								Log.i("Fragment_finance", 144 + t.getIsclose());

							} else if (t.getIsclose().equals("2")) {
								Toast.makeText(context, "正等待审核！！", Toast.LENGTH_SHORT).show();

							} else if (t.getIsclose().equals("3")) {
								// 小于提现日期不能提现
								Toast.makeText(context, "未到结算日期，暂不能提取！！", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		return convertView;
	}

	private CharSequence getString(int loading) {
		return context.getString(loading);
	}

	/**
	 * Sends the month and total read from arrayList at position, and updates the finance object
	 * captured at bind time.
	 */
	private void HttpPostItem(ViewHolder holder, ArrayList<Finance> arrayList, final int position ,final Finance finance, final int typeid, final ArrayList<PhoneContact> contacts) {

		mProgressDag.show();
		mHttpClient.post(
				context,
				"https://shop-server.example/mntserver/mindex.php?",
				DataPackage.getFinanceItemParam(arrayList.get(position).getmonth(), arrayList.get(position).getMoney(), typeid),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						mProgressDag.dismiss();
						// 对返回数据进行解析
						parseFinanceItemResult(response);
					}

					private void parseFinanceItemResult(JSONObject response) {

						try {
							String info = DataParse.parseErrorInfo(response);
							Log.i("-----251----", info);
							if (info.equals("")) {
								// On success the state is stored on the Finance item, the nested
								// list is collapsed, and the whole list is fetched again.
								stateid = response.getString("isclose");
								// Reading info makes a reply without that key throw, which skips
								// the update.
								response.getString("info");
								finance.setIsclose(stateid);
								holder.mListview.setVisibility(View.GONE);// 隐藏掉listview部分
								HttpPostFinance(typeid); //首页列表更新
								Log.i("Fragment_finance",
										145 + finance.getIsclose());
								Toast.makeText(context, "已提交等待审核！",
										Toast.LENGTH_SHORT).show();
								notifyDataSetChanged();
							} else {
								Toast.makeText(context, "提取失败！",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("Fragment_finance", 181 + "");
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("Fragment_finance", 188 + "-----------"
								+ responseString);
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

				});

	}

	/**
	 * Fetches the full monthly list for typeid2, replaces arrayList with the parsed result and
	 * redraws; an error info string keeps the old list and shows no_finance.
	 */
	private void HttpPostFinance(int typeid2) {
		mProgressDag.show();
		mHttpClient.post(context, "https://shop-server.example/mntserver/mindex.php?",
				DataPackage.getFinanceParam(typeid2),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {
						mProgressDag.dismiss();
						try {
							Log.i("Fragment_finance+130", response + "");
							parseFinanceResult(response);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}

					}

					private void parseFinanceResult(JSONObject response) {

						try {
							String info = DataParse.parseErrorInfo(response);

							if (info.equals("")) {
								// The adapter now holds a new list, so the one first passed to the
								// constructor no longer backs it.
								arrayList = DataParse.parseFinance(response);
								notifyDataSetChanged();
							} else {
								Toast.makeText(context, R.string.no_finance, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (KernelException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						Log.i("Fragment_finance", 131 + "");

						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						Log.i("Fragment_finance", 138 + "-----------"
								+ responseString);

						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
					}

				});

	}

	/* 网络连接错误提示 */
	public void networkError(int errorcode) {
		// Gets the message for the code through KernelManager, then closes the dialog in case a
		// callback left it open.
		Toast.makeText(context,
				KernelManager.getErrorMsg(context, errorcode),
				Toast.LENGTH_SHORT).show();
		mProgressDag.dismiss();
	}

}
