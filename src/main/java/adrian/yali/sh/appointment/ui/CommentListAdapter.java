/*
 * Binds company comments to list rows showing the time, the text and a five-star rating. It reads
 * the list it holds on every call, so appending to that list and notifying is enough to show new
 * rows.
 */
package adrian.yali.sh.appointment.ui;

import adrian.yali.sh.appointment.data.AppointmentCompanyCommentObj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AppointmentCompanyCommentObj> list_comment;

	public CommentListAdapter(Context context, List<AppointmentCompanyCommentObj> list_comment) {
		this.mContext = context;
		this.list_comment = list_comment;
	}

	public void setData(List<AppointmentCompanyCommentObj> list_comment) {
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

		// New rows are inflated and tagged with their child views; recycled rows take the views
		// from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.appointment_comment_lv_item, null);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_comment_time);
			viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_comment_content);
			viewHolder.ratingbar = (RatingBar) view.findViewById(R.id.rating_rb_star);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppointmentCompanyCommentObj obj = list_comment.get(position);

		viewHolder.tv_time.setText(obj.getAddtime());
		viewHolder.tv_content.setText(obj.getAssess());
		// 4 stays as the rating if reading the level throws.
		int star = 4;
		try {
			star = obj.getAssess_level();
		} catch (Exception e) {
		}
		// The star count is set to 5 on every bind, so the level is drawn on a five-star scale.
		viewHolder.ratingbar.setNumStars(5);
		viewHolder.ratingbar.setRating(star);

		return view;
	}

	private static class ViewHolder {
		private TextView tv_time, tv_content;
		private RatingBar ratingbar;
	}
}
