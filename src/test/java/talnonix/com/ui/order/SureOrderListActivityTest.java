package talnonix.com.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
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

import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.api.address.AddressNetworkData;
import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.ui.address.AddresManageActivity;
import talnonix.com.ui.cart.CartsListViewActivity;

@RunWith(RobolectricTestRunner.class)
public class SureOrderListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
    }

    private String text(SureOrderListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the item in the wheel the row opened and confirms it. */
    private void pick(SureOrderListActivity activity, int row, String item) {
        activity.findViewById(row).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        NumberPicker picker = popup.getContentView().findViewById(R.id.adpickre_picker);
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(item));
        popup.getContentView().findViewById(R.id.pickerview_sure).performClick();
    }

    /** The order screen as buy-now opens it, for one piece of a product without attributes. */
    private SureOrderListActivity buyNow(int uid, int productId) {
        Intent intent = new Intent(app, SureOrderListActivity.class);
        intent.putExtra("gotoType", "fastbuyData");
        intent.putExtra("fastbuyData", new CartNetworkData().fastBuyData(1, productId, 0f, "0", 1, uid, 0));
        SureOrderListActivity activity = Robolectric.buildActivity(SureOrderListActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private List<Map<String, Object>> orders(int uid) {
        return server.store.where("orders", "uid", uid);
    }

    @Test
    public void confirmOrderFromTheCartSavesItWithAddressFreightAndPayType() throws Exception {
        Backend.login(app, "buyer", "buyer123");
        CartsListViewActivity cart = Robolectric.buildActivity(CartsListViewActivity.class).setup().get();
        Backend.await(() -> ((android.widget.ListView) cart.findViewById(R.id.lv_cart)).getChildCount() == 1);
        cart.findViewById(R.id.ll_all_choose).performClick();
        ShadowLooper.idleMainLooper();
        cart.findViewById(R.id.tv_settle_accounts).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        SureOrderListActivity activity = Robolectric.buildActivity(SureOrderListActivity.class, next).setup().get();
        Backend.await(() -> text(activity, R.id.tv_sure).equals("确定(3)"));
        assertEquals("广东省广州市越秀区中山五路8号", text(activity, R.id.tv_address));
        assertEquals("合计：267.0", text(activity, R.id.tv_total_money));

        activity.findViewById(R.id.ll_sureorder_selectaddress).performClick();      // another address
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddresManageActivity.class.getName(), choose.getComponent().getClassName());
        assertFalse(choose.getBooleanExtra("isManager", true));
        shadowOf(activity).receiveResult(choose, 1, new Intent().putExtra("select_address",
                new AddressNetworkData().getAddressListData(702).get(1)));
        assertEquals("北京市北京市朝阳区建国路100号", text(activity, R.id.tv_address));

        pick(activity, R.id.ll_EMSway, "顺丰速运");                                  // 18.00 + 2 x 4.00 to Beijing
        Backend.await(() -> text(activity, R.id.tv_EMSway).equals("运费：26.00元"));
        assertEquals("合计：267.0+运费26.00", text(activity, R.id.tv_total_money));
        pick(activity, R.id.ll_payway, "支付宝");
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付宝", text(activity, R.id.tv_payway));

        activity.findViewById(R.id.tv_sure).performClick();
        Backend.await(() -> orders(702).size() == 1 && ShadowDialog.getLatestDialog().findViewById(R.id.tv_show) != null);
        Map<String, Object> order = orders(702).get(0);
        assertEquals("293.00", order.get("total"));
        assertEquals("北京市北京市朝阳区建国路100号", order.get("address"));
        assertTrue(server.store.where("carts", "uid", 702).isEmpty());
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_show);
        assertEquals("下单成功，订单号：" + order.get("order_no") + "，是否立即支付？", shown.getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_btn).performClick();   // pay
        assertEquals("暂未开通在线支付", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals(0, server.store.find("orders", "id", order.get("id")).get("status"));
    }

    @Test
    public void missingAddressOrShippingAndLackingScoreSendNothing() throws Exception {
        Backend.login(app, "adder", "adder123");                                      // no address
        SureOrderListActivity noAddress = buyNow(704, 10);
        assertEquals("绿茶", ((TextView) noAddress.findViewById(R.id.lv_sureorder)
                .findViewById(R.id.tv_product_title)).getText().toString());
        noAddress.findViewById(R.id.tv_sure).performClick();
        assertEquals("请设置默认收货地址", ShadowToast.getTextOfLatestToast());
        assertTrue(orders(704).isEmpty());

        Backend.login(app, "buyer", "buyer123");
        int before = orders(702).size();
        SureOrderListActivity noShipping = buyNow(702, 10);
        noShipping.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());

        SureOrderListActivity score = buyNow(702, 11);                                 // 500 points, the member has 100
        pick(score, R.id.ll_EMSway, "普通快递");
        Backend.await(() -> text(score, R.id.tv_EMSway).equals("运费：8.00元"));
        score.findViewById(R.id.tv_sure).performClick();
        TextView shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_show);
        assertEquals("您的积分不足，当前积分：100，本单需要500积分", shown.getText().toString());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.group_confirm_btn).getVisibility());
        assertEquals(before, orders(702).size());
    }
}
