/*
 * Binds article comments to rows showing the commenter, the posting time, the text and, below it,
 * that comment's replies joined into one text block. Rows are recycled through a ViewHolder stored
 * as the view's tag, and every field is set on each bind so a recycled row carries nothing over
 * from its previous comment. setData only swaps the list reference; the rows change after
 * notifyDataSetChanged.
 */
package talnonix.com.ui.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.article.ArticleCommentsObject;
import talnonix.com.api.article.ReplayObject;
import talnonix.com.common.util.TextUtil;

/**
 * 文章评论列表：评论人、时间、内容，下面是该评论的回复
 */
public class ArticleCommentList_Adapter extends BaseAdapter {

	private Context mContext;
	private List<ArticleCommentsObject> list_comment;

	public ArticleCommentList_Adapter(Context context,
			List<ArticleCommentsObject> list_comment) {
		mContext = context;
		this.list_comment = list_comment;
	}

	public void setData(List<ArticleCommentsObject> list_comment) {
		this.list_comment = list_comment;
	}

	@Override
	public int getCount() {
		return list_comment.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_article_comment, null);
			viewHolder.tv_username = (TextView) view
					.findViewById(R.id.tv_comment_username);
			viewHolder.tv_time = (TextView) view
					.findViewById(R.id.tv_comment_time);
			viewHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_comment_content);
			viewHolder.tv_replay = (TextView) view
					.findViewById(R.id.tv_comment_replay);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ArticleCommentsObject obj = list_comment.get(position);
		viewHolder.tv_username.setText(obj.getUsername());
		// addtime 是秒数，和文章详情一样转成日期
		if (!TextUtil.isNull(obj.getAddtime())) {
			viewHolder.tv_time.setText(new TextUtil().longtoDate(obj.getAddtime()));
		} else {
			// An empty time clears any text left from a recycled row.
			viewHolder.tv_time.setText("");
		}
		viewHolder.tv_content.setText(obj.getContent());

		// 回复每条一行：回复人：内容
		List<ReplayObject> list_replay = obj.getReplay_obj();
		// A null or empty reply list hides the block entirely, so no blank gap is left under the
		// comment.
		if (list_replay != null && list_replay.size() > 0) {
			StringBuilder replay = new StringBuilder();
			// Replies are joined with newlines and no trailing one: replies from A saying hi and B
			// saying ok give "A：hi\nB：ok".
			for (int i = 0; i < list_replay.size(); i++) {
				if (i > 0) {
					replay.append("\n");
				}
				replay.append(list_replay.get(i).getUsername()).append("：")
						.append(list_replay.get(i).getContent());
			}
			viewHolder.tv_replay.setVisibility(View.VISIBLE);
			viewHolder.tv_replay.setText(replay.toString());
		} else {
			viewHolder.tv_replay.setVisibility(View.GONE);
		}
		return view;
	}

	private static class ViewHolder {
		private TextView tv_username;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_replay;
	}

}
