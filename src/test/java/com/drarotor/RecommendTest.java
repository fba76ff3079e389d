/*
 * Robolectric tests of several shop screens, run against the backend replacement that ShopTestBase
 * starts for each test. Each test logs in first, starts one screen and waits until the backend's
 * reply has filled it. It then compares the screen's texts with the figures the backend holds.
 * List rows are read by asking the list's adapter for a fresh view at a given position.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotor.activitys.Fragment_about;
import com.drarotor.activitys.Fragment_commission;
import com.drarotor.activitys.Fragment_performance;
import com.drarotor.activitys.Fragment_results;
import com.drarotor.activitys.RankingExpenseActivity;
import com.drarotor.activitys.RankingListActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.junit.Test;

import java.util.concurrent.Callable;

public class RecommendTest extends ShopTestBase {

	/** The texts of a list row (rows start at 1 below the list's header). */
	private static String row(Activity activity, int position, int id) {
		// Reads from the list's adapter rather than from laid-out children, so a row can be read
		// even if the list has not drawn it.
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void performanceAndResultsShowTheComputedFigures() {
		login();
		Fragment_performance performance = start(Fragment_performance.class);
		// Waits on the total first, because it appears only once the reply has been shown; the
		// other fields are then read without waiting.
		waitForText(performance, R.id.ID_TXT_MONEYS, "195.0");
		assertEquals("45.0", text(performance, R.id.ID_INCOME_MONEY));
		assertEquals("80.0", text(performance, R.id.ID_TOTAL_MONEY));
		assertEquals("50.0", text(performance, R.id.ID_YAO_MONEY));
		// Only the length of this text, 16 characters, is checked, not its value.
		assertEquals(16, text(performance, R.id.ID_TXT_TIMES).length());

		Fragment_results results = start(Fragment_results.class);
		waitForText(results, R.id.ID_TXT_MONEYS, "195.0");
		assertEquals("45.0", text(results, R.id.ID_INCOME_MONEY));
		// The results screen leaves this field empty, where the performance screen shows 50.0.
		assertEquals("", text(results, R.id.ID_YAO_MONEY));
	}

	@Test
	public void recommendQrCodeDecodesToTheShopIdAndLinksOpen() throws Exception {
		login();
		Fragment_about about = start(Fragment_about.class);
		// Takes the bitmap that the about screen shows; the cast only works if the image view
		// holds a BitmapDrawable.
		Bitmap code = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// ZXing turns the ARGB pixels into luminance, binarizes them and decodes the QR code;
		// decode throws when no code is found, which fails the test.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals(String.valueOf(SHOP_ID), text);

		// Each click is followed by started(), which takes the next started screen off the
		// shadow's queue, so each check sees only the screen its own click opened.
		click(about, R.id.ID_TXT_ANTIO);
		assertEquals(Fragment_commission.class.getName(), started(about));
		click(about, R.id.id_btn_invite);
		assertEquals(RankingExpenseActivity.class.getName(), started(about));
		click(about, R.id.RIGHT_TITLE);
		assertEquals(RankingListActivity.class.getName(), started(about));
	}

	@Test
	public void commissionListsTheStaffAndAnEmptyListSaysSo() throws Exception {
		login();
		final Fragment_commission commission = start(Fragment_commission.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) commission.findViewById(R.id.listView1);
				// Waits until the adapter is set and reports three rows.
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("2001", row(commission, 1, R.id.TXT_DATE));
		assertEquals("张三", row(commission, 1, R.id.TXT_NAME));

		// Empties the backend's staff array, so that a newly started commission screen gets no
		// staff and shows the no_assess dialog instead of rows.
		backend.shop(SHOP_ID).put("staff", new JSONArray());
		final Fragment_commission empty = start(Fragment_commission.class);
		waitForDialog(empty.getString(R.string.no_assess));
	}

	@Test
	public void memberExpenseListsTheMonth() {
		login();
		RankingExpenseActivity expense = start(RankingExpenseActivity.class);
		// The month heading shows that the expense reply has arrived; row 1 is then the first
		// entry.
		waitForText(expense, R.id.TXT_MONTH, "2026年11月");
		assertEquals("李四", row(expense, 1, R.id.TXT_NAME));
		assertEquals("阳光洗车店", row(expense, 1, R.id.TXT_SHOP));
		assertEquals("精洗", row(expense, 1, R.id.TXT_TYPE));
		assertEquals("2026-11-03", row(expense, 1, R.id.LINEAR_DATE));
		assertEquals("88.0", row(expense, 1, R.id.PRICE));
	}

	@Test
	public void rankingShowsTotalDateAndInvites() {
		login();
		RankingListActivity ranking = start(RankingListActivity.class);
		// Figures on this screen keep two decimals, unlike the one-decimal figures on the
		// performance screen.
		waitForText(ranking, R.id.ID_TXT_MONEYS, "110.00");
		assertEquals("2026-12-01", text(ranking, R.id.ID_TXT_TIMES));
		assertEquals("张三", row(ranking, 1, R.id.TXT_NAME));
		assertEquals("8", row(ranking, 1, R.id.TXT_NUM));
		assertEquals("80.00", row(ranking, 1, R.id.TXT_AMOUNT));
	}
}
