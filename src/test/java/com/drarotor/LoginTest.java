/*
 * Covers login and password reset against the stubbed backend. Input checks must show their
 * message without sending a request, while a wrong password and a stopped backend show the
 * server's and the network error. The reset flow runs from the account screen to the reset form
 * and reads the code the backend issued for the phone. It then shows that the old password fails
 * and the new one logs in.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.drarotor.activitys.ActivityFragment;
import com.drarotor.activitys.FragmentLogin;
import com.drarotor.activitys.Fragment_forget;
import com.drarotor.activitys.MeInfoActivity;
import com.drarotor.kernel.KernelManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import shopstub.ShopBackend;

public class LoginTest extends ShopTestBase {

	@Test
	public void seededAccountLogsInAndReachesMainScreen() {
		ActivityFragment main = login();
		assertNotNull(main.findViewById(R.id.radio_group));
		// A successful login stores the shop info in the KernelManager singleton, where later
		// screens read it.
		assertEquals(SHOP_ID, KernelManager._GetObject().getShopInfo().cxshopId);
		assertEquals("阳光洗车店", KernelManager._GetObject().getShopInfo().cxshopsimple);
		assertEquals(PHONE, lastRequest("10002").get("account"));
	}

	/**
	 * Each call starts a fresh login screen, so earlier input never carries over.
	 */
	private FragmentLogin tryLogin(String account, String password) {
		FragmentLogin activity = start(FragmentLogin.class);
		type(activity, R.id.ID_EDIT_ACCOUNT, account);
		type(activity, R.id.ID_EDIT_PASSWORD, password);
		click(activity, R.id.ID_BTN_LOGIN);
		return activity;
	}

	@Test
	public void loginChecksShowTheirMessageWithoutARequest() throws Exception {
		FragmentLogin activity = tryLogin("", PASSWORD);
		assertEquals(activity.getString(R.string.login_01), dialogMessage());
		// A five-digit account fails the phone-number check.
		tryLogin("12345", PASSWORD);
		assertEquals(activity.getString(R.string.login_03), dialogMessage());
		tryLogin(PHONE, "");
		assertEquals(activity.getString(R.string.login_02), dialogMessage());
		assertEquals(0, requests("10002"));

		activity = tryLogin(PHONE, "wrong");
		waitForDialog("密码错误，请重新输入");
		assertNull(shadowOf(activity).getNextStartedActivity());

		// With the backend stopped, login must show the network error text KernelManager gives for
		// ERROR_NETWORK.
		ShopBackend.stop();
		tryLogin(PHONE, PASSWORD);
		waitForDialog(KernelManager.getErrorMsg(activity, IConstants.ERROR_NETWORK));
	}

	private Fragment_forget requestCode(String phone) {
		Fragment_forget forget = start(Fragment_forget.class);
		type(forget, R.id.ID_EDIT_USER, phone);
		click(forget, R.id.ID_TXT_ATTAIN);
		return forget;
	}

	private void commit(Fragment_forget forget, String code, String pwd, String again) {
		type(forget, R.id.ID_EDIT_VERIFY, code);
		type(forget, R.id.ID_EDIT_PASS, pwd);
		type(forget, R.id.ID_EDIT_SPWD, again);
		click(forget, R.id.ID_TXT_COMMIT);
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		ActivityFragment home = login();
		MeInfoActivity account = start(MeInfoActivity.class);
		click(account, R.id.relative_goin);
		Intent reset = shadowOf(account).getNextStartedActivity();
		assertEquals(Fragment_forget.class.getName(), reset.getComponent().getClassName());

		final Fragment_forget forget = Robolectric.buildActivity(Fragment_forget.class, reset).setup().get();
		type(forget, R.id.ID_EDIT_USER, PHONE);
		click(forget, R.id.ID_TXT_ATTAIN);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Once the button text ends with the seconds suffix, the countdown has begun and a
				// code has been issued.
				return text(forget, R.id.ID_TXT_ATTAIN).endsWith("秒");
			}
		});
		// The correct code is read from the backend's record for this phone.
		commit(forget, backend.resetCodes.get(PHONE), "654321", "654321");
		waitForDialog("密码重置成功，请重新登录");
		pressDialog(DialogInterface.BUTTON_POSITIVE);

		// A confirmed reset goes back to login, clears the shop info and finishes the reset,
		// account and main screens.
		assertEquals(FragmentLogin.class.getName(), started(forget));
		assertNull(KernelManager._GetObject().getShopInfo());
		assertTrue(forget.isFinishing() && account.isFinishing() && home.isFinishing());

		tryLogin(PHONE, PASSWORD);
		waitForDialog("密码错误，请重新输入");
		FragmentLogin login = tryLogin(PHONE, "654321");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return KernelManager._GetObject().getShopInfo() != null;
			}
		});
		assertEquals(ActivityFragment.class.getName(), started(login));
	}

	@Test
	public void resetChecksShowTheirMessageWithoutAReset() {
		Fragment_forget forget = requestCode("");
		assertEquals("请输入手机号码", toast());
		requestCode("1381234");
		assertEquals("输入手机号码有误", toast());
		// Neither an empty nor a short phone number may send code request 10006.
		assertEquals(0, requests("10006"));

		commit(forget, "", "654321", "654321");
		assertEquals("请确保信息完整！", toast());
		forget = requestCode(PHONE);
		final Fragment_forget sent = forget;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(sent, R.id.ID_TXT_ATTAIN).endsWith("秒");
			}
		});
		// Picks a wrong code whatever was issued: 000000, or 111111 when 000000 is the real code.
		commit(forget, "000000".equals(backend.resetCodes.get(PHONE)) ? "111111" : "000000", "654321", "654321");
		assertEquals("验证码不正确！请重新获取", toast());
		commit(forget, backend.resetCodes.get(PHONE), "654321", "123123");
		assertEquals("两次输入密码不一致！请重新输入！", toast());
		// None of the failing commits may send reset request 10007.
		assertEquals(0, requests("10007"));
	}
}
