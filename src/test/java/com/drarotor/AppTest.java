/*
 * Boots the app under Robolectric from its launcher intent. It checks that the first screen is the
 * login form, with account and password fields and a login button. It also checks that
 * KernelManager reports version name 1.0.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.drarotor.activitys.FragmentLogin;
import com.drarotor.kernel.KernelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void launcherShowsLoginForm() throws Exception {
		// The start activity is built from the class the launcher intent names, not from
		// FragmentLogin directly, so the test also proves the manifest's launcher entry points at
		// the login screen.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.drarotor");
		assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Idling the main looper runs work posted during setup before any view is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity instanceof FragmentLogin);
		assertTrue(activity.findViewById(R.id.ID_EDIT_ACCOUNT) instanceof EditText);
		assertTrue(activity.findViewById(R.id.ID_EDIT_PASSWORD) instanceof EditText);
		assertEquals("登录", ((Button) activity.findViewById(R.id.ID_BTN_LOGIN)).getText().toString());
		assertEquals("1.0", KernelManager._GetObject().getMyVersionName());
	}
}
