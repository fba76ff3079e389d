/*
 * Keeps process-wide state in one lazily created instance: the context given to init, the current
 * shop, and the activities created since init. init loads the saved shop, sets up the image loader
 * once and, only for an Application context, registers lifecycle callbacks that add each created
 * activity and remove each destroyed one; exitApp finishes whatever that list holds. The static
 * helpers read the package manager, string resources or an MD5 digest and fall back to 0, an empty
 * string or a default value on failure.
 */
package com.drarotor.kernel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drarotor.IConstants;
import com.drarotor.R;
import com.drarotor.data.RequestResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用核心：保存应用上下文、当前店铺信息，并提供版本、错误信息等公共方法
 */
public class KernelManager {

	/** 登录前请求所带的 token */
	private static final String NO_LOGINED_TOKEN = "drarotor_shop_nologin";

	private static KernelManager mKernel = null;

	private Context mContext;
	private RequestResult.ShopInfo mShopInfo;
	/** 当前打开的界面，exitApp 时关闭 */
	private final List<Activity> mActivities = new ArrayList<Activity>();

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized KernelManager _GetObject() {
		if (mKernel == null) {
			mKernel = new KernelManager();
		}
		return mKernel;
	}

	/**
	 * Must run before getContext, the version methods or getAppMetaDataValue, which all read
	 * mContext.
	 */
	public void init(Context context) {
		mContext = context;
		mShopInfo = RequestResult.ShopInfo.getLocalShop();
		// Checked so that a second init call does not configure the shared ImageLoader again.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
		if (context instanceof Application) {
			((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					mActivities.add(activity);
				}

				public void onActivityDestroyed(Activity activity) {
					mActivities.remove(activity);
				}

				public void onActivityStarted(Activity activity) {
				}

				public void onActivityResumed(Activity activity) {
				}

				public void onActivityPaused(Activity activity) {
				}

				public void onActivityStopped(Activity activity) {
				}

				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}
			});
		}
	}

	public Context getContext() {
		return mContext;
	}

	public RequestResult.ShopInfo getShopInfo() {
		return mShopInfo;
	}

	/** 保存当前店铺，null 表示已退出 */
	public void setShopInfo(RequestResult.ShopInfo shopInfo) {
		mShopInfo = shopInfo;
		// Only a non-null shop is saved; passing null just clears the field.
		if (shopInfo != null) {
			shopInfo.save();
		}
	}

	public String getNoLoginedToken() {
		return NO_LOGINED_TOKEN;
	}

	public int getMyVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public String getMyVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 读取 AndroidManifest 中 application 的 meta-data */
	public static String getAppMetaDataValue(String key, String defValue) {
		Context context = _GetObject().getContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Both checks are needed: metaData is null when the manifest declares none, and
			// get(key) is null for a missing key; a value of any type comes back through
			// toString().
			if (info.metaData != null && info.metaData.get(key) != null) {
				return info.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return defValue;
	}

	public static String getErrorMsg(Context context, int errorCode) {
		switch (errorCode) {
		case IConstants.ERROR_NETWORK:
			return context.getString(R.string.error_network);
		case IConstants.ERROR_SERVER:
			return context.getString(R.string.error_server);
		default:
			// Unknown codes are passed as the format argument of error_unknown, so that string
			// shows the number.
			return context.getString(R.string.error_unknown, errorCode);
		}
	}

	/** 字符串的 MD5，小写十六进制 */
	public static String getStringMD5(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0-255 before formatting, e.g. -1
				// becomes 255 and prints ff; the 16 digest bytes give 32 hex characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 关闭所有打开的界面，进程不退出 */
	public void exitApp() {
		// Iterates over a copy so that removals made by onActivityDestroyed cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}
}
