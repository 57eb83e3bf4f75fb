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

import talnonix.com.api.product.ProductListObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 产品列表（ListView）适配器：图片、名称、价格和积分
 */
public class ProductListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductListObject> result;

    public ProductListViewAdapter(Context mContext, List<ProductListObject> result) {
        this.mContext = mContext;
        this.result = result;
    }

    public void setData(List<ProductListObject> result) {
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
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
        ViewHolder viewholder = new ViewHolder();
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_product_list, null);
            viewholder.iv_image = (ImageView) view.findViewById(R.id.iv_product_image);
            viewholder.tv_title = (TextView) view.findViewById(R.id.tv_product_title);
            viewholder.tv_price = (TextView) view.findViewById(R.id.tv_product_price);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        ProductListObject obj = result.get(position);
        if (!TextUtil.isNull(obj.getThumb()))
            ImageManager2.from(mContext).displayImage(viewholder.iv_image, CommonUtil.getInstance().getImageUrlString(obj.getThumb()), 0, false, 0, 0);
        viewholder.tv_title.setText(obj.getName());
        // 价格和积分同网格列表一样拼成一行
        String price_score = "";
        if (Float.parseFloat(obj.getUnit_price()) > 0) {
            price_score += mContext.getResources().getString(R.string.price_mark) + obj.getUnit_price();
        }
        if (obj.getScore() > 0) {
            price_score += " 需要积分：" + obj.getScore();
        }
        viewholder.tv_price.setText(price_score);
        return view;
    }

    private static class ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_price;
    }

}
