/*
 * Callback interface with a single method, needRefresh, which takes no arguments and returns
 * nothing.
 */
package com.drarotor.listener;

public interface IRefreshCallback {
	void needRefresh();
}
