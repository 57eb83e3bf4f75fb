package talnonix.com.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.ui.order.SureOrderListActivity;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AddShoppingCartViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
    }

    /** The picker as the product detail opens it, with the product it loaded. */
    private AddShoppingCartViewActivity open(int productId, String type) {
        Intent intent = new Intent(app, AddShoppingCartViewActivity.class);
        intent.putExtra("productDetailObject", new ProductNetworkData().getProductDetailData(productId));
        intent.putExtra("type", type);
        return Robolectric.buildActivity(AddShoppingCartViewActivity.class, intent).setup().get();
    }

    /** Taps the values, then types the quantity (null: leave it) and confirms. */
    private void choose(AddShoppingCartViewActivity activity, String quantity, String... values) {
        ListView list = activity.findViewById(R.id.lv_attribute);
        for (String value : values) {
            shadowOf(list).clickFirstItemContainingText(value);
            ShadowLooper.idleMainLooper();
        }
        if (quantity != null) {                 // the last row, below the values
            View number = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            ((EditText) number.findViewById(R.id.et_shownum)).setText(quantity);
        }
        activity.findViewById(R.id.btn_sure).performClick();
    }

    private List<Map<String, Object>> cart(int uid) {
        return server.store.where("carts", "uid", uid);
    }

    @Test
    public void addToCartPutsTheLineInTheCart() throws Exception {
        Backend.login(app, "adder", "adder123");
        AddShoppingCartViewActivity activity = open(12, "addcart");
        choose(activity, "2", "蓝色");
        Backend.await(activity::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        Map<String, Object> line = cart(704).get(cart(704).size() - 1);
        assertEquals("12/6/2", line.get("product_id") + "/" + line.get("group_attr") + "/" + line.get("num"));
    }

    @Test
    public void buyNowOpensTheOrderWithTheProduct() throws Exception {
        Backend.login(app, "buyer", "buyer123");
        AddShoppingCartViewActivity activity = open(1, "fastbuy");
        choose(activity, "3", "蓝色", "S码");
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SureOrderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fastbuyData", next.getStringExtra("gotoType"));
        SureOrderObject order = (SureOrderObject) next.getSerializableExtra("fastbuyData");
        assertEquals("fast:1-3-3", order.getInput_cart());
        assertEquals("纯棉T恤", order.getList_Carts_Object().get(0).getList_Carts_carts_Object().get(0).getName());
        assertEquals(3, order.getList_Carts_Object().get(0).getTotal_num());
    }

    @Test
    public void eachCheckShowsItsMessageAndSendsNothing() throws Exception {
        AddShoppingCartViewActivity loggedOut = open(12, "addcart");
        choose(loggedOut, null, "红色");
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        Backend.login(app, "adder", "adder123");
        int lines = cart(704).size();
        String[][] cases = {
                {"1", null, "请选择商品规格"},                      // nothing picked
                {"1", null, "暂无此规格组合", "红色"},              // only one of two attributes: no such combination
                {"1", null, "该规格暂无库存", "蓝色", "M码"},        // the combination has no stock
                {"4", null, "该商品暂无库存"},                      // the product has no stock
                {"1", "6", "库存不足，当前仅剩5", "红色", "S码"},     // more than the stock
                {"1", "", "请输入购买数量", "红色", "S码"},          // no quantity
        };
        for (String[] check : cases) {
            AddShoppingCartViewActivity activity = open(Integer.parseInt(check[0]), "addcart");
            String[] values = java.util.Arrays.copyOfRange(check, 3, check.length);
            choose(activity, check[1], values);
            ShadowLooper.idleMainLooper();
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
            assertTrue(!activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(lines, cart(704).size());
    }
}
