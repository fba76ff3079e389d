/*
 * Starts the process by initialising the KernelManager singleton with the application context,
 * then logs the version, channel, server URL and debug flag.
 */
package com.drarotor;

import android.app.Application;
import android.util.Log;

import com.drarotor.kernel.KernelManager;

public class MainApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();		
		Log.i(getClass() + ".onCreate()", "==================START==================");
		KernelManager._GetObject().init(getApplicationContext());
		// %B prints the boolean in upper case, as TRUE or FALSE.
		Log.i(getClass() + ".onCreate()",String.format("version_code:%d version_name:%s channel:%s url:%s debug:%B", 
						KernelManager._GetObject().getMyVersionCode(),
						KernelManager._GetObject().getMyVersionName(),
						KernelManager.getAppMetaDataValue("UMENG_CHANNEL",
								"null"), IConstants.REQUEST_SERVER_URL, IConstants.DEBUG));
	}
}
