/*
 * Static screen that sets its title from me_about and makes the back button finish the activity.
 * It sends no request, and parseUserResults has an empty body.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.R;
import com.drarotor.kernel.KernelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_user_infolist extends Activity implements View.OnClickListener {

	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.fragment_user_listview);
		super.onCreate(savedInstanceState);
		init();

	}

	private void init() {
		((TextView) findViewById(R.id.ID_TXT_TITLE))
				.setText(R.string.me_about);
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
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

	@SuppressWarnings("unused")
	private void parseUserResults(JSONObject json) throws JSONException {

	}
	
	public void networkError(int error) {

		try {
			// Any exception while resolving the message or showing the toast is caught and
			// dropped.
			Toast.makeText(this, KernelManager.getErrorMsg(this, error),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
		}

	}
}
