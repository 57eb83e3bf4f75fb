/*
 * A bean for one product row inside a store entry of an order list. getOrderListData builds a list
 * of these from each store's "product" array and attaches it to that store with
 * setList_OrderListStoreProduct. It holds plain fields with getters and setters and has no logic
 * of its own.
 */
package talnonix.com.api.order;

public class OrderListStoreProductObject {
	private int id;

	public String getService_no() {
		return service_no;
	}

	public void setService_no(String service_no) {
		this.service_no = service_no;
	}

	private String service_no;
	/**
	 * Held as an int, unlike num and unit_price, which are strings.
	 */
	private int is_comment;
	/**
	 * A string, so any arithmetic on the quantity needs a parse first.
	 */
	private String num;
	private int product_id;
	private int status;
	private String apply_status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public int getProduct_id() {
		return product_id;
	}

	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getApply_status() {
		return apply_status;
	}

	public void setApply_status(String apply_status) {
		this.apply_status = apply_status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttr_val() {
		return attr_val;
	}

	public void setAttr_val(String attr_val) {
		this.attr_val = attr_val;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	private String name;
	private String attr_val;
	private String code;
	/**
	 * Held as a string, like num, so totals computed from it need a numeric parse.
	 */
	private String unit_price;
	private String thumb;
}
