/*
 * Member invitation menu: sets the member title, shows the back image, and routes taps in onClick,
 * where ID_TXT_ANTIO opens Fragment_user_infolist, id_btn_invite opens Fragment_yaoyuelist and
 * IMG_BACK finishes. Neither started screen receives extras.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.R;
import com.drarotor.kernel.KernelManager;

public class Fragment_Aninvitation extends Activity implements View.OnClickListener{
	private TextView Mbutton;
	private Button Mtextview;
	/* 返回 */
	private ImageView Mback;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_invite);
		init();
	}
	/**
	 * Each view is cast to its field's declared type, so the layout must declare id_btn_invite as
	 * a TextView or subclass and ID_TXT_ANTIO as a Button.
	 */
	private void init(){
		TextView title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		title.setText(R.string.member);
		Mback = (ImageView)findViewById(R.id.IMG_BACK);
		Mback.setVisibility(View.VISIBLE);
		Mback.setOnClickListener(this);
		Mbutton = (TextView)findViewById(R.id.id_btn_invite);
		Mbutton.setOnClickListener(this);
		Mtextview = (Button)findViewById(R.id.ID_TXT_ANTIO);
		Mtextview.setOnClickListener(this);

	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ID_TXT_ANTIO:
			Intent intent3 = new Intent(this,Fragment_user_infolist.class);
			startActivity(intent3);
			break;
		case R.id.IMG_BACK:
			finish();
			break;
		case R.id.id_btn_invite:
			Intent intent2= new Intent(this,Fragment_yaoyuelist.class);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/**
	 * Shows the text for the error code as a short toast; any exception from the lookup or the
	 * toast is swallowed.
	 */
	public void networkError(int error){
		try {
			Toast.makeText(this,
					KernelManager.getErrorMsg(this, error),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}
	}
}
