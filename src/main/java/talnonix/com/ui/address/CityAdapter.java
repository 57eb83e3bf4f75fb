/*
 * Feeds a list of CityObject names into rows, recycling row views through a ViewHolder stored as
 * the view's tag. The row at selectedPosition gets the highlight background and top_color text,
 * and every other row gets a white background and city_text colour. setData only swaps the list
 * reference, so like the selection it shows after notifyDataSetChanged.
 */
package talnonix.com.ui.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.address.CityObject;

/**
 * 省、市、区列表适配器，选中的一行高亮
 */
public class CityAdapter extends BaseAdapter {

    private Context mContext;
    private List<CityObject> list_city;
    /**
     * 选中的行，默认第一行；需要 notifyDataSetChanged 刷新
     */
    private int selectedPosition = 0;

    public CityAdapter(Context context, List<CityObject> list_city) {
        mContext = context;
        this.list_city = list_city;
    }

    public void setData(List<CityObject> list_city) {
        this.list_city = list_city;
    }

    /**
     * A value outside the list's range leaves every row unhighlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // The list must not be null; passing null to setData makes this throw a
        // NullPointerException.
        return list_city.size();
    }

    @Override
    public Object getItem(int position) {
        return list_city.get(position);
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
            viewHolder.tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_city_name.setText(list_city.get(position).getName());
        // Both branches set both background and text colour, so a recycled row never keeps the
        // highlight from the position it showed before.
        if (position == selectedPosition) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.city_selected_bg));
            viewHolder.tv_city_name.setTextColor(mContext.getResources().getColor(R.color.top_color));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.tv_city_name.setTextColor(mContext.getResources().getColor(R.color.city_text));
        }
        return view;
    }

    private static class ViewHolder {
        private TextView tv_city_name;
    }

}
