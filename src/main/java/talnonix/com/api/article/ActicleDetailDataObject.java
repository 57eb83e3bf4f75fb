/*
 * A bean for the full view of one article, carrying both the short summary and the mobile body and
 * picture. Every value besides id is kept as unparsed text.
 */
package talnonix.com.api.article;

/**
 * 文章详情实体（getArticleView 的 data）
 */
public class ActicleDetailDataObject {
	private int id;//文章id
	private String title;//标题
	/**
	 * Text holding seconds. Multiply the parsed number by 1000 before building a java.util.Date,
	 * which counts milliseconds.
	 */
	private String addtime;//添加时间（秒）
	private String short_content;//简介
	private String mobile_content;//手机内容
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

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getShort_content() {
		return short_content;
	}

	public void setShort_content(String short_content) {
		this.short_content = short_content;
	}

	public String getMobile_content() {
		return mobile_content;
	}

	public void setMobile_content(String mobile_content) {
		this.mobile_content = mobile_content;
	}

	public String getMobile_thumb() {
		return mobile_thumb;
	}

	public void setMobile_thumb(String mobile_thumb) {
		this.mobile_thumb = mobile_thumb;
	}
}
