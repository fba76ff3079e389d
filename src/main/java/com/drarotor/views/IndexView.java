/*
 * Index bar for a ListView whose adapter is an AdapterList of IStringIndex items. init sorts the
 * adapter's data in place, then adds one letter TextView for each distinct first character, in
 * sorted order, and keeps the same letters in mCharList. Each touch down or move picks a letter
 * slot, scrolls the list to that letter's first row, and flashes the letter in the given TextView.
 */
package com.drarotor.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.R;
import com.drarotor.common.AdapterList;
import com.drarotor.common.IndexComparator;
import com.drarotor.listener.IStringIndex;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IndexView extends LinearLayout {

	/**
	 * Distinct first characters stored as one-character strings, in the same order as the child
	 * TextViews, so a touch slot maps straight to an entry.
	 */
	private List<String> mCharList = new LinkedList<String>();

	public IndexView(Context context) {
		super(context);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void init(final ListView listView, final TextView textView) {
		setOrientation(LinearLayout.VERTICAL);
		final AdapterList listAdapter = (AdapterList)listView.getAdapter();
		Collections.sort(listAdapter.getDataList(), new IndexComparator());
		mCharList.clear();
		removeAllViews();
		for(Object obj : listAdapter.getDataList()) {
			IStringIndex ii = (IStringIndex)obj;
			if (!isFirstStringIn(ii)) {
				addTextView(ii.getFirstChar());
				mCharList.add(String.valueOf(ii.getFirstChar()));
			}
		}
		
		// Fades the popup letter from opaque to transparent over 1500 ms. fillAfter keeps it
		// transparent afterwards, and each touch restarts the fade at full opacity.
		final Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// 计算触点落在哪个View上
						int index = (int)(event.getY() * mCharList.size() / v.getHeight());
						int pos;
						char ch;
						if (index >= 0 && index < mCharList.size()) {
							// The first slot always shows character code 35 and jumps to row 0,
							// without looking up its stored letter.
							if (index == 0) {
								ch = 35;
								pos = 0;
							} else {
								ch = mCharList.get(index).charAt(0);
								pos = searchPosition(listAdapter, ch);
							}
							if (pos != -1) {
								listView.setSelection(pos);
							}
							textView.setText(String.valueOf(ch));
							if (textView.getVisibility() == View.GONE) {
								textView.setVisibility(View.VISIBLE);
							}
							textView.startAnimation(animation);
						} else {
							// A touch that maps outside the slots, such as a drag below the bar,
							// scrolls to the top.
							listView.setSelection(0);
						}
						return true;
					default:
						return false;
				}
			}
		});
	}
	
	private boolean isFirstStringIn(IStringIndex ii) {
		boolean isIn = false;
		for(String str : mCharList) {
			if (str.charAt(0) == (ii.getFirstChar())) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}
	
	private void addTextView(char ch) {
		TextView tv = new TextView(getContext());
		String str = String.valueOf(ch);
		tv.setText(str);
		tv.setTextColor(getResources().getColor(R.color.font_blue_2));
		tv.setGravity(Gravity.CENTER);
		tv.setTag(str);
		
		// Zero height with weight 1 splits the bar evenly among the letters, which the slot
		// formula in onTouch relies on.
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lllp.weight = 1;
		addView(tv, lllp);
	}
	
	/**
	 * Scans the adapter in order and returns the lowest position whose first character equals ch,
	 * or -1. On -1, onTouch leaves the selection unchanged.
	 */
	private int searchPosition(ListAdapter listAdapter, char ch) {
		int pos = -1;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			IStringIndex objIs = (IStringIndex)listAdapter.getItem(i);
			// 之字符串首字母相同，找到匹配位置
			if (ch == objIs.getFirstChar()) {
				pos = i;
				break;
			}
		}
		return pos;
	}

}
