/*
 * A bean for one page of the order-list reply: paging totals held as strings, the reply status and
 * msg, and the list of store entries. OrderNetworkData.getOrderListData fills it in three steps.
 * Fields come from the "data" map through MapToBeanUtil, then status and msg are overwritten from
 * the reply's top level. Last, list_orderproduct is set from the separately parsed "list".
 */
package talnonix.com.api.order;

import java.util.List;

public class OrderListObject {
	/**
	 * Taken from the top level of the reply, not from its "data" part.
	 */
	private int status;
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private String total;
	private String totalPage;
	private String PartnerID;
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	private String msg;
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPrivate_keys() {
		return private_keys;
	}

	public void setPrivate_keys(String private_keys) {
		this.private_keys = private_keys;
	}

	public String getPartnerID() {
		return PartnerID;
	}

	public void setPartnerID(String partnerID) {
		PartnerID = partnerID;
	}

	public String getSellerID() {
		return SellerID;
	}

	public void setSellerID(String sellerID) {
		SellerID = sellerID;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	private String SellerID;
	private String notify_url;
	private String private_keys;

	/**
	 * Set after the bean mapping, from store maps that each carry their own product list.
	 */
	private List<OrderListStoreObject> list_orderproduct;

	public List<OrderListStoreObject> getList_orderproduct() {
		return list_orderproduct;
	}

	public void setList_orderproduct(
			List<OrderListStoreObject> list_orderproduct) {
		this.list_orderproduct = list_orderproduct;
	}

}
