package talnonix.com.ui.cart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import talnonix.com.Backend;

@RunWith(RobolectricTestRunner.class)
public class CartsListViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The shop's product list as the cart draws it. */
    private ListView products(CartsListViewActivity activity) {
        ListView shops = activity.findViewById(R.id.lv_cart);
        ShadowLooper.idleMainLooper();
        return shops.getChildAt(0).findViewById(R.id.lv_buy_product);
    }

    private View row(CartsListViewActivity activity, int position) {
        ListView list = products(activity);
        return list.getChildAt(position);
    }

    @Test
    public void cartListsTheLinesAndFollowsSelectionsChangesAndRemovals() throws Exception {
        StubServer server = Backend.start(app);
        Backend.login(app, "cartuser", "cart123");
        CartsListViewActivity activity = Robolectric.buildActivity(CartsListViewActivity.class).setup().get();
        ListView shops = activity.findViewById(R.id.lv_cart);
        Backend.await(() -> shops.getChildCount() == 1);
        assertEquals("演示商城自营店", text(shops.getChildAt(0), R.id.tv_store_name));
        assertEquals(3, products(activity).getCount());
        assertEquals("纯棉T恤", text(row(activity, 0), R.id.tv_product_title));
        assertEquals("x2", text(row(activity, 0), R.id.tv_product_number));
        assertEquals("￥88.00\t积分：100", text(row(activity, 2), R.id.tv_product_price));
        TextView total = activity.findViewById(R.id.tv_total_money);
        TextView settle = activity.findViewById(R.id.tv_settle_accounts);

        products(activity).performItemClick(row(activity, 0), 0, 0);        // one line
        ShadowLooper.idleMainLooper();
        assertEquals("结算(2)", settle.getText().toString());
        assertEquals("￥118.0", total.getText().toString());
        shops.getChildAt(0).findViewById(R.id.iv_all_choose_store).performClick();   // the shop
        ShadowLooper.idleMainLooper();
        assertEquals("结算(4)", settle.getText().toString());
        assertEquals("￥251.0\t积分：100.0", total.getText().toString());
        activity.findViewById(R.id.ll_all_choose).performClick();          // everything off
        ShadowLooper.idleMainLooper();
        assertEquals("结算(0)", settle.getText().toString());
        activity.findViewById(R.id.ll_all_choose).performClick();          // everything on
        ShadowLooper.idleMainLooper();
        assertEquals("结算(4)", settle.getText().toString());

        shops.getChildAt(0).findViewById(R.id.edting).performClick();      // edit: 2 -> 3
        ShadowLooper.idleMainLooper();
        row(activity, 0).findViewById(R.id.tv_add).performClick();
        ShadowLooper.idleMainLooper();
        row(activity, 0).findViewById(R.id.tv_sure_number).performClick();
        Backend.await(() -> "3".equals(String.valueOf(server.store.find("carts", "id", 701).get("num"))));
        Backend.await(() -> shops.getChildCount() == 1 && "x3".equals(text(row(activity, 0), R.id.tv_product_number)));

        shops.getChildAt(0).findViewById(R.id.edting).performClick();      // remove the tea
        ShadowLooper.idleMainLooper();
        row(activity, 1).findViewById(R.id.tv_remove).performClick();
        Backend.await(() -> server.store.find("carts", "id", 702) == null);
        Backend.await(() -> shops.getChildCount() == 1 && products(activity).getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("坚果礼盒", text(row(activity, 1), R.id.tv_product_title));

        products(activity).performItemClick(row(activity, 0), 0, 0);        // check out the T-shirt only
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_settle_accounts).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("accounts", next.getStringExtra("gotoType"));
        assertArrayEquals(new String[]{"1-1"}, next.getBundleExtra("map").getStringArray("1"));
    }
}
