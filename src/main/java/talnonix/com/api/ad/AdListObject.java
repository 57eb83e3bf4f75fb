/*
 * A bean for one advertisement, holding its title and picture value as plain text.
 */
package talnonix.com.api.ad;

/**
 * 广告实体（广告列表 data.list 的一项）
 */
public class AdListObject {
	private String title;//标题
	private String thumb;//图片

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
