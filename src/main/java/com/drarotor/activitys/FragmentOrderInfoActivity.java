/*
 * Shows the order details layout with the order_details title and a visible back image that
 * finishes the activity; no order data is loaded here.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.R;

/**
 * 订单详情
 * 
 *
 */
public class FragmentOrderInfoActivity extends Activity implements
		View.OnClickListener {
	private ImageView back;
	private TextView Title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_info_details);
		init();
	}

	/**
	 * The back image is made visible and wired here; IMG_BACK is the only id onClick acts on.
	 */
	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.order_details);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IMG_BACK:
			finish();
			break;

		default:
			break;
		}
	}
}
