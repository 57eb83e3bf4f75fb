/*
 * Supplies the five cells of the order shortcut grid from two parallel arrays of label and icon
 * resource ids, one pair per position. The count comes from the label array, so both arrays must
 * keep the same length and order. MoreActivity's position switch depends on that order.
 */
package talnonix.com.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

public class MoreGridviewAdapter extends BaseAdapter {
	private Context mContext;

	private int Str_text[] = new int[] {
             R.string.shoppingcart, R.string.wait_paymoney, R.string.wait_sendgoods,
             R.string.wait_receivegoods, R.string.alreadycomplete };
	private int Str_image[] = new int[] {
              R.drawable.center_order_cart, R.drawable.center_order_waitpay,
              R.drawable.center_order_waitsend, R.drawable.center_order_waitreceive,
              R.drawable.center_order_complete };

	public MoreGridviewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return Str_text.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, since the only data behind each cell is its two resource
		// ids.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// A recycled view reuses the holder stored in its tag, so findViewById runs only when a
		// cell is first inflated.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.moregridview_item, null);
			viewholder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.iv_icon.setBackgroundResource(Str_image[position]);
		viewholder.tv_title.setText(Str_text[position]);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView iv_icon;
		private TextView tv_title;
	}

}
