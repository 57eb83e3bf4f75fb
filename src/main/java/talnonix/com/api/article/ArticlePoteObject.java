/*
 * A bean holding a recommendation slot's numeric id and name.
 */
package talnonix.com.api.article;

/**
 * 文章推荐位实体
 */
public class ArticlePoteObject {
	private int id;//推荐位id
	private String name;//推荐位名称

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
