/*
 * Loads the user's performance figures when the screen opens and writes them into five text views.
 * init sets the title and back button, then posts the parameters from DataPackage.getyejiParam. A
 * successful reply goes through parseUserResults, and either failure callback shows a toast
 * through networkError. The date-time picker callback has an empty body, so a picked date changes
 * nothing.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import drarotor.date.DateTimePickerDialog;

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

public class Fragment_performance extends Activity implements View.OnClickListener ,DateTimePickerDialog.OnDateTimeSetListener{

	private TextView Title;
	private ImageView back;
	private TextView mtxtview;
	private AsyncHttpClient mHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.performance_me);
		init();
	}
	private void init() {
		back = (ImageView)findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
	    Title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		Title.setText(R.string.me_performance);
		back.setOnClickListener(this);
		mHttpClient = new AsyncHttpClient();	
		 // The request is sent from init, so each creation of the activity fetches the figures
		 // again.
		 mHttpClient.post(this, "https://shop-server.example/mntserver/mindex.php?", DataPackage.getyejiParam(),
					new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCod, Header[] headers, JSONObject json) {
							Log.i("Fragment_performance73", json+"");
							try {
								parseUserResults(json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
							networkError(IConstants.ERROR_NETWORK);
							Log.i("Fragment_performance73", errorResponse+"");
						}
						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
							networkError(IConstants.ERROR_NETWORK);
							Log.i("Fragment_performance79", responseString);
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
	@Override
	public void OnDateTimeSet(AlertDialog dialog, long opttime) {
	}
	private void parseUserResults(JSONObject json) throws JSONException{
    	try {
    		// A KernelException skips all five view updates, and only its trace is printed. Each
    		// field goes to one fixed view, and numeric fields become text by appending "".
    		RequestResult.UserResults weather = DataParse.parseUserResults(json);
    		Log.i("json+name", json.toString());
    	// mtxtview is reused for each view in turn, so after this method it refers to the last
    	// one, ID_YAO_MONEY.
    	mtxtview = (TextView)findViewById(R.id.ID_TXT_TIMES);
		 mtxtview.setText(weather.cxUpdate);
		 mtxtview = (TextView)findViewById(R.id.ID_TXT_MONEYS);
		  mtxtview.setText(weather.cxTotalMoney+"");
		  mtxtview = (TextView)findViewById(R.id.ID_INCOME_MONEY);
		  mtxtview.setText(weather.cxIncomeMoney+"");
		  mtxtview = (TextView)findViewById(R.id.ID_TOTAL_MONEY);
		  mtxtview.setText(weather.cxInvokMoney+"");
		  mtxtview = (TextView)findViewById(R.id.ID_YAO_MONEY);
		  mtxtview.setText(weather.cxShareMoney+"");
		  Log.i("Fragment_performance107", ""+mtxtview.toString());
	
		} catch (KernelException e) {
			e.printStackTrace();
		}
		
	}
	public void networkError(int error) {
		
		// Any exception from building or showing the toast is caught and dropped, so a failure
		// callback cannot crash the screen through this method.
		try {
			Toast.makeText(this,KernelManager.getErrorMsg(this, error), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
		
	}
}
