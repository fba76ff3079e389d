/*
 * Shows a reduced version of the performance screen. It uses the same layout and the same request
 * as Fragment_performance, but fills in only the update time, total amount and income amount. init
 * sets the title and back button and posts the request. Success goes to parseUserResults, and both
 * failure callbacks show a toast through networkError.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.data.RequestResult;
import com.drarotor.kernel.DataPackage;
import com.drarotor.kernel.DataParse;
import com.drarotor.kernel.KernelException;
import com.drarotor.kernel.KernelManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_results extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView mtxtview;
	private AsyncHttpClient mHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.performance_me);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.ID_TXT_TITLE))
				.setText(R.string.me_performance);
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		mHttpClient = new AsyncHttpClient();	
		 // The request is sent once per creation from init, and a failure only produces a toast,
		 // with no retry.
		 mHttpClient.post(this, "https://shop-server.example/mntserver/mindex.php?", DataPackage.getyejiParam(),
					new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCod, Header[] headers, JSONObject json) {
							try {
								parseUserResults(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							networkError(IConstants.ERROR_NETWORK);
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
							networkError(IConstants.ERROR_NETWORK);
						}
					});
		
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

	private void parseUserResults(JSONObject json) throws JSONException{
    	try {
    		// A KernelException leaves all three views unchanged and is only printed. Fields are
    		// written in order, with numbers turned into text by appending "".
    		RequestResult.UserResults weather = DataParse.parseUserResults(json);
    	mtxtview = (TextView)findViewById(R.id.ID_TXT_TIMES);
		 mtxtview.setText(weather.cxUpdate);
		 mtxtview = (TextView)findViewById(R.id.ID_TXT_MONEYS);
		  mtxtview.setText(weather.cxTotalMoney+"");
		  mtxtview = (TextView)findViewById(R.id.ID_INCOME_MONEY);
		  mtxtview.setText(weather.cxIncomeMoney+"");
		  Log.i("_____________", ""+mtxtview.toString());
		} catch (KernelException e) {
			e.printStackTrace();
		}
		
	}
	public void networkError(int error) {
		
		try {
			// Exceptions from the toast are caught and dropped, so the failure callbacks cannot
			// crash the activity through this method.
			Toast.makeText(this,KernelManager.getErrorMsg(this, error), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
		
	}
}
