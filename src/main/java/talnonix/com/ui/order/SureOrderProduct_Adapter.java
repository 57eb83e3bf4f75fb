/*
 * Binds one row per cart item on the confirm-order screen, showing the thumbnail, name, a price
 * line and the quantity. The price line is chosen from the unit price and the score. Both are
 * shown when the price is set, is not "0.00" and the score is non-zero; otherwise whichever of the
 * two qualifies is shown alone, and the product_price text is used when neither does.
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

import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.common.image.ImageManager2;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

/**
 * 订单确认数据列表，的订单产品图片加上后面的产品数量
 */
public class SureOrderProduct_Adapter extends BaseAdapter{

    private Context mContext;
    /**
     * Items of one store, passed in by SureOrderList_Adapter; getCount and getView read it
     * directly, so it must not be null.
     */
    private List<Carts_carts_Object> list_product_Object;
    
    public SureOrderProduct_Adapter(Context mContext,List<Carts_carts_Object> list_product_Object){
        this.mContext = mContext;
        this.list_product_Object = list_product_Object;
    }
    
    @Override
    public int getCount() {

        return list_product_Object.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.sureorderlistproduct_item, null);
            viewHolder.iv_product = (ImageView)view.findViewById(R.id.iv_product);//产品图标
            viewHolder.tv_product_title = (TextView)view.findViewById(R.id.tv_product_title);//产品标题
            viewHolder.tv_product_price = (TextView)view.findViewById(R.id.tv_product_price);//产品价格
            viewHolder.tv_product_number = (TextView)view.findViewById(R.id.tv_product_number);//产品数量
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        Carts_carts_Object obj = list_product_Object.get(position);
        // The image is requested only when TextUtil.isNull reports a thumbnail path, which
        // CommonUtil turns into the image URL passed to ImageManager2.
        if(TextUtil.isNull(obj.getThumb())==false){//加载图片
            ImageManager2.from(mContext).displayImage(viewHolder.iv_product, CommonUtil.getInstance().getImageUrlString(obj.getThumb()), 0, false, 0, 0);
        }
        viewHolder.tv_product_title.setText(obj.getName());//产品标题
        // Only the exact string "0.00" counts as no price, so "0" would still be shown as a price.
        // The score is parsed with Float.valueOf, which throws NumberFormatException on
        // non-numeric text. For example, price 12.50 and score 3 give the price mark, 12.50, a
        // tab, the score label and 3.
        if(!TextUtil.isNull(obj.getUnit_price())&&!obj.getUnit_price().equals("0.00")){
            if(!TextUtil.isNull(obj.getScore())&&Float.valueOf(obj.getScore())!=0){
                //设置课程价格和购物积分
                viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.price_mark)+obj.getUnit_price()+"\t"+
                        mContext.getResources().getString(R.string.score)+obj.getScore());
            }else{
                viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.price_mark)+obj.getUnit_price());
            }
        }else{
            // Here the price is missing or "0.00": a score of 3 shows just the score label and 3,
            // and an absent or zero score falls back to the product_price text.
            if(!TextUtil.isNull(obj.getScore())&&Float.valueOf(obj.getScore())!=0){
                //设置购物积分
                viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.score)+obj.getScore());
            }else{
                viewHolder.tv_product_price.setText(mContext.getResources().getString(R.string.product_price));
            }
        }
        // The quantity gets an x prefix, so num 2 shows as "x2".
        viewHolder.tv_product_number.setText("x"+obj.getNum());//产品数量
        return view;
    }
    
    
    /**
     * 封装View布局
     */
    private static class ViewHolder{
        private ImageView iv_product;//产品图片
        private TextView tv_product_title;//产品标题
        private TextView tv_product_price;//产品价格
        private TextView tv_product_number;//产品数量
    }

}
