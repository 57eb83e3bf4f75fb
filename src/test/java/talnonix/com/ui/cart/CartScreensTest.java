/*
 * Exercises the attribute picker in its add-to-cart and buy-now modes, and the cart screen,
 * against the stub server. It asserts both on views and on rows in the server's store. The open
 * helper builds the picker from a product detail fetched through ProductNetworkData. The choose
 * helper taps values by their text, may type a quantity and then confirms. The row and click
 * helpers idle the main looper after each step, so lists and totals are redrawn before the next
 * read. Tests that insert or change seed rows undo them in finally blocks.
 */
package talnonix.com.ui.cart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.api.cart.CartNetworkData;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.ProductNetworkData;
import talnonix.com.ui.order.SureOrderListActivity;
import talnonix.com.ui.user.UserLoginActivity;

/** Add to cart and buy now (AddShoppingCartViewActivity), and the cart (CartsListViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class CartScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(app);
    }

    /** The picker as the product detail opens it, with the product it loaded. */
    private AddShoppingCartViewActivity open(int productId, String type) {
        // The product detail is fetched first and passed as the productDetailObject extra. The
        // type extra picks the mode: these tests use addcart and fastbuy.
        Intent intent = new Intent(app, AddShoppingCartViewActivity.class).putExtra("type", type)
                .putExtra("productDetailObject", new ProductNetworkData().getProductDetailData(productId));
        return Robolectric.buildActivity(AddShoppingCartViewActivity.class, intent).setup().get();
    }

    /** Taps the values, types the quantity (null: leaves it) in the last row and confirms. */
    private void choose(AddShoppingCartViewActivity activity, String quantity, String... values) {
        ListView list = activity.findViewById(R.id.lv_attribute);
        for (String value : values) {
            // Each value taps the first attribute row containing that text. The looper is idled
            // after every tap so the pick is applied before the next one.
            shadowOf(list).clickFirstItemContainingText(value);
            ShadowLooper.idleMainLooper();
        }
        if (quantity != null) {
            // The quantity field sits in the last row of the attribute list. An empty string
            // clears it, which the 请输入购买数量 case relies on.
            View number = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            ((EditText) number.findViewById(R.id.et_shownum)).setText(quantity);
        }
        activity.findViewById(R.id.btn_sure).performClick();
    }

    /** Product row i of the cart's (only) shop. */
    private View row(ListView shops, int position) {
        ShadowLooper.idleMainLooper();
        // getChildAt reads views that are laid out, so the looper is idled first. Position 0 of
        // the outer list is the cart's single shop.
        return ((ListView) shops.getChildAt(0).findViewById(R.id.lv_buy_product)).getChildAt(position);
    }

    private void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main thread before the caller reads the
        // screen.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addToCartPutsTheLineInTheCart() throws Exception {
        Backend.login(app, "adder", "adder123");
        AddShoppingCartViewActivity activity = open(12, "addcart");
        choose(activity, "2", "蓝色");
        Backend.await(activity::isFinishing);
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        // The adder's line for product 12 in group 6, the group picked by 蓝色, holds the typed
        // quantity 2.
        assertEquals(2, server.store.where("carts", "uid", 704).stream()
                .filter(line -> line.get("product_id").equals(12) && line.get("group_attr").equals(6))
                .findFirst().get().get("num"));

        AddShoppingCartViewActivity plain = open(10, "addcart");                  // no attributes: a row tap picks nothing
        ListView rows = plain.findViewById(R.id.lv_attribute);
        // A tap on a row of a product without attributes must not stop the confirm below from
        // finishing the picker.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        choose(plain, "1");
        Backend.await(plain::isFinishing);
    }

    @Test
    public void aSecondValueOfAnAttributeReplacesTheFirst() throws Exception {
        int uid = Backend.member(app, Map.of());
        List<Object> groups = new ArrayList<Object>();                           // 牛仔裤 in sizes S and M
        for (String size : new String[]{"S", "M"}) {
            // Each size is stored as a value of attribute 2. A group for product 3 then joins it
            // as "2-<value id>", priced 199.00 with stock 3.
            Map<String, Object> val = server.store.insert("product_attr_vals", "id", Map.of("attr_id", 2, "attr_val", size));
            groups.add(server.store.insert("product_group_attr", "id", Map.of("product_id", 3,
                    "attr_val_ids", "2-" + val.get("id"), "price", "199.00", "stock", 3)).get("id"));
        }
        try {
            AddShoppingCartViewActivity activity = open(3, "addcart");
            // S is tapped and then M, so the cart line must carry M's group, the second one
            // inserted.
            choose(activity, "1", "S", "M");
            Backend.await(activity::isFinishing);
            assertEquals(groups.get(1), server.store.find("carts", "uid", uid).get("group_attr"));
        } finally {
            // These deletes remove only the rows this test inserted.
            server.store.delete("product_group_attr", "product_id", 3);
            server.store.delete("product_attr_vals", "attr_val", "S");
            server.store.delete("product_attr_vals", "attr_val", "M");
        }
    }

    @Test
    public void buyNowOpensTheOrderWithTheProduct() throws Exception {
        Backend.login(app, "buyer", "buyer123");
        AddShoppingCartViewActivity activity = open(1, "fastbuy");
        choose(activity, "3", "蓝色", "S码");
        Backend.await(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SureOrderListActivity.class.getName() + " fastbuyData",
                next.getComponent().getClassName() + " " + next.getStringExtra("gotoType"));
        SureOrderObject order = (SureOrderObject) next.getSerializableExtra("fastbuyData");
        // The buy-now order carries the input string and the product name, and both are compared
        // in one string.
        assertEquals("fast:1-3-3 纯棉T恤", order.getInput_cart() + " "
                + order.getList_Carts_Object().get(0).getList_Carts_carts_Object().get(0).getName());
    }

    @Test
    public void eachAddToCartCheckShowsItsMessageAndSendsNothing() throws Exception {
        AddShoppingCartViewActivity loggedOut = open(12, "addcart");
        choose(loggedOut, null, "红色");
        // Logged out, confirming starts the login screen.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        Backend.login(app, "adder", "adder123");
        // The line count is taken now, so the final check shows that none of the cases below added
        // a line.
        int lines = server.store.where("carts", "uid", 704).size();
        // Each case is a product id, a quantity (null leaves the field, "" empties it), the
        // expected toast, and then the values to tap. copyOfRange gives no values when a case has
        // only three entries.
        String[][] cases = {                                      // product, quantity, message, values
                {"1", null, "请选择商品规格"},
                {"1", null, "暂无此规格组合", "红色"},              // one of two attributes: no such combination
                {"1", null, "该规格暂无库存", "蓝色", "M码"},
                {"4", null, "该商品暂无库存"},
                {"1", "6", "库存不足，当前仅剩5", "红色", "S码"},
                {"1", "", "请输入购买数量", "红色", "S码"},
        };
        for (String[] check : cases) {
            AddShoppingCartViewActivity activity = open(Integer.parseInt(check[0]), "addcart");
            choose(activity, check[1], Arrays.copyOfRange(check, 3, check.length));
            ShadowLooper.idleMainLooper();
            assertEquals(check[2], ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            // A failed check keeps the picker open and starts nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        assertEquals(lines, server.store.where("carts", "uid", 704).size());
    }

    @Test
    public void cartFollowsSelectionsChangesAndRemovals() throws Exception {
        Backend.login(app, "cartuser", "cart123");
        CartsListViewActivity activity = Robolectric.buildActivity(CartsListViewActivity.class).setup().get();
        ListView shops = activity.findViewById(R.id.lv_cart);
        // The cart loads asynchronously, so the test waits until its one shop row is drawn.
        Backend.await(() -> shops.getChildCount() == 1);
        assertEquals("演示商城自营店", Backend.text(shops.getChildAt(0), R.id.tv_store_name));
        assertEquals("纯棉T恤 x2", Backend.text(row(shops, 0), R.id.tv_product_title) + " " + Backend.text(row(shops, 0), R.id.tv_product_number));
        assertEquals("￥88.00\t积分：100", Backend.text(row(shops, 2), R.id.tv_product_price));
        TextView total = activity.findViewById(R.id.tv_total_money);
        TextView settle = activity.findViewById(R.id.tv_settle_accounts);

        ListView products = shops.getChildAt(0).findViewById(R.id.lv_buy_product);
        products.performItemClick(row(shops, 0), 0, 0);                       // one line
        ShadowLooper.idleMainLooper();
        // The settle count adds up quantities: the T-shirt line is x2 at 59, giving 2 and 118.0.
        assertEquals("结算(2) ￥118.0", settle.getText() + " " + total.getText());
        click(shops.getChildAt(0).findViewById(R.id.iv_all_choose_store));   // the shop
        // Ticking the shop adds its other two lines, reaching 4 and 251.0. Their points total
        // joins the price after a tab.
        assertEquals("结算(4) ￥251.0\t积分：100.0", settle.getText() + " " + total.getText());
        // Everything is ticked by now, so the first tap clears all and the second ticks all again.
        click(activity.findViewById(R.id.ll_all_choose));                    // all off, all on
        String off = settle.getText().toString();
        click(activity.findViewById(R.id.ll_all_choose));
        assertEquals("结算(0) 结算(4)", off + " " + settle.getText());

        // In edit mode, tv_add raises the line's quantity and tv_sure_number commits it. The test
        // waits for cart row 701 to hold 3 in the store and for the redrawn row to show x3.
        click(shops.getChildAt(0).findViewById(R.id.edting));                // quantity 2 -> 3
        click(row(shops, 0).findViewById(R.id.tv_add));
        click(row(shops, 0).findViewById(R.id.tv_sure_number));
        Backend.await(() -> server.store.find("carts", "id", 701).get("num").equals(3));
        Backend.await(() -> shops.getChildCount() == 1 && "x3".equals(Backend.text(row(shops, 0), R.id.tv_product_number)));

        click(shops.getChildAt(0).findViewById(R.id.edting));                // remove the tea
        click(row(shops, 1).findViewById(R.id.tv_remove));
        Backend.await(() -> server.store.find("carts", "id", 702) == null);
        // With the tea's row 702 gone from the store, the nut box moves up to row 1.
        Backend.await(() -> shops.getChildCount() == 1 && "坚果礼盒".equals(Backend.text(row(shops, 1), R.id.tv_product_title)));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The inner list is looked up again because the reload redrew the shop row.
        products = shops.getChildAt(0).findViewById(R.id.lv_buy_product);    // check out the T-shirt only
        products.performItemClick(row(shops, 0), 0, 0);
        ShadowLooper.idleMainLooper();
        click(activity.findViewById(R.id.tv_settle_accounts));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("accounts", next.getStringExtra("gotoType"));
        // The settle intent's map bundle keeps one string array per key; only the ticked T-shirt
        // line is in it.
        assertArrayEquals(new String[]{"1-1"}, next.getBundleExtra("map").getStringArray("1"));

        new CartNetworkData().addCartData(1, 12, 69f, "5", 1, 701, 0);         // a line added elsewhere, then a change
        click(shops.getChildAt(0).findViewById(R.id.edting));
        click(row(shops, 0).findViewById(R.id.tv_add));
        click(row(shops, 0).findViewById(R.id.tv_sure_number));
        // The line added through CartNetworkData appears only after the quantity change reloads
        // the cart, bringing the shop to three rows.
        Backend.await(() -> ((ListView) shops.getChildAt(0).findViewById(R.id.lv_buy_product)).getChildCount() == 3);
    }

    @Test
    public void anEmptyCartSaysSo() throws Exception {
        // A new member with nothing in the cart.
        Backend.member(app, Map.of());
        Robolectric.buildActivity(CartsListViewActivity.class).setup();
        Backend.await(() -> "购物车还是空的".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void twoShopsAreSettledApartAndOfferTheirWays() throws Exception {
        int uid = Backend.member(app, Map.of());
        // The second shop is inserted only when the seed lacks it.
        if (server.store.find("shops", "web_id", 2) == null) {
            server.store.insert("shops", null, Map.of("web_id", 2, "shop_name", "二号店", "shop_uid", 0));
        }
        // Moving product 13 to shop 2 makes the cart show two shops. It is restored in finally.
        server.store.update("products", "id", 13, Map.of("web_id", 2));   // 格子衬衫
        try {
            new CartNetworkData().addCartData(1, 1, 59f, "1", 1, uid, 0);
            new CartNetworkData().addCartData(1, 10, 45f, "0", 1, uid, 0);
            new CartNetworkData().addCartData(2, 13, 109f, "0", 1, uid, 0);
            CartsListViewActivity activity = Robolectric.buildActivity(CartsListViewActivity.class).setup().get();
            ListView shops = activity.findViewById(R.id.lv_cart);
            Backend.await(() -> shops.getChildCount() == 2);
            // One line is ticked in each shop before settling.
            shadowOf((ListView) shops.getChildAt(0).findViewById(R.id.lv_buy_product)).clickFirstItemContainingText("纯棉T恤");
            ShadowLooper.idleMainLooper();
            shadowOf((ListView) shops.getChildAt(1).findViewById(R.id.lv_buy_product)).clickFirstItemContainingText("格子衬衫");
            ShadowLooper.idleMainLooper();
            click(activity.findViewById(R.id.tv_settle_accounts));
            Intent next = shadowOf(activity).getNextStartedActivity();
            Bundle map = next.getBundleExtra("map");
            // Each shop's key in the map bundle holds only its own ticked line.
            assertEquals("[1-1] [13-0]", Arrays.toString(map.getStringArray("1")) + " " + Arrays.toString(map.getStringArray("2")));
            SureOrderListActivity order = Robolectric.buildActivity(SureOrderListActivity.class, next).setup().get();
            // The order screen counts the two ticked lines across both shops.
            Backend.await(() -> Backend.text(order, R.id.tv_sure).equals("确定(2)"));
            assertEquals(View.VISIBLE, order.findViewById(R.id.ll_EMSway).getVisibility());   // the first shop's ways serve both
            assertEquals(View.VISIBLE, order.findViewById(R.id.ll_payway).getVisibility());

            ListView second = shops.getChildAt(1).findViewById(R.id.lv_buy_product);  // untick the shirt and remove it
            second.performItemClick(second.getChildAt(0), 0, 0);
            ShadowLooper.idleMainLooper();
            click(shops.getChildAt(1).findViewById(R.id.edting));
            click(((ListView) shops.getChildAt(1).findViewById(R.id.lv_buy_product)).getChildAt(0).findViewById(R.id.tv_remove));
            // Removing the second shop's only line drops that shop's row from the cart.
            Backend.await(() -> shops.getChildCount() == 1);
            TextView settle = activity.findViewById(R.id.tv_settle_accounts);
            click(activity.findViewById(R.id.ll_all_choose));                    // all on, all off
            String on = settle.getText().toString();
            click(activity.findViewById(R.id.ll_all_choose));
            // With only the first shop left, all-choose ticks its two single-quantity lines and
            // then clears them.
            assertEquals("结算(2) 结算(0)", on + " " + settle.getText());
        } finally {
            server.store.update("products", "id", 13, Map.of("web_id", 1));
        }
    }
}
