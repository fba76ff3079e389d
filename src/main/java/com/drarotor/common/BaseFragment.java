/*
 * Fragment base class that hides the soft keyboard whenever the fragment starts or stops. On start
 * it also gives the root view a click listener that does nothing, so taps are consumed there.
 */
package com.drarotor.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BaseFragment extends Fragment {

	@Override
	public void onStart() {
		super.onStart();
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// getView() must be non-null at this point, so subclasses have to return a view from
		// onCreateView.
		inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
		// 拦截点击，避免传递到下层视图
		this.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
	}

}
