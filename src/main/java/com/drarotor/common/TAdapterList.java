/*
 * Generic form of the list adapter in which items are typed as T, a subtype of IAdapterItem.
 * getItem and getDataList therefore return T without casts, while row views still come from the
 * IAdapterList listener's onItemChanged. Ids, view types and sub types are read from each item,
 * and callers must notify the adapter after they change the list.
 */
package com.drarotor.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarotor.listener.IAdapterItem;
import com.drarotor.listener.IAdapterList;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter类
 * 
 */
public class TAdapterList<T extends IAdapterItem> extends BaseAdapter {
	private List<T> mDatas = null;
	private IAdapterList mAdapterListener = null;
	private int mTypes = 1;
	
	public TAdapterList(IAdapterList hAdapterListener, int nTypeCount) {
		this.mAdapterListener = hAdapterListener;
		this.mTypes = nTypeCount;

		mDatas = new ArrayList<T>();
		// Clamped after assignment, so a type count below 1 becomes 1, the minimum a ListView
		// accepts.
		if (mTypes < 1) {
			mTypes = 1;
		}
	}

	// 添加
	public void addItem(T hItem) {
		mDatas.add(hItem);
	}
	
	public void setDataList(List<T> dataList){
		// Adopts the given list by reference; a null list makes later calls on this adapter throw.
		this.mDatas = dataList;
	}
	

	public void addItem(int nIndex, T hItem) {
		mDatas.add(nIndex, hItem);
	}

	public void removeAll() {
		mDatas.clear();
	}

	// 移除
	public void removeItem(int nIndex) {
		mDatas.remove(nIndex);
	}

	public void removeItem(T hItem) {
		mDatas.remove(hItem);
	}

	// 返回IAdapterItem类型
	public T getItemByType(int nType) {
		// Linear scan in which the first match wins; returns null if no item matches.
		for (T hItem : mDatas) {
			if(((IAdapterItem)hItem).getViewType() == nType){
				return hItem;
			}
		}
		return null;
	}

	// 数据
	public final List<T> getDataList() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int nPosition) {
		return mDatas.get(nPosition);
	}

	@Override
	public long getItemId(int nPosition) {
		IAdapterItem hData = (IAdapterItem) mDatas.get(nPosition);
		return hData.getId();
	}

	public int getItemViewSubType(int nPosition) {
		IAdapterItem hData = (IAdapterItem) mDatas.get(nPosition);
		return hData.getViewSubType();
	}

	@Override
	public View getView(int nPosition, View hConvertView, ViewGroup hParent) {
		return mAdapterListener.onItemChanged(nPosition, hConvertView,
				hParent);
	}

	@Override
	public int getItemViewType(int nPosition) {
		IAdapterItem hData = (IAdapterItem) mDatas.get(nPosition);
		return hData.getViewType();
	}

	@Override
	public int getViewTypeCount() {
		return mTypes;
	}

}
