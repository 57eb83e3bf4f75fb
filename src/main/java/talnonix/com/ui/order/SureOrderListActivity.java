/*
 * Shows the confirm-order screen: it loads the cart lines, totals, shipping and payment options
 * and the delivery address, lets the user pick an address, a shipping way and a payment way, then
 * saves the order and hands off to a payment activity. Network calls run on plain worker threads
 * that post result codes to the main-thread handler, and the handler alone updates the views and
 * the shared fields. The fields act as shared state between steps: the shipping pick builds attr
 * and way, which the freight request reads, and freight success fills shipping_way_map, which the
 * save request sends. showMyDialog is used twice, first to confirm points use and then, with
 * pay_flat set, to start payment after the order is saved.
 */
package talnonix.com.ui.order;

import adrian.util.pickerview.test.ADPickre;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.PayType_Object;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.api.order.AddressObject;
import talnonix.com.api.order.OrderNetworkData;
import talnonix.com.api.order.SaveOrderObject;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.PayWay_Object;
import talnonix.com.common.customview.NoScrollListView;
import talnonix.com.common.net.CheckNet;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.ProgressDialogUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.util.UiUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.ADTopBarView;
import talnonix.com.controller.libController.YLLibController;
import talnonix.com.ui.address.AddresManageActivity;

/**
 * Each picker and network step writes fields that a later step reads, so the order is: load, then
 * address, then shipping choice (freight), optional payment choice, then confirm.
 */
public class SureOrderListActivity extends Activity {

    private TextView tv_address, tv_tel, tv_realname, tv_add_address;
    private LinearLayout ll_addressinfo, ll_selectaddress;
    private TextView tv_sure;
    private TextView tv_add_new_address;
    private TextView tv_total_money;
    private NoScrollListView lv_sureorder;
    private SureOrderList_Adapter adapter;
    /**
     * What codes for handler messages; worker threads send them and handleMessage switches on
     * them.
     */
    private final int RESULTSUCCESS = 0, RESULTFAIL = 1, RESULTSAVEORDERSUCCESS = 2, FREIGHTSUCCESS = 3, PAYWAYSUCCESS = 4;
    /**
     * Filled either by the network load in initData or directly from the "fastbuyData" intent
     * extra; the handler reads only the first entry of its cart list.
     */
    private SureOrderObject result = new SureOrderObject();
    private List<Shop_Object> list_Shop_Object = new ArrayList<Shop_Object>();
    /**
     * Parallel to list_Shop_Object: entry i holds the cart lines whose shop id matches shop i, so
     * the adapter can pair each shop with its lines.
     */
    private List<List<Carts_carts_Object>> list_cart_product = new ArrayList<List<Carts_carts_Object>>();
    /**
     * Starts true; when no address has been chosen yet, the handler writes the set-default-address
     * prompt into tv_address before initAddressView runs.
     */
    private Boolean flat_Is_default = true;
    private SaveOrderObject result_saveorder = new SaveOrderObject();
    private EditText et_remark;
    /**
     * Cart key string from the load result, passed back unchanged when the order is saved.
     */
    private String input_cart = null;

