/*
 * A bean for one article category. column_id ties it to a column by number, with no object
 * reference.
 */
package talnonix.com.api.article;

/**
 * 文章分类实体
 */
public class ArticleCategoryObject {
	private int id;//分类id
	private int column_id;//栏目id
	private String name;//分类名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getColumn_id() {
		return column_id;
	}

	public void setColumn_id(int column_id) {
		this.column_id = column_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
