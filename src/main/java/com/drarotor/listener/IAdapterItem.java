package com.drarotor.listener;

/**
 * Implemented by list items so an adapter can pick a view type, a subtype and an id for each row.
 */
public interface IAdapterItem {
	/**
	 * 返回ListView AdapterView Item的type
	 */
	int getViewType();
	/**
	 * 返回ListView AdapterView Item的SubType
	 */
	int getViewSubType();
	/**
	 * 返回ListView AdapteView Item的id
	 */
	long getId();
}
