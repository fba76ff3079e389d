/*
 * Tests the me tab and the screens reached from it: shop details, choosing, cropping and uploading
 * a head photo, feedback, bank card binding behind an audit password, and settings. Tests open the
 * tab through meTab, which checks its radio button and idles the main looper so the fragment swap
 * is done before lookups. The photo test writes SAVED_HEAD, which removeSavedHead deletes after
 * every test. Results are checked on screen and in the backend's shop record and image store.
 */
package com.drarotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.drarotor.activitys.ActivityFragment;
import com.drarotor.activitys.Fragment_bank;
import com.drarotor.activitys.Fragment_bankcard;
import com.drarotor.activitys.Fragment_banktype;
import com.drarotor.activitys.Fragment_me;
import com.drarotor.activitys.UserFeedBackActivity;
import com.drarotor.activitys.fragment_activitys.FragmentAbout;
import com.drarotor.activitys.fragment_activitys.Fragment_Setting;
import com.drarotor.kernel.KernelManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import shopstub.ShopBackend;

public class MeTest extends ShopTestBase {
	/**
	 * The path where the cropped head is expected to be saved, named after the shop id.
	 */
	private static final File SAVED_HEAD = new File("/sdcard/zhaochefushop/head/" + SHOP_ID + ".jpg");

	@After
	public void removeSavedHead() {
		SAVED_HEAD.delete();
	}

	private static Fragment_me meTab(ActivityFragment home) {
		((RadioButton) home.findViewById(R.id.btn_me)).setChecked(true);
		// Idling runs the pending fragment transaction, so findFragmentById returns the me
		// fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return (Fragment_me) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
	}

