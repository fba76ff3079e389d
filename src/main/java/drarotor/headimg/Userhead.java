/*
 * Saves and loads avatar and cover bitmaps at fixed paths on /sdcard, and can render a saved
 * avatar as a circle with a white ring. savehead writes <id>.jpg under zhaochefushop/head, and
 * gethead reads that same file back. saveCoverImg writes under zhaochefu/cover, using the id as
 * the whole file name. getImg decodes the file named by the id under zhaochefu/head. Every write
 * replaces any existing file and returns true only if the JPEG was fully written.
 */
package drarotor.headimg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Userhead {

	private static String mName = null;
	private static final int STROKE_WIDTH = 4;

	public static boolean savehead(Bitmap bm, String user_id) 
	{
		boolean result = false;
		// A null bitmap returns false without touching the disk.
		if (bm != null) 
		{
			try 
			{
				File dir = new File("/sdcard/zhaochefushop/head/");
				if (!dir.exists()) 
				{
					// The mkdirs result is not checked. If the folder cannot be created, opening
					// the stream throws and the method returns false.
					dir.mkdirs();
				}
				String imgname =user_id+".jpg";
				File file = new File("/sdcard/zhaochefushop/head/" + imgname);
				if (file.exists()) 
				{
					// Any old file is deleted first so the new JPEG fully replaces it.
					file.delete();
				}
				FileOutputStream out;
				out = new FileOutputStream(file);
				// Saved as JPEG at quality 100, which drops any transparency in the bitmap.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				System.out.println("图片保存成功");
				return result = true;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				System.out.println(e.toString() + "保存错误");
				return false;
			}
		}
		return result;
	}

	public static boolean saveCoverImg(Bitmap bm, String user_id) 
	{
		boolean result = false;
		if (bm != null) 
		{
			try 
			{
				File dir = new File("/sdcard/zhaochefu/cover/");
				if (!dir.exists()) 
				{
					dir.mkdirs();
				}
				// The id is used as the entire file name, with no extension added.
				String imgname = user_id;
				Log.i("----79userhead----", imgname);
				File file = new File("/sdcard/zhaochefu/cover/" + imgname);
				if (file.exists()) 
				{
					file.delete();
				}
				FileOutputStream out;
				out = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				System.out.println("图片保存成功");
				return result = true;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				System.out.println(e.toString() + "保存错误");
				return false;
			}
		}
		return result;
	}

	private static String getImgName() 
	{
		// Builds "IMG_" + timestamp + a random 0–99 + ".jpg". The "sss" field pads seconds to
		// three digits, so 7 seconds becomes "007". The random number is not padded, so names can
		// differ in length.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyyMMdd_HHmmsss");

		StringBuilder builder = new StringBuilder();
		builder.append("IMG_");
		builder.append(sdf.format(new Date()) + (int) (Math.random() * 100));
		builder.append(".jpg");

		return builder.toString();
	}

	/**
	 * Returns a square, circle-clipped copy of the saved avatar with a white ring, or null if
	 * there is no file or it cannot be decoded.
	 */
	public static Bitmap gethead(String username) 
	{

		String imgname = username + ".jpg";
		Bitmap src = null;
		String filepath = "/sdcard/zhaochefushop/head/" + imgname;
		Bitmap result = null;
		File file = new File(filepath);
		if (file.exists()) 
		{
			src = BitmapFactory.decodeFile(filepath);
			if (src == null)
				return null;
			int width = src.getWidth();
			int height = src.getHeight();
            
			float top = 0, left = 0;
			int size = 0;
			left = 0;
			RectF rectk = null;
			float roundPx=0.0f;
			int w=0;
			int h=0;
			float dleft=0,dtop=0;
			
			
			// The crop is a square whose side is the shorter edge. Portrait images keep the top
			// square: 200×300 takes (0,0,200,200). Landscape images are centred horizontally:
			// 300×200 gives left 50, source (50,0,250,200) and a 200×200 result.
			if (width <= height) 
			{
				top = 0;
				size = width;
				w=size;
				h=size;
				
				left = 0;
				// Integer division is done first. A corner radius of half the side turns the
				// rounded rectangle into a full circle.
				roundPx = size / 2;
				
			} 
			else 
			{
				top = 0;
				roundPx = src.getHeight() / 2;
				left = (src.getWidth() - src.getHeight()) / 2;
				size = src.getHeight();
				w = src.getHeight();
				h = src.getHeight();
			} 	
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// 原图中居中的正方形区域
			Rect src_rect = new Rect((int) left, (int) top,
					(int) (width - left), (int) (top + size));
			// dleft and dtop stay 0, so the destination covers the whole output bitmap.
			Rect  rectj = new Rect( (int)dleft, (int)dtop, (int)(dleft+w), (int)(dtop+h)) ;
			
			rectk = new RectF(rectj);
			
			paint.setAntiAlias(true);// 设置画笔无锯齿
			canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

			// 先画出一个带白边圆角矩形
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(STROKE_WIDTH);
			// With the default FILL style this paints a solid white circle, which acts as the mask
			// for the next draw.
			canvas.drawRoundRect(rectk, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

			// 然后把原先的图片画到白边矩形里面
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
			canvas.drawBitmap(src, src_rect,rectj, paint);
			
			
			// Reset clears the SRC_IN mode before the ring is drawn. Without it, the ring would
			// also be clipped against existing pixels.
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(STROKE_WIDTH);
			paint.setAntiAlias(true);
				// Because the stroke is centred on the path, radius w/2−2 with width 4 keeps the
				// ring inside the bitmap. For w=200 the centre is 100 and the radius 98, so the
				// ring spans 96–100 from the centre.
				canvas.drawCircle(w / 2, w / 2, w / 2 - 2, paint);
		}
		return result;
	}

	public static Bitmap getImg(String user_id) 
	{
		String imgname =user_id;
		Log.i("-----215----", imgname);
		Bitmap src = null;
		String filepath = "/sdcard/zhaochefu/head/" + imgname;
		File file = new File(filepath);
		if (file.exists()) 
		{
			// decodeFile gives null for an unreadable image. A missing file also leaves src null.
			src = BitmapFactory.decodeFile(filepath);
		}
		return src;
	}

}
