/*
 * Holds one store's order in an order list: ids, order number, store name, status code and status
 * text, total, payment method and the ordered products. Status is kept both as an int code and as
 * a display name, and total is a String, so no arithmetic happens here.
 */
package talnonix.com.api.order;

import java.util.List;

/**
 * 订单列表中一个店铺的订单（getOrder 的 data.list 的一项）；
 * 商品列表由 OrderNetworkData 按 "product" 设置
 */
public class OrderListStoreObject {
	private int id;//订单id
	private String order_no;//订单号
	private String shop_name;//店铺名称
	private int status;//订单状态
	private String status_name;//订单状态名称
	private String total;//订单总额
	private int pay_way;//支付方式id
	/**
	 * Null until the setter runs. It is kept by reference, so later changes to the passed list
	 * show through this object.
	 */
	private List<OrderListStoreProductObject> list_OrderListStoreProduct;//订单商品

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getPay_way() {
		return pay_way;
	}

	public void setPay_way(int pay_way) {
		this.pay_way = pay_way;
	}

	public List<OrderListStoreProductObject> getList_OrderListStoreProduct() {
		return list_OrderListStoreProduct;
	}

	public void setList_OrderListStoreProduct(List<OrderListStoreProductObject> list_OrderListStoreProduct) {
		this.list_OrderListStoreProduct = list_OrderListStoreProduct;
	}
}
