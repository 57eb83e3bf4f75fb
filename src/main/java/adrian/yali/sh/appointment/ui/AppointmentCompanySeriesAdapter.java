/*
 * Shows a list of strings as single-text rows. It reuses each row's view and its ViewHolder, so
 * findViewById runs only when a row is first inflated.
 */
package adrian.yali.sh.appointment.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

/**
 * 下拉列表（系列、区县和附近距离）适配器，每行一个文字
 */
public class AppointmentCompanySeriesAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> series;

	public AppointmentCompanySeriesAdapter(Activity activity, List<String> series) {
		this.activity = activity;
		this.series = series;
	}

	/**
	 * Only swaps the list reference. The attached view redraws after notifyDataSetChanged.
	 */
	public void setData(List<String> series) {
		this.series = series;
	}

	@Override
	public int getCount() {
		return series.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the string, and getItemId returns the same number.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// This fresh holder is used only for a new row. A reused row takes its holder from the
		// tag.
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_appointment_company_series, null);
			viewHolder.tv_series = (TextView) view.findViewById(R.id.tv_series);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_series.setText(series.get(position));
		return view;
	}

	private static class ViewHolder {
		private TextView tv_series;
	}

}
