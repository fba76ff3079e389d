/*
 * Turns server JSON responses into info strings, bean lists and RequestResult holders. Many
 * methods first read an integer "state" field, where 1 means success. On a failed state they
 * return or log the "info" text, or throw KernelException carrying the state. List parsers walk
 * one named JSONArray, build one bean per element with opt* getters, and collect the beans into a
 * new ArrayList. Most of them return null if a JSONException escapes the loop. parseLogin also
 * stores a new ShopInfo in the KernelManager singleton. parseShopOrder writes rows straight into
 * an AdapterList instead of returning a list.
 */
package com.drarotor.kernel;

import android.util.Log;

import drarotor.adapter.MeGoodsAdapter;
import drarotor.adapter.MeOrderAdapter;
import drarotor.adapter.UserAssessAdapter;
import drarotor.adapter.VerifyHistoryAdapter;

import com.drarotor.Bean.Finance;
import com.drarotor.Bean.OrderMe;
import com.drarotor.Bean.PhoneContact;
import com.drarotor.Bean.UserAssess;
import com.drarotor.Bean.VerifyHistory;
import com.drarotor.common.AdapterList;
import com.drarotor.data.RequestResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share no state here; any shared state lives in
 * KernelManager or the adapters that are passed in.
 */
public class DataParse {
	/**
	 * optInt gives 0 when "state" is missing, so that case counts as a failure. getString("info")
	 * then throws to the caller if "info" is also absent. On success it returns "" and replaces
	 * the KernelManager shop info with one that holds only the user id, which is 0 if "userid" is
	 * missing. A failure whose info is empty also returns "", so an empty result alone does not
	 * prove success.
	 */
	public static String parseLogin(JSONObject jsonstate) throws JSONException {

		int state = jsonstate.optInt("state");
		Log.i("-----50-----", state + "");
		String info = "";
		if (1 != state) {
			info = jsonstate.getString("info");
		} else {
			// ++++++ 拿到 id ++++++++++++++++++++++
			int id = jsonstate.optInt("userid");
			RequestResult.ShopInfo shopinfo = new RequestResult.ShopInfo(id);
			KernelManager._GetObject().setShopInfo(shopinfo);

		}
		return info;
	}

