/*
 * A bean for one reply under a comment. It has the same id, user, text and time fields as
 * ArticleCommentsObject but no reply list, so replies nest only one level deep.
 */
package talnonix.com.api.article;

/**
 * 文章评论的回复实体
 */
public class ReplayObject {
	private int id;//回复id
	private String username;//回复人
	private String content;//回复内容
	private String addtime;//回复时间（秒）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
}
