/*
 * Feeds friend link rows to the list view, with one item layout per link. The list passed in is
 * held by reference, so changes the activity makes to it show after notifyDataSetChanged. getView
 * reuses recycled rows through a tag holder and, for each row, picks between an image-with-title
 * layout and a title-only layout.
 */
package talnonix.com.ui.friendLinks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.friendLinks.LinksListObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class FriendLinks_first_ListView_Adapter extends BaseAdapter {

	private Context mContext;
	private List<LinksListObject> result_data;

	public FriendLinks_first_ListView_Adapter(Context context, List<LinksListObject> result_data) {
		this.mContext = context;
		this.result_data = result_data;
	}

	public void setData(List<LinksListObject> result_data) {
		this.result_data = result_data;
	}

	@Override
	public int getCount() {
		return result_data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the link object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View v = convertView;
		ViewHolder viewHolder = new ViewHolder();
		// A new row inflates the layout and caches its four child views in the tag; a recycled row
		// takes them back from the tag.
		if (convertView == null) {
			v = LayoutInflater.from(mContext).inflate(R.layout.friendlinks_first_list_view_item, null);
			viewHolder.iv_showImage = (ImageView) v.findViewById(R.id.iv_showImage);
			viewHolder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			viewHolder.tv_second_title = (TextView) v.findViewById(R.id.tv_second_title);
			viewHolder.tv_only_title = (TextView) v.findViewById(R.id.tv_only_title);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		LinksListObject obj = result_data.get(position);
		// A non-empty thumb shows the image beside tv_title; otherwise only tv_only_title shows.
		// Rows are recycled, so each branch sets the visibility of every view it switches.
		if(!TextUtil.isNull(obj.getThumb())){
			viewHolder.tv_title.setVisibility(View.VISIBLE);
			viewHolder.tv_only_title.setVisibility(View.GONE);
			viewHolder.iv_showImage.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(viewHolder.iv_showImage,CommonUtil.getInstance().getImageUrlString(obj.getThumb()), 0, false, 0, 0);
		}else{
			viewHolder.iv_showImage.setVisibility(View.GONE);
			viewHolder.tv_only_title.setText(obj.getTitle());
			viewHolder.tv_title.setVisibility(View.GONE);
			viewHolder.tv_only_title.setVisibility(View.VISIBLE);
		}
		// tv_title gets the title in both branches, even when it is hidden.
		viewHolder.tv_title.setText(obj.getTitle());
		viewHolder.tv_second_title.setVisibility(View.GONE);
		return v;
	}

	private static class ViewHolder {
		private ImageView iv_showImage;
		private TextView tv_title;
		private TextView tv_second_title;
		private TextView tv_only_title;
	}
}
