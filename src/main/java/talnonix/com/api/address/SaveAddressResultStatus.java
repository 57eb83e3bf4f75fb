/*
 * A result bean for an address save. It holds a status code and message alongside the saved
 * address id, which is an int and so reads 0 when never set.
 */
package talnonix.com.api.address;

/**
 * 保存地址返回的状态
 */
public class SaveAddressResultStatus {
	private int status;//状态
	private String msg;//返回信息
	private int data;//新增或保存的地址id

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

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
