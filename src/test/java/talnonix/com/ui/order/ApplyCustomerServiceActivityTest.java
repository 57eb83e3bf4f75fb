package talnonix.com.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.common.customview.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class ApplyCustomerServiceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
        Backend.login(app, "servicer", "servicer123");
    }

    private void loaded() throws InterruptedException {
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the row's button in the order list (all orders) and opens the screen it asks for. */
    private ApplyCustomerServiceActivity fromOrderRow(int button) throws InterruptedException {
        Intent intent = new Intent(app, OrderListActivity.class).putExtra("status", "-1");
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
        loaded();
        ListView list = orders.findViewById(R.id.lv_myallorder);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean shown = true;
            for (View view = row.findViewById(button); view != row; view = (View) view.getParent()) {
                shown &= view.getVisibility() == View.VISIBLE;
            }
            if (shown) {
                row.findViewById(button).performClick();
                break;
            }
        }
        Intent next = shadowOf(orders).getNextStartedActivity();
        ApplyCustomerServiceActivity activity = Robolectric.buildActivity(ApplyCustomerServiceActivity.class, next).setup().get();
        loaded();
        return activity;
    }

    /** Picks the option in the dialog the view opened. */
    private void choose(String option) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_name);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View item = options.getAdapter().getView(i, null, options);
            if (option.equals(((android.widget.TextView) item).getText().toString())) {
                options.performItemClick(item, i, i);
            }
        }
    }

    private void submit(ApplyCustomerServiceActivity activity) {
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void afterSaleIsSavedWithCategoryReasonRequirementAndRemark() throws Exception {
        ApplyCustomerServiceActivity activity = fromOrderRow(R.id.tv_apply_customerservice);
        HorizontalListView categories = activity.findViewById(R.id.hlv_goods_case);
        assertEquals(2, categories.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View item = categories.getAdapter().getView(i, null, categories);
            if ("发错货".equals(((android.widget.TextView) item).getText().toString())) {
                categories.performItemClick(item, i, i);
            }
        }
        choose("尺码发错");
        activity.findViewById(R.id.tv_customer_service_require).performClick();
        choose("换货");
        ((EditText) activity.findViewById(R.id.et_customer_service_say)).setText("尺码太小");
        submit(activity);
        Backend.await(() -> "申请售后成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> apply = server.store.find("service_applies", "order_id", 713);
        assertEquals("713-714/2/4/尺码太小", apply.get("order_list") + "/" + apply.get("ask_id") + "/"
                + apply.get("reason_id") + "/" + apply.get("remark"));
        assertEquals(7, server.store.find("orders", "id", 713).get("status"));
        assertEquals(apply.get("service_no"), server.store.find("order_lines", "id", 714).get("service_no"));
    }

    @Test
    public void viewingAnApplicationOpensTheScreenWithItsNumber() throws Exception {
        ApplyCustomerServiceActivity activity = fromOrderRow(R.id.tv_look_customerservice);
        assertEquals("SV10001", activity.getIntent().getStringExtra("service_no"));
        assertEquals("714", activity.getIntent().getStringExtra("order_id"));
        assertEquals(2, ((HorizontalListView) activity.findViewById(R.id.hlv_goods_case)).getAdapter().getCount());
    }

    @Test
    public void anEmptyFieldShowsItsMessageAndSendsNothing() throws Exception {
        Intent intent = new Intent(app, ApplyCustomerServiceActivity.class).putExtra("order_id", "714")
                .putExtra("order_list", "715").putExtra("service_no", "SV10001")
                .putExtra("apply_status", "7").putExtra("total", "79.00");
        ApplyCustomerServiceActivity activity = Robolectric.buildActivity(ApplyCustomerServiceActivity.class, intent).setup().get();
        loaded();
        submit(activity);
        assertEquals("请选择售后原因", ShadowToast.getTextOfLatestToast());
        HorizontalListView categories = activity.findViewById(R.id.hlv_goods_case);
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        choose("商品破损");
        submit(activity);
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_customer_service_require).performClick();
        choose("维修");
        submit(activity);
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        assertEquals("收到的颜色不对", server.store.find("service_applies", "service_no", "SV10001").get("remark"));
    }
}
