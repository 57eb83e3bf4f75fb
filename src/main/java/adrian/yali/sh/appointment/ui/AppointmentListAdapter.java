/*
 * Binds appointments to list rows, each showing an optional picture, the category and company
 * name, the address, the time and a status label. It reads the list it holds on every call, so a
 * caller that appends to that same list and calls notifyDataSetChanged sees the new rows.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentObj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class AppointmentListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppointmentObj> list_appointment;

	public AppointmentListAdapter(Context context, List<AppointmentObj> list_appointment) {
		this.mContext = context;
		this.list_appointment = list_appointment;
	}

	/**
	 * Replaces the list reference; the activity passes back the same list it built the adapter
	 * with.
	 */
	public void setData(List<AppointmentObj> list_appointment) {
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

		// A new row is inflated and its child views are cached in its tag; a recycled row gets
		// them back from the tag instead of searching again.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.appointment_list_lv_item, null);
			viewHolder.img = (ImageView) view.findViewById(R.id.img_appointment_list_lv_item);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_appointment_list_lv_item_name);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_appointment_list_lv_item_address);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_appointment_list_lv_item_time);
			viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_appointment_list_lv_item_status);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppointmentObj obj = list_appointment.get(position);

		// CommonUtil turns the picture name into a full URL before ImageManager2 loads it into the
		// row.
		if (!TextUtil.isNull(obj.getPic())) {
			// recycled rows may have had the image hidden
			viewHolder.img.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(viewHolder.img,
				CommonUtil.getInstance().getImageUrlString(obj.getPic()), 0, false, 0, 0);
		}
		else viewHolder.img.setVisibility(View.GONE);

		// The category goes in corner brackets before the company, e.g. category A and company B
		// show as 【A】B.
		viewHolder.tv_name.setText("【" + obj.getCate_name() + "】" + obj.getCompany_name());
		viewHolder.tv_address.setText(obj.getAddress());
		viewHolder.tv_time.setText(obj.getOrdertime());
		viewHolder.tv_status.setText(obj.getStatus_name());
		return view;
	}

	private static class ViewHolder {
		private ImageView img;
		private TextView tv_name, tv_address, tv_time, tv_status;
	}
}
