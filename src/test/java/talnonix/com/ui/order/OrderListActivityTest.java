package talnonix.com.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.common.customview.PullToRefreshView;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Row i of the list, drawn by the list's adapter. */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void loaded() throws InterruptedException {
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ordersByTabPagedPayCancelAndDelete() throws Exception {
        StubServer server = Backend.start(app);
        Backend.login(app, "orderer", "orderer123");
        Intent intent = new Intent(app, OrderListActivity.class).putExtra("status", "-1");
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_myallorder);
        loaded();
        assertEquals(10, list.getAdapter().getCount());                     // newest first, 10 a page
        assertEquals("演示商城自营店", text(row(list, 0), R.id.tv_store_name));
        assertEquals("待付款", text(row(list, 0), R.id.tv_whether_paymoney));
        ListView products = row(list, 0).findViewById(R.id.lv_storeproduct);
        assertEquals("牛仔裤", text(row(products, 0), R.id.tv_product_title));
        assertEquals("实付： 209.00", text(row(list, 0), R.id.tv_totalmoney));
        activity.onFooterRefresh((PullToRefreshView) activity.findViewById(R.id.pull_refresh_view));
        loaded();
        assertEquals(12, list.getAdapter().getCount());

        activity.findViewById(R.id.ll_wait_sendgoods).performClick();        // paid, not yet sent
        loaded();
        assertEquals(3, list.getAdapter().getCount());
        activity.findViewById(R.id.ll_wait_paymoney).performClick();
        loaded();
        assertEquals(5, list.getAdapter().getCount());
        View unpaid = row(list, 0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.rl_pay).getVisibility());
        unpaid.findViewById(R.id.tv_pay).performClick();
        loaded();
        assertEquals("暂未开通在线支付", ShadowToast.getTextOfLatestToast());

        unpaid.findViewById(R.id.tv_cancel_order).performClick();             // cancel with a reason
        Backend.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        NumberPicker picker = popup.getContentView().findViewById(R.id.adpickre_picker);
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf("其他原因"));
        popup.getContentView().findViewById(R.id.pickerview_sure).performClick();
        Backend.await(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        loaded();
        assertEquals(6, server.store.find("orders", "id", 712).get("status"));
        assertEquals(3, server.store.find("orders", "id", 712).get("close_reason_id"));
        assertEquals(4, list.getAdapter().getCount());

        activity.findViewById(R.id.ll_alreadycomplete).performClick();       // delete a finished order
        loaded();
        assertEquals(2, list.getAdapter().getCount());
        View done = row(list, 0);
        assertEquals(View.VISIBLE, done.findViewById(R.id.tv_alreadycomplete).getVisibility());
        done.findViewById(R.id.tv_alreadycomplete).performClick();
        Backend.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        loaded();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(null, server.store.find("orders", "id", 702));
    }
}
