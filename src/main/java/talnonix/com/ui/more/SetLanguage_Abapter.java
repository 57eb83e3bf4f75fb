/*
 * Adapts a list of Language_Object entries to views, one centered 14sp text per entry showing its
 * getLang value.
 */
package talnonix.com.ui.more;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import talnonix.com.api.navigation.Language_Object;

public class SetLanguage_Abapter extends BaseAdapter {
	private Context mContext;
	private List<Language_Object> list_language;

	public SetLanguage_Abapter(Context mContext, List<Language_Object> list_language) {
		this.mContext = mContext;
		this.list_language = list_language;
	}

	@Override
	public int getCount() {
		// The count follows the list passed to the constructor, so that list must not be null.
		return list_language.size();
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
		Language_Object obj = list_language.get(position);
		// A new TextView is built on every call, and convertView is never reused.
		TextView tv = new TextView(mContext);

		tv.setText(obj.getLang());
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(14f);
		return tv;
	}

}
