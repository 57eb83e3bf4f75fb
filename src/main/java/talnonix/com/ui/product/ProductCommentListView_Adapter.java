/*
 * Feeds a ListView one row per product comment, filling the username, time and content from the
 * list held in result. setData swaps that list, and getView reuses recycled rows through a
 * ViewHolder stored in each row's tag.
 */
package talnonix.com.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.product.ProductCommentsObject;

/**
 * 产品评论列表：评论人、时间、内容
 */
public class ProductCommentListView_Adapter extends BaseAdapter {
	private Context mContext;
	private List<ProductCommentsObject> result;

	public ProductCommentListView_Adapter(Context mContext, List<ProductCommentsObject> result) {
		this.mContext = mContext;
		this.result = result;
	}

	/**
	 * Only replaces the reference and does not notify the list, so rows change only after
	 * notifyDataSetChanged is called elsewhere.
	 */
	public void setData(List<ProductCommentsObject> result) {
		this.result = result;
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the comment, so a caller of getItem gets an Integer
		// back.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A fresh holder is made on every call but filled only when a row is inflated; for a
		// recycled row it is replaced by the tagged one.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_product_comment, null);
			viewholder.tv_username = (TextView) view.findViewById(R.id.tv_comment_username);
			viewholder.tv_time = (TextView) view.findViewById(R.id.tv_comment_time);
			viewholder.tv_content = (TextView) view.findViewById(R.id.tv_comment_content);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		ProductCommentsObject obj = result.get(position);
		// 评论人来自 user_info
		if (obj.getUser_info_Object() != null) {
			viewholder.tv_username.setText(obj.getUser_info_Object().getUsername());
		} else {
			viewholder.tv_username.setText("");
		}
		viewholder.tv_time.setText(obj.getAddtime());
		viewholder.tv_content.setText(obj.getContent());
		return view;
	}

	private static class ViewHolder {
		private TextView tv_username;
		private TextView tv_time;
		private TextView tv_content;
	}

}
