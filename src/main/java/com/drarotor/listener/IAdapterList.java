/*
 * Supplies the row View for a position, taking the same parameters as Adapter.getView.
 */
package com.drarotor.listener;

import android.view.View;
import android.view.ViewGroup;

public interface IAdapterList {
	/**
	 * 获取指定位置的View
	 */
	View onItemChanged(int position, View convertView, ViewGroup parent);
}