	@Test
	public void meTabShowsTheShopMaskedPhoneStaffEntryAndDefaultHead() {
		ActivityFragment home = login();
		meTab(home);
		assertEquals("阳光洗车店", text(home, R.id.user_id));
		assertEquals("北京市朝阳区建国路88号", text(home, R.id.user_address));
		// The phone number is shown masked, keeping its first three and last four digits.
		assertEquals("138***5678", text(home, R.id.me_phone));
		assertEquals(View.VISIBLE, home.findViewById(R.id.add_staff).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.me_img).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.head_img_set).getVisibility());
	}

	@Test
	public void meTabAsksForTheMissingShopInfo() {
		ActivityFragment home = login();
		// With the short shop name cleared, the tab shows the incomplete-info toast and an empty
		// name, and the name must later be filled in again.
		KernelManager._GetObject().getShopInfo().cxshopsimple = null;
		meTab(home);
		assertEquals("您的信息不完整！请填写您的信息！", toast());
		assertEquals("", text(home, R.id.user_id));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return KernelManager._GetObject().getShopInfo().cxshopsimple != null;
			}
		});
	}

	@Test
	public void withoutStaffRightsMeTabHidesStaffAndDownloadsTheHead() throws Exception {
		// With these fields set, the staff entry is hidden, login_name replaces the phone label,
		// and uimg points at an image the backend serves.
		backend.shop(SHOP_ID).put("isas", "1").put("login_name", "店长").put("uimg", ShopBackend.IMAGE_URL + "goods1.png");
		ActivityFragment home = login();
		meTab(home);
		assertEquals(View.GONE, home.findViewById(R.id.add_staff).getVisibility());
		assertEquals("店长", text(home, R.id.me_phone));
		final ImageView head = (ImageView) home.findViewById(R.id.head_img_set);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return head.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(View.VISIBLE, head.getVisibility());
	}

	@Test
	public void chosenAndCroppedPhotoIsSavedUploadedAndSet() throws Exception {
		ActivityFragment home = login();
		Fragment_me me = meTab(home);
		click(home, R.id.Layout_headSet);
		// The popup is a private field, so it is read by reflection.
		PopupWindow popup = ReflectionHelpers.getField(me, "mPopupWindow");
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.btn_selectphone).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The media provider is given a row whose DATA column holds a path for the picked image.
		provide("media", new String[] { MediaStore.Images.Media.DATA }, new Object[] { "/storage/emulated/0/DCIM/car.jpg" });
		ShadowContentResolver resolver = shadowOf(home.getContentResolver());
		resolver.registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
		// Returning the picked Uri must lead to a crop request for that same Uri.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
		// The crop result carries a 250x250 bitmap in the data extra.
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 250, 250, false)));

		waitForDialog("头像设置成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return backend.images.containsKey(SHOP_ID + ".jpg");
			}
		});
		// The uploaded bytes must equal the saved file's bytes, and uimg must point at the
		// uploaded name.
		assertArrayEquals(Files.readAllBytes(SAVED_HEAD.toPath()), backend.images.get(SHOP_ID + ".jpg"));
		assertEquals(ShopBackend.IMAGE_URL + SHOP_ID + ".jpg", backend.shop(SHOP_ID).getString("uimg"));
		ImageView head = (ImageView) home.findViewById(R.id.head_img_set);
		assertTrue(head.getDrawable() instanceof BitmapDrawable);

		click(home, R.id.Layout_headSet);
		((PopupWindow) ReflectionHelpers.getField(me, "mPopupWindow")).getContentView().findViewById(R.id.btn_selectphone).performClick();
		pick = shadowOf(home).getNextStartedActivityForResult();
		// Drains any other started activities, so the final null check sees only what the second
		// pick causes.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		// With a null DATA path, the second pick must start no crop.
		provide("media", new String[] { MediaStore.Images.Media.DATA }, new Object[] { null });
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void feedbackIsSentAndKept() throws Exception {
		login();
		UserFeedBackActivity feedback = start(UserFeedBackActivity.class);
		click(feedback, R.id.BTN_COMMIT);
		// Empty feedback is refused with a dialog and sends no request.
		assertEquals("信息不能为空！请重新输入！", dialogMessage());
		assertEquals(0, requests("10008"));
		type(feedback, R.id.ET_DEIT, "希望增加夜间服务");
		click(feedback, R.id.BTN_COMMIT);
		waitForDialog("感谢您的反馈！");
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(feedback.isFinishing());
		assertEquals("希望增加夜间服务", backend.shop(SHOP_ID).getJSONArray("feedback").getString(0));

		// The second screen is set up first, and the Runnable passed with 10008 clicks commit,
		// which sends that request.
		ActivityController<UserFeedBackActivity> screen = Robolectric.buildActivity(UserFeedBackActivity.class).setup();
		final UserFeedBackActivity again = screen.get();
		type(again, R.id.ET_DEIT, "再次反馈");
		leaveBeforeReply(screen, "10008", new Runnable() {
			public void run() {
				click(again, R.id.BTN_COMMIT);
			}
		});
	}

	/**
	 * Opens the audit dialog from the score row, enters the password and presses the dialog's
	 * confirm button.
	 */
	private static void auditPassword(ActivityFragment home, String password) {
		click(home, R.id.ID_RLT_SCORE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.EDIT_ASSESS)).setText(password);
		dialog.findViewById(R.id.dialog_verify_go).performClick();
	}

	@Test
	public void bankCardIsBoundAfterThePasswordCheckThenUnbound() throws Exception {
		ActivityFragment home = login();
		meTab(home);
		auditPassword(home, PASSWORD);
		waitForToast("验证通过");
		// The pwd parameter of request 20026 must equal this fixed hex string.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", lastRequest("20026").get("pwd"));
		assertEquals(Fragment_bankcard.class.getName(), started(home));

		final Fragment_bankcard card = start(Fragment_bankcard.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return card.findViewById(R.id.ID_TXT_INFO_NULL).getVisibility() == View.VISIBLE;
			}
		});
		click(card, R.id.RIGHT_TITLE);
		assertEquals(Fragment_bank.class.getName(), started(card));
		Fragment_bank bank = start(Fragment_bank.class);
		type(bank, R.id.ID_EDIT_BANK, "王小明");
		type(bank, R.id.ID_EDIT_PACK, "6222020200112233");
		type(bank, R.id.ID_EDIT_ADD, "工商银行建国路支行");
		click(bank, R.id.callBack);
		waitForToast("银行卡绑定成功");
		assertTrue(bank.isFinishing());
		// The card number is stored, and later shown, in groups of four digits.
		assertEquals("6222 0202 0011 2233", backend.shop(SHOP_ID).getJSONObject("bank").getString("card"));

		final Fragment_bankcard bound = start(Fragment_bankcard.class);
		waitForText(bound, R.id.ID_TXT_TIME, "6222 0202 0011 2233");
		assertEquals("王小明", text(bound, R.id.ID_TXT_NAME));
		assertEquals(View.VISIBLE, bound.findViewById(R.id.ID_RLT_BANK).getVisibility());
		click(bound, R.id.ID_RLT_BANK);
		Fragment_banktype manage = Robolectric.buildActivity(Fragment_banktype.class,
				shadowOf(bound).getNextStartedActivity()).setup().get();
		assertEquals("工商银行建国路支行", text(manage, R.id.ID_TXT_ADDRESS));
		// Confirming the delete dialog unbinds the card, leaving an empty card string in the shop
		// record.
		click(manage, R.id.RIGHT_TITLE);
		assertEquals("您确定要删除此张银行卡？", dialogMessage());
		pressDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast("银行卡已解除绑定");
		assertEquals("", backend.shop(SHOP_ID).getJSONObject("bank").getString("card"));
		final Fragment_bankcard empty = start(Fragment_bankcard.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.findViewById(R.id.ID_RLT_BANK).getVisibility() == View.GONE;
			}
		});
		// No log message may contain the card's last digits, the holder's name or the branch. (?s)
		// lets . match line breaks, so multi-line messages are searched too.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).matches("(?s).*(2233|王小明|建国路支行).*"));
		}
	}

	@Test
	public void bankFormChecksAndWrongAuditPassword() {
		ActivityFragment home = login();
		meTab(home);
		auditPassword(home, "");
		// An empty audit password is refused by a toast, and a wrong one gets an error toast and
		// starts no screen.
		assertEquals("密码不能为空！", toast());
		auditPassword(home, "000000");
		waitForToast("密码错误");
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		Fragment_bank bank = start(Fragment_bank.class);
		click(bank, R.id.callBack);
		assertEquals("请输入您的开户人姓名！", toast());
		type(bank, R.id.ID_EDIT_BANK, "王小明");
		click(bank, R.id.callBack);
		assertEquals("请输入您的银行卡号！", toast());
		type(bank, R.id.ID_EDIT_PACK, "6222020200112233");
		click(bank, R.id.callBack);
		assertEquals("请输入您的开户网点！", toast());
		// Missing fields are reported in order: holder name, card number, branch. No bind request
		// 20024 is sent.
		assertEquals(0, requests("20024"));
	}

	@Test
	public void settingsAndMeTabServices() {
		ActivityFragment home = login();
		meTab(home);
		click(home, R.id.RIGHT_TITLE);
		assertEquals(Fragment_Setting.class.getName(), started(home));
		Fragment_Setting setting = start(Fragment_Setting.class);
		click(setting, R.id.ID_TXT_CLEAR_CACHE);
		assertEquals(setting.getString(R.string.huancun), toast());
		click(setting, R.id.ID_TXT_EDITION);
		assertEquals("当前已是最新版本", toast());
		click(setting, R.id.ID_TXT_PHONE);
		// Confirming the settings phone dialog starts a dial intent, while the me tab's call
		// center starts a direct call, both to the same number.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_verify_go).performClick();
		Intent dial = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		click(setting, R.id.ID_TXT_ABOUT);
		assertEquals(FragmentAbout.class.getName(), started(setting));
		// The about screen shows version name 1.0.
		assertEquals("1.0", text(start(FragmentAbout.class), R.id.ID_TXT_ABOUTS));

		click(home, R.id.ID_LAYOUT_EDITION);
		assertEquals("当前已是最新版本", toast());
		click(home, R.id.call_center);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.dialog_verify_go).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
