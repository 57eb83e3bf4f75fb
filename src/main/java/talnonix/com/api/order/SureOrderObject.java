/*
 * Holds the data for confirming an order: status and message, the cart string used when
 * submitting, the delivery addresses and the cart items. It is Serializable so it can go into an
 * intent, and AddressObject is Serializable too.
 */
package talnonix.com.api.order;

import java.io.Serializable;
import java.util.List;

import talnonix.com.api.cart.Carts_Object;

/**
 * 确认订单数据（getCartOrder / fastBuy 的 data）；可序列化，放进 intent 传递。
 * status、msg、地址列表和购物车列表由 NetworkData 设置
 */
public class SureOrderObject implements Serializable {
	private int status;//状态，1 为成功
	private String msg;//返回信息
	/**
	 * Kept as one opaque string; this class neither builds nor parses it.
	 */
	private String input_cart;//提交订单用的购物车串
	private List<AddressObject> list_address;//收货地址
	/**
	 * Both list setters store the given list by reference without copying.
	 */
	private List<Carts_Object> list_Carts_Object;//购物车

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getInput_cart() {
		return input_cart;
	}

	public void setInput_cart(String input_cart) {
		this.input_cart = input_cart;
	}

	public List<AddressObject> getList_address() {
		return list_address;
	}

	public void setList_address(List<AddressObject> list_address) {
		this.list_address = list_address;
	}

	public List<Carts_Object> getList_Carts_Object() {
		return list_Carts_Object;
	}

	public void setList_Carts_Object(List<Carts_Object> list_Carts_Object) {
		this.list_Carts_Object = list_Carts_Object;
	}
}
