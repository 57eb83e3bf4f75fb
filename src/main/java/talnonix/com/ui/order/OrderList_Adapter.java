/*
 * Binds one row per store order in the order list. Each row shows the store name, the status text,
 * the store's products in a nested list and the total paid, and shows one action control chosen by
 * the numeric status. Taps on pay, delete, cancel and the two after-sale controls become calls on
 * the OrderListItemOnclick listener, with argument strings built from the row's order and its
 * product list. The order list is held by reference and replaced through setData. The listener
 * must be set with setOrderListItemOnclick before any control is tapped, because the handlers call
 * it without a null check.
 */
package talnonix.com.ui.order;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.List;

import talnonix.com.api.order.OrderListStoreObject;
import talnonix.com.api.order.OrderListStoreProductObject;
import talnonix.com.common.customview.NoScrollListView;

/**
 * 订单列表 适配器
 */
public class OrderList_Adapter extends BaseAdapter{
    private Context mContext;
    /**
     * Orders shown, one per row; getCount and getView read it directly, so it must not be null.
     */
    private List<OrderListStoreObject> list_orderproduct;
    /**
     * Receiver of every button tap; it stays null until setOrderListItemOnclick is called.
     */
    private OrderListItemOnclick itemonclick;

    /**
     * 点击某个事件接口
     */
    public interface OrderListItemOnclick{
        /**
         * order_productid receives the dash-joined product id list, service_no is filled only for
         * status 7, and canrefundmoney receives the order total.
         */
        void OnclickApply_customerservice(String order_id,String order_productid,String service_no,String status,String canrefundmoney);//申请售后
        void OnclickLook_customerservice(String order_id,String order_productid,String service_no,String status,String canrefundmoney);//查看售后
        /**
         * pay_name receives the slash-joined product names built in getView, and pay_way is the
         * order's pay way code as an int.
         */
        void Onclickpay(String order_no,String price,String pay_name,int pay_way);//支付
        void OnclickDelOrther(int order_id);
        void OnclickCancelOrder(int order_id);
    }
    
    public void setOrderListItemOnclick(OrderListItemOnclick itemonclick){
        this.itemonclick = itemonclick;
    }
    
    public OrderList_Adapter(Context mContext,List<OrderListStoreObject> list_orderproduct) {
        this.mContext = mContext;
        this.list_orderproduct = list_orderproduct;
    }
    
    /**
     * Only swaps the reference; the caller must trigger a redraw itself, for example with
     * notifyDataSetChanged, for the new list to show.
     */
    public void setData(List<OrderListStoreObject> list_orderproduct){
        this.list_orderproduct = list_orderproduct;
    }
    
    @Override
    public int getCount() {
        return list_orderproduct.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the order object; callers that need the order must read
        // the list.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Shared holder field, reassigned at the start of each getView; the click listeners do not
     * read it, because they capture the final obj instead.
     */
    private ViewHolder viewHolder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on each call but is only filled and tagged when a new row is
        // inflated; for a recycled row it is replaced by the holder stored in the tag.
        viewHolder = new ViewHolder();
        View view = convertView;
        if(convertView == null){
            // Inflated with a null parent, so the layout_ attributes of the row's root are not
            // resolved against the list.
            view = LayoutInflater.from(mContext).inflate(R.layout.orderlist_item, null);
            viewHolder.tv_store_name = (TextView)view.findViewById(R.id.tv_store_name);
            viewHolder.tv_whether_paymoney = (TextView)view.findViewById(R.id.tv_whether_paymoney);
            viewHolder.lv_storeproduct = (NoScrollListView)view.findViewById(R.id.lv_storeproduct);
            viewHolder.tv_totalmoney = (TextView)view.findViewById(R.id.tv_totalmoney);
            viewHolder.rl_pay = (RelativeLayout)view.findViewById(R.id.rl_pay);
            viewHolder.tv_pay = (TextView)view.findViewById(R.id.tv_pay);
            viewHolder.tv_cancel_order = (TextView)view.findViewById(R.id.tv_cancel_order);
            viewHolder.tv_already_pay = (TextView)view.findViewById(R.id.tv_already_pay);
            viewHolder.tv_alreadycomplete = (TextView)view.findViewById(R.id.tv_alreadycomplete);
            viewHolder.tv_look_customerservice = (TextView)view.findViewById(R.id.tv_look_customerservice);
            viewHolder.rl_customerservice = (RelativeLayout)view.findViewById(R.id.rl_customerservice);
            viewHolder.tv_sure_receivegoods = (TextView)view.findViewById(R.id.tv_sure_receivegoods);
            viewHolder.tv_apply_customerservice = (TextView)view.findViewById(R.id.tv_apply_customerservice);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        // obj is final so each listener below keeps the order of this binding; all five listeners
        // are set again on every bind, replacing those of the order the recycled row showed
        // before.
        final OrderListStoreObject obj = list_orderproduct.get(position);
        //设置商铺名称
        viewHolder.tv_store_name.setText(obj.getShop_name());
        viewHolder.tv_whether_paymoney.setText(obj.getStatus_name());//设置未付款还是已付款
        //获取店铺的商品列表
        OrderProduct_Adapter productAdapter = new OrderProduct_Adapter(mContext,obj.getList_OrderListStoreProduct());
        viewHolder.lv_storeproduct.setAdapter(productAdapter);
        // The text is the actually_paid label, a space and the total string, for example label,
        // space, 99.00; the span colours the characters at indexes 0 to 2 orange, and
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at index 3 join the span.
        SpannableStringBuilder style=new SpannableStringBuilder(mContext.getResources().getString(R.string.actually_paid)+" "+obj.getTotal());
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange)),0,3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.tv_totalmoney.setText(style);
        
