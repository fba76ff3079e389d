/*
 * Robolectric tests of staff management and contact picking: adding a member by hand or from a
 * picked contact, checking the add form, deleting a member, texting a checked contact, and opening
 * and closing the invitation and order screens. Lists are checked through their adapters, and
 * dialogs through ShadowAlertDialog. The backend's stored shop record is read directly to check
 * what a request changed. Contacts come from a provider registered under the contacts authority,
 * which answers every query with the same two rows.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.activitys.FragmentAddStaffActivity;
import com.drarotor.activitys.FragmentOrderInfoActivity;
import com.drarotor.activitys.Fragment_Aninvitation;
import com.drarotor.activitys.Fragment_user_infolist;
import com.drarotor.activitys.Fragment_yaoyuelist;
import com.drarotor.activitys.OrderItemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.Callable;

public class StaffTest extends ShopTestBase {

	private static ListView staffList(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/** Waits until the staff list shows that many members (plus its header and footer rows). */
	private static void waitForMembers(final Activity activity, final int count) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = staffList(activity);
				// A list of n members reports n + 2 rows, so one member gives a count of 3.
				return list.getAdapter() != null && list.getAdapter().getCount() == count + 2;
			}
		});
	}

	private static String member(Activity activity, int position, int id) {
		ListView list = staffList(activity);
		// Builds the view for that adapter position without a laid-out list; position 0 is the
		// header, so members start at 1.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void chooseInAddDialog(Activity activity, int id) {
		// The title's right-hand button opens a dialog of add choices, and the chosen entry is
		// clicked inside that dialog's window.
		click(activity, R.id.RIGHT_TITLE);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id).performClick();
	}

	private static void provideContacts() {
		// Two contacts, each with a display name and a number; the provider returns both whatever
		// the projection or selection.
		provide(ContactsContract.AUTHORITY, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				new Object[] { "李雷", "13511112222" }, new Object[] { "韩梅梅", "13633334444" });
	}

	@Test
	public void staffAddedByHandGetsAPasswordAndIsDeleted() throws Exception {
		login();
		FragmentAddStaffActivity staff = start(FragmentAddStaffActivity.class);
		waitForMembers(staff, 1);
		// In these rows TXT_DATE holds the member's name and TXT_NAME holds the phone number.
		assertEquals("张三", member(staff, 1, R.id.TXT_DATE));
		assertEquals("13911112222", member(staff, 1, R.id.TXT_NAME));

		chooseInAddDialog(staff, R.id.TXT_HM_ADD);
		// Choosing to add by hand shows the form in LIN_LAYOUT.
		assertEquals(View.VISIBLE, staff.findViewById(R.id.LIN_LAYOUT).getVisibility());
		type(staff, R.id.ID_EDIT_NAME, "李四");
		type(staff, R.id.ID_EDIT_PHONE, "13755556666");
		click(staff, R.id.ID_BTN_ADD);
		// The backend generates the password, so the test first waits for the message prefix and
		// then reads the password from the stored record to check the full text.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(dialogMessage()).startsWith("员工添加成功\n初始密码：");
			}
		});
		// Index 1 is the member just added, after the one that was already there.
		String pwd = backend.shop(SHOP_ID).getJSONArray("staff").getJSONObject(1).getString("pwd");
		assertEquals("员工添加成功\n初始密码：" + pwd, dialogMessage());
		// After the positive button is pressed, the list is expected to reload with two members.
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitForMembers(staff, 2);
		assertEquals("李四", member(staff, 2, R.id.TXT_DATE));

		ListView list = staffList(staff);
		// Clicks row 2, the new member; this opens a confirm dialog that names the member, and
		// dialog_verify_go confirms the delete.
		list.performItemClick(null, 2, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("李四", ((TextView) confirm.getWindow().findViewById(R.id.TXT_NAME)).getText().toString());
		confirm.getWindow().findViewById(R.id.dialog_verify_go).performClick();
		waitForMembers(staff, 1);
		assertEquals("张三", member(staff, 1, R.id.TXT_DATE));
		// The backend's staff array is back to its one member.
		assertEquals(1, backend.shop(SHOP_ID).getJSONArray("staff").length());
	}

	@Test
	public void staffFormChecksNameAndPhone() {
		login();
		FragmentAddStaffActivity staff = start(FragmentAddStaffActivity.class);
		chooseInAddDialog(staff, R.id.TXT_HM_ADD);
		// Submitting with no name toasts the name prompt; with a name but no phone, it toasts the
		// phone prompt.
		click(staff, R.id.ID_BTN_ADD);
		assertEquals("请输入姓名", toast());
		type(staff, R.id.ID_EDIT_NAME, "李四");
		click(staff, R.id.ID_BTN_ADD);
		assertEquals("请输入电话", toast());
		// Neither failed submit reached the backend as a 20009 request.
		assertEquals(0, requests("20009"));

		// Counts the 20006 requests so far, so the test can see one more arrive after the form is
		// closed.
		final int lists = requests("20006");
		// A full back press, key down and then key up, hides the form instead of finishing the
		// screen.
		staff.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		staff.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(staff.isFinishing());
		assertEquals(View.GONE, staff.findViewById(R.id.LIN_LAYOUT).getVisibility());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests("20006") == lists + 1;
			}
		});
	}

	@Test
	public void contactsPickerPicksTheCheckedContactAndTextsIt() {
		// The contacts are registered before the picker starts, and its list already holds both of
		// them right after setup.
		provideContacts();
		Fragment_yaoyuelist picker = start(Fragment_yaoyuelist.class);
		ListView list = (ListView) picker.findViewById(R.id.ID_LIST_VIEW);
		assertEquals(2, list.getAdapter().getCount());
		// selectall, inverseselect and cancel each update the count line; cancel brings a full
		// selection back to zero.
		click(picker, R.id.selectall);
		assertEquals("已选中2项", text(picker, R.id.ID_TXT_TV));
		click(picker, R.id.inverseselect);
		assertEquals("已选中0项", text(picker, R.id.ID_TXT_TV));
		click(picker, R.id.selectall);
		click(picker, R.id.cancel);
		assertEquals("已选中0项", text(picker, R.id.ID_TXT_TV));

		// Clicking the first row checks that row alone.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("已选中1项", text(picker, R.id.ID_TXT_TV));
		// OK texts the checked contact's number through SmsManager and sets result code 20, with
		// the contact's name under the Name extra.
		click(picker, R.id.ID_BTN_OK);
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13511112222", sms.getDestinationAddress());
		assertEquals(20, shadowOf(picker).getResultCode());
		assertEquals("李雷", shadowOf(picker).getResultIntent().getStringExtra("Name"));
	}

	@Test
	public void contactPickedFromTheStaffScreenFillsTheAddForm() {
		login();
		provideContacts();
		FragmentAddStaffActivity staff = start(FragmentAddStaffActivity.class);
		chooseInAddDialog(staff, R.id.TXT_ADDRESS_SEEK);
		// The seek choice starts the picker for a result instead of opening the form.
		ShadowActivity.IntentForResult request = shadowOf(staff).getNextStartedActivityForResult();
		assertEquals(Fragment_yaoyuelist.class.getName(), request.intent.getComponent().getClassName());

		// The picker is built from the same intent that the staff screen sent.
		Fragment_yaoyuelist picker = Robolectric.buildActivity(Fragment_yaoyuelist.class, request.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.ID_LIST_VIEW);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		click(picker, R.id.ID_BTN_OK);
		click(picker, R.id.IMG_BACK);
		assertTrue(picker.isFinishing());
		// Delivers the picker's result code and intent to the staff screen, which then opens the
		// form filled with the first contact's name and number.
		shadowOf(staff).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(View.VISIBLE, staff.findViewById(R.id.LIN_LAYOUT).getVisibility());
		assertEquals("李雷", text(staff, R.id.ID_EDIT_NAME));
		assertEquals("13511112222", text(staff, R.id.ID_EDIT_PHONE));
	}

	@Test
	public void invitationAndOrderScreensOpenAndClose() {
		// Runs without logging in.
		Fragment_Aninvitation invitation = start(Fragment_Aninvitation.class);
		assertEquals(invitation.getString(R.string.member), text(invitation, R.id.ID_TXT_TITLE));
		click(invitation, R.id.id_btn_invite);
		assertEquals(Fragment_yaoyuelist.class.getName(), started(invitation));
		click(invitation, R.id.ID_TXT_ANTIO);
		assertEquals(Fragment_user_infolist.class.getName(), started(invitation));

		// screens and titles are paired by index: each screen must show its title string and must
		// finish when IMG_BACK is clicked.
		Activity[] screens = { start(Fragment_user_infolist.class), start(OrderItemActivity.class),
				start(FragmentOrderInfoActivity.class) };
		int[] titles = { R.string.me_about, R.string.order_item, R.string.order_details };
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getString(titles[i]), text(screens[i], R.id.ID_TXT_TITLE));
			click(screens[i], R.id.IMG_BACK);
			assertTrue(screens[i].isFinishing());
		}
	}
}
