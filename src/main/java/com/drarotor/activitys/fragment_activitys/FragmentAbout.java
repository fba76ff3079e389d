/*
 * Shows an About screen with a title bar, a visible back button that closes the activity, and a
 * text view holding the app version name from the KernelManager singleton.
 */
package com.drarotor.activitys.fragment_activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotor.R;
import com.drarotor.kernel.KernelManager;

/**
 * 关于
 */
public class FragmentAbout extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_guanyu);
		super.onCreate(savedInstanceState);
		init();
	}

	public String version;

	private void init() {
		TextView txtView;

		txtView = (TextView) findViewById(R.id.ID_TXT_TITLE);
		txtView.setText(R.string.shezhi004);// 关于
		
		ImageView back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);

		// The version name comes from the kernel singleton, so this screen and the settings screen
		// show the same value.
		KernelManager hKernel = KernelManager._GetObject();
		txtView = (TextView) findViewById(R.id.ID_TXT_ABOUTS);   //版本号
		txtView.setText(hKernel.getMyVersionName());

	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.IMG_BACK) {
			finish();
		}
	}

}
