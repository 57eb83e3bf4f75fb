/*
 * A bean holding an article column's numeric id and its name.
 */
package talnonix.com.api.article;

/**
 * 文章栏目实体
 */
public class ArticleColumnDataObject {
	private int id;//栏目id
	private String name;//栏目名称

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
