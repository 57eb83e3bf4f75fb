package talnonix.com.api.article;

/**
 * 接口返回的状态（整个返回 map 的 status、msg）
 */
public class ResultStatusObject {
	/**
	 * Compare with 1 before reading data; msg carries the reason otherwise.
	 */
	private int status;//状态，1 为成功
	private String msg;//返回信息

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
}
