/*
 * Fills recycled rows for a list of StoreObj, keeping each row's views in a ViewHolder stored as
 * the view tag so a reused row skips findViewById. getView hides the picture or the distance view
 * when its field is empty and shows it otherwise. Setting visibility both ways matters because
 * recycled rows keep whatever visibility they had at their last use.
 */
package adrian.yali.sh.store.ui;

import adrian.yali.sh.store.data.StoreObj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.text.DecimalFormat;
import java.util.List;

import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 门店列表适配器：图片、名称、地址、距离
 */
public class StoreListAdapter extends BaseAdapter {

    private Context mContext;
    private List<StoreObj> list_store;

    public StoreListAdapter(Context mContext, List<StoreObj> list_store) {
        this.mContext = mContext;
        this.list_store = list_store;
    }

    /**
     * Only replaces the list reference. The list redraws after notifyDataSetChanged.
     */
    public void setData(List<StoreObj> list_store) {
        this.list_store = list_store;
    }

    @Override
    public int getCount() {
        return list_store.size();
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
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_store_list, null);
            viewHolder.img = (ImageView) view.findViewById(R.id.img_store_item);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_store_name);
            viewHolder.tv_address = (TextView) view
                    .findViewById(R.id.tv_store_address);
            viewHolder.tv_far = (TextView) view.findViewById(R.id.tv_store_far);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StoreObj obj = list_store.get(position);

        // A non-empty pic value goes through CommonUtil.getImageUrlString before ImageManager2
        // loads it into the row. Visibility is set in both branches because a recycled row may
        // have been hidden.
        if (!TextUtil.isNull(obj.getPic())) {
            viewHolder.img.setVisibility(View.VISIBLE);
            ImageManager2.from(mContext).displayImage(viewHolder.img,
                    CommonUtil.getInstance().getImageUrlString(obj.getPic()),
                    0, false, 0, 0);
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }

        viewHolder.tv_name.setText(obj.getName());
        viewHolder.tv_address.setText(obj.getAddress());

        // 距离单位为米，满 1000 显示公里
        String distanceStr = obj.getDistance();
        if (TextUtil.isNull(distanceStr)) {
            viewHolder.tv_far.setVisibility(View.GONE);
        } else {
            viewHolder.tv_far.setVisibility(View.VISIBLE);
            // A non-empty distance must parse as a number here.
            double distanceDoub = Double.parseDouble(distanceStr);
            if (distanceDoub >= 1000) {
                // Two fixed decimals: 1500 m gives 1.50 km and 2000 m gives 2.00 km.
                DecimalFormat df = new DecimalFormat("######.00");
                viewHolder.tv_far.setText(" " + df.format(distanceDoub / 1000) + " km");
            } else {
                // The cast drops the fraction, so 999.9 shows as 999 m.
                viewHolder.tv_far.setText(" " + (int) distanceDoub + " m");
            }
        }
        return view;
    }

    private static class ViewHolder {
        private ImageView img;
        private TextView tv_name;
        private TextView tv_address;
        private TextView tv_far;
    }

}
