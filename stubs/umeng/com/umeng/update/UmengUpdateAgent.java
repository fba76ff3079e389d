/*
 * Stand-in for the Umeng update service's UmengUpdateAgent, which no package registry serves.
 * It has only the member the app calls, and always answers that there is no update.
 */
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	/** 检查更新：没有新版本 */
	public static void forceUpdate(Context context) {
		// Only shows a toast; the real Umeng agent queries its server.
		Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
