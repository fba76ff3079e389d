/*
 * Activity form of the referral QR screen: it encodes the shop's cxshopId with the launcher icon
 * in the centre on a white background, and adds a back image and a right-hand title. onCreate
 * builds the code before init wires the views. onClick opens a commission screen with typeid "1",
 * an expense ranking, or a ranking list given the shop id, and finishes on back. A failed or
 * skipped encode leaves the image view empty.
 */
package com.drarotor.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotor.R;
import com.drarotor.kernel.KernelManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Hashtable;

/**
 * 推荐二维码
 * 
 *
 */
public class Fragment_about extends Activity implements View.OnClickListener {

	private ImageView back;

	private TextView title;
	private TextView mRightTitle;
	// 店铺ID，作为二维码内容
	String contents;

	private TextView Mbutton;
	private Button Mtextview;
	/** 生成二维码内部的logo **/
	private Bitmap logo;
	/** logo区域的半宽 **/
	private static final int IMAGE_HALFWIDTH = 40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_invite);
		logo = BitmapFactory.decodeResource(super.getResources(),
				R.drawable.ic_launcher);
		// KernelManager must already hold a ShopInfo, as stored by the login screen after a
		// successful login.
		contents = KernelManager._GetObject().getShopInfo().cxshopId + "";
		Log.i("---52----", contents);
		Bitmap bm = null;
		try {
			bm = createCode(contents, logo, BarcodeFormat.QR_CODE);
		} catch (WriterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		img.setImageBitmap(bm);
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.ID_TXT_TITLE);
		title.setText(R.string.me_about);
		back = (ImageView) findViewById(R.id.IMG_BACK);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		mRightTitle = (TextView) findViewById(R.id.RIGHT_TITLE);
		mRightTitle.setVisibility(View.VISIBLE);
		mRightTitle.setText(R.string.ranking_invite);
		mRightTitle.setOnClickListener(this);
		Mbutton = (TextView) findViewById(R.id.id_btn_invite);
		Mbutton.setOnClickListener(this);
		Mtextview = (Button) findViewById(R.id.ID_TXT_ANTIO);
		Mtextview.setOnClickListener(this);
	}

	public Bitmap createCode(String content, Bitmap mBitmap,
			BarcodeFormat format) throws WriterException, IOException {
		// Null or empty text returns null without calling the encoder, and onCreate then sets that
		// null bitmap.
		if (content == null || "".equals(content) || content.length() < 1) {
			return null;
		}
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
		// The CHARACTER_SET hint makes the encoder treat the text as UTF-8; 600 by 600 is the
		// requested output size.
		BitMatrix matrix = writer.encode(content, format, 600, 600, hst);

		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;

		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (x > halfW - IMAGE_HALFWIDTH
						&& x < halfW + IMAGE_HALFWIDTH
						&& y > halfH - IMAGE_HALFWIDTH
						&& y < halfH + IMAGE_HALFWIDTH) {
					// Inside the centre window the logo pixel replaces whatever the matrix holds;
					// subtracting halfW and adding IMAGE_HALFWIDTH maps the window's first column
					// to logo column 1.
					pixels[y * width + x] = bitmap.getPixel(x - halfW
							+ IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
				} else {
					if (matrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						// Light modules are painted opaque white instead of being left at 0, which
						// would be transparent in ARGB_8888.
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
		}
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bm.setPixels(pixels, 0, width, 0, 0, width, height);
		return bm;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ID_TXT_ANTIO:
			Intent intent3 = new Intent(this, Fragment_commission.class);
			// 传递身份ID
			intent3.putExtra("typeid", "1");
			startActivity(intent3);
			break;
		case R.id.id_btn_invite:
			Intent intent2 = new Intent(this, RankingExpenseActivity.class);
			startActivity(intent2);
			break;
		case R.id.IMG_BACK:
			finish();
			break;
		case R.id.RIGHT_TITLE:
			Intent i = new Intent(this, RankingListActivity.class);
			// RankingListActivity receives "uid" as "2" and the shop id under "contents".
			i.putExtra("uid", "2");
			i.putExtra("contents", contents);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the text for the error code as a short toast; any exception from the lookup or the
	 * toast is swallowed.
	 */
	public void networkError(int error) {
		try {
			Toast.makeText(this, KernelManager.getErrorMsg(this, error),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}
	}
}
