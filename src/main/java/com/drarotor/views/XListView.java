/*
 * Grows the header row's height as the finger drags down at the top of the list and calls
 * onRefresh when released past the trigger height; dragging up while the footer row is visible
 * adds up a distance that starts onLoadMore on release. Refresh and load-more each stay flagged
 * until stopRefresh or stopLoadMore, so repeated gestures or taps do not call the listener twice.
 * Every touch event is still passed on to ListView afterwards.
 */
package com.drarotor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a header row that is pulled down to refresh, and, when enabled, a footer row
 * that loads more when it is pulled up or tapped. Rows of the adapter start at position 1.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部拉开高度的比例 */
	private static final float OFFSET_RADIO = 1.8f;

	private final TextView mHeaderText;
	private final TextView mFooterText;
	private final int mTriggerHeight;
	private IXListViewListener mListener;
	private boolean mPullLoadEnable;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private float mLastY = -1;
	private float mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The trigger height is 50dp in pixels, e.g. 100px at density 2; the header must exceed it
		// to refresh, and the footer padding is a quarter of it.
		mTriggerHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		LinearLayout header = new LinearLayout(context);
		// The header text starts at height 0, so the header row takes no space until it is pulled.
		header.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(0, mTriggerHeight / 4, 0, mTriggerHeight / 4);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterText.setText("查看更多");
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		// Clamped at 0 because upward moves pass negative deltas while the header is open.
		lp.height = Math.max(height, 0);
		mHeaderText.setLayoutParams(lp);
		if (mPullRefreshing) {
			mHeaderText.setText("正在加载…");
		} else {
			mHeaderText.setText(lp.height > mTriggerHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		if (mPullLoadEnable && !mPullLoading && mListener != null) {
			mPullLoading = true;
			mFooterText.setText("正在加载…");
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 marks that no earlier point is known, so the first move after a reset counts as
			// no movement.
			float deltaY = mLastY == -1 ? 0 : ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Position 0 is the header row. Finger travel is divided by 1.8, so with a 100px
			// trigger the finger must move roughly 180px or more to arm a refresh; setSelection(0)
			// keeps the growing header in view.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				// getCount() includes header and footer, so count-1 is the footer row; upward
				// deltas are negative, hence the subtraction.
				mFooterPull -= deltaY;
			}
			break;
		default:
			// Every other action, such as up or cancel, ends the gesture. A header past the
			// trigger is held at exactly the trigger height while refreshing; otherwise it closes
			// unless a refresh is already running.
			mLastY = -1;
			if (getHeaderHeight() > mTriggerHeight && !mPullRefreshing && mListener != null) {
				mPullRefreshing = true;
				setHeaderHeight(mTriggerHeight);
				mListener.onRefresh();
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			if (mFooterPull > mTriggerHeight) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
