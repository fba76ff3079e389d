/*
 * Groups the types that request results are parsed into: user, shop, bank and income records, plus
 * list items that implement IAdapterItem so the adapters can read an id and a view type from them.
 * The nested ShopInfo also persists itself in a private SharedPreferences file. save() writes each
 * field under a fixed key, getLocalShop() rebuilds an instance from the same keys, and
 * removeLoaclUser() wipes the file and clears the kernel's current shop.
 */
package com.drarotor.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarotor.kernel.KernelManager;
import com.drarotor.listener.IAdapterItem;

/**
 * 请求数据返回实现类
 * 
 */
public class RequestResult {

	
	//车修用户基本信息
	public static class userinfo{
		/**
		 * Static, so a single account value is shared by the whole app rather than held per
		 * instance.
		 */
		public static String cxcount;  	  //账户
		public String cxshopTime;         //注册时间
		public double cxPrice;
	}
	
	//店家信息
	public static class ShopInfo {
		/**
		 * Final and set only by the constructor; a stored id of 0 or less is read back as no shop
		 * at all.
		 */
		public final int cxshopId;    //店铺标识
		public String cxshopName;     //名字
		public String cxshopImg;      //图片
		public String cxshopAddress;  //地址
		public String cxshopsimple;   //简短的信息
		public String getpos;         //定位
		public String cxshopphone;    //联系电话
		public String cxshoptel;       //联系固定电话
		public String cxshoptelphone;  //电话
		public String cxshopbegin;    //开始营业时间
		public String cxshopend;      //关店时间
		public String cxshopIsas;      //是否认证
		
		public ShopInfo(int shopId) {
			cxshopId = shopId;
		}

		/**
		 * save() and getLocalShop() share these key names, so renaming one stops data already on
		 * the device from being read back.
		 */
		private static final String LOCAL_SHOP_ADDRESS = "shop_address";
		private static final String LOCAL_SHOP_ID = "shop_id";
		private static final String LOCAL_SHOP_IMAGE = "shop_image";
		/**
		 * The shop name is stored under the key "account", and cxshoptelphone is stored under
		 * "phone".
		 */
		private static final String LOCAL_SHOP_NAME = "account";
		private static final String LOCAL_SHOP_NAME_PHONE = "phone";
		private static final String LOCAL_SHOP_SIMPLE = "shop_simple_address";
		private static final String LOCAL_SHOP_PHONE = "shop_phone";
		private static final String LOCAL_SHOP_TEL = "shop_tel";
		private static final String LOCAL_SHOP_BEGIN = "shop_begin"; // 开店时间
		private static final String LOCAL_SHOP_END = "shop_end";         // 关店时间
		private static final String LOCAL_SHOP_GETPOS = "getpos";        //地址
		private static final String LOCAL_SHOP_ISAS = "isas";            //是否认证
		

