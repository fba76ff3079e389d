/*
 * Exercises the home screen's order verification, by typed code and by scanned QR code, and its
 * location reporting. A typed or decoded code is sent with request 20007 as the code, an ampersand
 * and the shop id. A valid code opens the order list, while empty, unknown and already-used codes
 * are refused. Location is reported with request 10001, but not after the shop info's getpos is
 * set to an empty string.
 */
package com.drarotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.drarotor.activitys.ActivityFragment;
import com.drarotor.activitys.Fragment_home;
import com.drarotor.activitys.Fragment_order;
import com.drarotor.activitys.MipcaActivityCapture;
import com.drarotor.kernel.KernelManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

import drarotor.refresh.PullToRefreshListView;

public class HomeTest extends ShopTestBase {

	/**
	 * Types the code into the verify field and presses the verify button.
	 */
	private void verify(ActivityFragment home, String code) {
		type(home, R.id.ID_EDIT_VFION, code);
		click(home, R.id.ID_BTN_VFON);
	}

	@Test
	public void typedCodeVerifiesTheOrderAndOpensTheOrderList() throws Exception {
		ActivityFragment home = login();
		verify(home, "800002");
		waitForToast("验证成功，订单号CX2026112502");
		// orderinfo has the form code&shopId, so the part after the ampersand must be the shop id.
		assertEquals(SHOP_ID + "", lastRequest("20007").get("orderinfo").split("&")[1]);
		final Fragment_order orders = Robolectric.buildActivity(Fragment_order.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		waitForText(orders, R.id.BTN_ALL, "全部(3)");
		ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView1)).getRefreshableView();
		TextView number = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.TXT_NUMBER);
		assertEquals("CX2026112502", number.getText().toString());
	}

	@Test
	public void emptyUnknownAndUsedCodesAreRefused() throws Exception {
		ActivityFragment home = login();
		verify(home, "");
		// An empty code gets a dialog and sends no request.
		assertEquals(home.getString(R.string.login_001), dialogMessage());
		assertEquals(0, requests("20007"));
		verify(home, "999999");
		waitForToast("验证码无效");
		verify(home, "800001");
		waitForToast("该订单已验证，请勿重复验证");
		// None of the refused codes may start another screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** A camera preview frame (NV21) whose picture is the QR code of the text. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		// The QR matrix is square with the frame height as its side, so it is centred horizontally
		// inside the wider frame.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
		// NV21 holds a full luminance plane followed by a chroma plane half its size, hence
		// width*height*3/2. For 640x480 that is 460800 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the colour plane adds no tint. The loop below overwrites only
		// the first width*height luminance bytes.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// mx shifts x by the side margin. With width 640 and height 480 the margin is 80,
				// so x 80..559 maps to matrix columns 0..479 and every other pixel stays white.
				int mx = x - (width - height) / 2;
				// Dark modules become luminance 0 and everything else 255.
				frame[y * width + x] = mx >= 0 && mx < height && matrix.get(mx, y) ? 0 : (byte) 255;
			}
		}
		return frame;
	}

	@Test
	public void scannedCodeIsVerifiedLikeATypedOne() throws Exception {
		ActivityFragment home = login();
		click(home, R.id.ID_SCANNING);
		ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());

		// Registering a camera lets the capture screen open camera 0 during setup.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan.intent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An all-zero frame holds no code, so the capture screen must stay open.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(capture.isFinishing());
		shadowOf(camera).invokePreviewCallback(qrFrame("800003", size.width, size.height));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// The capture result is handed back to the home screen as the answer to its scan request.
		shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		waitForToast("验证成功，订单号CX2026120303");
		assertEquals("800003&" + SHOP_ID, lastRequest("20007").get("orderinfo"));
	}

	@Test
	public void locationIsReportedOnlyWithGetpos() throws Exception {
		ActivityFragment home = login();
		Fragment_home fragment = (Fragment_home) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
		// A fix that carries an error code must not be reported; only the good fix that follows
		// leads to the single 10001 request.
		AMapLocation failed = new AMapLocation("lbs");
		failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
		fragment.onLocationChanged(failed);
		AMapLocation location = new AMapLocation("lbs");
		location.setLatitude(39.91);
		location.setLongitude(116.46);
		location.setCity("北京市");
		fragment.onLocationChanged(location);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return backend.shop(SHOP_ID).has("latitude");
			}
		});
		assertEquals(116.46, backend.shop(SHOP_ID).getDouble("longitude"), 1e-9);
		assertEquals(1, requests("10001"));

		// With getpos emptied, a new home screen given the same fix must send no further 10001
		// request.
		KernelManager._GetObject().getShopInfo().getpos = "";
		ActivityFragment again = Robolectric.buildActivity(ActivityFragment.class).setup().get();
		((Fragment_home) again.getSupportFragmentManager().findFragmentById(R.id.fragment)).onLocationChanged(location);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The condition sleeps once, giving any report time to arrive before the count is
				// checked.
				Thread.sleep(200);
				return true;
			}
		});
		assertEquals(1, requests("10001"));
	}
}
