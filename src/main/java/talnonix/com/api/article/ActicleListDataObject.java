/*
 * A bean for one article row in a list: id, title, summary and two picture values, without the
 * body or time that the detail bean carries.
 */
package talnonix.com.api.article;

/**
 * 文章列表实体（getArticles 的 data.list 的一项）
 */
public class ActicleListDataObject {
	private int id;//文章id
	private String title;//标题
	private String short_content;//简介
	/**
	 * Two picture fields coexist, and nothing here chooses between thumb and mobile_thumb.
	 */
	private String thumb;//图片
	private String mobile_thumb;//手机图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShort_content() {
		return short_content;
	}

	public void setShort_content(String short_content) {
		this.short_content = short_content;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getMobile_thumb() {
		return mobile_thumb;
	}

	public void setMobile_thumb(String mobile_thumb) {
		this.mobile_thumb = mobile_thumb;
	}
}
