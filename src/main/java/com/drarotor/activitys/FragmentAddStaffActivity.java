/*
 * Shows a staff list loaded from a server and lets the user add a staff member, either typed in or
 * picked through another activity, and delete one after confirming. All three requests post to the
 * same endpoint with parameters built by DataPackage. The screen switches between a list mode
 * (AddInfo visible, edit form hidden, "添加" shown) and an edit mode (the reverse) purely by view
 * visibility. onResume, the back icon and the back key read the visibility of AddInfo and gone to
 * tell the modes apart. HttpPost reloads the list whenever list mode is entered, including after a
 * successful add or delete.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * Acts as its own click, pull-to-refresh/load-more and list-row listener, so every callback shares
 * the fields below.
 */
public class FragmentAddStaffActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener,
		AdapterView.OnItemClickListener {
	private static final String TAG = "FragmentAddStaffActivity";
	/**
	 * Passed to startActivityForResult for the contact picker and matched again in
	 * onActivityResult.
	 */
	private static final int CONTACTS_REQUEST_CODE = 1;
	private ImageView back;
	// 标题
	private TextView Title;
	/**
	 * Empty-state panel, shown when the list is empty or a load fails; its visibility, together
	 * with AddInfo's, marks list mode.
	 */
	private LinearLayout gone;
	// 新增人员
	private TextView RightTitle;
	private TextView name;
	private TextView phone;
	
	/**
	 * List panel; it is VISIBLE in list mode and GONE in edit mode.
	 */
	private LinearLayout AddInfo;
	/**
	 * Add-staff form; it is shown only in edit mode.
	 */
	private LinearLayout mInfoEdit;
	
	private Button addInfo;
	
	private EditText EditName;
	private EditText EditPhone;
	

	/**
	 * Created once in init and reused; HttpPost shows it, and the response callbacks and
	 * networkError dismiss it.
	 */
	private ProgressDialog mProgressDag;

	private XListView mListView;
	/**
	 * Replaced on every successful load; onItemClick reads rows from it by position.
	 */
	private ArrayList<VerifyHistory> arrayList;
	private CommissionAdapter adapter;
	private AsyncHttpClient mHttpClient;
	/**
	 * Reset to 1 by onRefresh and incremented by onLoadMore before each reload.
	 */
	int page = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commission_info);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.staff_info);

		RightTitle = (TextView) findViewById(R.id.RIGHT_TITLE);
		RightTitle.setVisibility(View.VISIBLE);
		RightTitle.setText("添加");
		RightTitle.setOnClickListener(this);
		name = (TextView) findViewById(R.id.TXT_NAME);
		name.setText("姓名");
		phone = (TextView) findViewById(R.id.TXT_PHONE);
		phone.setText("联系电话");
		
		// 获得ListView
		mListView = (XListView) findViewById(R.id.listView1);
		// Load-more starts disabled and is switched on only by parseCommissionResult.
		mListView.setPullLoadEnable(false);
		// 单击ListView
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		// 当没有信息的时候
		gone = (LinearLayout) findViewById(R.id.ID_TXT_INFO_NULL);
		// 人员信息
		AddInfo = (LinearLayout) findViewById(R.id.LIN_LAYOUT_INFO);
		// The screen opens in list mode: list panel shown, form hidden.
		AddInfo.setVisibility(View.VISIBLE);
		// 添加人员信息
		mInfoEdit = (LinearLayout) findViewById(R.id.LIN_LAYOUT);
		mInfoEdit.setVisibility(View.GONE);
		
		EditName = (EditText) findViewById(R.id.ID_EDIT_NAME);
		EditPhone= (EditText) findViewById(R.id.ID_EDIT_PHONE);
		addInfo = (Button) findViewById(R.id.ID_BTN_ADD);
		addInfo.setOnClickListener(this);
		
		mProgressDag = new ProgressDialog(this);
		mProgressDag.setMessage(getString(R.string.loading));
		mHttpClient = new AsyncHttpClient();
	}

	@Override
	protected void onResume() {
		// 0 equals View.VISIBLE, so this is true in list mode and triggers a reload. After the
		// contact picker returns, onActivityResult has already hidden both panels, so this takes
		// the else branch and keeps the form.
		if (AddInfo.getVisibility() == 0 || gone.getVisibility() == 0) {
			AddInfo.setVisibility(View.VISIBLE);
			mInfoEdit.setVisibility(View.GONE);
			RightTitle.setVisibility(View.VISIBLE);
			HttpPost();
		} else {
			AddInfo.setVisibility(View.GONE);
			gone.setVisibility(View.GONE);
			mInfoEdit.setVisibility(View.VISIBLE);
			RightTitle.setVisibility(View.GONE);
		}
		super.onResume();
	}
	/**
	 * Shows the progress dialog and posts the list query; each response path dismisses the dialog
	 * before updating the views.
	 */
	private void HttpPost(){
		mProgressDag.show();
		mHttpClient.post(FragmentAddStaffActivity.this,
				"https://api.shop.example/mntserver/mindex.php?", DataPackage.getCommissionParam(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("FragmentAddStaffActivity121", response + "");
						mProgressDag.dismiss();
						parseCommissionResult(response);
					}

					private void parseCommissionResult(JSONObject response) {
						try {
							String error = DataParse.parseErrorInfo(response);
							// An empty error string from parseErrorInfo means the response carries
							// data.
							if (error.equals("")) {
								try {
									arrayList = DataParse
											.parseCommission(response);

									// A fresh adapter is built from each response rather than
									// appending to the old list.
									adapter = new CommissionAdapter(
											FragmentAddStaffActivity.this,
											arrayList,1);
									mListView.setAdapter(adapter);
									mListView.stopLoadMore();
									mListView.stopRefresh();

									// With rows, the list replaces the empty panel. Pull-load
									// stays enabled only when the adapter's count differs from the
									// parsed list size; for example, 10 parsed rows and an adapter
									// count of 10 disable it.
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
							}else{
								// A server-side error shows a dialog; the list is hidden and the
								// empty panel shown only once OK is pressed.
								AlertDialog.Builder alertBuild = new AlertDialog.Builder(FragmentAddStaffActivity.this);
								alertBuild.setMessage(R.string.no_assess);
								alertBuild.setTitle(R.string.app_name);
								alertBuild.setIcon(R.drawable.ic_launcher);
								alertBuild.setPositiveButton(getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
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
							e.printStackTrace();
						}
					}

					// Covers both failure overloads (JSON body here, text body below); each shows
					// the network error dialog and the empty panel.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						mListView.setVisibility(View.GONE);
						gone.setVisibility(View.VISIBLE);
						Log.i("Fragment_commission191", errorResponse + "");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						mListView.setVisibility(View.GONE);
						gone.setVisibility(View.VISIBLE);
						Log.i("Fragment_commission200", responseString);
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ID_BTN_ADD:
			// Both fields are trimmed, so input of only spaces counts as empty and triggers the
			// toast.
			String name = EditName.getText().toString().trim();
			String phone = EditPhone.getText().toString().trim();
			if (name == null || name.equals("")) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			} else if (phone == null || phone.equals("")) {
				Toast.makeText(this, "请输入电话", Toast.LENGTH_SHORT).show();
			}else{
				// Packs one entry as name, "/", phone, then a trailing ",", e.g. "abc" and "123"
				// become "abc/123,".
				StringBuffer buffer = new StringBuffer();
				buffer.append(name);
				buffer.append("/");
				buffer.append(phone);
				buffer.append(",");
				HttpPostAdd(buffer.toString());
			}
			break;
		case R.id.IMG_BACK:
			// Same decision as onKeyDown: list mode closes the activity, edit mode returns to the
			// list and reloads it.
			if (AddInfo.getVisibility() == 0 || gone.getVisibility() == 0) {
				finish();
			} else {
				AddInfo.setVisibility(View.VISIBLE);
				mInfoEdit.setVisibility(View.GONE);
				RightTitle.setVisibility(View.VISIBLE);
				HttpPost();
			}
			break;
		case R.id.RIGHT_TITLE:
			// The dialog is shown first, then its window content is replaced with the custom
			// layout, whose buttons are looked up on that window.
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			window.setContentView(R.layout.dialog_finance);
			// 取消
			window.findViewById(R.id.dialog_verify_cancle).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.cancel();
						}
					});
			// 手动添加
			window.findViewById(R.id.TXT_HM_ADD).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Manual entry switches to edit mode; the form keeps whatever text it
							// already holds.
							AddInfo.setVisibility(View.GONE);
							gone.setVisibility(View.GONE);
							mInfoEdit.setVisibility(View.VISIBLE);
							RightTitle.setVisibility(View.GONE);
							alertDialog.cancel();
						}
					});
			// 从通讯录选择
			window.findViewById(R.id.TXT_ADDRESS_SEEK).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The picked contact arrives in onActivityResult under
							// CONTACTS_REQUEST_CODE.
							Intent intent = new Intent(
									FragmentAddStaffActivity.this,
									Fragment_yaoyuelist.class);
							startActivityForResult(intent, CONTACTS_REQUEST_CODE);
							alertDialog.cancel();
						}
					});
			break;
		default:
			break;
		}
	}
	/**
	 * Posts the packed "name/phone," string; unlike HttpPost it does not show the progress dialog,
	 * only dismisses it.
	 */
	private void HttpPostAdd(String buffer){

		mHttpClient.post(FragmentAddStaffActivity.this,
				"https://api.shop.example/mntserver/mindex.php?", DataPackage.getAddStaffParam(buffer),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						mProgressDag.dismiss();
						parseCommissionResult(response);
					}

					private void parseCommissionResult(JSONObject response) {
						// optInt yields 0 when "state" is missing, so only an explicit 1 counts as
						// success.
						int error = response.optInt("state");
						if(1!=error){
							try {
								// On failure the server's "info" text is toasted and the form
								// stays open with its input.
								String ret = response.getString("info");
								Toast.makeText(FragmentAddStaffActivity.this, ret, Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else{
							try {
								String info = response.getString("info");
								// Success must carry both "info" and "pwd"; a missing key throws
								// and no dialog appears.
								String pwd = response.getString("pwd");
								AlertDialog.Builder alertBuild = new AlertDialog.Builder(FragmentAddStaffActivity.this);
								alertBuild.setMessage(info+"\n初始密码："+pwd);
								alertBuild.setTitle(R.string.app_name);
								alertBuild.setIcon(R.drawable.ic_launcher);
								alertBuild.setPositiveButton(getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												dialog.dismiss();
												// Pressing OK returns to list mode and reloads, so
												// the new entry appears.
												AddInfo.setVisibility(View.VISIBLE);
												mInfoEdit.setVisibility(View.GONE);
												RightTitle.setVisibility(View.VISIBLE);
												HttpPost();
											}
										});
								alertBuild.create().show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable,
							JSONObject errorResponse) {
						// On failure the edit form stays visible so the typed name and phone can
						// be resent.
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						AddInfo.setVisibility(View.GONE);
						gone.setVisibility(View.GONE);
						mInfoEdit.setVisibility(View.VISIBLE);
						RightTitle.setVisibility(View.GONE);
						Log.i("Fragment_commission324", errorResponse+"");
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						mProgressDag.dismiss();
						networkError(IConstants.ERROR_NETWORK);
						AddInfo.setVisibility(View.GONE);
						gone.setVisibility(View.GONE);
						mInfoEdit.setVisibility(View.VISIBLE);
						RightTitle.setVisibility(View.GONE);
						Log.i("Fragment_commission335", responseString);
					}

				});
	
	}
	/**
	 * Looks up the message for the error code through KernelManager, shows it in a dialog, and
	 * also closes the progress dialog.
	 */
	public void networkError(int error) {
		AlertDialog.Builder alertBuild = new AlertDialog.Builder(
				this);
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
	}

	@Override
	public void onRefresh() {
		// Both pull actions reload through HttpPost, which rebuilds the whole list.
		page = 1;
		HttpPost();
	}

	@Override
	public void onLoadMore() {
		page++;
		HttpPost();
	}
	
	// 通讯录选中的联系人（结果码 20）填入添加表单
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CONTACTS_REQUEST_CODE && resultCode == 20) {
			EditName.setText(data.getStringExtra("Name"));
			EditPhone.setText(data.getStringExtra("phoneNumber"));
			// Entering edit mode here also steers the onResume that follows, which then keeps the
			// form instead of reloading.
			AddInfo.setVisibility(View.GONE);
			gone.setVisibility(View.GONE);
			mInfoEdit.setVisibility(View.VISIBLE);
			RightTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In list mode finish() runs and the key still goes to the default handler; in edit mode
		// the key is consumed after returning to the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			if (AddInfo.getVisibility() == 0 || gone.getVisibility() == 0) {
				finish();
			} else {
				AddInfo.setVisibility(View.VISIBLE);
				mInfoEdit.setVisibility(View.GONE);
				RightTitle.setVisibility(View.VISIBLE);
				HttpPost();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are offset by one before indexing arrayList, so the row at position 1 reads index
		// 0.
		final String name = arrayList.get(position-1).getPtName();
		final String phone = arrayList.get(position-1).getPhone();
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		// The confirm layout shows the selected name and phone, and offers cancel and delete
		// buttons.
		window.setContentView(R.layout.dialog_verify);
		TextView TxtNameInfo =(TextView) window.findViewById(R.id.TXT_NAME);
		TxtNameInfo.setText(name);
		TextView TxtPhoneInfo =(TextView) window.findViewById(R.id.TXT_PHONE);
		TxtPhoneInfo.setText(phone);
		
		// 返回
		window.findViewById(R.id.dialog_verify_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				});
		window.findViewById(R.id.dialog_verify_go).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						HttpPostDelete(name,phone);
					}

					// Deletes by name and phone as read from the clicked row, not by any id.
					private void HttpPostDelete(String name, String phone) {
						mHttpClient.post(FragmentAddStaffActivity.this,
								"https://api.shop.example/mntserver/mindex.php?", DataPackage.getDeleteStaffParam(name,phone),
								new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode, Header[] headers,
											JSONObject response) {
										mProgressDag.dismiss();
										parseDeleteResult(response);
									}

									private void parseDeleteResult(
											JSONObject response) {
										// Uses the same "state" convention as the add response:
										// anything other than 1 is a failure.
										int error = response.optInt("state");
										if(1!=error){
											try {
												String ret = response.getString("info");
												Toast.makeText(FragmentAddStaffActivity.this, ret, Toast.LENGTH_SHORT).show();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}else{
											try {
												String info = response.getString("info");
												Toast.makeText(FragmentAddStaffActivity.this, info, Toast.LENGTH_SHORT).show();
												// After a successful delete the toast shows "info",
												// and the list is reloaded to drop the removed row.
												AddInfo.setVisibility(View.VISIBLE);
												mInfoEdit.setVisibility(View.GONE);
												RightTitle.setVisibility(View.VISIBLE);
												HttpPost();
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable throwable,
											JSONObject errorResponse) {
										mProgressDag.dismiss();
										networkError(IConstants.ERROR_NETWORK);
										// On a network failure list mode is restored without
										// reloading, so the old rows stay on screen.
										AddInfo.setVisibility(View.VISIBLE);
										mInfoEdit.setVisibility(View.GONE);
										RightTitle.setVisibility(View.VISIBLE);
										Log.i("Fragment_commission149", errorResponse+"");
									}
									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											String responseString, Throwable throwable) {
										mProgressDag.dismiss();
										networkError(IConstants.ERROR_NETWORK);
										AddInfo.setVisibility(View.VISIBLE);
										mInfoEdit.setVisibility(View.GONE);
										RightTitle.setVisibility(View.VISIBLE);
										Log.i("Fragment_commission156", responseString);
									}
									
								});
					
					}
				});
	}
}
