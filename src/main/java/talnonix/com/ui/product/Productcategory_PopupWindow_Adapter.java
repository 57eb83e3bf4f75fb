/*
 * Lists category names in a popup and paints one row as selected. setSelecterItem stores the
 * chosen position, and getView compares each row with it to choose the background and text colors.
 * Rows are recycled through a ViewHolder in the view tag, and setData swaps the backing list.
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

import talnonix.com.api.product.ProductCategoryObject;

/**
 * 分类弹窗列表，显示分类名称，选中的一行高亮
 */
public class Productcategory_PopupWindow_Adapter extends BaseAdapter {
	private Context mContext;
	private List<ProductCategoryObject> result;
	/**
	 * -1 表示还没有选中
	 */
	private int selecterItem = -1;

	public Productcategory_PopupWindow_Adapter(Context mContext, List<ProductCategoryObject> result) {
		this.mContext = mContext;
		this.result = result;
	}

	public void setData(List<ProductCategoryObject> result) {
		this.result = result;
	}

	/**
	 * Only stores the index, so the highlight moves when rows are next drawn through getView. A
	 * value that no row has, such as -1, leaves every row unhighlighted.
	 */
	public void setSelecterItem(int selecterItem) {
		this.selecterItem = selecterItem;
	}

	@Override
	public int getCount() {
		return result.size();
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
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.item_productcategory_popup, null);
			viewholder.tv_name = (TextView) view.findViewById(R.id.tv_category_name);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.tv_name.setText(result.get(position).getName());
		// Both branches set both colors because a recycled view may still carry another row's
		// highlight. With selecterItem 2, only row 2 is painted, and a view reused from row 2 for
		// row 5 goes back to white.
		if (position == selecterItem) {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.productcategory_selected_bg));
			viewholder.tv_name.setTextColor(mContext.getResources().getColor(R.color.top_color));
		} else {
			view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			viewholder.tv_name.setTextColor(mContext.getResources().getColor(R.color.productcategory_text));
		}
		return view;
	}

	private static class ViewHolder {
		private TextView tv_name;
	}

}
