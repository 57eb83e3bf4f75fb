/*
 * A bean holding one region's numeric id and display name, with no link to a parent region.
 */
package talnonix.com.api.address;

/**
 * 省市区实体
 */
public class CityObject {
	private int id;//地区id
	private String name;//地区名称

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
}
