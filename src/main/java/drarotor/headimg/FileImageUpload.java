/*
 * Sends one file as a multipart/form-data POST and returns the server's reply as trimmed text, or
 * null on any exception. The constructor stores context, file, URL and message in static fields,
 * so every instance shares them, and uploadFile sends whatever the most recent constructor stored.
 * uploadFile blocks until the full reply is read, and Android forbids this network I/O on the main
 * thread. showDialog pops up a plain message box using the stored context.
 */
package drarotor.headimg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.drarotor.kernel.KernelManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileImageUpload {
	public static String actionUrl;
	public static Context mContext;
	public static int message_;
	public static File uploadFile = null;
	/**
	 * Overwritten with the HTTP status code of each upload that gets a response.
	 */
	public static int res = 12;
	public static String end = "\r\n";
	public static String twoHyphens = "--";
	/**
	 * Chosen once when the class loads, so every upload in the process uses the same boundary
	 * string.
	 */
	public static String boundary = UUID.randomUUID().toString();

	public FileImageUpload(Context c, File uploadfile, String path, int messgae) {
		mContext = c;
		uploadFile = uploadfile;
		actionUrl = path;
		message_ = messgae;
	}

	public String uploadFile() {
		try {
			URL url = new URL(actionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			/* 允许Input、Output，不使用Cache */
			conn.setDoInput(true);
			conn.setDoOutput(true);
			/* 设置传送的method=POST */
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			/* 设置维持长连接 */
			conn.setRequestProperty("Connection", "Keep-Alive");
			/* 设置文件字符集:utf8,utf-8 */
			conn.setRequestProperty("Charset", "UTF-8");
			/* 设置请求类型为multipart */
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// Each part opens with "--", the boundary and CRLF, matching the boundary declared in
			// the Content-Type header.
			dos.writeBytes(twoHyphens + boundary + end);
			// The single part's header carries the full local path as the filename, plus the
			// message and the shop id from KernelManager as extra parameters on the same line. A
			// missing shop info makes this throw, and the method then returns null.
			dos.writeBytes("Content-Disposition: form-data; name=\"imgname\"; filename=\""
					+ uploadFile.getPath()
					+ "\""
					+ ";message=\""
					+ message_
					+ "\""
					+ "; userid=\""
					+ KernelManager._GetObject().getShopInfo().cxshopId
					+ "\" " + end);
			Log.i("name",
					"Content-Disposition: form-data; name=\"imgname\"; filename=\""
							+ uploadFile.getPath()
							+ "\""
							+ ";message=\""
							+ message_
							+ "\""
							+ "; userid=\""
							+ KernelManager._GetObject().getShopInfo().cxshopId
							+ "\" " + end);
			Log.i("name",
					"Content-Disposition: form-data; name=\"imgname\"; filename=\""
							+ uploadFile.getPath()
							+ "\""
							+ ";message=\""
							+ message_
							+ "\""
							+ "; userid=\""
							+ KernelManager._GetObject().getShopInfo().cxshopId
							+ "\" " + end);
			dos.writeBytes("Content-Type: application/octet-stream; charset=UTF-8"
					+ end);
			// The empty line ends the part headers, and the raw file bytes follow directly.
			dos.writeBytes(end);
			Log.i("----70-outputStream", conn + "");

			FileInputStream fis = new FileInputStream(uploadFile);
			// The file is copied in 1 KB chunks, writing only count bytes each time because the
			// last read is usually partial.
			byte[] buffer = new byte[1024];
			int count = 0;
			// 读取文件
			while ((count = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, count);

			}
			dos.writeBytes(end);
			// The closing delimiter "--boundary--" ends the multipart body.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fis.close();
			dos.flush();
			// Reading the status sends the request and waits for the server's answer.
			res = conn.getResponseCode();
			Log.i("88bbbbbbbb", "--response code:" + res);
			// HttpURLConnection throws here for error statuses of 400 and above. That lands in the
			// catch block, so such replies also yield null.
			InputStream is = conn.getInputStream();
			int ch;
			StringBuffer sb = new StringBuffer();
			// The reply is read as UTF-8 text.
			InputStreamReader reader = new InputStreamReader(is, "UTF-8");
			// Reads the reply one character at a time into sb. The result is trimmed on return.
			while ((ch = reader.read()) != -1) {
				sb.append((char) ch);
			}
			Log.i("服务器返回数据", sb.toString().trim());
			reader.close();
			dos.close();
			conn.disconnect();
			Log.i("101bbbbbbbb", "--upload上传成功");
			System.out.println("上传成功");
			return sb.toString().trim();
		} catch (Exception e) {
			Log.e("106bbbbbbbb", "--" + e);
			Log.i("106bbbbbbbb", "--upload上传失败");
			System.out.println("上传失败");
			try {
				return null;
			} catch (Exception e1) {

			}
			
		}
		return null;
	}

	/**
	 * Uses the context from the most recent constructor. The 确定 button only dismisses the dialog.
	 */
	public void showDialog(String mess) {
		new AlertDialog.Builder(mContext).setTitle("Message").setMessage(mess)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				}).show();
	}
}
