/*
 * Drives the finance screens against the stubbed shop backend: monthly withdrawal rows, their
 * expandable week lists, the commission and award tabs, and the tree adapter used for finance
 * nodes. Each test logs in, opens a screen and acts through clicks. It then checks the widgets,
 * the request parameters recorded for code 20022 and the isclose values stored under key 3 of the
 * shop's finance record.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drarotor.Bean.Finance;
import com.drarotor.activitys.Fragment_finance;
import com.drarotor.activitys.OrderItemActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import drarotor.tree.Node;
import drarotor.tree.SimpleTreeListViewAdapter;

public class FinanceTest extends ShopTestBase {

	/**
	 * Set by open, so month and every check that reads rows need open to have run first.
	 */
	private ListView list;

	private Fragment_finance open() {
		login();
		final Fragment_finance finance = start(Fragment_finance.class);
		// Waiting for the total 1970.00 ensures the first reply has filled the list before any row
		// is read.
		waitForText(finance, R.id.sum, "1970.00");
		list = (ListView) finance.findViewById(R.id.listView1);
		return finance;
	}

	/** The row of a month (rows start at 1 below the list's header). */
	private View month(int index) {
		// Position 0 is the list's header, so month index 0 is adapter position 1. Each call
		// builds a fresh row view, so the row reflects the adapter's data at that moment.
		return list.getAdapter().getView(index + 1, null, list);
	}

	private static String button(View row) {
		return ((TextView) row.findViewById(R.id.BTN_COMMIT)).getText().toString();
	}

	@Test
	public void monthRowsShowTheirStateAndAnOpenMonthIsWithdrawn() throws Exception {
		open();
		assertEquals("2026-09", ((TextView) month(0).findViewById(R.id.TXT_TIME)).getText().toString());
		assertEquals("已提取", button(month(0)));
		assertEquals("提取", button(month(1)));
		assertEquals("提取中", button(month(2)));
		assertEquals("提取", button(month(3)));

		// Clicking the open month must send one more list request, bringing the 20020 count to 2,
		// and switch that row's label to the in-progress text.
		assertTrue(month(1).findViewById(R.id.BTN_COMMIT).performClick());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requests("20020") == 2 && "提取中".equals(button(month(1)));
			}
		});
		assertEquals("2026-10", lastRequest("20022").get("fdate"));
		assertEquals("3", lastRequest("20022").get("closetypeid"));
		// Month index 1 sits at array index 1 under key 3, and its isclose must become 2 after the
		// withdrawal.
		assertEquals("2", backend.shop(SHOP_ID).getJSONObject("finance").getJSONArray("3").getJSONObject(1).getString("isclose"));
	}

	@Test
	public void pendingAndNotYetDueMonthsOnlyExplain() {
		open();
		month(2).findViewById(R.id.BTN_COMMIT).performClick();
		assertEquals("正等待审核！！", toast());
		month(3).findViewById(R.id.BTN_COMMIT).performClick();
		assertEquals("未到结算日期，暂不能提取！！", toast());
		// Neither the pending month nor the not-yet-due month may send a withdrawal request.
		assertEquals(0, requests("20022"));
	}

	@Test
	public void tabsAskForTheirFinanceType() {
		final Fragment_finance finance = open();
		((RadioButton) finance.findViewById(R.id.Radio_commission)).setChecked(true);
		waitForText(finance, R.id.sum, "80.00");
		// Switching to the commission tab sends fid 1 and changes the total to 80.00.
		assertEquals("1", lastRequest("20020").get("fid"));
		((RadioButton) finance.findViewById(R.id.Radio_award)).setChecked(true);
		waitForText(finance, R.id.sum, "50.00");
	}

	@Test
	public void monthRowShowsAndHidesItsWeeksAndAnOpenWeekIsWithdrawn() throws Exception {
		open();
		View october = month(1);
		ListView weeks = (ListView) october.findViewById(R.id.listView1);
		// The week list starts hidden, and each click on the month row toggles it.
		assertEquals(View.GONE, weeks.getVisibility());
		assertTrue(october.performClick());
		assertEquals(View.VISIBLE, weeks.getVisibility());
		final ListAdapter adapter = weeks.getAdapter();
		assertEquals(2, adapter.getCount());
		View week = adapter.getView(0, null, weeks);
		assertEquals("10.01-10.15", ((TextView) week.findViewById(R.id.TXT_TIME)).getText().toString());
		assertEquals("350.00", ((TextView) week.findViewById(R.id.TXT_MONEY)).getText().toString());

		assertTrue(week.findViewById(R.id.BTN_COMMIT).performClick());
		waitForToast("已提交等待审核！");
		// A week withdrawal sends fdate as the month, a dot and the week's range.
		assertEquals("2026-10.10.01-10.15", lastRequest("20022").get("fdate"));
		assertEquals("2", backend.shop(SHOP_ID).getJSONObject("finance").getJSONArray("3").getJSONObject(1)
				.getJSONArray("week").getJSONObject(0).getString("isclose"));
		assertEquals("提取中", button(adapter.getView(0, null, weeks)));

		assertTrue(october.performClick());
		assertEquals(View.GONE, weeks.getVisibility());

		assertTrue(october.performClick());
		// Rebuilding position 3 with the October view as convertView returns that same view with
		// its week list hidden, so a reused row comes back collapsed.
		assertSame(october, list.getAdapter().getView(3, october, list));
		assertEquals(View.GONE, weeks.getVisibility());
	}

	@Test
	public void treeExpandsCollapsesAndReopensANodeWhoseWithdrawalIsRefused() throws Exception {
		login();
		OrderItemActivity activity = start(OrderItemActivity.class);
		ListView tree = new ListView(activity);
		// Two roots (ids 1 and 2, parent 0) carry children 11, 12 and 21. As the count of 2 shows,
		// only the roots are visible at first.
		final SimpleTreeListViewAdapter<Finance> adapter = new SimpleTreeListViewAdapter<Finance>(tree, activity,
				Arrays.asList(new Finance(1, 0, "1", "800.00", "2026-09"), new Finance(11, 1, "1", "500.00", "2026-09.1"),
						new Finance(12, 1, "1", "300.00", "2026-09.2"), new Finance(2, 0, "1", "600.00", "2026-10"),
						new Finance(21, 2, "0", "350.00", "2026-10.1")), 0);
		tree.setAdapter(adapter);
		assertEquals(2, adapter.getCount());
		assertEquals(R.drawable.sanjiao_right, ((Node) adapter.getItem(0)).getIcon());

		// Clicking root 1 shows its two children at level 1, giving 4 rows, and turns its arrow
		// down. A second click collapses the list back to 2 rows.
		tree.performItemClick(null, 0, 0);
		assertEquals(4, adapter.getCount());
		assertEquals("2026-09.2", ((Node) adapter.getItem(2)).getDate());
		assertEquals(1, ((Node) adapter.getItem(2)).getLevel());
		assertEquals(R.drawable.sanjiao_down, ((Node) adapter.getItem(0)).getIcon());
		tree.performItemClick(null, 0, 0);
		assertEquals(2, adapter.getCount());

		// Expanding the second root puts its only child, with isclose 0, at row 2, marked with the
		// red frame as its commit icon.
		tree.performItemClick(null, 1, 1);
		Node open = (Node) adapter.getItem(2);
		assertEquals(R.drawable.red_frame, open.getCommit());
		// Clicking that child sets isclose to 1 and the commit icon to -1 at once. The refused
		// reply then shows the failure toast and puts isclose back to 0.
		tree.performItemClick(null, 2, 2);
		assertEquals("1", open.getIsclose());
		assertEquals(-1, open.getCommit());
		waitForToast("提取失败！");
		assertEquals("2026-10.1", lastRequest("20022").get("fdate"));
		assertEquals("350.00", lastRequest("20022").get("fmoney"));
		assertEquals("0", ((Node) adapter.getItem(2)).getIsclose());
	}
}
