/*
 * Renders one month's PhoneContact entries as financial_item rows, each with a date, an amount and
 * an action button whose colour and label follow the entry's isclose state. Tapping the button in
 * state "0" posts a withdrawal request for that entry, keyed by the adapter's month joined to the
 * entry's date. A successful reply writes the returned isclose back into the entry and redraws the
 * list. Failed replies show a network error. One ProgressDialog and one AsyncHttpClient per
 * adapter serve every row's request.
 */
package drarotor.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.utils.CommonAdapter;
import drarotor.utils.ViewHolder;

import com.drarotor.Bean.PhoneContact;
import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class FinanceAdapter extends CommonAdapter<PhoneContact> {
	private Context context;
	/**
	 * Holds the isclose value from the most recent successful reply; it is shared by all rows.
	 */
	private String stateid;
	/**
	 * Taken from the layoutId constructor argument and sent with every withdrawal request.
	 */
	private int typeid;
	private ProgressDialog mProgressDag;
	private AsyncHttpClient mHttpClient;
	/**
	 * Prefix of the request key: for example, month "M" and entry date "D" are sent as "M.D".
	 */
	private String month;

	public FinanceAdapter(Context context, List<PhoneContact> mDatas,
			int layoutId, String month) {
		super(context, mDatas, R.layout.financial_item);
		this.context = context;
		this.typeid = layoutId;
		this.month = month;

		// Shown when a request starts and dismissed in every reply callback.
		mProgressDag = new ProgressDialog(context);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();

	}

	private CharSequence getString(int loading) {
		return context.getString(loading);
	}

	@Override
	public void convert(ViewHolder holder, PhoneContact t) {
		// A final copy, so that the click listener can capture the row's entry.
		final PhoneContact contact = t;
		holder.setText(R.id.TXT_TIME, t.getDate()).setText(R.id.TXT_MONEY,
				t.getMoney());
		final TextView isclose = (TextView) holder.getView(R.id.BTN_COMMIT);
		// "1" gives dark "已提取", "0" gives red "提取", "3" gives dark "提取" and "2" gives red "提取中";
		// any other value leaves the button's background and text unchanged.
		if (t.getIsclose().equals("1")) {
			isclose.setBackground(context.getResources().getDrawable(
					R.drawable.dark_frame));
			isclose.setText("已提取");
		} else if (t.getIsclose().equals("0")) {
			isclose.setBackground(context.getResources().getDrawable(
					R.drawable.red_frame));
			isclose.setText("提取");
		} else if (t.getIsclose().equals("3")) {
			isclose.setBackground(context.getResources().getDrawable(
					R.drawable.dark_frame));
			isclose.setText("提取");
		} else if (t.getIsclose().equals("2")) {
			isclose.setBackground(context.getResources().getDrawable(
					R.drawable.red_frame));
			isclose.setText("提取中");
		}

		// 点击提交
		isclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only state "0" sends a request; "2" and "3" only show a toast, and any other
				// state does nothing.
				if (contact.getIsclose().equals("0")) {
					HttpPostItem(contact);
					// Runs as soon as the asynchronous post starts, so the row redraws with its
					// old state; the new state appears after the refresh in the success handler.
					notifyDataSetChanged();
					Log.i("Fragment_finance", 144 + contact.getIsclose());

				} else if (contact.getIsclose().equals("2")) {
					Toast.makeText(context, "正等待审核！！", Toast.LENGTH_SHORT)
							.show();

				} else if (contact.getIsclose().equals("3")) {
					// 小于提现日期不能提现
					Toast.makeText(context, "未到结算日期，暂不能提取！！",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Shows the dialog, then posts the month-plus-date key, the amount and typeid built by
			// DataPackage.
			private void HttpPostItem(final PhoneContact contact) {
				mProgressDag.show();
				mHttpClient.post(context,
						"https://shop-server.example/mntserver/mindex.php?",
						DataPackage.getFinanceItemParam(month + "."
								+ contact.getDate(), contact.getMoney(),
								typeid),
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								mProgressDag.dismiss();
								// 对返回数据进行解析
								parseFinanceItemResult(response);

							}

							private void parseFinanceItemResult(
									JSONObject response) {
								try {
									// The code takes an empty info string as success; any other
									// value is reported as a failed withdrawal.
									String info = DataParse
											.parseErrorInfo(response);
									Log.i("-----251----", info);
									if (info.equals("")) {
										// A missing isclose or info key throws JSONException,
										// which is caught below and leaves the entry unchanged.
										stateid = response.getString("isclose");
										response.getString("info");
										// Updating the list element in place makes the next redraw
										// show the new state, for example "2" with "提取中".
										contact.setIsclose(stateid);

										Log.i("Fragment_finance",
												145 + contact.getIsclose());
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

							// Both failure overloads dismiss the dialog and show the generic
							// network error toast.
							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Log.i("Fragment_finance", 181 + "");
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);

							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, String responseString,
									Throwable throwable) {
								Log.i("Fragment_finance", 188 + "-----------"
										+ responseString);
								mProgressDag.dismiss();
								networkError(IConstants.ERROR_NETWORK);

							}

						});

			}
		});

	}

	/* 网络连接错误提示 */
	public void networkError(int errorcode) {
		// Looks up the message text for the code through KernelManager, then makes sure the dialog
		// is closed.
		Toast.makeText(context,
				KernelManager.getErrorMsg(context, errorcode),
				Toast.LENGTH_SHORT).show();
		mProgressDag.dismiss();
	}

}
