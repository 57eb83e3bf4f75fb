package adrian.yali.sh.store.data;

import java.io.Serializable;

/**
 * 门店实体（getStoreList 的 data.list 的一项 / getStoreDetail 的 data）；可序列化，放进 intent 传递
 */
public class StoreObj implements Serializable {
	private int id;//门店id
	private String name;//门店名称
	private String desc;//门店简介
	private String address;//地址
	private String region_detail;//省市区
	private String tel;//电话
	private String pic;//图片
	private String distance;//距离（米）
	private String lat;//纬度
	private String lng;//经度

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion_detail() {
		return region_detail;
	}

	public void setRegion_detail(String region_detail) {
		this.region_detail = region_detail;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
