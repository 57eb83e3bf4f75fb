/*
 * Holds one member address: contact, phone, region ids and region text, street address and a
 * default flag. Being Serializable lets an instance travel inside an intent or bundle. Every field
 * is a primitive or a String, so the whole object serializes.
 */
package talnonix.com.api.order;

import java.io.Serializable;

/**
 * 会员地址实体；可序列化，放进 intent 传递
 */
public class AddressObject implements Serializable {
	/**
	 * Unset int fields read 0 and unset strings read null.
	 */
	private int id;//地址id
	private String realname;//联系人
	private String phone;//联系电话
	/**
	 * The region is kept twice: as three int ids here and as display text in city_region. Nothing
	 * in this class keeps the two in step.
	 */
	private int province;//省id
	private int city;//市id
	private int zone;//区id
	private String address;//详细地址
	private String city_region;//省市区文字
	private int is_default;//是否默认，1 为默认

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getProvince() {
		return province;
	}

	public void setProvince(int province) {
		this.province = province;
	}

	public int getCity() {
		return city;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity_region() {
		return city_region;
	}

	public void setCity_region(String city_region) {
		this.city_region = city_region;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}
}
