/*
 * Robolectric tests of the app's own widgets, each built by hand outside any screen flow: the
 * letter index beside a list, the date-time picker dialog, the digit-grouping bank and phone
 * fields, and the order row adapter. Each test starts an activity only to serve as a context or
 * fragment host. It then drives the widget with synthetic touches, picker changes or text. No test
 * here logs in or waits on the backend.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarotor.activitys.Fragment_forget;
import com.drarotor.activitys.OrderItemActivity;
import com.drarotor.common.AdapterList;
import com.drarotor.data.RequestResult;
import com.drarotor.listener.IAdapterItem;
import com.drarotor.listener.IAdapterList;
import com.drarotor.listener.IStringIndex;
import com.drarotor.views.IndexView;
import com.renmetec.view.BankEditText;
import com.renmetec.view.PhoneEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNumberPicker;

import java.util.Calendar;

import drarotor.adapter.MeBaseAdapter;
import drarotor.date.DateTimePickerDialog;

public class WidgetsTest extends ShopTestBase {

	/**
	 * A list item indexed by the first character of its name; its view type, subtype and id are
	 * all 0, so items differ only by name.
	 */
	private static class Name implements IAdapterItem, IStringIndex {
		final String name;

		Name(String name) {
			this.name = name;
		}

		public int getViewType() {
			return 0;
		}

		public int getViewSubType() {
			return 0;
		}

		public long getId() {
			return 0;
		}

		public char getFirstChar() {
			return name.charAt(0);
		}

		public String getString() {
			return name;
		}
	}

	/**
	 * Sends only a down event, at x = 5 and the given y; the assertions show that this is enough
	 * for the index view to act.
	 */
	private static void touch(View view, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
	}

	@Test
	public void indexViewTouchSelectsTheFirstRowOfTheLetter() {
		Activity activity = start(OrderItemActivity.class);
		final int[] selected = { -1 };
		// Records each position the index view selects, then passes it on to the list.
		ListView list = new ListView(activity) {
			@Override
			public void setSelection(int position) {
				selected[0] = position;
				super.setSelection(position);
			}
		};
		final AdapterList adapter = new AdapterList(new IAdapterList() {
			public View onItemChanged(int position, View convertView, ViewGroup parent) {
				return new TextView(parent.getContext());
			}
		}, 1);
		// The names go in out of order. In name order (Amy, Ben, Bob, Cat, Dan), Cat is row 3 and
		// Ben is the first B at row 1, which matches what the later assertions expect.
		for (String name : new String[] { "Dan", "Bob", "Amy", "Cat", "Ben" }) {
			adapter.addItem(new Name(name));
		}
		list.setAdapter(adapter);
		TextView hint = new TextView(activity);
		IndexView index = new IndexView(activity);
		index.init(list, hint);
		assertEquals(4, index.getChildCount());
		// Lays the index out 20 by 400 pixels, so each touch height falls on one of its entries.
		index.layout(0, 0, 20, 400);

		// A touch at y = 250 lands on C: the hint shows the letter, and the list jumps to that
		// letter's first row.
		touch(index, 250);
		assertEquals("C", hint.getText().toString());
		assertEquals(3, selected[0]);
		touch(index, 150);
		assertEquals("Ben", ((Name) adapter.getItem(selected[0])).getString());
		// Near the top, y = 10 gives the # entry and selects row 0.
		touch(index, 10);
		assertEquals("#", hint.getText().toString());
		assertEquals(0, selected[0]);
	}

	private static void pick(AlertDialog dialog, int id, int value) {
		NumberPicker picker = (NumberPicker) dialog.findViewById(id);
		int old = picker.getValue();
		// setValue does not call the change listener, so the listener is called through the shadow
		// with the old and new values, as a user's change would call it.
		picker.setValue(value);
		((ShadowNumberPicker) Shadow.extract(picker)).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	@Test
	public void dateTimePickerDialogReportsThePickedTimeOnConfirm() {
		Activity activity = start(OrderItemActivity.class);
		DateTimePickerDialog dialog = new DateTimePickerDialog(activity, System.currentTimeMillis());
		final long[] set = { 0 };
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			public void OnDateTimeSet(AlertDialog d, long date) {
				set[0] = date;
			}
		});
		dialog.show();
		// The na pickers are set as well, but the reported time follows the np pickers: 18:45, not
		// 8:30.
		pick(dialog, R.id.na_hour, 8);
		pick(dialog, R.id.na_min, 30);
		pick(dialog, R.id.np_hour, 18);
		pick(dialog, R.id.np_min, 45);
		// The negative button is the one that reports the time; idling the looper lets the click's
		// work finish.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Calendar picked = Calendar.getInstance();
		picked.setTimeInMillis(set[0]);
		assertEquals(18, picked.get(Calendar.HOUR_OF_DAY));
		assertEquals(45, picked.get(Calendar.MINUTE));
	}

	@Test
	public void bankAndPhoneFieldsGroupDigitsAndGiveThemBackWithoutSeparators() {
		Activity activity = start(OrderItemActivity.class);
		BankEditText card = new BankEditText(activity);
		// With groups of four, the 16 digits become four groups joined by spaces, and getInputText
		// gives the digits back ungrouped.
		card.setLength(4);
		card.setText("6222020200112233");
		assertEquals("6222 0202 0011 2233", card.getText().toString());
		assertEquals("6222020200112233", card.getInputText());
		PhoneEditText phone = new PhoneEditText(activity);
		phone.setText("13812345678");
		// By default the phone field groups the digits as 3-4-4.
		assertEquals("138 1234 5678", phone.getText().toString());
		assertEquals("13812345678", phone.getInputText());
	}

	@Test
	public void phoneFieldTakesAnySeparatorAndCanBeClearedAfterTyping() {
		Activity activity = start(OrderItemActivity.class);
		PhoneEditText phone = new PhoneEditText(activity);
		// Any separator string works; with "." the same number reads 138.1234.5678.
		phone.setSeparate(".");
		phone.setText("13812345678");
		assertEquals("138.1234.5678", phone.getText().toString());
		assertEquals("13812345678", phone.getInputText());
		BankEditText card = new BankEditText(activity);
		card.setLength(4);
		// Appending digit by digit groups the text on each change; clearing afterwards must leave
		// no separator behind in either field.
		for (char digit : "62220202".toCharArray()) {
			phone.append(String.valueOf(digit));
			card.append(String.valueOf(digit));
		}
		phone.setText("");
		card.setText("");
		assertEquals("", phone.getInputText());
		assertEquals("", card.getInputText());
	}

	@Test
	public void meOrderRowsShowTheirOwnOrder() {
		// Fragment_forget serves only as a FragmentActivity to host the adapter fragment.
		FragmentActivity activity = Robolectric.buildActivity(Fragment_forget.class).create().get();
		MeBaseAdapter rows = new MeBaseAdapter();
		activity.getSupportFragmentManager().beginTransaction().add(rows, "rows").commit();
		// Runs the transaction immediately, so the adapter fragment is added before it builds any
		// rows.
		activity.getSupportFragmentManager().executePendingTransactions();
		AdapterList adapter = new AdapterList(rows, 1);
		RequestResult.MeOrder order = new RequestResult.MeOrder();
		order.orderId = "CX2026120301";
		order.cxPrice = 35.5;
		adapter.addItem(order);
		ListView list = new ListView(activity);
		list.addHeaderView(new TextView(activity));
		list.setAdapter(adapter);
		// Position 0 is requested from the adapter itself, so the list's header does not shift it.
		View row = adapter.getView(0, null, list);
		assertEquals("CX2026120301", ((TextView) row.findViewById(R.id.TXT_NUMBER)).getText().toString());
		// The price of 35.5 is shown exactly as stored.
		assertEquals("35.5", ((TextView) row.findViewById(R.id.TXT_MONEY)).getText().toString());
	}
}
