/*
 * Holds the result of saving an order: a status code and message, plus the order number, the total
 * price as a String and the total score as an int. Status and msg start as 0 and null, so a status
 * that was never set does not read as 1.
 */
package talnonix.com.api.order;

/**
 * 保存订单返回（saveOrder 的 data）；status、msg 由 OrderNetworkData 从顶层设置
 */
public class SaveOrderObject {
	private int status;//状态，1 为成功
	private String msg;//返回信息
	private String order_no;//订单号
	private String total_price;//订单总价
	private int total_score;//订单总积分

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

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public int getTotal_score() {
		return total_score;
	}

	public void setTotal_score(int total_score) {
		this.total_score = total_score;
	}
}
