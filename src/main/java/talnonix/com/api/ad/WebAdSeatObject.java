/*
 * Plain bean for one ad position as returned by the getWebAdSeat call and filled by MapToBeanUtil
 * from the reply maps. Every field, including width, height and the ids, is held as a String, and
 * the field names keep the service's underscore keys as they stand.
 */
package talnonix.com.api.ad;

public class WebAdSeatObject {

	/**
	 * Each field stays null until its setter is called.
	 */
	private String id;
	private String ad_mapping;
	private String status;
	private String ad_width;
	private String name;
	private String ad_height;
	private String orderid;
	private String lang_id;
	private String web_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAd_mapping() {
		return ad_mapping;
	}

	public void setAd_mapping(String ad_mapping) {
		this.ad_mapping = ad_mapping;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAd_width() {
		return ad_width;
	}

	public void setAd_width(String ad_width) {
		this.ad_width = ad_width;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAd_height() {
		return ad_height;
	}

	public void setAd_height(String ad_height) {
		this.ad_height = ad_height;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getLang_id() {
		return lang_id;
	}

	public void setLang_id(String lang_id) {
		this.lang_id = lang_id;
	}

	public String getWeb_id() {
		return web_id;
	}

	public void setWeb_id(String web_id) {
		this.web_id = web_id;
	}
}
