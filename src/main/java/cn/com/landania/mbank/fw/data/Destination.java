/*
 * Parcelable data holder for one map destination: a name, an address, a distance, a phone number,
 * two longitude and latitude pairs (the _gd and _bd fields), a callback string and a type.
 * writeToParcel writes the ten strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package cn.com.landania.mbank.fw.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 目的地point时实体类
 */
public class Destination implements Parcelable {

	private static final long serialVersionUID = 1L;
	private String name; // 名称
	private String adress; // 位置
	private String distance; // 距离
	private String callPhone; // 电话
	private String longitude_gd;// 经度gaoDe
	private String latitude_gd;// 纬度gaoDe
	private String shopCallBack;
	/**
	 * The _bd coordinates start as "", while the other fields start as null.
	 */
	private String longitude_bd = "";// 经度baiDu
	private String latitude_bd = "";// 纬度baiDu
	private String type;

	public Destination() {
	}

	public String getLongitude_bd() {
		return longitude_bd;
	}

	public void setLongitude_bd(String longitude_bd) {
		this.longitude_bd = longitude_bd;
	}

	public String getLatitude_bd() {
		return latitude_bd;
	}

	public void setLatitude_bd(String latitude_bd) {
		this.latitude_bd = latitude_bd;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShopCallBack() {
		return shopCallBack;
	}

	public void setShopCallBack(String shopCallBack) {
		this.shopCallBack = shopCallBack;
	}

	/**
	 * Android looks up a public static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<Destination> CREATOR = new Creator<Destination>() {

		@Override
		public Destination[] newArray(int size) {
			return new Destination[size];
		}

		@Override
		public Destination createFromParcel(Parcel source) {
			return new Destination(source);
		}
	};

	/**
	 * The reads must follow the exact order of writeToParcel. Adding or reordering a field on one
	 * side only would shift every later value into the wrong field.
	 */
	public Destination(Parcel source) {
		name = source.readString();
		adress = source.readString();
		distance = source.readString();
		callPhone = source.readString();

		longitude_gd = source.readString();
		latitude_gd = source.readString();
		shopCallBack = source.readString();
		type = source.readString();
		longitude_bd = source.readString();
		latitude_bd = source.readString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCallPhone() {
		return callPhone;
	}

	public void setCallPhone(String callPhone) {
		this.callPhone = callPhone;
	}

	public String getLongitude_gd() {
		return longitude_gd;
	}

	public void setLongitude_gd(String longitude) {
		this.longitude_gd = longitude;
	}

	public String getLatitude_gd() {
		return latitude_gd;
	}

	public void setLatitude_gd(String latitude) {
		this.latitude_gd = latitude;
	}

	@Override
	public int describeContents() {
		// 0 means that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor, with shopCallBack and type placed
		// before the _bd coordinates.
		dest.writeString(name);
		dest.writeString(adress);
		dest.writeString(distance);
		dest.writeString(callPhone);

		dest.writeString(longitude_gd);
		dest.writeString(latitude_gd);
		dest.writeString(shopCallBack);
		dest.writeString(type);

		dest.writeString(longitude_bd);
		dest.writeString(latitude_bd);

	}

}