    private LinearLayout ll_EMSway;
    private TextView tv_EMSway;
    private LinearLayout ll_payway;
    private TextView tv_payway;
    private List<PayWay_Object> list_payway = new ArrayList<PayWay_Object>();
    private List<PayWay_Object> list_shipping_way = new ArrayList<PayWay_Object>();
    /**
     * attr and way are parallel arrays with one slot per cart line across all shops, rebuilt each
     * time a shipping way is picked and sent to the freight request.
     */
    private String[] attr;
    private String[] way;
    /**
     * Maps shop id to its shipping id and freight amount; null until freight arrives or confirm
     * finds no shipping ways, then sent with the save request.
     */
    private Map<String, Object> shipping_way_map;
    /**
     * Both ids stay -1 until the user picks a name that matches an entry in the matching list.
     */
    private int paywayEMS_id = -1;
    private int payway_id = -1;
    /**
     * total_score, has_score and money_and_score are set from the loaded totals and decide which
     * points dialog the confirm button shows.
     */
    private int total_score = 0;
    private Boolean has_score = false;
    private Boolean money_and_score = false;
    /**
     * False while the dialog asks to confirm points use; set true once the order is saved, so the
     * same dialog's confirm button goes on to payment instead of saving again.
     */
    private Boolean pay_flat = false;
    private String total_money = "";
    /**
     * Request parameters for the load, keyed by the names in the "map" bundle extra; empty on the
     * fastbuy path.
     */
    private Map<String, String[]> map;
    private CommonUtil comm = CommonUtil.getInstance();
    /**
     * Parsed from the stored user id, so it must hold a decimal integer.
     */
    private int uid;
    private String gotoType;
    /**
     * str_total_money keeps the cash total, or "" when there is none, so the freight line can
     * rebuild the total text.
     */
    private String str_total_money = "", store_name = null;
    private AddressObject resultAddressObj = null;
    private PayType_Object payType_object = null;
    private UserInfoSharedPreferences uisp;
    /**
     * We using Dialog to supply request
     */
    private Dialog mDlgUse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sureorderlist);
        uisp = new UserInfoSharedPreferences(SureOrderListActivity.this);
        // Integer.parseInt throws if the stored uid is not a number, before any view is set up.
        uid = Integer.parseInt(uisp.getUid());
        map = new HashMap<String, String[]>();
        // Views and the adapter must exist before any handler message is processed, since
        // RESULTSUCCESS writes straight into them.
        initUI();
        gotoType = getIntent().getStringExtra("gotoType");
        // gotoType selects the data source; any value other than the two handled leaves the screen
        // empty with no request started.
        if (gotoType.equals("accounts")) {
            Bundle bundle = getIntent().getBundleExtra("map");
            Set<String> keySet = bundle.keySet();
            Iterator<String> iter = keySet.iterator();
            // Copies every bundle entry into map as a String array; keys with no array value go in
            // as null.
            while (iter.hasNext()) {
                String key = iter.next();
                map.put(key, bundle.getStringArray(key));
            }
            // Starts the load on a worker thread; its result comes back as RESULTSUCCESS or
            // RESULTFAIL.
            initData();
        } else if (gotoType.equals("fastbuyData")) {
            // The fast-buy screen has already fetched the order data, so no request is made; the
            // message is queued and handled after onCreate returns.
            result = (SureOrderObject) getIntent().getSerializableExtra("fastbuyData");
            if (result.getStatus() == 1) {
                handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
            } else {
                handler.obtainMessage(RESULTFAIL, getResources().getString(R.string.no_data)).sendToTarget();
            }
        }
    }

    /**
     * Description: 初始化UI
     */
    private void initUI() {
        ADTopBarView adTopBarView = new ADTopBarView(SureOrderListActivity.this);
        adTopBarView.btnBack.setVisibility(View.VISIBLE);
        adTopBarView.tvTitle.setVisibility(View.VISIBLE);
        adTopBarView.setTitleText(getResources().getString(R.string.sure_order));

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_tel = (TextView) findViewById(R.id.tv_phone);
        tv_realname = (TextView) findViewById(R.id.tv_realname);
        ll_addressinfo = (LinearLayout) findViewById(R.id.ll_sureorder_addressinfo);
        ll_selectaddress = (LinearLayout) findViewById(R.id.ll_sureorder_selectaddress);
        tv_add_address = (TextView) findViewById(R.id.tv_sureorder_address);
        // The add-address prompt stays hidden until initAddressView gets a null address.
        tv_add_address.setVisibility(View.GONE);// 是否设置默认地址
        ll_selectaddress.setOnClickListener(listener);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);

        lv_sureorder = (NoScrollListView) findViewById(R.id.lv_sureorder);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        et_remark = (EditText) findViewById(R.id.et_remark);

        ll_EMSway = (LinearLayout) findViewById(R.id.ll_EMSway);
        tv_EMSway = (TextView) findViewById(R.id.tv_EMSway);
        ll_payway = (LinearLayout) findViewById(R.id.ll_payway);
        tv_payway = (TextView) findViewById(R.id.tv_payway);
        // The adapter starts on the empty lists and gets the loaded data through setData in the
        // RESULTSUCCESS branch.
        adapter = new SureOrderList_Adapter(
                SureOrderListActivity.this,
                list_Shop_Object, list_cart_product);
        lv_sureorder.setAdapter(adapter);
        tv_sure.setOnClickListener(listener);
        ll_EMSway.setOnClickListener(listener);
        ll_payway.setOnClickListener(listener);
    }

    /**
     * Description: 设置地址样式
     *
     * @param addressObject
     */
    private void initAddressView(AddressObject addressObject) {
        // Stored before the null check, so passing null also clears the chosen address and makes
        // confirm and freight refuse to go on.
        resultAddressObj = addressObject;
        if (addressObject == null) {
            tv_add_address.setVisibility(View.VISIBLE);
            ll_addressinfo.setVisibility(View.GONE);
        } else {
            tv_add_address.setVisibility(View.GONE);
            ll_addressinfo.setVisibility(View.VISIBLE);
            // Region and street are joined with no separator between them.
            tv_address.setText(addressObject.getCity_region() + addressObject.getAddress());
            tv_tel.setText(addressObject.getPhone());
            tv_realname.setText(addressObject.getRealname());
        }

    }

    private LinearLayout ll_remark;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Confirm checks in order: an address is set; if any shipping way exists, freight
                // has filled tv_EMSway; then points. Only a points order with enough credit, or an
                // order without points, goes on toward saving.
                case R.id.tv_sure:// 确认
                    if (resultAddressObj != null) {
                        if (list_shipping_way != null
                                && list_shipping_way.size() > 0) {
                            // tv_EMSway is blank until FREIGHTSUCCESS writes the freight text into
                            // it, so this blocks confirming before freight has been worked out.
                            if (TextUtil.isNull(tv_EMSway.getText().toString())) {
                                UiUtil.showToast(SureOrderListActivity.this,
                                        getResources().getString(R.string.please_choose_EWS_way));
                                return;
                            }
                        } else {
                            // With no shipping ways offered, an empty map is sent so the save
                            // request still gets a non-null shipping argument.
                            shipping_way_map = new HashMap<String, Object>();
                        }
                        // Points orders need the stored credit; with no credit stored the dialog
                        // has no confirm button, so the user can only cancel.
                        if (has_score && total_score > 0) {
                            //判断是否有登录
                            if (TextUtil.isNull(new UserInfoSharedPreferences(SureOrderListActivity.this).getCredit())) {//未登录
                                showMyDialog(getResources().getString(R.string.no_score) + total_score + getResources().getString(R.string.jifen), false);
                            } else {//已登录，但是积分不足
                                // Credit is compared as an integer; for example credit "50" and
                                // total_score 80 gives the shortage dialog with no confirm button.
                                if (Integer.valueOf(new UserInfoSharedPreferences(SureOrderListActivity.this).getCredit()) < total_score) {
                                    showMyDialog(getResources().getString(R.string.shortage_score) + new UserInfoSharedPreferences(SureOrderListActivity.this).getCredit() + getResources().getString(R.string.this_order_score) + total_score + getResources().getString(R.string.jifen), false);
                                } else {//已登录，积分充足
                                    // Enough credit: the confirm dialog opens with pay_flat still
                                    // false, so its confirm button calls initSaveOrderData.
                                    if(money_and_score){
                                        showMyDialog(getResources().getString(R.string.your_score) + new UserInfoSharedPreferences(SureOrderListActivity.this).getCredit() + getResources().getString(R.string.this_order_needpay) + total_money + getResources().getString(R.string.xianjinjigouchu) + total_score + getResources().getString(R.string.jifen), true);
                                    }else {
                                        showMyDialog(getResources().getString(R.string.your_score) + new UserInfoSharedPreferences(SureOrderListActivity.this).getCredit() + getResources().getString(R.string.this_order_score) + total_score + getResources().getString(R.string.jifen), true);
                                    }
                                }
                            }
                        } else {
                            // No points involved, so the order is saved at once without a dialog.
                            initSaveOrderData();
                        }
                    } else {
                        UiUtil.showToast(SureOrderListActivity.this,
                                getResources().getString(R.string.please_set_default_address));
                    }

                    break;
                case R.id.ll_sureorder_selectaddress:// 点击选择收货地址
                    Intent intent = new Intent(SureOrderListActivity.this,
                            AddresManageActivity.class);
                    intent.putExtra("isManager", false);
                    // Passes the current address id so the address screen can mark it; the pick
                    // comes back through onActivityResult with resultCode 1.
                    if (resultAddressObj != null) intent.putExtra("addressId", resultAddressObj.getId());
                    startActivityForResult(intent, 0);

                    break;
                case R.id.ll_EMSway:// 快递方式
                    // Picker entries are the shipping way names in list order; the picked name is
                    // mapped back to an id below.
                    final ArrayList<String> list_EMSway = new ArrayList<String>();
                    if (list_shipping_way != null && list_shipping_way.size() > 0) {
                        for (PayWay_Object payway : list_shipping_way) {
                            list_EMSway.add(payway.getName());
                        }
                        ll_EMSway.setVisibility(View.VISIBLE);
                    } else {
                        ll_EMSway.setVisibility(View.GONE);
                    }
                    new ADPickre(tv_EMSway, SureOrderListActivity.this, list_EMSway, null,
                            new ADPickre.PickreInterface() {

                                @Override
                                public void getResult(String result) {
                                    // Name lookup runs over the whole list, so with duplicate
                                    // names the last match sets paywayEMS_id; if none match, the
                                    // earlier id stays.
                                    if (list_shipping_way != null && list_shipping_way.size() > 0) {
                                        for (PayWay_Object payway : list_shipping_way) {
                                            if (payway.getName().equals(result)) {
                                                paywayEMS_id = payway.getId();
                                            }
                                        }
                                        // 拼接每个商品的 id-店铺-数量 及其店铺的配送方式
                                        int attr_num = 0;
                                        // Counts cart lines across all shops to size attr and way;
                                        // for example shops holding 2 and 1 lines give arrays of
                                        // length 3.
                                        for (List<Carts_carts_Object> list_cart : list_cart_product) {
                                            attr_num += list_cart.size();
                                        }
                                        attr = new String[attr_num];
                                        way = new String[attr_num];
                                        int index = 0;
                                        for (int j = 0; j < list_cart_product.size(); j++) {
                                            List<Carts_carts_Object> list_cart = list_cart_product
                                                    .get(j);
                                            for (int k = 0; k < list_cart.size(); k++) {
                                                Carts_carts_Object cart_object = list_cart.get(k);
                                                // Each entry is "cartId-shopId-num", for example
                                                // "15-3-2"; way gets "shopId-shippingId", for
                                                // example "3-5", so every line carries the same
                                                // chosen shipping id.
                                                attr[index] = cart_object.getId() + "-" + cart_object.getWeb_shopid() + "-" + cart_object.getNum();
                                                way[index] = cart_object.getWeb_shopid() + "-" + paywayEMS_id;
                                                index++;
                                            }
                                        }
                                        // Freight can only be computed with an address;
                                        // freightData checks that and otherwise shows a toast.
                                        freightData();
                                    }
                                }
                            });

                    break;
                case R.id.ll_payway:// 支付方式
                    final ArrayList<String> paywaylist = new ArrayList<String>();
                    if (list_payway != null && list_payway.size() > 0) {
                        // Payment choices use the same name-to-id lookup as shipping ways, over
                        // list_payway.
                        for (PayWay_Object payway : list_payway) {
                            paywaylist.add(payway.getName());
                        }
                        ll_payway.setVisibility(View.VISIBLE);
                    } else {
                        ll_payway.setVisibility(View.GONE);
                    }
                    new ADPickre(tv_payway, SureOrderListActivity.this, paywaylist, null,
                            new ADPickre.PickreInterface() {

                                @Override
                                public void getResult(String result) {
                                    tv_payway.setText(result);
                                    if (list_payway != null && list_payway.size() > 0) {
                                        for (PayWay_Object payway : list_payway) {
                                            if (payway.getName().equals(result)) {
                                                // If no name matches, payway_id keeps its previous
                                                // value, -1 at first, and that value is still sent
                                                // to paywayData.
                                                payway_id = payway.getId();
                                            }
                                        }
                                    }
                                    paywayData();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Created on the main thread during field setup, so it is bound to the main looper and every
     * branch runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULTSUCCESS:
                    // A user-picked address is kept on reload; otherwise the last address flagged
                    // default in the result is used.
                    if (resultAddressObj == null) {
                        if (result.getList_address().size() > 0) {
                            for (AddressObject address : result
                                    .getList_address()) {
                                if (address.getIs_default() == 1) {
                                    resultAddressObj = address;
                                }
                            }
                            // The prompt is written first; initAddressView replaces tv_address
                            // text when a default was found.
                            if (flat_Is_default) {
                                tv_address.setText(getResources().getString(R.string.please_set_default_address));
                            }
                        } else {
                            tv_address.setText(getResources().getString(R.string.please_add_address));
                        }
                    }
                    initAddressView(resultAddressObj);

                    input_cart = result.getInput_cart();
                    // Shop name of the first shop, later passed as the payment subject.
                    store_name =result.getList_Carts_Object().get(0).getList_Shop_Object().get(0).getShop_name();
                    // Four display cases: cash and points, cash only, points only, neither; zero
                    // is tested as the exact strings "0.0" for price and "0" for score.
                    if (!TextUtil.isNull(result.getList_Carts_Object().get(0).getTotal_price()) && !result.getList_Carts_Object().get(0).getTotal_price().equals("0.0")) {//总钱数不为空，不等于0
                        str_total_money = result.getList_Carts_Object().get(0).getTotal_price();
                        if (!TextUtil.isNull(result.getList_Carts_Object().get(0).getTotal_score()) && !result.getList_Carts_Object().get(0).getTotal_score().equals("0")) {//总分数不为空，不等于0
                            // Example: price "12.5" and score "30" shows the cash and points
                            // totals on one line, sets total_score 30 and marks the order as cash
                            // plus points.
                            tv_total_money.setText(getResources().getString(R.string.count_all) + result.getList_Carts_Object().get(0).getTotal_price() + "\t" + getResources().getString(R.string.score) + result.getList_Carts_Object().get(0).getTotal_score());
                            total_money = result.getList_Carts_Object().get(0).getTotal_price();
                            // Integer.valueOf throws if the score string is not a whole number.
                            total_score = Integer.valueOf(result.getList_Carts_Object().get(0).getTotal_score());
                            has_score = true;
                            money_and_score = true;
                        } else {//总分数为空或等于0（为空时，不显示score）
                            tv_total_money.setText(getResources().getString(R.string.count_all) + result.getList_Carts_Object().get(0).getTotal_price());
                            total_score = 0;
                            has_score = false;
                            money_and_score = false;
                        }
                    } else {//总钱数为空或等于0（为空时，不显示¥）
                        // With no cash total the freight line later uses the count_all_one wording
                        // instead of a cash amount.
                        str_total_money = "";
                        if (!TextUtil.isNull(result.getList_Carts_Object().get(0).getTotal_score()) && !result.getList_Carts_Object().get(0).getTotal_score().equals("0")) {//总分数不为空，不等于0
                            tv_total_money.setText(getResources().getString(R.string.count_all_one) + getResources().getString(R.string.score) + result.getList_Carts_Object().get(0).getTotal_score());
                            total_score = Integer.valueOf(result.getList_Carts_Object().get(0).getTotal_score());
                            has_score = true;
                            money_and_score = false;
                        } else {//总分数为空或等于0（分数为空时，不显示score）
                            tv_total_money.setText(getResources().getString(R.string.count_all)+ getResources().getString(R.string.product_price));
                            total_score = 0;
                            has_score = false;
                            money_and_score = false;
                        }
                    }
                    // The button label carries the total item count, for example the sure text
                    // followed by "(3)".
                    tv_sure.setText(getResources().getString(R.string.sure) + "(" + result.getList_Carts_Object().get(0).getTotal_num() + ")");
                    list_Shop_Object = result.getList_Carts_Object().get(0)
                            .getList_Shop_Object();

                    // The remark input is hidden when the result lists no shops.
                    if (list_Shop_Object.size() == 0) {
                        ll_remark.setVisibility(View.GONE);
                    } else {
                        ll_remark.setVisibility(View.VISIBLE);
                    }
                    List<Carts_carts_Object> list_cart = result
                            .getList_Carts_Object().get(0)
                            .getList_Carts_carts_Object();

                    // Rebuilt from scratch on every load so a reload does not duplicate groups.
                    list_cart_product.clear();
                    // 配送方式、支付方式各只有一行，供所有店铺用：列出每个店铺的方式
                    list_shipping_way = new ArrayList<PayWay_Object>();
                    list_payway = new ArrayList<PayWay_Object>();
                    // For each shop, cart lines are picked out by equal shop id strings; lines
                    // whose shop is not listed appear in no group.
                    for (Shop_Object shop : list_Shop_Object) {
                        List<Carts_carts_Object> obj = new ArrayList<Carts_carts_Object>();
                        for (Carts_carts_Object carts : list_cart) {
                            if (shop.getWeb_shopid().equals(
                                    carts.getWeb_shopid())) {
                                obj.add(carts);
                            }
                        }
                        list_cart_product.add(obj);
                        if (shop.getList_shipping_way() != null) {
                            // Ways from all shops are appended into one list, duplicates included,
                            // because one shipping row and one payment row serve every shop.
                            list_shipping_way.addAll(shop.getList_shipping_way());
                        }
                        // Visibility is reset on each pass, so the final state reflects the lists
                        // after the last shop; with no shops the rows keep their earlier
                        // visibility.
                        if (list_shipping_way != null
                                && list_shipping_way.size() > 0) {
                            ll_EMSway.setVisibility(View.VISIBLE);
                        } else {
                            ll_EMSway.setVisibility(View.GONE);
                        }
                        if (shop.getList_payway() != null) {
                            list_payway.addAll(shop.getList_payway());
                        }
                        if (list_payway != null && list_payway.size() > 0) {
                            ll_payway.setVisibility(View.VISIBLE);
                        } else {
                            ll_payway.setVisibility(View.GONE);
                        }
                    }
                    // The adapter gets the new list objects, since list_Shop_Object was just
                    // replaced by the result's list.
                    adapter.setData(list_Shop_Object, list_cart_product);
                    adapter.notifyDataSetChanged();
                    ProgressDialogUtil.dismiss();
                    break;
                case RESULTFAIL:// 请求失败，提示信息
                    // msg.obj holds the message text chosen by the worker thread.
                    UiUtil.showToast(SureOrderListActivity.this, msg.obj.toString());
                    ProgressDialogUtil.dismiss();
                    break;
                case RESULTSAVEORDERSUCCESS:// 订单确认成功，提示成功信息

                    ProgressDialogUtil.dismiss();
                    // Set before the dialog opens so its confirm button takes the payment branch
                    // instead of saving again.
                    pay_flat = true;
                    showMyDialog(getResources().getString(R.string.order_success_one)+result_saveorder.getOrder_no()+getResources().getString(R.string.order_success_two), true);
                    break;
                case FREIGHTSUCCESS:// 获取快递费
                    // msg.obj is the freight amount as text, from String.valueOf of the response
                    // value.
                    tv_EMSway.setText(getResources().getString(R.string.freight_money) + msg.obj.toString() + getResources().getString(R.string.yuan));

                    // Freight is shown as "+freight" after the cash total; points are appended
                    // when total_score is non-zero, and a points-only order starts with the
                    // count_all_one wording.
                    if (total_score == 0) {
                        tv_total_money.setText(getResources().getString(R.string.count_all) + str_total_money + "+" + getResources().getString(R.string.freight) + msg.obj.toString());
                    } else if (!TextUtil.isNull(str_total_money)) {
                        tv_total_money.setText(getResources().getString(R.string.count_all) + str_total_money + "+" + getResources().getString(R.string.freight) + msg.obj.toString() + "\t" + getResources().getString(R.string.score) + total_score);
                    } else {
                        tv_total_money.setText(getResources().getString(R.string.count_all_one) + getResources().getString(R.string.freight) + msg.obj.toString() + "\t" + getResources().getString(R.string.score) + total_score);
                    }
                    
                    // Every shop id maps to the same value map; for example shops "3" and "7" with
                    // shipping id 5 and freight "10" both map to {shipping_id=5,
                    // shipping_money=10}.
                    shipping_way_map = new HashMap<String, Object>();
                    Map<String, Object> shipping_way_value = new HashMap<String, Object>();
                    shipping_way_value.put("shipping_id", paywayEMS_id);
                    shipping_way_value.put("shipping_money", msg.obj.toString());
                    if (list_Shop_Object.size() > 0) {
                        for (int i = 0; i < list_Shop_Object.size(); i++) {
                            Shop_Object obj = list_Shop_Object.get(i);
                            shipping_way_map.put(obj.getWeb_shopid(),
                                    shipping_way_value);
                        }
                    }
                    ProgressDialogUtil.dismiss();
                    break;
                case PAYWAYSUCCESS:// 获取支付方式
                    // The payment type lookup result is already stored by the worker thread, so
                    // only the progress dialog needs closing here.
                    ProgressDialogUtil.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Description:获取运费
     */
    private void freightData() {
        // Freight depends on the delivery address id, so without one no request is sent and no
        // progress dialog is shown.
        if (resultAddressObj == null) {// 运费按收货地址算，先要有地址
            UiUtil.showToast(SureOrderListActivity.this,
                    getResources().getString(R.string.please_set_default_address));
            return;
        }
        ProgressDialogUtil.showProgress(SureOrderListActivity.this, getResources().getString(R.string.acountingfreight));
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(SureOrderListActivity.this)) {

                    // attr and way must already be built by the shipping picker; the request sends
                    // them with the address id.
                    Map<String, Object> result = new CartNetworkData()
                            .getFreight(attr, resultAddressObj.getId(), way);
                    // The status value is cast straight to int, so the map must hold an Integer
                    // under "status".
                    if ((int) result.get("status") == 1) {
                        handler.obtainMessage(FREIGHTSUCCESS,
                                String.valueOf(result.get("freight"))).sendToTarget();
                    } else {
                        handler.obtainMessage(RESULTFAIL,
                                getResources().getString(R.string.acount_freight_fail)).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(RESULTFAIL,
                            getResources().getString(R.string.no_network)).sendToTarget();
                }

            }
        }.start();
    }

    private void paywayData() {
        ProgressDialogUtil.showProgress(SureOrderListActivity.this);
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(SureOrderListActivity.this)) {

                    // Looks up payment details for the chosen payway_id; these are needed later to
                    // start the payment activity.
                    PayType_Object result = new CartNetworkData()
                            .getPayType(payway_id);

                    // A failed or null lookup keeps any earlier payType_object, and PAYWAYSUCCESS
                    // is still posted.
                    if (result != null && result.getStatus_data() == 1) {
                        payType_object = result;
                    }
                    handler.obtainMessage(PAYWAYSUCCESS,
                            getResources().getString(R.string.please_applypay)).sendToTarget();

                } else {
                    handler.obtainMessage(RESULTFAIL,
                            getResources().getString(R.string.no_network)).sendToTarget();
                }

            }
        }.start();
    }


    /**
     * Loads the order preview from map and uid; both fast-buy and accounts paths end in the same
     * RESULTSUCCESS handling.
     */
    private void initData() {
        ProgressDialogUtil.showProgress(SureOrderListActivity.this, getResources().getString(R.string.add_data));
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(SureOrderListActivity.this)) {

                    // Assigns the shared result field from the worker thread before posting, so
                    // the handler reads the new object.
                    result = new OrderNetworkData().getSureOrderListData(map,
                            uid);

                    if (result.getStatus() == 1) {
                        handler.obtainMessage(RESULTSUCCESS, "").sendToTarget();
                    } else {
                        handler.obtainMessage(RESULTFAIL,
                                getResources().getString(R.string.no_data)).sendToTarget();
                    }

                } else {
                    handler.obtainMessage(RESULTFAIL,
                            getResources().getString(R.string.no_network)).sendToTarget();
                }

            }
        }.start();
    }

    /**
     * Saves the order with the cart key, address id, remark text, uid and per-shop shipping map;
     * resultAddressObj must be set, which the confirm button checks.
     */
    private void initSaveOrderData() {
        ProgressDialogUtil.showProgress(SureOrderListActivity.this, getResources().getString(R.string.add_data));
        new Thread() {
            public void run() {
                if (CheckNet.checkNetWorkInfo(SureOrderListActivity.this)) {

                    // result_saveorder is replaced before the message is posted; the dialog later
                    // reads its order number, points and price.
                    result_saveorder = new OrderNetworkData().getSaveOrderData(
                            input_cart, resultAddressObj.getId(), et_remark
                                    .getText().toString(), uid,
                            shipping_way_map);

                    if (result_saveorder.getStatus() == 1) {
                        handler.obtainMessage(RESULTSAVEORDERSUCCESS,
                                result_saveorder.getMsg()).sendToTarget();
                    } else {
                        handler.obtainMessage(RESULTFAIL,
                                getResources().getString(R.string.save_fail)).sendToTarget();
                    }

                } else {
                    handler.obtainMessage(RESULTFAIL,
                            getResources().getString(R.string.no_network)).sendToTarget();
                }

            }
        }.start();
    }

    /**
     * One dialog at a time: any earlier one is dismissed and a fresh one is built; flat decides
     * whether the confirm button is shown at all.
     */
    private void showMyDialog(String showStr, Boolean flat) {
        if (mDlgUse != null) {
            mDlgUse.dismiss();
        }
        mDlgUse = new Dialog(this, R.style.yunka_dialog);// 创建自定义样式dialog
        mDlgUse.setContentView(R.layout.dlg_text_buttom);

        TextView tv_title = (TextView) mDlgUse.findViewById(R.id.tv_show);
        tv_title.setText(showStr);

        View mConfirm = mDlgUse.findViewById(R.id.group_confirm_btn);
        if (flat) {
            mConfirm.setVisibility(View.VISIBLE);
            mConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // pay_flat true means the order is already saved, so confirm runs the payment
                    // hand-off; false means the user just agreed to spend points, so the order is
                    // saved now.
                    if (pay_flat) {
                        pay_flat = false;
                        if (gotoType.equals("accounts")) {
                            Intent intent = new Intent();
                            // Result code 1 is sent back only to the caller that opened this
                            // screen with "accounts".
                            setResult(1, intent);
                        }
                        // Local credit drops by the order's points; for example stored "100" and
                        // order points 30 saves "70".
                        if (result_saveorder.getTotal_score() > 0) {// 只有用了积分的订单才扣本地积分
                            int user_score = Integer.valueOf(uisp.getCredit()) - Integer.valueOf(result_saveorder.getTotal_score());
                            uisp.saveCredit(String.valueOf(user_score));
                        }
                        // Payment starts only when the looked-up payment type has a notify URL,
                        // keys and seller id, and the controller returns a payment activity class.
                        if (payType_object != null && !TextUtil.isNull(payType_object.getNotify_url()) && !TextUtil.isNull(payType_object.getPrivate_keys()) && !TextUtil.isNull(payType_object.getSeller_pid())) {

                            Class payClass = new YLLibController().getAliPayClass();
                            if (payClass != null) {
                                // A zero or negative price needs no payment, so the screen closes
                                // straight away.
                                if (Float.parseFloat(result_saveorder.getTotal_price()) <= 0) {// 无需付钱：订单已成，关掉
                                    mDlgUse.dismiss();
                                    finish();
                                    return;
                                }
                                Intent intent = new Intent(SureOrderListActivity.this, payClass);
                                intent.putExtra("subject", store_name);
                                intent.putExtra("order_no", result_saveorder.getOrder_no());
                                intent.putExtra("total", result_saveorder.getTotal_price());
                                intent.putExtra("notify_url", payType_object.getNotify_url());
                                intent.putExtra("private_keys", payType_object.getPrivate_keys());
                                intent.putExtra("SellerID", payType_object.getSeller_pid());
                                // The same seller id value is sent under both SellerID and
                                // PartnerID.
                                intent.putExtra("PartnerID", payType_object.getSeller_pid());
                                startActivityForResult(intent,0);
                            } else {
                                UiUtil.showToast(SureOrderListActivity.this,
                                        getResources().getString(R.string.please_applypay));
                            }

                        } else {
                            UiUtil.showToast(SureOrderListActivity.this,
                                    getResources().getString(R.string.please_applypay));
                        }
                        // The screen closes right after starting the payment activity or showing
                        // the toast.
                        finish();
                    } else {
                        pay_flat = false;
                        // Points confirmed: save the order; its success message reopens this
                        // dialog with pay_flat true.
                        initSaveOrderData();
                    }
                    mDlgUse.dismiss();
                }
            });
        } else {
            mConfirm.setVisibility(View.GONE);
        }
        View mCancel = mDlgUse.findViewById(R.id.group_cancel_btn);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel always closes the screen, reporting result 1 to an "accounts" caller and
                // clearing pay_flat.
                if (gotoType.equals("accounts")) {
                    Intent intent = new Intent();
                    setResult(1, intent);
                }
                pay_flat = false;
                mDlgUse.dismiss();
                finish();
            }
        });


        mDlgUse.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED reruns initData with the stored map and uid to refresh the screen.
        if(resultCode==RESULT_CANCELED){
            initData();
        }
        // Result code 1 carries the picked address under "select_address"; it replaces the current
        // address and redraws the address views.
        if (resultCode == 1) {
            AddressObject addressObject = (AddressObject) data
                    .getSerializableExtra("select_address");
            initAddressView(addressObject);
        }
    }
}
