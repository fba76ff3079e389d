/*
 * Shop record that can travel inside an Intent or Bundle as a Parcelable. writeToParcel writes
 * every field in one fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. The boolean travels as an int, 1 or 0.
 */
package com.drarotor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopInfo implements Parcelable {
	public String bmwShopName;
	public String bmwShopId;
	public double bmwScore;
	public int bmwOrderNum;
	public int bmwCommentNum;
	public String bmwShopHead;
	public String bmwTel;
	public String bmwAddress;
	public String bmwServiceBrand;
	public int bmwQuality;
	public int bmwProductivity;
	public int bmwClean;
	public int bmwService;
	public double latitude;
	public double longitude;
	public String bmwArea;

	public int bmwAutherized; //是否授权

	public int bmwCouponId; //优惠卷ID
	public String bmwCouponTitle; //优惠卷标题
	public String bmwOpeningHours; //店铺营业时间
	public boolean bmwHasJianJie; //是否有简介

	public ShopInfo() {
	}

	/**
	 * Reads must follow writeToParcel's order exactly, not the declaration order: bmwArea comes
	 * after longitude, and bmwCouponId comes before bmwAutherized. A mismatch silently shifts
	 * values into the wrong fields.
	 */
	public ShopInfo(Parcel source) {
		bmwShopName = source.readString();
		bmwShopId = source.readString();
		bmwScore = source.readDouble();
		bmwOrderNum = source.readInt();
		bmwCommentNum = source.readInt();
		bmwShopHead = source.readString();
		bmwTel = source.readString();
		bmwAddress = source.readString();
		bmwServiceBrand = source.readString();
		bmwQuality = source.readInt();
		bmwProductivity = source.readInt();
		bmwClean = source.readInt();
		bmwService = source.readInt();
		latitude = source.readDouble();
		longitude = source.readDouble();
		bmwCouponId = source.readInt();
		bmwAutherized = source.readInt();
		bmwArea = source.readString();
		bmwCouponTitle = source.readString();
		bmwOpeningHours = source.readString();
		// Any non-zero int becomes true, matching the 1 written for true.
		bmwHasJianJie = source.readInt() != 0;
	}

	/**
	 * Android looks up this static field by name to rebuild single instances and arrays when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<ShopInfo> CREATOR = new Parcelable.Creator<ShopInfo>() {

		@Override
		public ShopInfo createFromParcel(Parcel source) {
			return new ShopInfo(source);
		}

		@Override
		public ShopInfo[] newArray(int size) {
			return new ShopInfo[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bmwShopName);
		dest.writeString(bmwShopId);
		dest.writeDouble(bmwScore);
		dest.writeInt(bmwOrderNum);
		dest.writeInt(bmwCommentNum);
		dest.writeString(bmwShopHead);
		dest.writeString(bmwTel);
		dest.writeString(bmwAddress);
		dest.writeString(bmwServiceBrand);
		dest.writeInt(bmwQuality);
		dest.writeInt(bmwProductivity);
		dest.writeInt(bmwClean);
		dest.writeInt(bmwService);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeInt(bmwCouponId);
		dest.writeInt(bmwAutherized);
		dest.writeString(bmwArea);
		dest.writeString(bmwCouponTitle);
		dest.writeString(bmwOpeningHours);
		// Adding a field means appending its write here and the matching read at the same position
		// in the Parcel constructor.
		dest.writeInt(bmwHasJianJie ? 1 : 0);
	}
}