        // Every branch sets the visibility of all five action views explicitly, and only the
        // branch that shows a control sets that control's label.
        if(obj.getStatus() == 0){//未支付状态
            viewHolder.rl_pay.setVisibility(View.VISIBLE);//显示支付
            viewHolder.tv_already_pay.setVisibility(View.GONE);//不显示已支付
            viewHolder.tv_alreadycomplete.setVisibility(View.GONE);//不显示删除
            viewHolder.tv_look_customerservice.setVisibility(View.GONE);//不显示查看售后
            viewHolder.rl_customerservice.setVisibility(View.GONE);//不显示申请售后
            viewHolder.tv_pay.setText(mContext.getResources().getString(R.string.pay_money));
        }else if(obj.getStatus() == 1){//已支付，
            viewHolder.rl_pay.setVisibility(View.GONE);//隐藏支付
            viewHolder.tv_already_pay.setVisibility(View.VISIBLE);//显示已支付
            viewHolder.tv_alreadycomplete.setVisibility(View.GONE);//不显示删除
            viewHolder.tv_look_customerservice.setVisibility(View.GONE);//不显示查看售后
            viewHolder.rl_customerservice.setVisibility(View.GONE);//不显示申请售后
            viewHolder.tv_already_pay.setText(mContext.getResources().getString(R.string.already_pay));
        }else if(obj.getStatus() == 5|| obj.getStatus() == 6){//显示删除
            viewHolder.rl_pay.setVisibility(View.GONE);//隐藏支付
            viewHolder.tv_already_pay.setVisibility(View.GONE);//隐藏已支付
            viewHolder.tv_alreadycomplete.setVisibility(View.VISIBLE);//显示删除
            viewHolder.tv_look_customerservice.setVisibility(View.GONE);//不显示查看售后
            viewHolder.rl_customerservice.setVisibility(View.GONE);//不显示申请售后
            viewHolder.tv_alreadycomplete.setText(mContext.getResources().getString(R.string.remove));
        }else if(obj.getStatus() == 7){//表示已经在售后中
            viewHolder.rl_pay.setVisibility(View.GONE);//隐藏支付
            viewHolder.tv_already_pay.setVisibility(View.GONE);//隐藏已支付
            viewHolder.tv_alreadycomplete.setVisibility(View.GONE);//不显示删除
            viewHolder.tv_look_customerservice.setVisibility(View.VISIBLE);//显示查看售后
            viewHolder.rl_customerservice.setVisibility(View.GONE);//不显示申请售后
            viewHolder.tv_look_customerservice.setText(mContext.getResources().getString(R.string.look_customerservice));
        }else{
            // Only status 4 shows after-sale; statuses 2, 3 and any unlisted value show no button,
            // so a recycled row does not keep the buttons of the order it showed last.
            if(obj.getStatus() == 4){//可申请售后状态
                viewHolder.rl_pay.setVisibility(View.GONE);//隐藏支付
                viewHolder.tv_already_pay.setVisibility(View.GONE);//隐藏已支付
                viewHolder.tv_alreadycomplete.setVisibility(View.GONE);//不显示删除
                viewHolder.tv_look_customerservice.setVisibility(View.GONE);//不显示查看售后
                viewHolder.rl_customerservice.setVisibility(View.VISIBLE);//显示申请售后
            }else{
                viewHolder.rl_pay.setVisibility(View.GONE);
                viewHolder.tv_already_pay.setVisibility(View.GONE);
                viewHolder.tv_alreadycomplete.setVisibility(View.GONE);
                viewHolder.tv_look_customerservice.setVisibility(View.GONE);
                viewHolder.rl_customerservice.setVisibility(View.GONE);
            }
        }
        
        
        viewHolder.tv_apply_customerservice.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Product ids are joined with dashes: one product gives "12", products 12, 15 and
                // 20 give "12-15-20", and an empty product list leaves the string empty.
                String order_productlist = "";
                if(obj.getList_OrderListStoreProduct().size() == 1){
                    order_productlist = String.valueOf(obj.getList_OrderListStoreProduct().get(0).getId());
                }else if(obj.getList_OrderListStoreProduct().size()>1){
                    for(int i = 0; i < obj.getList_OrderListStoreProduct().size(); i++){
                        if(i == (obj.getList_OrderListStoreProduct().size() -1)){
                            order_productlist += obj.getList_OrderListStoreProduct().get(i).getId();
                        }else{
                            order_productlist += obj.getList_OrderListStoreProduct().get(i).getId()+"-";
                        }
                    }
                }
                //申请售后的时候需要传入这个店的可售后价格
                String service_no = "";
                // Only an order in status 7 sends a service number, taken from its first product;
                // other statuses send an empty string.
                if(obj.getStatus() == 7){
                    service_no = obj.getList_OrderListStoreProduct().get(0).getService_no();
                }
                
