/*
 * Robolectric tests for the product grid screen and related screens: paging, the category popup,
 * keyword search, the photo browser used when the shop is off, the plain product list, and image
 * reuse in grid cells. open starts the grid as JumpUtil does, with a "map" bundle and a "keywords"
 * extra, and stores the screen and grid in fields that names, clothing and tap then use. names
 * waits for an exact count and renders each cell through the adapter to read the titles. tearDown
 * restores the static CommonUtil.CONFIG_IS_SHOP, which one test sets to 0.
 */
package talnonix.com.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.yundu.yundushanghui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.StubServer;
import talnonix.com.Backend;
import talnonix.com.api.product.ProductListObject;
import talnonix.com.common.customview.PullToRefreshView;
import talnonix.com.common.util.CommonUtil;

@RunWith(RobolectricTestRunner.class)
public class Product_FirstCategory_ActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open and replaced by each later open, so the helpers always act on the latest screen.
     */
    private Product_FirstCategory_Activity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    @After
    public void tearDown() {
        // Reset after every test, failing or not, so a 0 left by the photo-browser test cannot
        // turn other tests' taps into photo-browser starts.
        CommonUtil.CONFIG_IS_SHOP = 1;
    }

    /** Started as JumpUtil starts it: the params bundle as "map", and the keywords. */
    private void open(String keywords) {
        // Only a title goes into the map. Keywords travel as their own extra, with null meaning no
        // filter.
        Bundle map = new Bundle();
        map.putString("title", "商品");
        Intent intent = new Intent(app, Product_FirstCategory_Activity.class);
        intent.putExtra("map", map);
        intent.putExtra("keywords", keywords);
        activity = Robolectric.buildActivity(Product_FirstCategory_Activity.class, intent).setup().get();
        grid = activity.findViewById(R.id.gv_productcategory);
    }

    /** Waits until the grid holds count products and their load has ended; gives the names shown. */
    private List<String> names(int count) throws InterruptedException {
        // The test waits for the exact count first, then for the load to end, so cells are not
        // read halfway through an update.
        Backend.await(() -> grid.getAdapter().getCount() == count);
        Backend.awaitLoaded();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh cell, so titles can be read even from
            // cells that are off screen or not yet laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(Backend.text(cell, R.id.tv_title));
        }
        return names;
    }

    private void tap(AbsListView list, int position) {
        // The rendered cell, the position and an id equal to the position go to performItemClick,
        // so the item-click listener runs as it would for a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the category popup, taps 服装 (a parent) and waits for its sub-list. */
    private ListView clothing() throws InterruptedException {
        // The popup is found as the application's latest popup window. Row 1 of the first-level
        // menu is 服装, and tapping a parent reveals the second-level list, which the wait polls
        // for.
        activity.findViewById(R.id.tv_category).performClick();
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(content.findViewById(R.id.lv_productcategory_menu), 1);
        ListView second = content.findViewById(R.id.lv_productcategory_secondmenu);
        Backend.await(() -> second.getVisibility() == View.VISIBLE);
        return second;
    }

    @Test
    public void firstPageThenPullUpAppendsAndPullDownReloads() throws Exception {
        open(null);
        // The first page has 10 products, with 格子衬衫 first. A pull-up brings the count to 13, with
        // 纯棉T恤 at index 12, and a pull-down reloads the first 10 only.
        assertEquals("格子衬衫", names(10).get(0));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Thread.sleep(300);
        assertEquals(10, grid.getAdapter().getCount()); // the page reaches the grid on the main thread only
        assertEquals("纯棉T恤", names(13).get(12));
        activity.onHeaderRefresh(pull);
        assertEquals("格子衬衫", names(10).get(0));
    }

    @Test
    public void categoryPopupNarrowsThroughItsLevels() throws Exception {
        open(null);
        names(10);
        ListView second = clothing();
        // The second level starts with an "all" row at index 0, followed by the children: 上衣 at 1
        // and 裤子 at 2.
        assertEquals(app.getString(R.string.all_category), category(second, 0));
        assertEquals("上衣", category(second, 1));
        tap(second, 2); // 裤子, a leaf
        // A leaf filters the grid directly: 裤子 gives its two products.
        assertEquals(List.of("休闲短裤", "牛仔裤"), names(2));
        // clothing() taps 服装 again each time, so every pick starts from a freshly opened popup.
        ListView third = clothing();
        tap(third, 1); // 上衣 has children: the third level, headed by "back"
        // A parent replaces the rows of the same list in place: row 0 becomes the back row and the
        // children follow, so T恤 is row 1.
        Backend.await(() -> category(third, 0).equals(app.getString(R.string.back_back)));
        tap(third, 1); // T恤
        assertEquals(List.of("运动T恤", "纯棉T恤"), names(2));
        tap(clothing(), 0); // all of 服装, with its sub-categories
        // "All" under 服装 also covers its sub-categories: six products, those of 上衣 and 裤子
        // together.
        assertEquals(List.of("格子衬衫", "运动T恤", "休闲短裤", "牛仔裤", "条纹衬衫", "纯棉T恤"), names(6));
    }

    private String category(ListView list, int position) {
        return Backend.text(list.getAdapter().getView(position, null, list), R.id.tv_category_name);
    }

    @Test
    public void keywordsFindMatchesATapOpensTheDetailAndNoMatchSaysSo() throws Exception {
        open("衬衫");
        // 衬衫 matches two names. Row 1, 条纹衬衫, opens ProductDetailViewActivity with id "2".
        assertEquals(List.of("格子衬衫", "条纹衬衫"), names(2));
        tap(grid, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductDetailViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));

        // This second open replaces activity and grid. With no match the grid stays empty, the
        // no-data toast shows, and a pull-down must still end.
        open("不存在的商品");
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        Backend.pullDownEnds(activity.findViewById(R.id.pull_refresh_view));
    }

    @Test
    public void withoutShopATapOpensThePhotoBrowser() throws Exception {
        // With CONFIG_IS_SHOP at 0, a tap opens BrowseProductActivity and passes the whole
        // ProductListObject, here with 3 photos.
        CommonUtil.CONFIG_IS_SHOP = 0;
        open("纯棉");
        names(1);
        tap(grid, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowseProductActivity.class.getName(), next.getComponent().getClassName());
        ProductListObject product = (ProductListObject) next.getSerializableExtra("ProductListObject");
        assertEquals(3, product.getList_photo().size());

        // the photo browser: "i/n" counter, name, price; the detail link opens the product page
        BrowseProductActivity browse = Robolectric.buildActivity(BrowseProductActivity.class, next).setup().get();
        // The counter is 1-based over the photo list: page index 0 reads "1/3", and after
        // setCurrentItem(1) it reads "2/3".
        assertEquals("1/3", Backend.text(browse, R.id.tv_photo_num));
        assertEquals("纯棉T恤", Backend.text(browse, R.id.tv_product_title));
        assertEquals(app.getString(R.string.price_mark) + "59.00", Backend.text(browse, R.id.tv_product_price));
        ((ViewPager) browse.findViewById(R.id.photo_pager)).setCurrentItem(1);
        assertEquals("2/3", Backend.text(browse, R.id.tv_photo_num));
        // The detail row opens ProductCommentDetailViewActivity with the product id and finishes
        // the browser.
        browse.findViewById(R.id.rl_detail).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ProductCommentDetailViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("id"));
        assertTrue(browse.isFinishing());
    }

    private String name(ListView list, int position) {
        return Backend.text(list.getAdapter().getView(position, null, list), R.id.tv_title);
    }

    /** ProductListViewActivity, with its map: the same paging in a list. */
    @Test
    public void productListPagesAndATapOpensTheDetail() throws Exception {
        // ProductListViewActivity reads its title, and later its keywords, from the map bundle
        // rather than from separate extras.
        Bundle map = new Bundle();
        map.putString("title", "商品列表");
        Intent intent = new Intent(app, ProductListViewActivity.class).putExtra("map", map);
        ProductListViewActivity activity = Robolectric.buildActivity(ProductListViewActivity.class, intent).setup().get();
        assertEquals("商品列表", Backend.text(activity, R.id.adtopbar_title));
        ListView list = activity.findViewById(R.id.lv_productList);
        Backend.await(() -> list.getAdapter().getCount() == 10);
        Backend.awaitLoaded();
        assertEquals("格子衬衫", name(list, 0));
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        activity.onFooterRefresh(pull);
        Thread.sleep(300);
        assertEquals(10, list.getAdapter().getCount()); // the page reaches the list on the main thread only
        Backend.await(() -> list.getAdapter().getCount() == 13);
        Backend.awaitLoaded();
        assertEquals("纯棉T恤", name(list, 12));
        // No view is passed, only position and id 12. Row 12 is 纯棉T恤, which opens with id "1".
        list.performItemClick(null, 12, 12);
        assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        activity.onHeaderRefresh(pull);
        assertEquals(list.getAdapter().getCount(), list.getCount()); // the list is told of the clear at once

        // keywords that match nothing: a pull-down finds nothing and must end its spinner
        map.putString("keywords", "不存在的商品");
        // The same intent is reused; putExtra replaces the earlier "map" with one that now carries
        // "keywords".
        activity = Robolectric.buildActivity(ProductListViewActivity.class, intent.putExtra("map", map)).setup().get();
        Backend.awaitLoaded();
        Backend.pullDownEnds(activity.findViewById(R.id.pull_refresh_view));
    }

    /** A card reused for a product without a picture shows the placeholder, not the other product's picture. */
    @Test
    public void aReusedCardWithoutPictureShowsThePlaceholder() throws Exception {
        // The stub server's store is edited directly: product 12's thumb is blanked so that
        // product has no picture, and the finally block puts the path back.
        Store store = StubServer.start(StubServer.PORT).store;
        store.update("products", "id", 12, Map.<String, Object>of("thumb", ""));
        try {
            open("T恤");
            List<String> names = names(2);
            // 纯棉T恤's card loads its bitmap first. Passing that card as convertView for 运动T恤 must
            // swap in the placeholder resource instead of keeping the old bitmap.
            View card = grid.getAdapter().getView(names.indexOf("纯棉T恤"), null, grid);
            ImageView picture = card.findViewById(R.id.iv_image);
            Backend.await(() -> picture.getDrawable() instanceof BitmapDrawable);
            grid.getAdapter().getView(names.indexOf("运动T恤"), card, grid);
            assertEquals(R.drawable.list_img_placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
        } finally {
            // The original thumb path is restored even when an assertion above fails.
            store.update("products", "id", 12, Map.<String, Object>of("thumb", "/Uploads/product/p12.png"));
        }
    }
}
