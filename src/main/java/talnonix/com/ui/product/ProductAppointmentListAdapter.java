/*
 * Binds ProductAppointmentObj items to rows of product_appointment_list_lv_item, keeping row views
 * in a ViewHolder stored in each view's tag. The list reference comes from the constructor or
 * setData and is read live by getCount and getView. Callers therefore change the list and then
 * call notifyDataSetChanged.
 */
package talnonix.com.ui.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.product.ProductAppointmentObj;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * appointment适配器
 */
public class ProductAppointmentListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductAppointmentObj> list_appointment;

	public ProductAppointmentListAdapter(Context mContext, List<ProductAppointmentObj> list_appointment) {
		this.mContext = mContext;
		this.list_appointment = list_appointment;
	}

	/**
	 * Swaps only the list reference; the caller still has to call notifyDataSetChanged.
	 */
	public void setData(List<ProductAppointmentObj> list_appointment) {
		this.list_appointment = list_appointment;
	}

	@Override
	public int getCount() {
		return list_appointment.size();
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
			view = LayoutInflater.from(mContext).inflate(R.layout.product_appointment_list_lv_item,
					null);
			viewHolder.img = (ImageView) view.findViewById(R.id.img_appointment_list_lv_item);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_appointment_list_lv_item_name);
			viewHolder.tv_price = (TextView) view
					.findViewById(R.id.tv_appointment_list_lv_item_price);
			viewHolder.tv_time = (TextView) view
					.findViewById(R.id.tv_appointment_list_lv_item_time);
			viewHolder.tv_status = (TextView) view
					.findViewById(R.id.tv_appointment_list_lv_item_status);

			view.setTag(viewHolder);
		} else {
			// A recycled row carries the holder that was set in its tag when it was first
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProductAppointmentObj obj = list_appointment.get(position);
		// Visibility is set in both branches because a recycled row may have been hidden for an
		// earlier item.
		if (!TextUtil.isNull(obj.getThumb())) {
			viewHolder.img.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(
					viewHolder.img,
					CommonUtil.getInstance().getImageUrlString(
							obj.getThumb()), 0, false, 0, 0);
		}
		else {
			viewHolder.img.setVisibility(View.GONE);
		}
		// Appends the in-stock mark when stock is above zero, and the out-of-stock mark otherwise.
		viewHolder.tv_name.setText(obj.getName() + "【"+(obj.getStock()>0?"有货":"无货")+"】");
		String priceStr = "";
		// A price of "9.9" with score 50 gives "￥9.9  需要积分：50", and both zero give an empty
		// string. A null or non-numeric price makes parseFloat throw.
		if (Float.parseFloat(obj.getUnit_price())>0) {
			priceStr += "￥" + obj.getUnit_price() + "  ";
		} 
		if(obj.getScore()>0){
			priceStr += "需要积分：" + obj.getScore();
		}
		
		viewHolder.tv_price.setText(priceStr);

		viewHolder.tv_time.setText(obj.getAddtime());
		// Status 0 shows "not arrived"; any other value shows "arrived".
		viewHolder.tv_status.setText(obj.getStatus() == 0 ? "未到货" : "已到货");
		return view;
	}

	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_price;
		private TextView tv_time;
		private TextView tv_status;
		private ImageView img;

	}

}
