/*
 * A bean for one comment on an article. Besides its own text and time, it can carry a list of
 * ReplayObject replies.
 */
package talnonix.com.api.article;

import java.util.List;

/**
 * 文章评论实体（getArticleComments 的 data.list 的一项）；
 * 回复列表由 ArticleNetwordData 按 "replay" 单独设置
 */
public class ArticleCommentsObject {
	private int id;//评论id
	private String username;//评论人
	private String content;//评论内容
	private String addtime;//评论时间（秒）
	/**
	 * Defaults to null, and nothing in this class creates it, so readers must allow for a missing
	 * reply list.
	 */
	private List<ReplayObject> replay_obj;//回复列表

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

	public List<ReplayObject> getReplay_obj() {
		return replay_obj;
	}

	public void setReplay_obj(List<ReplayObject> replay_obj) {
		this.replay_obj = replay_obj;
	}
}
