/*
 * Displays the order item layout under the order item title, with a back icon that closes the
 * screen.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.R;

public class OrderItemActivity extends Activity implements View.OnClickListener {

	private ImageView back;// 返回
	private TextView Title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_item_info);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.IMG_BACK);
		// The back icon is made visible and wired to onClick, which handles no other view.
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		
		Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.order_item);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IMG_BACK:finish();
			break;
		}
	}
}
