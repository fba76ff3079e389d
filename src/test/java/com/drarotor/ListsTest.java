/*
 * Checks the list screens for goods, orders, verification history and reviews against the stubbed
 * backend. It covers row contents, counts in tab labels, pull-to-refresh and load-more, filters
 * sent as request parameters, and the dialogs for empty replies. The row and text helpers build
 * rows straight from a list's adapter, and drag feeds a synthetic touch sequence to a view.
 * Refreshes are detected by how many requests of a given code the backend has seen.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarotor.activitys.ActivityFragment;
import com.drarotor.activitys.Fragment_assess;
import com.drarotor.activitys.Fragment_goods;
import com.drarotor.activitys.Fragment_order;
import com.drarotor.activitys.Fragment_verify;
import com.drarotor.views.XListView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import drarotor.refresh.PullToRefreshListView;

public class ListsTest extends ShopTestBase {

	/**
	 * Builds a fresh row view from the adapter, so its contents reflect the data at call time.
	 * Positions count any header rows.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a down, five evenly spaced moves and an up at x 10, all with one timestamp. From 10 to
	 * 400 the moves land at y 88, 166, 244, 322 and 400.
	 */
	private static void drag(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void goodsListShowsRowsCountAndPhotos() throws Exception {
		login();
		final Fragment_goods goods = start(Fragment_goods.class);
		// Waiting for the sum of 2 ensures the first goods reply is on screen before rows are
		// read.
		waitForText(goods, R.id.ID_TXT_SUM, "2");
		assertEquals("阳光洗车店", text(goods, R.id.ID_TXT_NAME));
		ListView list = (ListView) goods.findViewById(R.id.listView1);
		View row = row(list, 1);
		assertEquals("普洗", text(row, R.id.ID_TXT_TYPE));
		assertEquals("2026-10-01", text(row, R.id.ID_TXT_TIME));
		assertEquals("30.0", text(row, R.id.ID_TXT_CASH));
		assertEquals("12", text(row, R.id.TXT_COUNT));

		final ImageView photo = (ImageView) row.findViewById(R.id.ID_IMG_PHOTO);
		final byte[] served = backend.images.get("goods1.png");
		// The reference colour is the top-left pixel of the served image, and the centre pixel of
		// the displayed bitmap must match it.
		final int colour = BitmapFactory.decodeByteArray(served, 0, served.length).getPixel(0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The drawable must be a BitmapDrawable before its pixels can be read.
				if (!(photo.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
				Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
				return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == colour;
			}
		});
	}

	@Test
	public void pullDownRefreshesAndLoadMoreLoadsAgain() {
		login();
		final Fragment_goods goods = start(Fragment_goods.class);
		waitForText(goods, R.id.ID_TXT_SUM, "2");
		XListView list = (XListView) goods.findViewById(R.id.listView1);
		// Dragging down from near the top must trigger a refresh, bringing the goods request count
		// to 2.
		drag(list, 10, 400);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests("20001") == 2;
			}
		});
		// Load-more is enabled so the footer, the adapter's last position, can be clicked to send
		// a third request.
		list.setPullLoadEnable(true);
		ListAdapter adapter = list.getAdapter();
		View footer = list.getAdapter().getView(adapter.getCount() - 1, null, list);
		assertTrue(((android.view.ViewGroup) footer).getChildAt(0).performClick());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests("20001") == 3;
			}
		});
	}

	@Test
	public void emptyRepliesShowTheirDialogAndTheEmptyView() throws Exception {
		login();
		// Replacing goods and orders with empty arrays makes both list replies empty.
		backend.shop(SHOP_ID).put("goods", new JSONArray()).put("orders", new JSONArray());
		final Fragment_goods goods = start(Fragment_goods.class);
		waitForDialog(goods.getString(R.string.no_goods));
		// After the dialog is dismissed, the empty-info view must be visible.
		pressDialog(android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, goods.findViewById(R.id.ID_TXT_INFO_NULL).getVisibility());
		final Fragment_order orders = start(Fragment_order.class);
		waitForDialog(orders.getString(R.string.no_order));

		// The controller is built but not set up. Setup runs inside the Runnable passed with
		// 20001, the request the goods screen sends on start; the orders screen is handled the
		// same way with 20000.
		final ActivityController<Fragment_goods> goodsScreen = Robolectric.buildActivity(Fragment_goods.class);
		leaveBeforeReply(goodsScreen, "20001", new Runnable() {
			public void run() {
				goodsScreen.setup();
			}
		});
		final ActivityController<Fragment_order> ordersScreen = Robolectric.buildActivity(Fragment_order.class);
		leaveBeforeReply(ordersScreen, "20000", new Runnable() {
			public void run() {
				ordersScreen.setup();
			}
		});
	}

	@Test
	public void orderTabsCountAndMaskOpenOrders() {
		login();
		final Fragment_order orders = start(Fragment_order.class);
		waitForText(orders, R.id.BTN_ALL, "全部(3)");
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView1)).getRefreshableView();
		assertEquals("CX2026112001", text(row(list, 0), R.id.TXT_NUMBER));
		assertEquals("已验证", text(row(list, 0), R.id.BTN_COMMIT));
		// The unverified order shows a masked number, while the verified one is shown in full.
		assertEquals("CX***02", text(row(list, 1), R.id.TXT_NUMBER));
		assertEquals("未验证", text(row(list, 1), R.id.BTN_COMMIT));

		((RadioButton) orders.findViewById(R.id.BTN_WAIT_SERVE)).setChecked(true);
		waitForText(orders, R.id.BTN_WAIT_SERVE, "未消费(2)");
		// The unused-orders tab sends type 3, and the used tab's label shows a count of 1.
		assertEquals("3", lastRequest("20000").get("type"));
		((RadioButton) orders.findViewById(R.id.BTN_WAIT_GOODS)).setChecked(true);
		waitForText(orders, R.id.BTN_WAIT_GOODS, "已消费(1)");
	}

	@Test
	public void orderListPullsDownAndUpToReload() {
		login();
		Fragment_order orders = start(Fragment_order.class);
		waitForText(orders, R.id.BTN_ALL, "全部(3)");
		PullToRefreshListView pull = (PullToRefreshListView) orders.findViewById(R.id.listView1);
		// Drags cover the middle 80% of the view. Moving down from a tenth to nine tenths of the
		// height sets refresh type 1 and shows the first-page toast; moving the other way sets
		// type 2.
		int height = pull.getHeight();
		drag(pull, height / 10, height * 9 / 10);
		assertEquals(1, pull.getRefreshType());
		assertEquals("当前第1页", toast());
		// Each pull-up must raise the order request count by one, to 3 and then to 4, so i is the
		// count expected after that drag.
		for (int i = 3; i <= 4; i++) {
			drag(pull, height * 9 / 10, height / 10);
			assertEquals(2, pull.getRefreshType());
			final int count = i;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return requests("20000") == count;
				}
			});
		}
	}

	@Test
	public void verifyHistoryFiltersByPeriodAndListsTodaysVerification() {
		ActivityFragment home = login();
		// Verifying code 800002 first gives the today filter an entry to list.
		type(home, R.id.ID_EDIT_VFION, "800002");
		click(home, R.id.ID_BTN_VFON);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return String.valueOf(toast()).startsWith("验证成功");
			}
		});
		final Fragment_verify verify = start(Fragment_verify.class);
		waitForText(verify, R.id.ID_TXT_SUM, "2");
		((RadioButton) verify.findViewById(R.id.LIN_TODAY)).setChecked(true);
		waitForText(verify, R.id.ID_TXT_SUM, "1");
		assertEquals("1", lastRequest("20003").get("typeid"));
		ListView list = (ListView) verify.findViewById(R.id.listView1);
		View row = row(list, 1);
		assertEquals("CX2026112502", text(row, R.id.TXT_ID));
		// The row date must equal today's date as yyyy-MM-dd in the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(row, R.id.LINEAR_DATE));
		((RadioButton) verify.findViewById(R.id.LIN_MONTH)).setChecked(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(lastRequest("20003").get("typeid"));
			}
		});
	}

	@Test
	public void reviewsShowCountsMaskedMobilesAndRatings() {
		login();
		final Fragment_assess assess = start(Fragment_assess.class);
		waitForText(assess, R.id.LIN_ALL, "全部4");
		assertEquals("好评2", text(assess, R.id.LIN_GOOD));
		assertEquals("中评1", text(assess, R.id.LIN_CENTER));
		assertEquals("差评1", text(assess, R.id.LIN_BAD));
		ListView list = (ListView) assess.findViewById(R.id.listView1);
		// The adapter holds two rows beyond the four reviews. After the bad-review filter, its
		// count of 3 is one review plus those two.
		assertEquals(4, list.getAdapter().getCount() - 2);
		View first = row(list, 1);
		assertEquals("138****5678", text(first, R.id.mobile));
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.ID_RATING_SCORE)).getRating(), 0f);

		final ListAdapter before = list.getAdapter();
		click(assess, R.id.LIN_BAD);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A new adapter object marks the filter's reply. The same ListView is read
				// afterwards, since only its adapter changes.
				return ((ListView) assess.findViewById(R.id.listView1)).getAdapter() != before;
			}
		});
		// The bad-review filter sends typeid L.
		assertEquals("L", lastRequest("20017").get("typeid"));
		assertEquals("186****7788", text(row(list, 1), R.id.mobile));
		assertEquals(3, list.getAdapter().getCount());
	}
}
