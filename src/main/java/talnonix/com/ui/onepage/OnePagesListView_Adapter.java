/*
 * Renders page items for the list activity from a list it holds by reference, so the caller's
 * updates show after notifyDataSetChanged. A row whose item has a thumbnail shows the image with a
 * title; a row without one shows only the title in a separate text view. Row views are reused
 * through a ViewHolder stored in the view's tag.
 */
package talnonix.com.ui.onepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.onepage.PagesObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class OnePagesListView_Adapter extends BaseAdapter {

    private List<PagesObject> result_list_Pages;
    private Context mContext;

    public OnePagesListView_Adapter(Context context,
                                    List<PagesObject> result_list_Pages) {
        this.mContext = context;
        this.result_list_Pages = result_list_Pages;
    }

    /**
     * Only swaps the reference; the caller must still call notifyDataSetChanged.
     */
    public void setData(List<PagesObject> result_list_Pages) {
        this.result_list_Pages = result_list_Pages;
    }

    public int getCount() {
        return result_list_Pages.size();
    }

    /**
     * Returns the position, not the item; the activity reads its own list to get the PagesObject.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("static-access")
    public View getView(int position, View convertView, ViewGroup arg2) {

        View view = convertView;
        // This holder is thrown away when a recycled view brings its own tagged holder.
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.onepageslistview_item, null);

            // 实例化组件
            viewHolder.iv_showImage = (ImageView) view.findViewById(R.id.iv_showImage);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_second_title = (TextView) view.findViewById(R.id.tv_second_title);
            viewHolder.tv_only_title = (TextView) view.findViewById(R.id.tv_only_title);

            // 设置标签
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PagesObject obj = result_list_Pages.get(position);
        // 图片处理
        if (!TextUtil.isNull(obj.getMobile_thumb())) {
            // Both branches set every visibility, because a recycled row may still show the other
            // layout.
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.iv_showImage.setVisibility(View.VISIBLE);
            viewHolder.tv_only_title.setVisibility(View.GONE);

            ImageManager2.from(mContext).displayImage(viewHolder.iv_showImage,
                    CommonUtil.getInstance().getImageUrlString(obj.getMobile_thumb()),
                    0, false, 0, 0);
        } else {
            viewHolder.iv_showImage.setVisibility(View.GONE);
            viewHolder.tv_title.setVisibility(View.GONE);
            viewHolder.tv_only_title.setVisibility(View.VISIBLE);
            viewHolder.tv_only_title.setText(obj.getTitle());
        }

        // Set even when hidden, so a recycled row that later gets a thumbnail shows the right
        // title.
        viewHolder.tv_title.setText(obj.getTitle());
        // The second title is hidden in every row.
        viewHolder.tv_second_title.setVisibility(View.GONE);

        return view;
    }

    private static class ViewHolder {

        private ImageView iv_showImage;
        private TextView tv_title, tv_second_title,tv_only_title;
    }
}