	public static String UserInfoJson(JSONObject json,
			RequestResult.ShopInfo shopinfo) throws KernelException {
		String info = "";
		try {
			// A failed state is only logged. The shop fields below are still read, and info is
			// returned alongside them.
			int type = json.getInt("state");
			if (1 != type) {
				info = json.getString("info");
				Log.i("----异常信息----", info);
			}
			// Each getString throws on a missing key. That stops the assignments at that point:
			// earlier fields keep their new values, later ones keep their old ones, and the
			// exception is swallowed.
			shopinfo.cxshopName = json.getString("Custom_phone_login");
			shopinfo.cxshoptelphone = json.getString("Custom_User_phone");
			shopinfo.cxshopImg = json.getString("uimg");
			shopinfo.cxshopsimple = json.getString("Custom_short_name");
			shopinfo.cxshopAddress = json.getString("Custom_address");
			shopinfo.cxshopphone = json.getString("Custom_phone");
			shopinfo.cxshoptel = json.getString("Custom_tel");
			shopinfo.cxshopbegin = json.getString("Service_time_begin");
			shopinfo.cxshopend = json.getString("Service_time_end");
			// 0代表不是 1代表是
			shopinfo.cxshopIsas = json.getString("isas");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	// 解析 Upload 数据

	public static String parseUpload(String json) {
		// Parses the raw string itself and returns "info" whatever the state is. It returns ""
		// when the text is not valid JSON, when "state" is missing, or when "info" is missing.
		JSONObject jsonstate;
		String info = "";
		try {
			jsonstate = new JSONObject(json);
			int state = jsonstate.getInt("state");
			if (1 != state) {
				info = jsonstate.getString("info");
			} else {
				try {
					info = jsonstate.getString("info");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return info;
	}

	public static String parseChangePwd(JSONObject jsonstate) throws KernelException {
		// A missing state reads as 0, so it throws KernelException with code 0 and an empty
		// message. On success it returns "info", or null if that key is absent, because info
		// starts as null and the exception is swallowed.
		int state = jsonstate.optInt("state");
		String info = null;
		if (1 != state) {
			throw new KernelException(state, "");
		} else {
			try {
				info = jsonstate.getString("info");
				Log.i("----86---", info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	
	public static String parseErrorInfo(JSONObject jsonstate) throws JSONException {
	      String info="";
	      // getInt is used here, so a missing or non-numeric "state" throws JSONException to the
	      // caller. A successful state returns "".
	      int state = jsonstate.getInt("state");
	      Log.i("---------85-----", state+"");
	      if (1 != state) {
	          info = jsonstate.getString("info");//提示用户可能遇到的错误。
	          Log.i("---------89-----", info+"");
	      }
	      return info;
	}

	public static String parseObject(JSONObject jsonstate) {
		String  value = "";
		// The same "info" lookup runs for both states, so the state only decides which branch
		// logs. The result is "" whenever "info" is missing.
		int state = jsonstate.optInt("state");
		Log.i("-----50login-----", state + "");
		if (1 != state) {
			try {
				value = jsonstate.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				value = jsonstate.getString("info");
				Log.i("----128公共信息---", value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static RequestResult.ShopInfo parsgoods(JSONObject jsonstate)
			throws KernelException, JSONException {
		int state = jsonstate.getInt("state");
		if (1 != state) {
			// "info" is read as an int on failure. Text such as "error" makes getInt throw
			// JSONException to the caller; a numeric info is only logged, and parsing goes on.
			int type = jsonstate.getInt("info");
			Log.i("system", type + "");
		}
		// Missing keys give shop id 0 and empty name and address, because the opt getters do not
		// throw.
		int id = jsonstate.optInt("shop_id");
		RequestResult.ShopInfo shopinfo = new RequestResult.ShopInfo(id);
		shopinfo.cxshopName = jsonstate.optString("user_name");
		shopinfo.cxshopAddress = jsonstate.optString("user_address");
		return shopinfo;
	}

	// 解析商品列表
	public static ArrayList<OrderMe> parsgood(JSONObject jsonstate,
			MeGoodsAdapter adapter) throws KernelException, JSONException {

		{
			// A missing "Shop_list" throws JSONException to the caller. The other list parsers
			// catch it and return null instead.
			JSONArray order_list = jsonstate.getJSONArray("Shop_list");
			ArrayList<OrderMe> list = new ArrayList<OrderMe>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String updateTime = jsonobj.optString("issue_time");
				// optDouble returns NaN, not 0, when "price_cost" is missing or not numeric, so
				// later sums or formatting must allow for NaN.
				double cxPrice = jsonobj.optDouble("price_cost");
				String washType = jsonobj.optString("serve_mold");
				String userPhoto = jsonobj.optString("shop_photo");
				int count = jsonobj.optInt("count");

				OrderMe order = new OrderMe(washType, updateTime,
						cxPrice, count, userPhoto);
				if (null != jsonobj) {
					Log.i("------103----", "" + list);
					list.add(order);

				}
			}
			return list;
		}
	}

	// +++++++++++++++++订单+++++++++++++++++++++++
	public static ArrayList<OrderMe> parseOrder(JSONObject jsonstate,
			MeOrderAdapter adapter) throws KernelException {
		try {
			// A missing "order_list" is caught below, so the method returns null rather than an
			// empty list.
			JSONArray order_list = jsonstate.getJSONArray("order_list");
			Log.i("------140-----", order_list + "");
			ArrayList<OrderMe> list = new ArrayList<OrderMe>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String id = jsonobj.optString("cbuid");

				String orderId = jsonobj.optString("order_number");
				String updateTime = jsonobj.optString("order_time");
				// As in parsgood, a missing or non-numeric "order_money" becomes NaN.
				double cxPrice = jsonobj.optDouble("order_money");
				String washType = jsonobj.optString("serve_mold");
				String isclose = jsonobj.optString("cod");

				OrderMe order = new OrderMe(id, orderId, updateTime, cxPrice,
						washType, isclose);
				if (null != jsonobj) {
					Log.i("------103----", "" + list);
					list.add(order);

				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	// ++++++++++++ 继续交易 和更多 ++++++++++++++
	public static int parseShopOrder(AdapterList adapter, JSONObject jsonstate)
			throws KernelException, JSONException {
		// Any state other than 1, including a missing one (0), throws before the adapter is
		// touched.
		int state = jsonstate.optInt("state");
		if (1 != state) {
			throw new KernelException(state, "");
		}
		JSONArray order_list = jsonstate.optJSONArray("order_list");
		// A missing array returns 0 with the adapter unchanged. Both return paths give 0, so the
		// return value carries no count.
		if (order_list != null) {
			final int count = order_list.length();
			// Rows that already exist get a separator ListItem first, so a new page stays apart
			// from earlier pages.
			if (adapter.getCount() > 0) {
				adapter.addItem(new RequestResult.ListItem(0L, 1, 0));
			}
			Log.i("++++++++++++++++++", "156");
			for (int i = 0; i < count; i++) {
				JSONObject node = order_list.getJSONObject(i);
				if (node != null) {
					RequestResult.MeOrder order = new RequestResult.MeOrder();
					order.orderId = node.optString("order_number");
					order.updateTime = node.optString("order_time");
					order.cxPrice = node.optDouble("order_money");
					// serve_mold is read as an int here, while parseOrder keeps it as a string. A
					// non-numeric value becomes 0.
					order.washType = node.optInt("serve_mold");
					adapter.addItem(order);
					Log.i("------------", "" + order);
					// Each order is followed by a separator. Example: an empty adapter and two
					// orders give order, sep, order, sep. The trailing removal below then leaves 3
					// rows.
					adapter.addItem(new RequestResult.ListItem(0L, 1, 0));
				}
			}
		} else {
			return 0;
		}
		Log.i("++++++++++++++++++", "175");
		// Drops the trailing separator. With an empty array and an adapter that had rows, the
		// separator added above is removed again, so the count is unchanged. With an empty adapter
		// and an empty array, nothing is added, so nothing is removed.
		if (adapter.getCount() > 0) {

			adapter.removeItem(adapter.getCount() - 1);
		}
		Log.i("++++++++++++++++++", "180");
		return 0;
	}

	// +++++++++++用户评价+++++++++++++++++++
	public static ArrayList<UserAssess> parseAssess(JSONObject jsonstate,
			UserAssessAdapter adapter) throws KernelException {
		try {
			// A missing "comment_list" makes the method return null.
			JSONArray comment_list = jsonstate.getJSONArray("comment_list");

			ArrayList<UserAssess> list = new ArrayList<UserAssess>();

			for (int i = 0; i < comment_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) comment_list.opt(i);
				String order_id = jsonobj.optString("order_id");
				int rank = jsonobj.optInt("rank");
				String service_type = jsonobj.optString("service_type");
				String post_date = jsonobj.optString("post_date");
				String wash_type = jsonobj.optString("wash_type");
				String mobile = jsonobj.optString("mobile");

				UserAssess order = new UserAssess(order_id, rank, service_type,
						post_date, wash_type, mobile);
				if (null != jsonobj) {
					Log.i("------227----", "" + list);
					list.add(order);

				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 
	 * +++++++++++++++++++++++++++++++++正在审核id记录++++++++++++++++++++++++++++++++
	 */
	public static ArrayList<VerifyHistory> parseVrify(JSONObject jsonstate,
			VerifyHistoryAdapter adapter) throws KernelException {
		try {
			int state = jsonstate.getInt("state");
			if (1 != state) {
				// A non-numeric "info" on a failed state throws inside the try, so the method
				// returns null. A numeric one is only logged, and "historylist" is still parsed.
				int type = jsonstate.getInt("info");
				Log.i("system", type + "");
			}
			JSONArray order_list = jsonstate.getJSONArray("historylist");
			ArrayList<VerifyHistory> list = new ArrayList<VerifyHistory>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String orderId = jsonobj.optString("orderid");
				String paydate = jsonobj.optString("paydate");
				String cxPrice = jsonobj.optString("price");
				String tile = jsonobj.optString("tile");

				// The price stays a string here. Note that the constructor takes tile second and
				// paydate third, which differs from the order in which they are read.
				VerifyHistory order = new VerifyHistory(orderId, tile, paydate,
						cxPrice);
				if (null != jsonobj) {
					Log.i("------103----", "" + list);
					list.add(order);

				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * ++++++++++++++++++++++++++++++++佣金记录+++++++++++++++
	 * ++++++++++++++++++++++++++++++++
	 */
	public static ArrayList<VerifyHistory> parseCommission(JSONObject jsonstate)
			throws KernelException {
		try {
			// Uses the three-argument VerifyHistory constructor with only name, id and phone.
			JSONArray order_list = jsonstate.getJSONArray("invoklist");
			ArrayList<VerifyHistory> list = new ArrayList<VerifyHistory>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String ptname = jsonobj.optString("ptname");

				String uide = jsonobj.optString("uide");
				String uphone = jsonobj.optString("uphone");

				VerifyHistory order = new VerifyHistory(ptname, uide,
						uphone);
				if (null != jsonobj) {
					Log.i("------103----", "" + list);
					list.add(order);

				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * +++++++++++++++++++++++++++++++++++++很赞的会员+++++++++++++++++++++++++++++
	 * +++++++++++++++++++
	 */
	public static ArrayList<VerifyHistory> parseCommissionRanking(
			JSONObject jsonstate) throws KernelException {
		try {
			// Reads the same "invoklist" key as parseCommission but different field names. It
			// passes 0 as the fifth constructor argument.
			JSONArray order_list = jsonstate.getJSONArray("invoklist");
			ArrayList<VerifyHistory> list = new ArrayList<VerifyHistory>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String ptname = jsonobj.optString("user_ptname");
				String uide = jsonobj.optString("user_id");
				String bprice = jsonobj.optString("user_invokcount");
				String uphone = jsonobj.optString("user_invokm");
				VerifyHistory order = new VerifyHistory(ptname, uide, bprice,
						uphone, 0);

				if (null != jsonobj) {
					Log.i("------512----", "" + list);
					list.add(order);
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * ++++++++++++++++++++++++关于支出+++++++++++++++++++++++
	 */
	public static ArrayList<VerifyHistory> parseAboutExpense(JSONObject jsonstate)
			throws KernelException {
		try {
			// "invoklist" is shared again, with yet other fields. bprice becomes NaN when missing.
			JSONArray order_list = jsonstate.getJSONArray("invoklist");
			ArrayList<VerifyHistory> list = new ArrayList<VerifyHistory>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String aid = jsonobj.optString("aid");
				String name = jsonobj.optString("aptname");
				String paydate = jsonobj.optString("bdate");
				double cxPrice = jsonobj.optDouble("bprice");
				String cname = jsonobj.optString("cname");
				String dtitle = jsonobj.optString("dtitle");
				VerifyHistory order = new VerifyHistory(aid, name, paydate,
						cxPrice, cname, dtitle);
				if (null != jsonobj) {
					Log.i("------103----", "" + list);
					list.add(order);
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static UserAssess parseAssessSummary(JSONObject jsonstate) throws KernelException {
		// Every one of the six getString calls is required. If any key is missing, order stays
		// null and null is returned.
		UserAssess order = null;
		try {
			String user_id = jsonstate.getString("user_id");
			String user_address = jsonstate.getString("user_address");
			String commentA = jsonstate.getString("commentA");
			String commentH = jsonstate.getString("commentH");
			String commentM = jsonstate.getString("commentM");
			String commentL = jsonstate.getString("commentL");
			order = new UserAssess(user_id, user_address, commentA, commentH,
					commentM, commentL);
			Log.i("-------318-----", "" + order);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}

	/*
	 * +++++++++++++++++++++++++++++++++++++++++++
	 * "total_money":"订单总收入" "income_money":"在 线 支付部分" "invok_money":"用 户 推荐基本 佣金" "sharemoney"
	 * :本 月 积 分 "update_time":"更新时间" "state": 正常-返回1
	 * +++++++++++++++++++++++++++++++++++++++++++
	 */
	
	
	public static RequestResult.UserResults parseUserResults(JSONObject msg) throws KernelException, JSONException {
		int state = msg.getInt("state");
		if (1 != state) {
			// Same pattern as parsgoods: a non-numeric failure info throws to the caller.
			// Otherwise the results are built whatever the state is.
			int type = msg.getInt("info");
			Log.i("system", type + "");
		}
		RequestResult.UserResults results = new RequestResult.UserResults();
		// Missing money fields become NaN, and a missing "update_time" becomes "".
		results.cxTotalMoney = msg.optDouble("total_money");
		results.cxIncomeMoney = msg.optDouble("income_money");
		results.cxInvokMoney = msg.optDouble("invok_money");
		results.cxShareMoney = msg.optDouble("sharemoney");
		results.cxUpdate = msg.optString("update_time");
		return results;

	}

	public static String parseUserFeed(JSONObject msg) throws JSONException, KernelException {
		// A missing "state" throws JSONException, and a state other than 1 throws KernelException
		// with that code. On success "info" is required.
		int state = msg.getInt("state");
		if (state != 1) {
			throw new KernelException(state, "");
		} else {

			String info = msg.getString("info");
			return info;

		}
	}

	// ++++++++++手机++++++++++++++++++++++
	public static String parseChangePhone(JSONObject parse) throws JSONException, KernelException {
		// Same contract as parseUserFeed.
		int state = parse.getInt("state");
		if (state != 1) {
			throw new KernelException(state, "");
		} else {

			String info = parse.getString("info");
			return info;

		}

	}

	// ++++++ 收入 月收入++++++++++++++
	public static ArrayList<Finance> parseFinance(JSONObject jsonObjectstate)
			throws KernelException {
		try {
			// Each month element must hold a "week" array. If any month lacks one, the whole parse
			// returns null, not the months read so far.
			JSONArray order_list = jsonObjectstate.getJSONArray("finance");
			ArrayList<Finance> list = new ArrayList<Finance>();
			for (int i = 0; i < order_list.length(); i++) {
				JSONObject jsonobj = (JSONObject) order_list.opt(i);
				String money = jsonobj.optString("money");

				String month = jsonobj.optString("month");
				// The month-level type comes from the same "isclose" key that each week row also
				// carries.
				String type = jsonobj.optString("isclose");
				JSONArray finance_list = jsonobj.getJSONArray("week");
				ArrayList<PhoneContact> weeks = new ArrayList<PhoneContact>();
				for (int j = 0; j < finance_list.length(); j++) {
					JSONObject weekobj = (JSONObject) finance_list.opt(j);
					String isclose = weekobj.optString("isclose");

					String tp = weekobj.optString("tp");
					String cfdate = weekobj.optString("cfdate");

					// PhoneContact is reused as the holder for one week row (isclose, tp, cfdate).
					PhoneContact week = new PhoneContact(isclose, tp, cfdate);
					weeks.add(week);
					// weeks.get(j) is the row just added, because weeks starts empty for each month.
					Log.i("------690----", weeks.get(j).getIsclose());
				}
				Finance order = new Finance(money, month, type, weeks);
				Log.i("------511----", order + "");
				if (null != jsonobj) {
					Log.i("------227----", list + "");
					list.add(order);
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static RequestResult.ShopPank parsepank(JSONObject jsonObjectstate) {
		// There is no state check, and every getter is opt*, so this never throws. Missing keys
		// leave empty strings.
		RequestResult.ShopPank shop = new RequestResult.ShopPank();
		shop.shopbank = jsonObjectstate.optString("invokcard");
		shop.shopbankname = jsonObjectstate.optString("invokname");
		shop.shopbankcard = jsonObjectstate.optString("invoktype");
		shop.shopname = jsonObjectstate.optString("invokusername");
		shop.shopaddress = jsonObjectstate.optString("invokaddr");
		return shop;
	}

	public static String parsepankcard(JSONObject jsonstate) throws KernelException,
			JSONException {
		// Same contract as parseUserFeed: a non-1 state throws with its code, and success requires
		// "info".
		int state = jsonstate.getInt("state");
		if (state != 1) {
			throw new KernelException(state, "");
		} else {

			String info = jsonstate.getString("info");
			return info;

		}
	}

}
