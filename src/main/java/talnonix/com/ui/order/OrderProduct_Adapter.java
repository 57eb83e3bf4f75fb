/*
 * Binds the products of one store within an order to rows showing a thumbnail, the name, an
 * optional spec, the unit price after the price_mark string, and the quantity. Rows are recycled
 * through a ViewHolder stored as the view's tag. The image address is built by
 * CommonUtil.getImageUrlString from the thumb path and passed to ImageManager2.
 */
package talnonix.com.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.OrderListStoreProductObject;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 订单列表中一个店铺的产品：图片、标题、规格、单价、数量
 */
public class OrderProduct_Adapter extends BaseAdapter {

    private Context mContext;
    private List<OrderListStoreProductObject> list_product;

    public OrderProduct_Adapter(Context mContext, List<OrderListStoreProductObject> list_product) {
        this.mContext = mContext;
        this.list_product = list_product;
    }

    @Override
    public int getCount() {
        return list_product.size();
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
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_product, null);
            viewHolder.iv_product = (ImageView) view.findViewById(R.id.iv_product);//产品图标
            viewHolder.tv_product_title = (TextView) view.findViewById(R.id.tv_product_title);//产品标题
            viewHolder.tv_product_attr = (TextView) view.findViewById(R.id.tv_product_attr);//产品规格
            viewHolder.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);//产品价格
            viewHolder.tv_product_number = (TextView) view.findViewById(R.id.tv_product_number);//产品数量
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        OrderListStoreProductObject obj = list_product.get(position);
        // An image is loaded only when the thumb path is non-empty.
        if (!TextUtil.isNull(obj.getThumb())) {//加载图片
            ImageManager2.from(mContext).displayImage(viewHolder.iv_product, CommonUtil.getInstance().getImageUrlString(obj.getThumb()), 0, false, 0, 0);
        }
        viewHolder.tv_product_title.setText(obj.getName());
        // The spec line is hidden when empty so the row collapses, and it is made visible again
        // when a recycled row gets a product that has a spec.
        if (!TextUtil.isNull(obj.getAttr_val())) {
            viewHolder.tv_product_attr.setVisibility(View.VISIBLE);
            viewHolder.tv_product_attr.setText(obj.getAttr_val());
        } else {
            viewHolder.tv_product_attr.setVisibility(View.GONE);
        }
        // The price is the price_mark string followed directly by the raw unit_price text, so
        // "12.50" shows as the mark then "12.50" with no reformatting; an empty price clears the
        // field.
        if (!TextUtil.isNull(obj.getUnit_price())) {
            viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.price_mark) + obj.getUnit_price());
        } else {
            viewHolder.tv_product_price.setText("");
        }
        // The quantity is prefixed with "x", so 3 shows as "x3".
        viewHolder.tv_product_number.setText("x" + obj.getNum());//产品数量
        return view;
    }

    /**
     * 封装View布局
     */
    private static class ViewHolder {
        private ImageView iv_product;//产品图片
        private TextView tv_product_title;//产品标题
        private TextView tv_product_attr;//产品规格
        private TextView tv_product_price;//产品价格
        private TextView tv_product_number;//产品数量
    }

}
