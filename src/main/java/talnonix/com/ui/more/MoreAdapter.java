/*
 * Binds rows of an icon and a title in list order, each row described by a map holding two
 * resource ids under the keys MoreContent.ImgId and MoreContent.StrId. Rows are recycled through a
 * ViewHolder stored as the view's tag, and both fields are set on every bind.
 */
package talnonix.com.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;
import java.util.Map;

/**
 * 个人中心列表，按 MoreContent 给出的顺序显示图标和文字
 */
public class MoreAdapter extends BaseAdapter {

    private Context mContext;
    private List<Map<String, Integer>> moreValue;

    public MoreAdapter(Context mContext, List<Map<String, Integer>> moreValue) {
        this.mContext = mContext;
        this.moreValue = moreValue;
    }

    @Override
    public int getCount() {
        return moreValue.size();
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
        ViewHolder viewholder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_more, null);
            viewholder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_more_icon);
            viewholder.tv_title = (TextView) convertView.findViewById(R.id.tv_more_title);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        Map<String, Integer> value = moreValue.get(position);
        // Both keys must be present: a missing one gives null, and unboxing it for
        // setImageResource or setText(int) throws a NullPointerException.
        viewholder.iv_icon.setImageResource(value.get(MoreContent.ImgId));
        // The Integer is unboxed to an int, so setText treats it as a string resource id, not as
        // text.
        viewholder.tv_title.setText(value.get(MoreContent.StrId));
        return convertView;
    }

    private static class ViewHolder {
        private ImageView iv_icon;
        private TextView tv_title;
    }

}