                // The order id and status go out as strings, and the order total is passed as the
                // refundable amount.
                itemonclick.OnclickApply_customerservice(String.valueOf(obj.getId()), order_productlist,service_no,String.valueOf(obj.getStatus()),obj.getTotal());//申请售后
            }
        });
        
        viewHolder.tv_look_customerservice.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Builds the same dash-joined id list as the apply handler.
                String order_productlist = "";
                if(obj.getList_OrderListStoreProduct().size() == 1){
                    order_productlist = String.valueOf(obj.getList_OrderListStoreProduct().get(0).getId());
                }else if(obj.getList_OrderListStoreProduct().size()>1){
                    for(int i = 0; i < obj.getList_OrderListStoreProduct().size(); i++){
                        if(i == (obj.getList_OrderListStoreProduct().size() -1)){
                            order_productlist += obj.getList_OrderListStoreProduct().get(i).getId();
                        }else{
                            order_productlist += obj.getList_OrderListStoreProduct().get(i).getId()+"-";
                        }
                    }
                }
                //查看需要传对应的售后id
                String service_no = "";
                if(obj.getStatus() == 7){
                    service_no = obj.getList_OrderListStoreProduct().get(0).getService_no();
                }
                itemonclick.OnclickLook_customerservice(String.valueOf(obj.getId()), order_productlist,service_no,String.valueOf(obj.getStatus()),obj.getTotal());//查看售后
            }
        });
        
        viewHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Product names are joined with slashes as the payment subject; names A and B give
                // "A/B", and with no products the subject stays empty.
                String pay_subject = "";
                for(int i = 0; i < obj.getList_OrderListStoreProduct().size(); i++){
                    OrderListStoreProductObject pro_obj = obj.getList_OrderListStoreProduct().get(i);
                    if(i == (obj.getList_OrderListStoreProduct().size() -1)){
                        pay_subject += pro_obj.getName();
                    }else{
                        pay_subject += pro_obj.getName()+"/";
                    }
                }
                
                // Passes the order number rather than the numeric id, together with the total and
                // the order's pay way code.
                itemonclick.Onclickpay(obj.getOrder_no(),obj.getTotal(),pay_subject,obj.getPay_way());
            }
        });
        
        viewHolder.tv_alreadycomplete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Delete and cancel pass only the numeric order id.
                itemonclick.OnclickDelOrther(obj.getId());
            }
        });
        viewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                itemonclick.OnclickCancelOrder(obj.getId());
            }
        });
        
        return view;
    }
    
    /**
     * 封装类
     */
    private static class ViewHolder{
        private TextView tv_store_name;//商铺名称
        private TextView tv_whether_paymoney;//是否支付款项
        private NoScrollListView lv_storeproduct;//某个店铺的商品列表
        private TextView tv_totalmoney;//实付总价
        private RelativeLayout rl_pay;//判断是否显示支付
        private TextView tv_pay;//支付
        private TextView tv_cancel_order;//取消订单
        private TextView tv_already_pay;//已支付
        private TextView tv_alreadycomplete;//订单可以删除了
        private TextView tv_look_customerservice;//查看售后
        private RelativeLayout rl_customerservice;//判断申请售后
        private TextView tv_apply_customerservice;//申请售后
        private TextView tv_sure_receivegoods;//确定收货
    }
}
