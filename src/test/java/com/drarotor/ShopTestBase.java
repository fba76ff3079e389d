package com.drarotor;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotor.activitys.ActivityFragment;
import com.drarotor.activitys.FragmentLogin;
import com.drarotor.kernel.KernelManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import shopstub.ShopBackend;

/** Starts the backend replacement afresh for each test and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected static final String PHONE = "13812345678";
	protected static final String PASSWORD = "123456";
	protected static final int SHOP_ID = 1001;

	protected ShopBackend backend;
	/** The main screen that login() opened. */
	protected ActivityController<ActivityFragment> main;

	@Before
	public void startBackend() throws Exception {
		// A fresh backend per test, so changes such as an emptied staff list do not reach the next
		// test.
		backend = ShopBackend.start();
	}

	/** Lets replies still on their way land in this test, not in the next one. */
	@After
	public void stopImageLoader() {
		// Settle first, so replies still on their way run while this test's screens exist.
		settle();
		ImageLoader.getInstance().destroy();
	}

	/** Runs the main looper for half a second, so that replies still on their way land. */
	protected static void settle() {
		// 25 rounds of 20 ms give the half second.
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	protected static void waitFor(Callable<Boolean> done) {
		// At most 15 s, polling every 20 ms.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				// The condition is checked only after the looper has run what replies posted.
				if (done.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception in the condition fails at once; it is not retried.
			throw new AssertionError(e);
		}
		fail("timed out waiting");
	}

	protected static void waitForText(final Activity activity, final int id, final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	protected static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static void waitForDialog(final String message) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(dialogMessage());
			}
		});
	}

	/** The class name of the screen that the activity started last. */
	protected static String started(Activity activity) {
		// Throws if nothing was started. Each call consumes one intent.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	protected int requests(String message) {
		int count = 0;
		// Requests arrive on other threads, so the list is read under its own lock.
		synchronized (backend.requests) {
			for (Map<String, String> form : backend.requests) {
				if (message.equals(form.get("message"))) {
					count++;
				}
			}
		}
		return count;
	}

	protected Map<String, String> lastRequest(String message) {
		// Null when no request with that message was seen.
		Map<String, String> last = null;
		synchronized (backend.requests) {
			for (Map<String, String> form : backend.requests) {
				if (message.equals(form.get("message"))) {
					last = form;
				}
			}
		}
		return last;
	}

	/** Logs in through the login screen and waits for the shop info that login fetches. */
	protected ActivityFragment login() {
		FragmentLogin activity = Robolectric.setupActivity(FragmentLogin.class);
		type(activity, R.id.ID_EDIT_ACCOUNT, PHONE);
		type(activity, R.id.ID_EDIT_PASSWORD, PASSWORD);
		click(activity, R.id.ID_BTN_LOGIN);
		final ShadowActivity login = shadowOf(activity);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.peekNextStartedActivity() != null;
			}
		});
		// Login must finish itself once it has started the main screen.
		assertTrue(activity.isFinishing());
		// The main screen gets the very intent that login started, extras included.
		main = Robolectric.buildActivity(ActivityFragment.class, login.getNextStartedActivity()).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return KernelManager._GetObject().getShopInfo().cxshopIsas != null;
			}
		});
		// Lets the other replies that login triggered land before the test goes on.
		settle();
		return main.get();
	}

	/**
	 * Sends a request while the backend holds its reply, closes the screen, then lets the reply
	 * through and checks that the closed screen shows no dialog for it.
	 */
	protected void leaveBeforeReply(ActivityController<?> screen, final String message, Runnable send)
			throws Exception {
		// Counted before sending, so the wait below sees only the new request.
		final int before = requests(message);
		AlertDialog shown;
		// While this monitor is held the backend keeps its reply back.
		synchronized (backend) {
			send.run();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return requests(message) > before;
				}
			});
			// The dialog must still be this same object afterwards, proving the late reply opened
			// none.
			shown = ShadowAlertDialog.getLatestAlertDialog();
			screen.pause().stop().destroy();
			Thread.sleep(200);
		}
		settle();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return Robolectric.setupActivity(type);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when the view has no click listener, so a dead button fails
		// here.
		assertTrue(view.performClick());
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null only when no dialog was shown.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Presses a button of the latest alert dialog and runs what it posts. */
	protected static void pressDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Runs what the button posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A content provider that answers every query with the same rows. */
	public static class TableProvider extends ContentProvider {
		private final String[] columns;
		private final Object[][] rows;

		TableProvider(String[] columns, Object[][] rows) {
			this.columns = columns;
			this.rows = rows;
		}

		public boolean onCreate() {
			return true;
		}

		/**
		 * Uri, projection, selection and order are ignored. Every query gets all rows in the given
		 * column order.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Stands for the device's provider of that authority, as the host would. */
	protected static void provide(String authority, String[] columns, Object[]... rows) {
		ShadowContentResolver.registerProviderInternal(authority, new TableProvider(columns, rows));
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
