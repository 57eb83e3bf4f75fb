/*
 * Robolectric tests for the product detail screens and the product comment list. open builds a
 * screen with an "id" extra, as the product grid does, and waits until the web view has been given
 * HTML through loadDataWithBaseURL, which marks the product reply as shown. page returns that
 * HTML, and next takes the next intent the application started. The tests cover: a shop product
 * handed to the cart screens, a product priced only in score, logged-out redirects to login,
 * booking an out-of-stock product, the mobile content page, and comments paged newest first.
 */
package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import talnonix.com.Backend;
import talnonix.com.api.product.ProductDetailObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.ui.cart.AddShoppingCartViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.user.UserLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** Opened as the grid opens it, and waits until the product is shown. */
    private <T extends Activity> T open(Class<T> screen, String id) throws InterruptedException {
        // The type parameter lets the same helper build ProductDetailViewActivity and
        // ProductCommentDetailViewActivity. Both layouts must contain the web_image_text_datail
        // view.
        Intent intent = new Intent(app, screen).putExtra("id", id);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_image_text_datail);
        // The last loadDataWithBaseURL stays null until the screen hands HTML to the web view, so
        // this waits for the product reply to be rendered.
        Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return activity;
    }

    private String page(Activity activity) {
        WebView web = activity.findViewById(R.id.web_image_text_datail);
        // Call only after open has returned. Before any loadDataWithBaseURL the getter gives null,
        // and reading .data throws a NullPointerException.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private Intent next() {
        // Each call takes the oldest started intent not yet read, so each click below is paired
        // with exactly one next().
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shopDetailShowsTheProductAndHandsItToTheCart() throws Exception {
        // Logged in as "demo", so the cart buttons lead to the cart screens rather than to the
        // login screen, unlike in the logged-out test.
        Backend.login(app, "demo", "demo123");
        ProductDetailViewActivity activity = open(ProductDetailViewActivity.class, "1");
        assertEquals("纯棉T恤", Backend.text(activity, R.id.tv_title));
        assertEquals("59.00", Backend.text(activity, R.id.tv_new_price));
        assertEquals("99.00", Backend.text(activity, R.id.tv_old_price));
        assertTrue(page(activity).contains("<p>纯棉T恤详情：品质保证</p>"));
        ImageView photo = activity.findViewById(R.id.iv_heard_image);
        // The header photo loads separately from the text, so it needs its own wait.
        Backend.await(() -> photo.getDrawable() != null);

        // Add-to-cart passes type "addcart" and the whole ProductDetailObject as a serializable
        // extra. The counts 2 and 4 show that its attribute lists survive the trip.
        activity.findViewById(R.id.btn_add_shoppingcart).performClick();
        Intent cart = next();
        assertEquals(AddShoppingCartViewActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("addcart", cart.getStringExtra("type"));
        ProductDetailObject product = (ProductDetailObject) cart.getSerializableExtra("productDetailObject");
        assertEquals(2, product.getList_AttrSaleObject().size());
        assertEquals(4, product.getList_Group_attrObject().size());
        // Instant buy also starts a screen, here with type "fastbuy".
        activity.findViewById(R.id.btn_instant_shopping).performClick();
        assertEquals("fastbuy", next().getStringExtra("type"));
        activity.findViewById(R.id.iv_carts).performClick();
        assertEquals(CartsListViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void withoutPricesOnlyTheScoreShows() throws Exception {
        // No login. Product 11 has no prices, so the price and currency views are gone and the
        // score line reads "需要积分：" followed by the score, here 500.
        ProductDetailViewActivity activity = open(ProductDetailViewActivity.class, "11");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_new_price).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_yuan).getVisibility());
        assertEquals("需要积分：500", Backend.text(activity, R.id.tv_score));
    }

    @Test
    public void loggedOutTheCartIconAndTheAppointmentAskForLogin() throws Exception {
        // Without a login, both the cart icon and instant buy start UserLoginActivity.
        ProductDetailViewActivity activity = open(ProductDetailViewActivity.class, "8");
        activity.findViewById(R.id.iv_carts).performClick();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.btn_instant_shopping).performClick();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void outOfStockTheBuyButtonMakesAnAppointmentThatIsListed() throws Exception {
        // For "newbie", product 4 is out of stock. The buy button shows the appointment text,
        // add-to-cart is hidden, and a tap books the product.
        Backend.login(app, "newbie", "newbie123");
        ProductDetailViewActivity activity = open(ProductDetailViewActivity.class, "4");
        Button buy = activity.findViewById(R.id.btn_instant_shopping);
        assertEquals(app.getString(R.string.myproduct_appointment), buy.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_add_shoppingcart).getVisibility());
        buy.performClick();
        // The booking reply arrives asynchronously, so the test waits for a toast before reading
        // it. The booked product then appears as the waiting row of a freshly opened appointment
        // list.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("休闲短裤【无货】 未到货"),
                Backend.appointmentRows(Backend.productAppointments(), 0, 1));
    }

    @Test
    public void productPageShowsTheMobileContentAndOpensItsComments() throws Exception {
        // The mobile-content screen shows the product's mobile HTML under the product_detail
        // title. Its 评论列表 label opens the comment list for the same id, "7".
        ProductCommentDetailViewActivity activity = open(ProductCommentDetailViewActivity.class, "7");
        assertTrue(page(activity).contains("<p>蓝牙耳机手机详情：品质保证</p>"));
        assertEquals(app.getString(R.string.product_detail), Backend.text(activity, R.id.adtopbar_title));
        assertEquals("评论列表", Backend.text(activity, R.id.tv_articlecommentList));
        activity.findViewById(R.id.tv_articlecommentList).performClick();
        Intent comments = next();
        assertEquals(ProductCommentListViewActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("7", comments.getStringExtra("id"));
    }

    private String row(ListView list, int position) {
        // Asking the adapter for a fresh view (null convertView) renders a row without laying out
        // the ListView. The text is joined as "user time content".
        View row = list.getAdapter().getView(position, null, list);
        return Backend.text(row, R.id.tv_comment_username) + " "
                + Backend.text(row, R.id.tv_comment_time) + " "
                + Backend.text(row, R.id.tv_comment_content);
    }

    @Test
    public void theProductPageOpensItsCommentsNewestFirstAndPaged() throws Exception {
        ProductDetailViewActivity product = open(ProductDetailViewActivity.class, "1");
        assertEquals("评论列表", Backend.text(product, R.id.tv_comment_list));
        product.findViewById(R.id.tv_comment_list).performClick();
        // The comment list is built from the intent the product page started, so it carries
        // product id "1".
        ProductCommentListViewActivity activity = Robolectric.buildActivity(ProductCommentListViewActivity.class, next()).setup().get();
        ListView list = activity.findViewById(R.id.lv_comment);
        // Ten rows is one full page. awaitLoaded then waits for the load to end before any row is
        // read.
        Backend.await(() -> list.getAdapter().getCount() == 10);
        Backend.awaitLoaded();
        // Newest first: 评论12 from 2024-04-12 is row 0, and after the second page 评论1 from
        // 2024-04-01 is the last row, index 11.
        assertEquals("newbie 2024-04-12 09:00 评论12：衣服很好", row(list, 0));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Thread.sleep(300);
        assertEquals(10, list.getAdapter().getCount()); // the page reaches the list on the main thread only
        // The second page adds the remaining 2 comments, so 10 + 2 = 12.
        Backend.await(() -> list.getAdapter().getCount() == 12);
        Backend.awaitLoaded();
        assertEquals("demo 2024-04-01 09:00 评论1：衣服很好", row(list, 11));
        activity.onHeaderRefresh(pull);
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list is told of the clear at once

        // a product without comments: a pull-down finds none and must end its spinner
        Intent none = new Intent(app, ProductCommentListViewActivity.class).putExtra("id", "8");
        activity = Robolectric.buildActivity(ProductCommentListViewActivity.class, none).setup().get();
        Backend.awaitLoaded();
        Backend.pullDownEnds(activity.findViewById(R.id.pull_refresh_view));
    }
}
