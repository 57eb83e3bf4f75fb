/*
 * Binds the confirm-order screen's list with one row per store, showing the store name and that
 * store's cart items in a nested list. Stores and items come from two parallel lists read at the
 * same position. The size of list_Shop_Object alone sets the row count, so list_cart_product must
 * hold at least as many entries. setData swaps both references without redrawing.
 */
package talnonix.com.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.common.customview.NoScrollListView;

//用于显示确定订单列表的适配器
public class SureOrderList_Adapter extends BaseAdapter{
    private Context mContext;
    private List<Shop_Object> list_Shop_Object;
    /**
     * Entry i holds the cart items of store i in list_Shop_Object.
     */
    private List<List<Carts_carts_Object>> list_cart_product;
    
    public SureOrderList_Adapter(Context mContext,List<Shop_Object> list_Shop_Object,List<List<Carts_carts_Object>> list_cart_product){
        this.mContext = mContext;
        this.list_Shop_Object = list_Shop_Object;
        this.list_cart_product = list_cart_product;
    }
    
    public void setData(List<Shop_Object> list_Shop_Object,List<List<Carts_carts_Object>> list_cart_product){
        this.list_Shop_Object = list_Shop_Object;
        this.list_cart_product = list_cart_product;
    }
    
    @Override
    public int getCount() {

        return list_Shop_Object.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position, not the store object.
        return position;
    }

    @Override
    public long getItemId(int position) {
 
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // This fresh holder is only used for a newly inflated row; a recycled row replaces it with
        // the holder stored in its tag.
        ViewHolder viewHolder = new ViewHolder();
        if(convertView == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.sureorderlist_item, null);
            viewHolder.tv_store_name = (TextView)view.findViewById(R.id.tv_store_name);
            viewHolder.lv_show_product = (NoScrollListView)view.findViewById(R.id.lv_show_product);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        Shop_Object shop_obj = list_Shop_Object.get(position);
        viewHolder.tv_store_name.setText(shop_obj.getShop_name());//设置店名
      // A new product adapter per bind keeps a recycled row from showing another store's items.
      SureOrderProduct_Adapter adapter = new SureOrderProduct_Adapter(mContext,list_cart_product.get(position));
      viewHolder.lv_show_product.setAdapter(adapter);
        return view;
    }
    
    private static class ViewHolder{
        private TextView tv_store_name;//商铺名字
        private NoScrollListView lv_show_product;//显示商品的列表
    }
}
