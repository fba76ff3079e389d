/*
 * Drives the shop account screens under Robolectric with the helpers and fake backend of
 * ShopTestBase: switching tabs, editing opening hours and phone numbers, and logging out. Each
 * test checks the screen, the shop held by KernelManager and, where a change is sent, the
 * backend's stored shop record.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.drarotor.activitys.ActivityFragment;
import com.drarotor.activitys.ChangePhoneActivity;
import com.drarotor.activitys.FragmentLogin;
import com.drarotor.activitys.MeInfoActivity;
import com.drarotor.kernel.KernelManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

public class AccountTest extends ShopTestBase {

	@Test
	public void tabsSwapHomeAndMeAndResumeRefetchesShopInfo() {
		final ActivityFragment home = login();
		// The first tab's content is present right after login; the me tab replaces it and shows
		// the shop name.
		assertNotNull(home.findViewById(R.id.ID_EDIT_VFION));
		((RadioButton) home.findViewById(R.id.btn_me)).setChecked(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return home.findViewById(R.id.user_id) != null && "阳光洗车店".equals(text(home, R.id.user_id));
			}
		});
		assertNull(home.findViewById(R.id.ID_EDIT_VFION));
		((RadioButton) home.findViewById(R.id.btn_first)).setChecked(true);
		// Idling the main looper lets the tab switch finish before the first tab's view is looked
		// up again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(home.findViewById(R.id.ID_EDIT_VFION));

		// The count is taken first and the field cleared, so the wait below can only pass after a
		// new request refills it on resume.
		final int fetched = requests("10010");
		KernelManager._GetObject().getShopInfo().cxshopIsas = null;
		main.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests("10010") > fetched && KernelManager._GetObject().getShopInfo().cxshopIsas != null;
			}
		});
	}

	@Test
	public void changeHoursShowsAndKeepsTheNewHours() throws Exception {
		login();
		final MeInfoActivity account = start(MeInfoActivity.class);
		assertEquals("北京市朝阳区建国路88号", text(account, R.id.user_address));
		assertEquals("13800001111", text(account, R.id.me_phone));
		assertEquals("010-88886666", text(account, R.id.EXT_TEL));
		assertEquals("08:30", text(account, R.id.service_amtime));
		assertEquals("20:00", text(account, R.id.service_pmtime));

		click(account, R.id.time_change);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker begin = (TimePicker) dialog.getWindow().findViewById(R.id.am_hour);
		// The pickers open on the stored times; the end minute is left untouched, so the new end
		// reads 21:00.
		assertEquals(8, (int) begin.getCurrentHour());
		begin.setCurrentHour(9);
		begin.setCurrentMinute(5);
		((TimePicker) dialog.getWindow().findViewById(R.id.pm_hour)).setCurrentHour(21);
		assertTrue(dialog.getWindow().findViewById(R.id.dialog_verify_go).performClick());
		// Hours and minutes come back zero-padded, e.g. hour 9 and minute 5 show as 09:05.
		waitForText(account, R.id.service_amtime, "09:05");
		assertEquals("21:00", text(account, R.id.service_pmtime));
		// The new times are checked in three places: the screen, the shop in KernelManager and the
		// backend record.
		assertEquals("09:05", KernelManager._GetObject().getShopInfo().cxshopbegin);
		assertEquals("21:00", backend.shop(SHOP_ID).getString("time_end"));

		click(account, R.id.time_change);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		begin = (TimePicker) dialog.getWindow().findViewById(R.id.am_hour);
		// Reopening the dialog must start from the saved 9:05 and 21, not from the old hours.
		assertEquals(9, (int) begin.getCurrentHour());
		assertEquals(5, (int) begin.getCurrentMinute());
		assertEquals(21, (int) ((TimePicker) dialog.getWindow().findViewById(R.id.pm_hour)).getCurrentHour());
	}

	@Test
	public void changePhoneStoresTheNewNumbers() throws Exception {
		login();
		MeInfoActivity account = start(MeInfoActivity.class);
		click(account, R.id.relative_phone);
		// Tapping the phone row only needs to start ChangePhoneActivity; the test then starts that
		// screen itself.
		assertEquals(ChangePhoneActivity.class.getName(),
				started(account));

		ChangePhoneActivity change = start(ChangePhoneActivity.class);
		type(change, R.id.EXT_PHONE, "13977778888");
		type(change, R.id.EXT_TEL, "010-66665555");
		click(change, R.id.BTN_COMMIT);
		waitForDialog("电话修改成功");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		// The positive button of the success dialog closes the screen.
		assertTrue(change.isFinishing());
		assertEquals("13977778888", KernelManager._GetObject().getShopInfo().cxshopphone);
		assertEquals("010-66665555", KernelManager._GetObject().getShopInfo().cxshoptel);
		assertEquals("13977778888", backend.shop(SHOP_ID).getString("contact_phone"));
	}

	@Test
	public void changePhoneChecksBothFieldsAndTheMobile() {
		// No login here: the checks under test run before anything is sent.
		ChangePhoneActivity change = start(ChangePhoneActivity.class);
		type(change, R.id.EXT_PHONE, "13977778888");
		click(change, R.id.BTN_COMMIT);
		// The mobile alone is not enough; leaving the landline empty gives this message.
		assertEquals("电话不能为空！请重新输入！", dialogMessage());
		type(change, R.id.EXT_TEL, "010-66665555");
		// Five digits are rejected as a mobile number.
		type(change, R.id.EXT_PHONE, "12345");
		click(change, R.id.BTN_COMMIT);
		assertEquals("你输入的手机号码不正确，请重新输入！", dialogMessage());
		// Zero 10009 requests shows that neither invalid submit was sent.
		assertEquals(0, requests("10009"));
	}

	@Test
	public void changePhoneLeftBeforeTheReplyShowsNoDialog() throws Exception {
		login();
		// The controller is kept, not just the activity, because leaveBeforeReply is given the
		// controller, the 10009 code and the click that sends the valid form.
		ActivityController<ChangePhoneActivity> screen = Robolectric.buildActivity(ChangePhoneActivity.class).setup();
		final ChangePhoneActivity change = screen.get();
		type(change, R.id.EXT_PHONE, "13977778888");
		type(change, R.id.EXT_TEL, "010-66665555");
		leaveBeforeReply(screen, "10009", new Runnable() {
			public void run() {
				click(change, R.id.BTN_COMMIT);
			}
		});
	}

	@Test
	public void logOutClearsTheSavedShopAndShowsLogin() {
		ActivityFragment home = login();
		MeInfoActivity account = start(MeInfoActivity.class);
		click(account, R.id.callBack);
		assertEquals(account.getString(R.string.exit_hint), dialogMessage());
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(FragmentLogin.class.getName(),
				started(account));
		// Logging out clears the shop in KernelManager and every saved entry under USER_INFO.
		assertNull(KernelManager._GetObject().getShopInfo());
		assertEquals(0, account.getSharedPreferences(IConstants.USER_INFO, 0).getAll().size());
		// The home screen opened by login is finishing too, not only the account screen.
		assertTrue(account.isFinishing() && home.isFinishing());
	}
}
