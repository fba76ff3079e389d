/*
 * Shows one text and one checkbox per string of the list, reusing row views through a ViewHolder
 * kept in each row's tag. Checked states live in a static map from position to Boolean, so
 * building a new adapter replaces the map that getIsSelected hands out.
 */
package com.drarotor.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarotor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checkbox list over names; which rows are checked is kept by position in a shared map.
 */
public class MyAdapter extends BaseAdapter {
	private static HashMap<Integer, Boolean> isSelected;
	private final ArrayList<String> list;
	private final LayoutInflater inflater;

	public MyAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// Every position present at construction is mapped to false; getView unboxes the entry for
		// its position, so each row shown needs an entry here.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.clist_item, parent, false);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// The checkbox state is read from the map on every bind, since a recycled row still shows
		// the previous position's state.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv;
		public CheckBox cb;
	}
}
