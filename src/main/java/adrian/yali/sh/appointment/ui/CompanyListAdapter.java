/*
 * Binds a list of AppointmentCompanyObj records to list rows, each showing an optional picture,
 * the name and address, an optional category, an optional distance in metres or kilometres, and a
 * five-star rating. getView inflates a row only when no recycled view is offered and keeps its
 * child views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. setData
 * only swaps the backing list, so the caller must call notifyDataSetChanged afterwards.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentCompanyObj;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.text.DecimalFormat;
import java.util.List;

import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 企业列表适配器
 *
 */
public class CompanyListAdapter extends BaseAdapter {

	private Context mContext;

	private List<AppointmentCompanyObj> list_company;

	public CompanyListAdapter(Context mContext, List<AppointmentCompanyObj> list_company) {
		this.mContext = mContext;
		this.list_company = list_company;
	}

	public void setData(List<AppointmentCompanyObj> list_company) {
		this.list_company = list_company;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list, so the constructor and setData must never be
		// given a null list.
		return list_company.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the company record, so callers must read
		// list_company themselves to get the object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_address;
		private TextView tv_far;
		private ImageView img;
		private RatingBar ratingbar;
		private TextView tv_cate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// On the recycled path this fresh holder is thrown away and replaced by the one stored in
		// the view's tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.appointment_company_lv_item, null);

			viewHolder.img = (ImageView) view
					.findViewById(R.id.img_appointment_company_item);

			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_address = (TextView) view
					.findViewById(R.id.tv_address);
			viewHolder.tv_far = (TextView) view.findViewById(R.id.tv_far);
			viewHolder.tv_cate = (TextView) view.findViewById(R.id.tv_cate);

			viewHolder.ratingbar = (RatingBar) view
					.findViewById(R.id.rating_rb_star);

			// Storing the holder in the tag is what lets a recycled row skip every findViewById
			// call above.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppointmentCompanyObj obj = list_company.get(position);

		// Both branches set visibility, because a recycled row would otherwise keep the previous
		// row's hidden or shown picture.
		if (!TextUtil.isNull(obj.getPic())) {
			viewHolder.img.setVisibility(View.VISIBLE);
			ImageManager2.from(mContext).displayImage(viewHolder.img,
					CommonUtil.getInstance().getImageUrlString(obj.getPic()),
					0, false,0,0);
		} else {
			viewHolder.img.setVisibility(View.GONE);
		}

		viewHolder.tv_name.setText(obj.getName());
		viewHolder.tv_address.setText(obj.getAddress());

		// Concatenating with "" turns a null category into the text "null", but the check below
		// hides the view in that case.
		viewHolder.tv_cate.setText("" + obj.getCate_name());
		if (TextUtils.isEmpty(obj.getCate_name())) {
			viewHolder.tv_cate.setVisibility(View.GONE);
		} else {
			viewHolder.tv_cate.setVisibility(View.VISIBLE);
		}

		String distanceStr = obj.getDistance();
		// The label's visibility is set on every call because the row may be a recycled one that
		// showed a distance before.
		if (TextUtil.isNull(obj.getDistance())) {
			viewHolder.tv_far.setVisibility(View.GONE);
		} else {
			viewHolder.tv_far.setVisibility(View.VISIBLE);
		}

		// the distance label is hidden when there is no distance, so nothing to format
		if (!TextUtil.isNull(distanceStr)) {
			// The string is treated as metres. For example, "1534" is at least 1000, so it becomes
			// 1.534, which the pattern "######.00" formats as "1.53", giving " 1.53 km". "850.7"
			// is below 1000 and is cast down to 850, giving " 850 m". A non-numeric string makes
			// parseDouble throw.
			double distanceDoub = Double.parseDouble(distanceStr);
			int result;
			if (distanceDoub >= 1000) {
				DecimalFormat df = new DecimalFormat("######.00");
				String result2 = df.format(distanceDoub / 1000);
				viewHolder.tv_far.setText(" " + result2 + " km");
			} else {
				result = (int) distanceDoub;
				viewHolder.tv_far.setText(" " + result + " m");
			}
		}

		// The rating falls back to 4 only if getAvg_level throws.
		int star = 4;
		try {
			star = obj.getAvg_level();
		} catch (Exception e) {

		}

		// The rating is always set from an int, so the bar shows whole stars out of 5.
		viewHolder.ratingbar.setNumStars(5);
		viewHolder.ratingbar.setRating(Float.valueOf(star));
		return view;
	}

}
