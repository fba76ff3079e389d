/*
 * Runs a full-screen camera preview and tries to read a QR code from every preview frame,
 * returning the first decoded text to the caller. The camera is held from onResume to onPause,
 * while the drawing surface arrives separately through the SurfaceHolder callbacks. startPreview
 * is called from both places and starts only once both the camera and the holder exist, so either
 * order works.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码：相机预览的每一帧交给 zxing 解码，解出后以 RESULT_OK 返回其文本（键 "result"）；
 * 没有相机或按返回键时为 RESULT_CANCELED。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private final QRCodeReader mReader = new QRCodeReader();
	private Camera mCamera;
	private SurfaceHolder mHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() gives null when there is no back camera and throws when the camera
			// cannot be opened; both cases end the screen as cancelled.
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCamera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The frame callback is cleared first so no further frames reach this activity after
			// the camera is released.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		if (mCamera != null && mHolder != null) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole frame is used as the crop (offset 0,0, full width and height) and is not
		// mirrored; luminance is read from the leading Y plane of the preview bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧里没有二维码，等下一帧
		} finally {
			// Reset after every attempt, found or not, so the reader carries nothing from one
			// frame to the next.
			mReader.reset();
		}
	}
}
