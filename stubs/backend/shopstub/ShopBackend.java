/*
 * Working replacement of the shop backend (mntserver/mindex.php and recvimg.php), which can't be
 * had here. It answers the app over TLS on 127.0.0.1:443 (key and certificate in KEY_STORE, which
 * the build makes) and serves its images over plain HTTP on 127.0.0.1:80. It keeps its state in
 * memory (seeded from shop-data.json beside this file), applies the rules of each request code
 * and answers JSON from that state.
 */
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopBackend {
	public static final String DATA_FILE = "stubs/backend/shop-data.json";
	public static final String IMAGE_URL = "http://api.example/mntserver/img/";
	/** PKCS12 key store with the backend's key and certificate; the tests trust it too. */
	public static final String KEY_STORE = "target/stub-tls.p12";
	public static final String KEY_STORE_PASSWORD = "shopstub";

	private static ShopBackend running;

	private final HttpServer server;
	private final HttpsServer secureServer;
	private final Random random = new Random();
	private JSONObject data;
	/** Every form the app posted to mindex.php, in order. */
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Reset codes sent by 10006 (as by SMS), by phone. */
	public final Map<String, String> resetCodes = Collections.synchronizedMap(new HashMap<String, String>());
	/** Images served under IMAGE_URL, by file name. */
	public final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<String, byte[]>());

	private ShopBackend() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
		secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		secureServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		secureServer.createContext("/", this::handle);
		secureServer.start();
	}

	private static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream(KEY_STORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, KEY_STORE_PASSWORD.toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, KEY_STORE_PASSWORD.toCharArray());
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Starts the backend on port 80, or, if it runs already, resets it to the seed data. */
	public static synchronized ShopBackend start() throws IOException, JSONException {
		if (running == null) {
			running = new ShopBackend();
		}
		running.load(new File(DATA_FILE));
		return running;
	}

	/** Stops listening, as if the backend were down; start() brings it back. */
	public static synchronized void stop() {
		if (running != null) {
			running.server.stop(0);
			running.secureServer.stop(0);
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("shop backend listening on https://127.0.0.1:443/mntserver/ (images on port 80)");
	}

	private synchronized void load(File file) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		requests.clear();
		resetCodes.clear();
		images.clear();
		for (int i = 0; i < data.getJSONArray("shops").length(); i++) {
			JSONArray goods = shops().getJSONObject(i).getJSONArray("goods");
			for (int j = 0; j < goods.length(); j++) {
				String photo = goods.getJSONObject(j).getString("photo");
				images.put(photo, solidPng(photo.hashCode()));
			}
		}
	}

	private JSONArray shops() throws JSONException {
		return data.getJSONArray("shops");
	}

	/** The shop of that user id, or null. */
	public synchronized JSONObject shop(int userid) throws JSONException {
		for (int i = 0; i < shops().length(); i++) {
			if (shops().getJSONObject(i).getInt("userid") == userid) {
				return shops().getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject shopByPhone(String phone) throws JSONException {
		for (int i = 0; i < shops().length(); i++) {
			if (shops().getJSONObject(i).getString("phone").equals(phone)) {
				return shops().getJSONObject(i);
			}
		}
		return null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("/mntserver/img/") && images.containsKey(path.substring(15))) {
				send(exchange, "image/png", images.get(path.substring(15)));
			} else if (!(exchange instanceof HttpsExchange)) {
				exchange.sendResponseHeaders(403, -1);
			} else if (path.equals("/mntserver/mindex.php")) {
				Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
				requests.add(form);
				send(exchange, "application/json; charset=utf-8", answer(form).toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/mntserver/recvimg.php")) {
				send(exchange, "application/json; charset=utf-8", upload(body).toString().getBytes(StandardCharsets.UTF_8));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static JSONObject reply(int state, String info) throws JSONException {
		return new JSONObject().put("state", state).put("info", info);
	}

	private synchronized JSONObject answer(Map<String, String> form) throws Exception {
		String message = String.valueOf(form.get("message"));
		if (message.equals("10002") || message.equals("10006") || message.equals("10007") || message.equals("20026")) {
			return account(message, form);
		}
		JSONObject shop = form.containsKey("userid") ? shop(Integer.parseInt(form.get("userid"))) : null;
		if (shop == null) {
			return reply(0, "店铺不存在");
		}
		switch (message) {
		case "10001":
			shop.put("latitude", Double.parseDouble(form.get("latitude")));
			shop.put("longitude", Double.parseDouble(form.get("longitude")));
			return reply(1, "定位已更新");
		case "10008":
			shop.getJSONArray("feedback").put(form.get("info"));
			return reply(1, "感谢您的反馈！");
		case "10009":
			shop.put("contact_phone", form.get("phone")).put("tel", form.get("tel"));
			return reply(1, "电话修改成功");
		case "10010":
			return reply(1, "").put("Custom_phone_login", shop.getString("login_name"))
					.put("Custom_User_phone", shop.getString("phone")).put("uimg", shop.getString("uimg"))
					.put("Custom_short_name", shop.getString("short_name")).put("Custom_address", shop.getString("address"))
					.put("Custom_phone", shop.getString("contact_phone")).put("Custom_tel", shop.getString("tel"))
					.put("Service_time_begin", shop.getString("time_begin")).put("Service_time_end", shop.getString("time_end"))
					.put("isas", shop.getString("isas"));
		case "10011":
			shop.put("time_begin", form.get("btime")).put("time_end", form.get("etime"));
			return reply(1, "营业时间修改成功");
		case "20000":
			return orders(shop, form.get("type"));
		case "20001":
			return goods(shop);
		case "20003":
			return history(shop, form.get("typeid"));
		case "20004":
			String name = new File(form.get("imgname")).getName();
			shop.put("uimg", IMAGE_URL + name);
			return reply(1, "头像设置成功");
		case "20006":
			return staff(shop);
		case "20007":
			return verify(shop, form.get("orderinfo"));
		case "20008":
			return ranking(shop);
		case "20009":
			return addStaff(shop, form.get("info"));
		case "20010":
			JSONObject expenses = shop.getJSONObject("expenses");
			return reply(1, "").put("recv", expenses.getString("recv")).put("invoklist", expenses.getJSONArray("list"));
		case "20011":
			return deleteStaff(shop, form.get("name"), form.get("phone"));
		case "20017":
			return reviews(shop, form.get("typeid"));
		case "20019":
			return performance(shop);
		case "20020":
			return finance(shop, form.get("fid"));
		case "20022":
			return withdraw(shop, form.get("fdate"), form.get("closetypeid"));
		case "20023":
			JSONObject bank = shop.getJSONObject("bank");
			return reply(1, "").put("invokcard", bank.getString("card").isEmpty() ? "" : "储蓄卡")
					.put("invokname", bank.getString("addr")).put("invoktype", bank.getString("card"))
					.put("invokusername", bank.getString("name")).put("invokaddr", bank.getString("addr"));
		case "20024":
			if (blank(form.get("bank")) || blank(form.get("name")) || blank(form.get("bankaddr"))) {
				return reply(0, "请填写完整的银行卡信息");
			}
			shop.put("bank", new JSONObject().put("card", form.get("bank")).put("name", form.get("name"))
					.put("addr", form.get("bankaddr")));
			return reply(1, "银行卡绑定成功");
		case "20025":
			shop.put("bank", new JSONObject().put("card", "").put("name", "").put("addr", ""));
			return reply(1, "银行卡已解除绑定");
		default:
			return reply(0, "未知请求");
		}
	}

	private static boolean blank(String value) {
		return value == null || value.trim().isEmpty();
	}

	/** Requests made with the shop's phone: login, reset code, reset, password check. */
	private JSONObject account(String message, Map<String, String> form) throws Exception {
		String phone = message.equals("10002") ? form.get("account") : message.equals("20026") ? form.get("uphone") : form.get("phone");
		JSONObject shop = shopByPhone(String.valueOf(phone));
		if (shop == null) {
			return reply(0, "该手机号码未注册");
		}
		switch (message) {
		case "10002":
			if (!shop.getString("password").equals(form.get("password"))) {
				return reply(0, "密码错误，请重新输入");
			}
			return reply(1, "登录成功").put("userid", shop.getInt("userid")).put("getpos", shop.getString("getpos"));
		case "10006":
			String code = String.format("%06d", random.nextInt(1000000));
			resetCodes.put(phone, code);
			return reply(1, code);
		case "10007":
			if (resetCodes.remove(phone) == null || blank(form.get("pwd"))) {
				return new JSONObject().put("state", 0);
			}
			shop.put("password", form.get("pwd"));
			return reply(1, "密码重置成功，请重新登录");
		default:
			if (!md5(shop.getString("password")).equals(form.get("pwd"))) {
				return reply(0, "密码错误");
			}
			return reply(1, "验证通过");
		}
	}

	private static String md5(String value) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** type 1 all, 2 consumed, 3 not consumed. */
	private JSONObject orders(JSONObject shop, String type) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray orders = shop.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			String cod = order.getString("cod");
			if ("1".equals(type) || "2".equals(type) && cod.equals("1") || "3".equals(type) && cod.equals("0")) {
				list.put(new JSONObject().put("cbuid", order.getString("cbuid")).put("order_number", order.getString("order_number"))
						.put("order_time", order.getString("order_time")).put("order_money", order.getDouble("order_money"))
						.put("serve_mold", order.getString("serve_mold")).put("cod", cod));
			}
		}
		return list.length() == 0 ? reply(0, "暂无订单") : reply(1, "").put("order_list", list);
	}

	private JSONObject goods(JSONObject shop) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray goods = shop.getJSONArray("goods");
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.getJSONObject(i);
			list.put(new JSONObject().put("shop_photo", IMAGE_URL + item.getString("photo"))
					.put("issue_time", item.getString("issue_time")).put("price_cost", item.getDouble("price_cost"))
					.put("serve_mold", item.getString("serve_mold")).put("count", item.getInt("count")));
		}
		return list.length() == 0 ? reply(0, "暂无商品") : reply(1, "").put("Shop_list", list);
	}

	/** Verified orders; typeid 0 all, 1 today, 2 this month. */
	private JSONObject history(JSONObject shop, String typeid) throws JSONException {
		String prefix = "1".equals(typeid) ? today() : "2".equals(typeid) ? today().substring(0, 7) : "";
		JSONArray list = new JSONArray();
		JSONArray orders = shop.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("cod").equals("1") && order.getString("paydate").startsWith(prefix)) {
				list.put(new JSONObject().put("orderid", order.getString("order_number")).put("paydate", order.getString("paydate"))
						.put("price", String.valueOf(order.getDouble("order_money"))).put("tile", order.getString("serve_mold")));
			}
		}
		return reply(1, "").put("historylist", list);
	}

	/** orderinfo is "code&shopId"; a verified order becomes consumed today. */
	private JSONObject verify(JSONObject shop, String orderinfo) throws JSONException {
		String[] parts = String.valueOf(orderinfo).split("&");
		if (parts.length != 2 || !parts[1].equals(String.valueOf(shop.getInt("userid")))) {
			return reply(0, "订单信息有误");
		}
		JSONArray orders = shop.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			if (order.getString("code").equals(parts[0])) {
				if (order.getString("cod").equals("1")) {
					return reply(0, "该订单已验证，请勿重复验证");
				}
				order.put("cod", "1").put("paydate", today());
				return reply(1, "验证成功，订单号" + order.getString("order_number"));
			}
		}
		return reply(0, "验证码无效");
	}

	private JSONObject staff(JSONObject shop) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray staff = shop.getJSONArray("staff");
		for (int i = 0; i < staff.length(); i++) {
			JSONObject member = staff.getJSONObject(i);
			list.put(new JSONObject().put("ptname", member.getString("name")).put("uide", member.getString("uid"))
					.put("uphone", member.getString("phone")));
		}
		return list.length() == 0 ? reply(0, "暂无员工") : reply(1, "").put("invoklist", list);
	}

	/** info is "name/phone," once or more; each gets a fresh initial password. */
	private JSONObject addStaff(JSONObject shop, String info) throws JSONException {
		JSONArray staff = shop.getJSONArray("staff");
		String pwd = null;
		for (String entry : String.valueOf(info).split(",")) {
			String[] parts = entry.split("/");
			if (parts.length != 2 || blank(parts[0]) || !parts[1].trim().matches("1\\d{10}")) {
				return reply(0, "员工信息有误");
			}
			for (int i = 0; i < staff.length(); i++) {
				if (staff.getJSONObject(i).getString("phone").equals(parts[1].trim())) {
					return reply(0, "该员工已存在");
				}
			}
			int uid = 2001;
			for (int i = 0; i < staff.length(); i++) {
				uid = Math.max(uid, Integer.parseInt(staff.getJSONObject(i).getString("uid")) + 1);
			}
			pwd = String.format("%06d", random.nextInt(1000000));
			staff.put(new JSONObject().put("uid", String.valueOf(uid)).put("name", parts[0].trim())
					.put("phone", parts[1].trim()).put("pwd", pwd));
		}
		return reply(1, "员工添加成功").put("pwd", pwd);
	}

	private JSONObject deleteStaff(JSONObject shop, String name, String phone) throws JSONException {
		JSONArray staff = shop.getJSONArray("staff");
		for (int i = 0; i < staff.length(); i++) {
			JSONObject member = staff.getJSONObject(i);
			if (member.getString("name").equals(name) && member.getString("phone").equals(phone)) {
				staff.remove(i);
				return reply(1, "员工已删除");
			}
		}
		return reply(0, "员工不存在");
	}

	private JSONObject ranking(JSONObject shop) throws JSONException {
		JSONObject invites = shop.getJSONObject("invites");
		JSONArray list = invites.getJSONArray("list");
		double sum = 0;
		for (int i = 0; i < list.length(); i++) {
			sum += Double.parseDouble(list.getJSONObject(i).getString("user_invokm"));
		}
		return reply(1, "").put("salfm", String.format("%.2f", sum)).put("retdate", invites.getString("retdate"))
				.put("invoklist", list);
	}

	/** typeid A all, H good (4-5), M middle (3), L bad (1-2); the four counts always. */
	private JSONObject reviews(JSONObject shop, String typeid) throws JSONException {
		JSONArray reviews = shop.getJSONArray("reviews");
		JSONArray list = new JSONArray();
		int[] counts = new int[3];
		for (int i = 0; i < reviews.length(); i++) {
			JSONObject review = reviews.getJSONObject(i);
			int rank = review.getInt("rank");
			String level = rank >= 4 ? "H" : rank == 3 ? "M" : "L";
			counts["HML".indexOf(level)]++;
			if ("A".equals(typeid) || level.equals(typeid)) {
				list.put(review);
			}
		}
		return reply(1, "").put("comment_list", list).put("user_id", shop.getString("short_name"))
				.put("user_address", shop.getString("address")).put("commentA", String.valueOf(reviews.length()))
				.put("commentH", String.valueOf(counts[0])).put("commentM", String.valueOf(counts[1]))
				.put("commentL", String.valueOf(counts[2]));
	}

	/** Order totals, commission (fid 1) and award (fid 2) sums. */
	private JSONObject performance(JSONObject shop) throws JSONException {
		double total = 0, income = 0;
		JSONArray orders = shop.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			total += orders.getJSONObject(i).getDouble("order_money");
			if (orders.getJSONObject(i).getString("cod").equals("1")) {
				income += orders.getJSONObject(i).getDouble("order_money");
			}
		}
		return reply(1, "").put("total_money", total).put("income_money", income)
				.put("invok_money", ledgerSum(shop, "1")).put("sharemoney", ledgerSum(shop, "2"))
				.put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	private JSONArray ledger(JSONObject shop, String fid) throws JSONException {
		JSONObject finance = shop.getJSONObject("finance");
		return finance.has(String.valueOf(fid)) ? finance.getJSONArray(String.valueOf(fid)) : new JSONArray();
	}

	private double ledgerSum(JSONObject shop, String fid) throws JSONException {
		double sum = 0;
		JSONArray months = ledger(shop, fid);
		for (int i = 0; i < months.length(); i++) {
			sum += Double.parseDouble(months.getJSONObject(i).getString("money"));
		}
		return sum;
	}

	/** fid 1 commission, 2 award, 3 income. */
	private JSONObject finance(JSONObject shop, String fid) throws JSONException {
		JSONArray months = ledger(shop, fid);
		if (months.length() == 0) {
			return reply(0, "暂无财务记录");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < months.length(); i++) {
			JSONObject month = months.getJSONObject(i);
			JSONArray weeks = new JSONArray();
			for (int j = 0; j < month.getJSONArray("week").length(); j++) {
				JSONObject week = month.getJSONArray("week").getJSONObject(j);
				weeks.put(new JSONObject().put("isclose", week.getString("isclose")).put("tp", week.getString("tp"))
						.put("cfdate", week.getString("cfdate")).put("closetypeid", fid));
			}
			list.put(new JSONObject().put("money", month.getString("money")).put("month", month.getString("month"))
					.put("isclose", month.getString("isclose")).put("closetypeid", fid).put("week", weeks));
		}
		return reply(1, "").put("sum", String.format("%.2f", ledgerSum(shop, fid))).put("finance", list);
	}

	/** fdate is "month" or "month.week"; only an open (0) entry can be withdrawn, and then waits (2). */
	private JSONObject withdraw(JSONObject shop, String fdate, String closetypeid) throws JSONException {
		String date = String.valueOf(fdate);
		int dot = date.indexOf('.');
		String monthName = dot < 0 ? date : date.substring(0, dot);
		JSONArray months = ledger(shop, closetypeid);
		JSONObject entry = null;
		for (int i = 0; i < months.length(); i++) {
			JSONObject month = months.getJSONObject(i);
			if (month.getString("month").equals(monthName) && dot < 0) {
				entry = month;
			}
			for (int j = 0; month.getString("month").equals(monthName) && dot >= 0 && j < month.getJSONArray("week").length(); j++) {
				JSONObject week = month.getJSONArray("week").getJSONObject(j);
				if (week.getString("cfdate").equals(date.substring(dot + 1))) {
					entry = week;
				}
			}
		}
		if (entry == null) {
			return reply(0, "没有该结算记录");
		}
		switch (entry.getString("isclose")) {
		case "0":
			entry.put("isclose", "2");
			return reply(1, "已提交申请，等待审核").put("isclose", "2");
		case "2":
			return reply(0, "正在审核中");
		case "3":
			return reply(0, "未到结算日期");
		default:
			return reply(0, "已提取");
		}
	}

	/** The multipart body that FileImageUpload writes; message and userid sit in the part header. */
	private synchronized JSONObject upload(byte[] body) throws JSONException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int headerEnd = text.indexOf("\r\n\r\n");
		Matcher header = Pattern.compile("filename=\"([^\"]*)\";message=\"(\\d+)\"; userid=\"(\\d+)\"").matcher(text);
		if (headerEnd < 0 || !text.startsWith("--") || !header.find() || shop(Integer.parseInt(header.group(3))) == null) {
			return reply(0, "upload failed");
		}
		String boundary = text.substring(0, text.indexOf("\r\n"));
		int end = text.indexOf("\r\n" + boundary, headerEnd);
		byte[] image = new byte[end - headerEnd - 4];
		System.arraycopy(body, headerEnd + 4, image, 0, image.length);
		images.put(new File(header.group(1)).getName(), image);
		return reply(1, "upload ok");
	}

	/** A small one-colour PNG for a goods photo. */
	private static byte[] solidPng(int seed) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, 0x404040 | (seed & 0xbfbfbf));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
