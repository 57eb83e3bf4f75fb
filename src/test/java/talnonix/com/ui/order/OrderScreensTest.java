/*
 * Robolectric tests of the order flow, each run against the stub server returned by
 * `Backend.start`. That server's store is read after UI actions to check the orders, carts and
 * service_applies tables. `pick` selects a value in the most recent popup wheel, and `tap` clicks
 * an adapter item by its text. `buyNow` opens the confirm screen in fast-buy mode and `orderList`
 * opens the order list for a status tab, so tests can enter the flow at any step. Money figures in
 * assertions follow from the seeded prices: cart 267.0 plus freight 26.00 gives the stored 293.00.
 */
package talnonix.com.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.ui.address.AddresManageActivity;
import talnonix.com.ui.cart.CartsListViewActivity;

/** Confirm order (SureOrderListActivity), order list (OrderListActivity), after-sale (ApplyCustomerServiceActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can inspect the store that the screens wrote to.
        server = Backend.start(app);
    }

    /** Picks the item in the wheel that was just opened and confirms it. */
    private void pick(String item) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        NumberPicker picker = popup.getContentView().findViewById(R.id.adpickre_picker);
        // The item's index among the displayed values is used directly as the picker value. The
        // item must be displayed, and the index matches only when the picker counts from 0.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        // The confirm button reads the picker's current value, so it must be clicked after
        // `setValue`.
        popup.getContentView().findViewById(R.id.pickerview_sure).performClick();
    }

    /** Taps the item of the adapter view whose text is the given one. */
    private void tap(AdapterView<?> list, String item) {
        // Taps only the first item whose text matches and does nothing if none does. Every item
        // view is cast to `TextView`, so the adapter must produce plain text rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (item.equals(((TextView) view).getText().toString())) {
                list.performItemClick(view, i, i);
                return;
            }
        }
    }

    /** Row i of the list, drawn by the list's adapter (into the given old row, as a list recycles). */
    private View row(ListView list, int position, View old) {
        // Passing a previously drawn row lets a test check that the adapter resets views it
        // reuses, such as hiding the pay button.
        return list.getAdapter().getView(position, old, list);
    }

    /** The order screen as buy-now opens it, for one piece of a product without attributes. */
    private SureOrderListActivity buyNow(int uid, int productId) {
        // The fast-buy data from `CartNetworkData` is passed as the `fastbuyData` extra, and
        // `gotoType` carries the same key.
        Intent intent = new Intent(app, SureOrderListActivity.class).putExtra("gotoType", "fastbuyData")
                .putExtra("fastbuyData", new CartNetworkData().fastBuyData(1, productId, 0f, "0", 1, uid, 0));
        SureOrderListActivity activity = Robolectric.buildActivity(SureOrderListActivity.class, intent).setup().get();
        // Runs tasks already posted to the main looper, so callers see the screen after its posted
        // start-up work.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The addresses that the chooser, opened with this intent, marks as the one in use. */
    private List<String> marked(Intent choose) throws InterruptedException {
        // The loop reads child rows 0 and 1, so the chooser is expected to lay out both of the
        // member's two addresses.
        ListView list = Backend.addressList(Robolectric.buildActivity(AddresManageActivity.class, choose).setup().get(), 2);
        List<String> marked = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            if (list.getChildAt(i).findViewById(R.id.img_addressselect_select).getVisibility() == View.VISIBLE) {
                marked.add(Backend.text(list.getChildAt(i), R.id.tv_address));
            }
        }
        return marked;
    }

    private OrderListActivity orderList(String status) throws InterruptedException {
        Intent intent = new Intent(app, OrderListActivity.class).putExtra("status", status);
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        Backend.awaitLoaded();
        return activity;
    }

    @Test
    public void confirmOrderFromTheCartWithAddressFreightAndPayType() throws Exception {
        Backend.login(app, "buyer", "buyer123");
        CartsListViewActivity cart = Robolectric.buildActivity(CartsListViewActivity.class).setup().get();
        // Waits until the cart list shows its single row, then selects all and idles so the
        // selection is applied before settling.
        Backend.await(() -> ((ListView) cart.findViewById(R.id.lv_cart)).getChildCount() == 1);
        cart.findViewById(R.id.ll_all_choose).performClick();
        ShadowLooper.idleMainLooper();
        cart.findViewById(R.id.tv_settle_accounts).performClick();
        SureOrderListActivity activity = Robolectric.buildActivity(SureOrderListActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The confirm button's text changes once the order data has loaded; waiting for it
        // prevents reading the address and total too early.
        Backend.await(() -> Backend.text(screen, R.id.tv_sure).equals("确定(3)"));
        assertEquals("广东省广州市越秀区中山五路8号", Backend.text(screen, R.id.tv_address));
        assertEquals("合计：267.0", Backend.text(screen, R.id.tv_total_money));

        activity.findViewById(R.id.ll_sureorder_selectaddress).performClick();   // another address
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddresManageActivity.class.getName(), choose.getComponent().getClassName());
        // The default is true, so this fails if the chooser was started without `isManager` as
        // well as when it is true.
        assertFalse(choose.getBooleanExtra("isManager", true));
        assertEquals(Arrays.asList("广东省广州市越秀区中山五路8号"), marked(choose));
        // Delivers the chooser's result with code 1, carrying the member's second stored address,
        // as if the user had picked it.
        shadowOf(activity).receiveResult(choose, 1, new Intent().putExtra("select_address",
                new AddressNetworkData().getAddressListData(702).get(1)));
        assertEquals("北京市北京市朝阳区建国路100号", Backend.text(screen, R.id.tv_address));
        activity.findViewById(R.id.ll_sureorder_selectaddress).performClick();
        assertEquals(Arrays.asList("北京市北京市朝阳区建国路100号"), marked(shadowOf(activity).getNextStartedActivity()));

        activity.findViewById(R.id.ll_EMSway).performClick();                     // 18.00 + 2 x 4.00 to Beijing
        pick("顺丰速运");
        Backend.await(() -> Backend.text(screen, R.id.tv_EMSway).equals("运费：26.00元"));
        assertEquals("合计：267.0+运费26.00", Backend.text(screen, R.id.tv_total_money));
        activity.findViewById(R.id.ll_payway).performClick();
        pick("支付宝");
        // Choosing a pay type starts a load, which must finish before the label is checked.
        Backend.awaitLoaded();
        assertEquals("支付宝", Backend.text(screen, R.id.tv_payway));

        activity.findViewById(R.id.tv_sure).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_show) != null);
        Map<String, Object> order = server.store.find("orders", "uid", 702);
        // 267.0 for the goods plus 26.00 freight gives 293.00, stored with the Beijing address
        // picked above and status 0.
        assertEquals("293.00 北京市北京市朝阳区建国路100号 0", order.get("total") + " " + order.get("address") + " " + order.get("status"));
        // Ordering from the cart must also empty uid 702's cart rows.
        assertTrue(server.store.where("carts", "uid", 702).isEmpty());
        assertEquals("下单成功，订单号：" + order.get("order_no") + "，是否立即支付？",
                Backend.text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_show), R.id.tv_show));
        ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_btn).performClick();   // pay
        assertEquals("暂未开通在线支付", ShadowToast.getTextOfLatestToast());
        // After the pay choice the screen closes with result code 1.
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void missingAddressOrShippingAndLackingScoreSendNothing() throws Exception {
        Backend.login(app, "adder", "adder123");                                  // no address
        SureOrderListActivity noAddress = buyNow(704, 10);
        // The shipping pick and the confirm both reject the order with the same address message
        // while no address exists.
        noAddress.findViewById(R.id.ll_EMSway).performClick();                    // shipping before an address
        pick("普通快递");
        assertEquals("请设置默认收货地址", ShadowToast.getTextOfLatestToast());
        noAddress.findViewById(R.id.tv_sure).performClick();
        assertEquals("请设置默认收货地址", ShadowToast.getTextOfLatestToast());

        Backend.login(app, "buyer", "buyer123");
        // Snapshot of the order count, so the final check proves neither the unshipped nor the
        // low-score attempt created an order.
        int orders = server.store.rows("orders").size();
        buyNow(702, 10).findViewById(R.id.tv_sure).performClick();
        // Confirming before any shipping method is picked is refused.
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());

        SureOrderListActivity score = buyNow(702, 11);                             // 500 points, the member has 100
        score.findViewById(R.id.ll_EMSway).performClick();
        pick("普通快递");
        Backend.await(() -> Backend.text(score.findViewById(R.id.tv_EMSway), R.id.tv_EMSway).equals("运费：8.00元"));
        score.findViewById(R.id.tv_sure).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_show).getRootView();
        assertEquals("您的积分不足，当前积分：100，本单需要500积分", Backend.text(dialog, R.id.tv_show));
        // With the confirm button hidden, the dialog offers no way to go on with the order.
        assertEquals(View.GONE, dialog.findViewById(R.id.group_confirm_btn).getVisibility());
        assertEquals(orders, server.store.rows("orders").size());
    }

    @Test
    public void aMoneyOnlyOrderIsConfirmedWithoutStoredCredit() throws Exception {
        // The member's credit is stored as the empty string; the order must still go through,
        // since the product needs no points.
        int uid = Backend.member(app, Map.of("credit", ""));
        Backend.addAddresses(uid, "家*");
        SureOrderListActivity activity = buyNow(uid, 10);
        activity.findViewById(R.id.ll_EMSway).performClick();
        pick("普通快递");
        // Waits for the freight label to confirm the shipping choice took effect before
        // confirming.
        Backend.await(() -> Backend.text(activity, R.id.tv_EMSway).equals("运费：8.00元"));
        activity.findViewById(R.id.tv_sure).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_show) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ordersByTabPagedPayCancelAndDelete() throws Exception {
        Backend.login(app, "orderer", "orderer123");
        OrderListActivity activity = orderList("-1");
        ListView list = activity.findViewById(R.id.lv_myallorder);
        assertEquals(10, list.getAdapter().getCount());                          // newest first, 10 a page
        View unpaid = row(list, 0, null);
        assertEquals("演示商城自营店 待付款 实付： 209.00", Backend.text(unpaid, R.id.tv_store_name) + " "
                + Backend.text(unpaid, R.id.tv_whether_paymoney) + " " + Backend.text(unpaid, R.id.tv_totalmoney));
        assertEquals("牛仔裤", Backend.text(row(unpaid.findViewById(R.id.lv_storeproduct), 0, null), R.id.tv_product_title));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the footer load shows the no-network toast. The saved network
        // info is then restored so the retry can load page 2.
        shadowOf(net).setActiveNetworkInfo(null);                                 // loading more fails, then works
        activity.onFooterRefresh(pull);
        Backend.await(() -> app.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(net).setActiveNetworkInfo(online);
        activity.onFooterRefresh(pull);
        Backend.awaitLoaded();
        // 10 from page 1 plus 2 from page 2 gives 12.
        assertEquals(12, list.getAdapter().getCount());
        row(list, 10, null).findViewById(R.id.tv_alreadycomplete).performClick();  // delete a finished order there
        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.awaitLoaded();
        assertEquals(10, list.getAdapter().getCount());                          // from page 1 again
        // The deleted row was order id 702, now gone from the store.
        assertNull(server.store.find("orders", "id", 702));

        View[] old = {row(list, 0, null), row(list, 1, null), row(list, 2, null)};  // unpaid rows' views
        activity.findViewById(R.id.ll_wait_sendgoods).performClick();             // paid, not yet sent
        Backend.awaitLoaded();
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {                                             // no pay button in a recycled view
            assertEquals(View.GONE, row(list, i, old[i]).findViewById(R.id.rl_pay).getVisibility());
        }
        activity.findViewById(R.id.ll_wait_paymoney).performClick();
        Backend.awaitLoaded();
        assertEquals(5, list.getAdapter().getCount());
        unpaid = row(list, 0, null);
        unpaid.findViewById(R.id.tv_pay).performClick();
        Backend.awaitLoaded();
        assertEquals("暂未开通在线支付", ShadowToast.getTextOfLatestToast());

        unpaid.findViewById(R.id.tv_cancel_order).performClick();                 // cancel with a reason
        Backend.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        pick("其他原因");
        Backend.await(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.awaitLoaded();
        // The cancelled order's stored status and close reason change to the values the picked
        // reason maps to.
        assertEquals(6, server.store.find("orders", "id", 712).get("status"));
        assertEquals(3, server.store.find("orders", "id", 712).get("close_reason_id"));
        // Five unpaid orders minus the one just cancelled leaves 4 on this tab.
        assertEquals(4, list.getAdapter().getCount());

        activity.findViewById(R.id.ll_alreadycomplete).performClick();            // the finished order left
        Backend.awaitLoaded();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void afterSaleChecksItsFieldsIsSavedAndIsViewedByItsNumber() throws Exception {
        Backend.login(app, "servicer", "servicer123");
        // Opens the tab whose first row offers after-sale service, which belongs to order 713.
        OrderListActivity orders = orderList("4");
        row(orders.findViewById(R.id.lv_myallorder), 0, null).findViewById(R.id.tv_apply_customerservice).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        ApplyCustomerServiceActivity activity = Robolectric.buildActivity(ApplyCustomerServiceActivity.class, next).setup().get();
        Backend.awaitLoaded();
        // Each submit below fills one more field, so each toast proves the next required field is
        // checked.
        activity.findViewById(R.id.btn_submit).performClick();                    // each empty field's message
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.hlv_goods_case), "发错货");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.lv_name), "尺码发错");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_customer_service_require).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.lv_name), "换货");
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        // No application may be stored while a field is still missing.
        assertNull(server.store.find("service_applies", "order_id", 713));
        ((EditText) activity.findViewById(R.id.et_customer_service_say)).setText("尺码太小");
        activity.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> "申请售后成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> apply = server.store.find("service_applies", "order_id", 713);
        // The stored row holds the orders covered, the chosen requirement and reason ids and the
        // typed description.
        assertEquals("713-714/2/4/尺码太小", apply.get("order_list") + "/" + apply.get("ask_id") + "/"
                + apply.get("reason_id") + "/" + apply.get("remark"));
        // Applying for after-sale also moves the order itself to a new status.
        assertEquals(7, server.store.find("orders", "id", 713).get("status"));

        orders = orderList("-1");                                                  // view it again
        // In the all-orders tab this order is row 1. Its look button must pass the saved
        // application's service number.
        row(orders.findViewById(R.id.lv_myallorder), 1, null).findViewById(R.id.tv_look_customerservice).performClick();
        next = shadowOf(orders).getNextStartedActivity();
        assertEquals(apply.get("service_no"), next.getStringExtra("service_no"));
        ApplyCustomerServiceActivity again = Robolectric.buildActivity(ApplyCustomerServiceActivity.class, next).setup().get();
        Backend.awaitLoaded();
        // Opened for viewing, the screen reloads the goods-case list, which must hold two entries.
        assertEquals(2, ((AdapterView<?>) again.findViewById(R.id.hlv_goods_case)).getAdapter().getCount());
    }
}
