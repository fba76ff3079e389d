package com.drarotor.activitys.fragment_activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.R;
import com.drarotor.kernel.KernelManager;
import com.umeng.update.UmengUpdateAgent;

public class Fragment_Setting extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_ting);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		TextView txt = (TextView) findViewById(R.id.ID_TXT_TITLE);
		txt.setText(R.string.setting_001);

		ImageView back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		 
		txt = (TextView) findViewById(R.id.ID_BANQUAN);
		// Joins two string resources on separate lines with a newline.
		txt.setText(String.format("%s\n%s",getString(R.string.banquan),
				getString(R.string.chexun)));
		
		txt = (TextView) findViewById(R.id.ID_TXT_CLEAR_CACHE);
		txt.setOnClickListener(this);
		
		txt = (TextView) findViewById(R.id.ID_TXT_PHONE);
		txt.setOnClickListener(this);
		
		txt = (TextView) findViewById(R.id.ID_TXT_ABOUT);
		txt.setOnClickListener(this);
		
		txt = (TextView) findViewById(R.id.ID_TXT_EDITION);
		txt.setOnClickListener(this);
		
		KernelManager hKernel = KernelManager._GetObject();
		txt = (TextView) findViewById(R.id.ID_TXT_VERSION);  
		txt.setText(hKernel.getMyVersionName());    //当前版本号标题
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.IMG_BACK) {
			finish();
		}
		
		//清除缓存
		if (v.getId() == R.id.ID_TXT_CLEAR_CACHE) {   
			Toast toast = Toast.makeText(getApplicationContext(),R.string.huancun,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			Log.i("grejiogi", "2131296277");
		}

        //版本检查
		if (v.getId() == R.id.ID_TXT_EDITION) {  
			// Asks the Umeng update agent to check for a newer version immediately.
			UmengUpdateAgent.forceUpdate(this);
		}

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ID_TXT_ABOUT:  //关于
			intent.setClass(this, FragmentAbout.class);
			startActivity(intent);
			break;

		case R.id.ID_TXT_PHONE:    //客服
			final AlertDialog alert = new AlertDialog.Builder(this).create();
			// show() comes before setting the window content because an AlertDialog installs its
			// own layout when it is shown, and that would replace a custom view set earlier.
			alert.show();
			alert.getWindow().setContentView(R.layout.dialog_phone);   //呼叫确定框
			alert.getWindow().findViewById(R.id.dialog_verify_cancle)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alert.cancel();
						}
					});
			alert.getWindow().findViewById(R.id.dialog_verify_go)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with the number filled in and needs no
							// call permission; nothing here closes the dialog, so it stays open
							// behind the dialer.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
							startActivity(intent);
						}
					});
			break;
		}

	}
}