		public void save() {
			KernelManager hKernel = KernelManager._GetObject();
			Context context = hKernel.getContext();
			// This file name must match the one used in getLocalShop() and removeLoaclUser().
			SharedPreferences shared = context.getSharedPreferences("com.chexun_shop.local_shop_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			
			// Any exception while filling the editor is swallowed, and commit() still runs,
			// writing whatever was put before the failure.
			try {
				editor.putString(LOCAL_SHOP_ADDRESS, cxshopAddress);
				editor.putString(LOCAL_SHOP_GETPOS, getpos);
				editor.putInt(LOCAL_SHOP_ID, cxshopId);
				editor.putString(LOCAL_SHOP_IMAGE, cxshopImg);
				editor.putString(LOCAL_SHOP_NAME, cxshopName);
				editor.putString(LOCAL_SHOP_NAME_PHONE, cxshoptelphone);
				editor.putString(LOCAL_SHOP_SIMPLE, cxshopsimple);
				editor.putString(LOCAL_SHOP_PHONE, cxshopphone);
				editor.putString(LOCAL_SHOP_TEL, cxshoptel);
				editor.putString(LOCAL_SHOP_BEGIN, cxshopbegin);
				editor.putString(LOCAL_SHOP_END, cxshopend);
				editor.putString(LOCAL_SHOP_ISAS, cxshopIsas);

			} catch (Exception e) {
			}
			// commit() writes synchronously, so a getLocalShop() call made afterwards sees these
			// values.
			editor.commit();
		}

		/**
		 * 获取商户信息
		 */
		public static ShopInfo getLocalShop() {
			int shopId = 0;
            ShopInfo shopInfo = null;
			try {
				KernelManager hKernel = KernelManager._GetObject();
				Context context = hKernel.getContext();
				SharedPreferences shared = context.getSharedPreferences("com.chexun_shop.local_shop_info", Context.MODE_PRIVATE);
				shopId = shared.getInt(LOCAL_SHOP_ID, 0);
				// Shop id 0 is both the default for a missing key and the marker for no shop. The
				// method therefore returns null until save() has stored a positive id, and any
				// missing string key comes back as an empty string.
				if (shopId > 0) {
					shopInfo = new ShopInfo(shopId);
					shopInfo.cxshopAddress = shared.getString(LOCAL_SHOP_ADDRESS, "");
					shopInfo.cxshopImg = shared.getString(LOCAL_SHOP_IMAGE, "");
					shopInfo.cxshopsimple = shared.getString(LOCAL_SHOP_SIMPLE, "");
					shopInfo.cxshopName = shared.getString(LOCAL_SHOP_NAME, "");
					shopInfo.cxshoptelphone = shared.getString(LOCAL_SHOP_NAME_PHONE, "");
					shopInfo.cxshopphone = shared.getString(LOCAL_SHOP_PHONE, "");
					shopInfo.cxshoptel = shared.getString(LOCAL_SHOP_TEL, "");
					shopInfo.cxshopbegin = shared.getString(LOCAL_SHOP_BEGIN, "");
					shopInfo.cxshopend = shared.getString(LOCAL_SHOP_END, "");
					shopInfo.getpos = shared.getString(LOCAL_SHOP_GETPOS, "");
					shopInfo.cxshopIsas = shared.getString(LOCAL_SHOP_ISAS, "");
				}
			} catch (Exception e) {
			}
			return shopInfo;
		}
		
		public static void removeLoaclUser(){
			KernelManager hKernel = KernelManager._GetObject();
			Context context = hKernel.getContext();
			SharedPreferences shared = context.getSharedPreferences("com.chexun_shop.local_shop_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			// clear() drops every key in this preferences file, not only the shop fields.
			editor.clear().commit();
			
			// Also clears the kernel's in-memory shop so that the stored copy and the cached copy
			// agree.
			hKernel.setShopInfo(null);
		}
		
	}

     //店家银行卡信息
	public static class ShopPank {
		public String shopname;
		public String shopbank;
		public String shopbankcard;
		public String shopaddress;
		public String shopbankname;
	}

	public static class MeOrder implements IAdapterItem {
		public static final int VIEW_TYPE_ORDER = 0;
		public static final int VIEW_TYPE_SPLITE = 1;

		/**
		 * The id, view type and sub type are all fixed at 0, so every order row shares one id and
		 * reports VIEW_TYPE_ORDER.
		 */
		@Override
		public long getId() {
			return 0;
		}

		@Override
		public int getViewType() {
			return 0;
		}

		@Override
		public int getViewSubType() {
			return 0;
		}

		// 返回结果
		public String orderId;    //订单编号
		public String shopId;     //店铺id
		public int carType;
		public int washType;
		public String updateTime; //更新时间
		public int state;         //订单状态

		public double cxPrice;   //实际金额
	}

	//免费清洗工单
	public static class FreeWashOrder implements IAdapterItem {

		/**
		 * 已使用
		 */
		public static final int VIEW_TYPE_USED = 0;

		/***
		 * 待服务
		 */
		public static final int VIEW_TYPE_UNUSED = 1;
		/**
		 * 分隔符
		 */
		public static final int VIEW_TYPE_SPLITE = 2;

		/**
		 * 票码
		 */
		public static final int VIEW_TYPE_ONE_TEXT = 3;

		/***
		 * 已退款
		 */
		public static final int VIEW_TYPE_TUIKUAN = 3;

		/***
		 * 车铺条目
		 */
		public static final int VIEW_TYPE_SHOPITEM = 4;
		/**
		 * 卡券id
		 */
		public int cardId;

		/**
		 * 车牌号
		 */
		public String carLicense;

		/**
		 * 验证码
		 */
		public String verifyCode;

		/**
		 * 有效状态
		 */
		public int state;

		/**
		 * 订单Id
		 */
		public String orderId;

		/**
		 * 商家Id
		 */
		public String shopId;

		/**
		 * 商家名称
		 */
		public String shopName;

		/**
		 * 商家电话
		 */
		public String shopTel;

		/**
		 * 商家地址
		 */
		public String shopAddress;

		/**
		 * 洗车服务的品牌
		 */
		public String serviceBrand;



		/**
		 * 使用时间
		 */
		public String usedDate;

		/**
		 * 卡券生效时间
		 */
		public String startDate;

		/**
		 * 截至日期
		 */
		public String endDate;

		/**
		 * 使用说明
		 */
		public String dateNote;

		/**
		 * Chosen per instance at construction, which lets one class back used, unused, splitter,
		 * text and shop rows; getId returns cardId.
		 */
		private final int mViewType;

		public FreeWashOrder(int nViewType) {
			mViewType = nViewType;
		}

		@Override
		public long getId() {
			return cardId;
		}

		@Override
		public int getViewType() {
			return mViewType;
		}

		@Override
		public int getViewSubType() {
			return 0;
		}

		/****
		 * 更新时间
		 */
		public String updateTime;

	}

	public static  class UserResults{
		public double cxTotalMoney;    //实际总收入
		public double cxIncomeMoney;   //实际收入
		public double cxInvokMoney;    //申请提现
		public double cxShareMoney;    //分享
		public String cxUpdate;  	  //最后操作时间
	}

	/**
	 * Plain list entry that carries only an id, a view type and a sub type, for rows that need no
	 * other data.
	 */
	public static class ListItem implements IAdapterItem {

		private long mId;
		private int mType;
		private int mSubType;

		public ListItem(long nId, int nType, int nSubType) {
			mId = nId;
			mType = nType;
			mSubType = nSubType;

		}

		@Override
		public long getId() {
			return mId;
		}

		@Override
		public int getViewType() {
			return mType;
		}

		@Override
		public int getViewSubType() {
			return mSubType;
		}


	}
}
