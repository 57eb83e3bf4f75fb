/*
 * Plain pair of strings, a key and its value, with getters and setters.
 */
package talnonix.com.api.order;

/**
 * 键值对（售后要求、原因的选项）
 */
public class Key_Valuse_Object {
	private String key;//键
	private String valuse;//值

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValuse() {
		return valuse;
	}

	public void setValuse(String valuse) {
		this.valuse = valuse;
	}
}
