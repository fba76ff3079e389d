/*
 * Fragment that shows the shop's cxshopId as a QR code with the logo drawable pasted into its
 * centre, plus two links. onCreateView loads the logo, reads the id from KernelManager's current
 * ShopInfo, builds the bitmap with createCode and then wires the links. If encoding throws, the
 * image view gets a null bitmap. The invite link forwards the same id to Fragment_yaoyuelist.
 */
package com.drarotor.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.R;
import com.drarotor.common.BaseFragment;
import com.drarotor.kernel.KernelManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Hashtable;

public class Fragment_Business extends BaseFragment implements View.OnClickListener {

	//店铺ID，作为二维码内容
	String contents;

	private TextView Mbutton;
	private TextView Mtextview;
	/** 生成二维码内部的logo **/
	private Bitmap logo;
	/** logo区域的半宽 **/
	private static final int IMAGE_HALFWIDTH = 40;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.auth_invite, null);
		logo = BitmapFactory.decodeResource(super.getResources(), R.drawable.logo);
		// KernelManager must already hold a ShopInfo; its cxshopId is turned into a string to
		// become the QR text.
		contents =KernelManager._GetObject().getShopInfo().cxshopId+"";
		Log.i("---52----", contents);
		Bitmap m = null;
		try {
			m = createCode(contents, logo, BarcodeFormat.QR_CODE);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView img = (ImageView)v.findViewById(R.id.imageView1) ;
		img.setImageBitmap(m);

		init(v);
		return v;
	}

	private void init(View v){
		Mbutton = (TextView)v.findViewById(R.id.id_btn_invite);
		Mbutton.setOnClickListener(this);
		Mtextview = (TextView)v.findViewById(R.id.ID_TXT_ANTIO);
		Mtextview.setOnClickListener(this);
	}
	/**
	 * The logo is scaled to 2 × 40 = 80 pixels per side, matching IMAGE_HALFWIDTH; a
	 * 200-pixel-wide logo gives sx = 80 / 200 = 0.4. The text is encoded as UTF-8 at a requested
	 * 600 by 600 and copied pixel by pixel into an ARGB_8888 bitmap.
	 */
	public Bitmap createCode(String content, Bitmap mBitmap,
			BarcodeFormat format) throws WriterException, IOException {
		/** 实例化一个Matrix对象,用于设置Bitmap的缩放 **/
		Matrix m = new Matrix();
		/** 设置要生成二维码的logo宽度和高度 **/
		float sx = (float) 2 * 40 / mBitmap.getWidth();
		float sy = (float) 2 * 40 / mBitmap.getHeight();
		/** 设置缩放 **/
		m.setScale(sx, sy);
		/**
		 * 按缩放创建logo的bitmap对象
		 * 
		 */
		Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight(), m, false);

		MultiFormatWriter writer = new MultiFormatWriter();
		Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
		hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix matrix = writer.encode(content, format, 600, 600, hst);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;
		/** 新建一个int[]用于储存生成二维码的像素值 **/
		int[] pixels = new int[width * height];
		/** 通过for循环遍历取得图片的像素并，并将像素值传入int[] **/
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// For a 600-wide matrix halfW is 300 and the strict bounds cover x 261 to 339; x =
				// 261 reads logo column 1 and x = 339 reads column 79, so logo row and column 0
				// are never drawn.
				if (x > halfW - IMAGE_HALFWIDTH
						&& x < halfW + IMAGE_HALFWIDTH
						&& y > halfH - IMAGE_HALFWIDTH
						&& y < halfH + IMAGE_HALFWIDTH) {
					pixels[y * width + x] = bitmap.getPixel(x - halfW
							+ IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
				} else {
					/** 设置二维码的像素 **/
					if (matrix.get(x, y)) {
						// Only dark modules are written; every other pixel keeps the array's
						// default 0, which is fully transparent in ARGB_8888, so the background
						// shows through.
						pixels[y * width + x] = 0xff000000;
					}
				}
			}
		}
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		/** 写入像素得到二维码图片 **/
		bm.setPixels(pixels, 0, width, 0, 0, width, height);
		return bm;
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ID_TXT_ANTIO:
			Intent intent3 = new Intent(getActivity(),Fragment_user_infolist.class);
			startActivity(intent3);
			break;
		case R.id.id_btn_invite:
			Intent intent2= new Intent(getActivity(),Fragment_yaoyuelist.class);
			// Passes "uid" as "1" and the shop id under "contents1"; the receiving screen must
			// read those exact keys.
			intent2.putExtra("uid", "1");
			intent2.putExtra("contents1", contents);
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	/**
	 * Shows the text for the error code as a short toast on the host activity; any exception is
	 * swallowed.
	 */
	public void networkError(int error){
		try {
			Toast.makeText(getActivity(),
					KernelManager.getErrorMsg(getActivity(), error),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}
	}
}
