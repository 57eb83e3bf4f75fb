/*
 * Binds article summaries to list rows: an optional thumbnail, then either a title with a
 * plain-text teaser or the title alone. The thumbnail uses the mobile image when there is one,
 * otherwise the regular one, and is hidden when neither exists. The teaser is short_content with
 * its HTML stripped, and an empty result switches the row to the title-only layout. Every branch
 * sets visibility, so recycled rows are fully reset.
 */
package talnonix.com.ui.article;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.article.ActicleListDataObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class ArticleListView_Adapter extends BaseAdapter {

	private Context mContext;

	private List<ActicleListDataObject> list_article;

	public ArticleListView_Adapter(Context context,
			List<ActicleListDataObject> list_article) {
		mContext = context;
		this.list_article = list_article;
	}

	/**
	 * Replaces the list reference only; the caller runs notifyDataSetChanged afterwards.
	 */
	public void setData(List<ActicleListDataObject> list_article) {
		this.list_article = list_article;
	}

	@Override
	public int getCount() {
		return list_article.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the article object, so getItemAtPosition yields an Integer.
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
					R.layout.articlelist_item, null);
			viewHolder.iv_showImage = (ImageView) view
					.findViewById(R.id.iv_showImage);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tv_second_title = (TextView) view
					.findViewById(R.id.tv_second_title);
			viewHolder.tv_only_title = (TextView) view
					.findViewById(R.id.tv_only_title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActicleListDataObject article_obj = list_article.get(position);
		// Both thumbnails present and only the mobile one present lead to the same call, so the
		// mobile thumbnail wins whenever it is set.
		if (!TextUtil.isNull(article_obj.getMobile_thumb())
				&& !TextUtil.isNull(article_obj.getThumb())) {
			viewHolder.iv_showImage.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(
					viewHolder.iv_showImage,
					CommonUtil.getInstance().getImageUrlString(
							article_obj.getMobile_thumb()), 0,
					Boolean.valueOf(false), 0, 0);
		} else if (!TextUtil.isNull(article_obj.getMobile_thumb())) {
			viewHolder.iv_showImage.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(
					viewHolder.iv_showImage,
					CommonUtil.getInstance().getImageUrlString(
							article_obj.getMobile_thumb()), 0,
					Boolean.valueOf(false), 0, 0);

		} else if (!TextUtil.isNull(article_obj.getThumb())) {
			viewHolder.iv_showImage.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(
					viewHolder.iv_showImage,
					CommonUtil.getInstance().getImageUrlString(
							article_obj.getThumb()), 0,
					Boolean.valueOf(false), 0, 0);
		} else {
			// Hidden so a recycled row does not keep a picture from another article.
			viewHolder.iv_showImage.setVisibility(View.GONE);
		}

		// Two passes through Html.fromHtml: the first turns escaped markup such as
		// "&lt;b&gt;Hi&lt;/b&gt;" into "<b>Hi</b>", and the second strips those tags to leave
		// "Hi".
		String tempString = Html.fromHtml(article_obj.getShort_content())
				.toString();
		String second_title = Html.fromHtml(tempString).toString();

		// A non-empty teaser uses the two-line layout; otherwise the title moves to tv_only_title
		// and the pair is hidden.
		if (!TextUtil.isNull(second_title)) {
			viewHolder.tv_title.setVisibility(View.VISIBLE);
			viewHolder.tv_second_title.setVisibility(View.VISIBLE);
			viewHolder.tv_only_title.setVisibility(View.GONE);
			viewHolder.tv_title.setText(article_obj.getTitle());
			viewHolder.tv_second_title.setText(second_title);
		} else {
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_second_title.setVisibility(View.GONE);
			viewHolder.tv_only_title.setVisibility(View.VISIBLE);
			viewHolder.tv_only_title.setText(article_obj.getTitle());
		}

		return view;
	}

	private static class ViewHolder {
		private ImageView iv_showImage;
		private TextView tv_title;
		private TextView tv_second_title;
		private TextView tv_only_title;

	}

}
