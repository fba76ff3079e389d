/*
 * Lists every phone entry in the device contacts so the user can tick entries and send an
 * invitation text. Two lists are filled in the same loop: items holds name/number maps and list
 * holds the "name  number" strings the adapter shows, so a row index means the same contact in
 * both. Tick state lives in MyAdapter's shared map keyed by row position, and checkNum is kept in
 * step by each button and row click for the "已选中N项" label. The OK button takes the first ticked
 * row, returns that contact as result code 20 and sends a fixed SMS to its number.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.R;
import com.drarotor.common.MyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_yaoyuelist extends Activity implements View.OnClickListener {

	private Button bt_selectall, bt_cancel, bt_deselectall;
	/** 显示列表的listview布局 */
	private ListView lv = null;
	/** 列表数据列表 */
	private ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private TextView tv_show;
	/** ListView适配器 */
	private MyAdapter mAdapter;
	/**
	 * Running count of ticked rows; each handler adjusts it by the changes it makes, not by
	 * recounting the map.
	 */
	private int checkNum; // 记录选中的条目数量
	/** listview数据源 */
	private ArrayList<String> list;
	private PendingIntent paIntent;
	private SmsManager smsManager;
	private ImageView Mback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		lv = (ListView) findViewById(R.id.ID_LIST_VIEW);
		bt_selectall = (Button) findViewById(R.id.selectall);
		bt_cancel = (Button) findViewById(R.id.inverseselect);
		bt_deselectall = (Button) findViewById(R.id.cancel);
		Button btn=(Button)findViewById(R.id.ID_BTN_OK);
		btn.setOnClickListener(this);
		tv_show = (TextView) findViewById(R.id.ID_TXT_TV);
		list = new ArrayList<String>();
		// 读取通讯录中的联系人
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			// Each cursor row adds one map to items and one string to list, keeping both
			// index-aligned.
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("Name", cursor.getString(0));
				map.put("phoneNumber", cursor.getString(1));
				items.add(map);
				list.add(cursor.getString(0) + "  " + cursor.getString(1));
			}
			cursor.close();
		}
		mAdapter = new MyAdapter(list, this);
		lv.setAdapter(mAdapter);
		bt_selectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < list.size(); i++) {
					MyAdapter.getIsSelected().put(i, true);
				}
				// Select-all sets the count to the row total, e.g. 4 contacts gives 4.
				checkNum = list.size();// 全选后选中的项目数改为集合的长度。
				dataChanged();

			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inverting flips every row, e.g. 5 rows with 2 ticked ends with 3 ticked and
				// checkNum 2-2+3=3.
				for (int i = 0; i < list.size(); i++) {
					if (MyAdapter.getIsSelected().get(i)) {
						MyAdapter.getIsSelected().put(i, false);
						checkNum--;// 数量减1
					} else {
						MyAdapter.getIsSelected().put(i, true);
						checkNum++;// 数量加1
					}
				}
				dataChanged();
			}
		});
		bt_deselectall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only ticked rows are cleared, so checkNum drops by exactly the number ticked.
				for (int i = 0; i < list.size(); i++) {
					if (MyAdapter.getIsSelected().get(i)) {
						MyAdapter.getIsSelected().put(i, false);
						checkNum--;// 数量减1
					}
				}
				dataChanged();
			}
		});
		// 列表监听
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The row's checkbox is reached through the holder stored as the view's tag; its
				// new state is written back at the clicked position.
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) arg1.getTag();
				holder.cb.toggle();
				MyAdapter.getIsSelected().put(arg2, holder.cb.isChecked());
				if (holder.cb.isChecked() == true) {
					checkNum++;
				} else {
					checkNum--;
				}
				tv_show.setText("已选中" + checkNum + "项");
			}
		});
		init();
	}

	private void init() {

		Mback = (ImageView) findViewById(R.id.IMG_BACK);
		Mback.setVisibility(View.VISIBLE);
		Mback.setOnClickListener(this);
	}

	/**
	 * Redraws the rows from the tick map and refreshes the selected-count label.
	 */
	private void dataChanged() {
		// 通知listView刷新
		mAdapter.notifyDataSetChanged();
		tv_show.setText("已选中" + checkNum + "项");
	}

	/** 第一个选中的联系人，没有选中时为 -1 */
	private int checkedRow() {
		// Scans rows in order, so with several ticked only the lowest index is used.
		for (int i = 0; i < list.size(); i++) {
			if (MyAdapter.getIsSelected().get(i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		// Computed for every click, including back; OK acts only when a row is ticked, so with
		// none ticked nothing is returned or sent.
		int row = checkedRow();
		if (R.id.ID_BTN_OK == v.getId() && row >= 0) {
			Map<String, Object> map = items.get(row);
			Intent intent = new Intent();
			intent.putExtra("Name", map.get("Name").toString());
			intent.putExtra("phoneNumber", map.get("phoneNumber").toString());
			// Hands the chosen name and number back to the caller with result code 20.
			setResult(20, intent);
			// 发送邀约短信
			paIntent = PendingIntent.getBroadcast(Fragment_yaoyuelist.this, 0,
					new Intent(), 0);
			smsManager = SmsManager.getDefault();
			String txt = "测试测试";
			smsManager.sendTextMessage(map.get("phoneNumber").toString(), null,
					txt, paIntent, null);
		}
		switch (v.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;
		}
	}
}
