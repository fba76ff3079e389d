/*
 * A ListView adapter that keeps IAdapterItem objects in a list and reads each row's count, id and
 * view type from those items. Building the row views is handed to an IAdapterList listener through
 * onItemChanged. Callers change the list through the add and remove methods and must notify the
 * adapter themselves, because none of those methods calls notifyDataSetChanged.
 */
package com.drarotor.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarotor.listener.IAdapterItem;
import com.drarotor.listener.IAdapterList;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用List显示类
 * 
 */
public class AdapterList extends BaseAdapter {
	private ArrayList<IAdapterItem> mDatas = null;
	private IAdapterList mAdapterListener = null;

	private int mTypes = 1;
	private Context mContext;

	/**
	 * This constructor leaves mAdapterListener unset, and getView depends on that listener.
	 */
	public AdapterList(Context context, int nTypeCount) {
		mDatas = new ArrayList<IAdapterItem>();
		this.mContext = context;
		
		mTypes = nTypeCount;
		// Clamped to at least 1, since a ListView needs one or more view types; each item's
		// getViewType must then lie in 0 to mTypes - 1.
		if (mTypes < 1) {
			mTypes = 1;
		}
	}

	public AdapterList(IAdapterList hAdapterListener, int nTypeCount) {
		mDatas = new ArrayList<IAdapterItem>();
		this.mAdapterListener = hAdapterListener;

		mTypes = nTypeCount;
		if (mTypes < 1) {
			mTypes = 1;
		}
	}

	// 添加
	public void addItem(IAdapterItem hItem) {
		mDatas.add(hItem);
	}

	public void setDataList(ArrayList<IAdapterItem> dataList){
		// Keeps the caller's own list object, so changes made later through that reference show up
		// in this adapter.
		this.mDatas = dataList;
	}

	public void addItem(int nIndex, IAdapterItem hItem) {
		mDatas.add(nIndex, hItem);
	}

	public void removeAll() {
		mDatas.clear();
	}

	// 移除
	public void removeItem(int nIndex) {
		mDatas.remove(nIndex);
	}

	public void removeItem(IAdapterItem hItem) {
		mDatas.remove(hItem);
	}

	// 返回IAdapterItem类型
	public IAdapterItem getItemByType(int nType) {
		// Returns the first item whose view type matches, or null when none does.
		for (IAdapterItem hItem : mDatas) {
			if (hItem.getViewType() == nType) {
				return hItem;
			}
		}
		return null;
	}

	// 数据
	public final List<IAdapterItem> getDataList() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public IAdapterItem getItem(int nPosition) {
		return mDatas.get(nPosition);
	}

	@Override
	public long getItemId(int nPosition) {
		IAdapterItem hData = mDatas.get(nPosition);
		return hData.getId();
	}

	public int getItemViewSubType(int nPosition) {
		IAdapterItem hData = mDatas.get(nPosition);
		return hData.getViewSubType();
	}

	@Override
	public View getView(int nPosition, View hConvertView, ViewGroup hParent) {

		return mAdapterListener.onItemChanged(nPosition, hConvertView, hParent);
	}

	@Override
	public int getItemViewType(int nPosition) {
		IAdapterItem hData = mDatas.get(nPosition);
		return hData.getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return mTypes;
	}

}
