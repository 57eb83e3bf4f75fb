/*
 * Robolectric tests of the native side of the React main screen, driven the way its script drives
 * it. Each test calls open(), which builds ReactMainActivity, takes the React context from its
 * root view, and keeps it in a field. The api(), home() and constants() helpers then look modules
 * up in that context, so open() must run before any of them. Results are read from three places:
 * the arguments a Reply callback stores, the intents queued on the application's shadow (next()
 * takes them one at a time), and Robolectric's toast record. Backend.start runs before every test,
 * and some tests call Backend.login partway through to move from guest to member routes.
 */
package talnonix.com.controller.react.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.content.res.Resources;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.yundu.yundushanghui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import adrian.yali.sh.appointment.ui.CompanyListActivity;
import adrian.yali.sh.store.ui.StoreListActivity;
import talnonix.com.Backend;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.webview.WebViewActivity;
import talnonix.com.controller.react.JumpToActivity;
import talnonix.com.controller.react.YLReactBridgeApi;
import talnonix.com.controller.react.YLReactHomeViewController;
import talnonix.com.controller.service.WebSetService;
import talnonix.com.ui.article.ArticleListViewActivity;
import talnonix.com.ui.article.Article_First_DetailViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.friendLinks.FriendLinks_first_ListViewActivity;
import talnonix.com.ui.more.LeaveWordActivity;
import talnonix.com.ui.more.MoreActivity;
import talnonix.com.ui.onepage.OnePagesListViewActivity;
import talnonix.com.ui.onepage.OnepagesDeatailViewActivity;
import talnonix.com.ui.order.OrderListActivity;
import talnonix.com.ui.outLinks.OutLinksActivity;
import talnonix.com.ui.product.ProductDetailViewActivity;
import talnonix.com.ui.product.Product_FirstCategory_Activity;
import talnonix.com.ui.user.UserLoginActivity;

/** The React main screen's bridge modules, called through the host's registry as the script calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReactMainActivityTest {
    /**
     * Used both to build the launch intent and, through its shadow, to read the queue of
     * activities started anywhere in the app.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by open(); tap() and the for-result check in frontLinksOpenTheNativeScreens pass or
     * read this instance.
     */
    private ReactMainActivity activity;
    /**
     * Context of the running React instance, taken from the root view in open(); every module
     * lookup and constants read goes through it.
     */
    private ReactApplicationContext react;

    @Before
    public void setUp() throws Exception {
        Backend.start(app);
    }

    /** Opens the main screen as SplashActivity does (no extras) and keeps its React context. */
    private void open() {
        // setup() runs the activity through create, start and resume, so the React root view is
        // attached before the content frame is read.
        activity = Robolectric.buildActivity(ReactMainActivity.class, new Intent(app, ReactMainActivity.class))
                .setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the ReactRootView being the first child of the content frame; its manager's
        // current context is the one the script's calls would reach.
        react = ((ReactRootView) content.getChildAt(0)).getReactInstanceManager().getCurrentReactContext();
    }

    private YLReactBridgeApi api() {
        // Looks the module up by the string name it is registered under, so the cast holds only
        // while that name maps to this class.
        return (YLReactBridgeApi) react.getNativeModule("YLReactBridgeApi");
    }

    private YLReactHomeViewController home() {
        return (YLReactHomeViewController) react.getNativeModule("YLReactHomeViewController");
    }

    private Map<String, Object> constants() {
        // The same constants map the script receives for the bridge module, read here without
        // going through JavaScript.
        return react.getModuleConstants("YLReactBridgeApi");
    }

    /** A script function: keeps the arguments of its call. */
    private static class Reply implements Callback {
        /**
         * Stays null until invoke runs, so a null check means no answer yet. It is volatile
         * because postCallsTheServerModuleAndAnswersTheCallback polls it while the answer may be
         * written from another thread.
         */
        volatile Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }
    }

    /**
     * Reads the arguments as key, value pairs: map("a", "1", "b", "2") gives {a: "1", b: "2"}.
     * Every value is stored with putString, so numbers and nested values have to be added
     * separately.
     */
    private static WritableNativeMap map(String... keysAndValues) {
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private Intent next(Class<?> screen) {
        // Removes the intent from the shadow's queue, so each call consumes one start, and a later
        // null check sees only starts that no step has consumed.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The callback follows an (error, result) order. A known server method gives a null error and
     * the response map; an unknown method gives an error string and a null result.
     */
    @Test
    public void postCallsTheServerModuleAndAnswersTheCallback() throws Exception {
        open();
        String baseUrl = (String) constants().get("baseUrl");
        WritableNativeMap params = new WritableNativeMap();
        params.putInt("cate_id", 2);
        params.putString("rows", "3");
        params.putBoolean("is_new", false);
        Reply reply = new Reply();
        // The params mix an int, a string and a boolean to show that each type is passed through
        // to the server module.
        api().post(baseUrl, "Product", "getProducts", params, reply);
        // post answers asynchronously, so the test goes on only once Backend.await sees the reply
        // arguments set.
        Backend.await(() -> reply.args != null);
        assertNull(reply.args[0]);
        ReadableMap data = ((ReadableMap) reply.args[1]).getMap("data");
        // total counts every matching product (4), while rows "3" limits the returned page, so the
        // list holds 3.
        assertEquals(4, data.getInt("total"));
        ReadableArray list = data.getArray("list");
        assertEquals(3, list.size());
        assertEquals("头戴耳机", list.getMap(0).getString("name"));
        assertEquals("/Uploads/product/p8.png", list.getMap(0).getArray("photo").getMap(0).getString("thumb"));

        Reply failed = new Reply();
        api().post(baseUrl, "Product", "getNothing", new WritableNativeMap(), failed);
        Backend.await(() -> failed.args != null);
        // The error reaches the script as the thrown error's string form (class name plus
        // message), not as an object.
        assertEquals("java.lang.NoSuchMethodError: Can't find this method getNothing", failed.args[0]);
        assertNull(failed.args[1]);
    }

    /**
     * cacheObject answers before it returns: args is read straight after the call, with no await.
     * A miss also gives a null error, with a null map as the result.
     */
    private ReadableMap cached(String url) {
        Reply reply = new Reply();
        api().cacheObject(url, reply);
        assertNull(reply.args[0]);
        return (ReadableMap) reply.args[1];
    }

    /**
     * A stored map comes back with its nested map and array intact. Storing null for the same URL
     * removes the entry, and a URL that was never stored, including the empty string, reads back
     * as null.
     */
    @Test
    public void cacheGivesBackTheStoredMapUntilANullMapRemovesIt() {
        open();
        String url = CommonUtil.HttpURL + "/Api/Product/getProducts?cate_id=2";
        WritableNativeArray tags = new WritableNativeArray();
        tags.pushString("new");
        tags.pushString("Linen");
        // The number pushed here is read back at 168 with getString as "3", so the cache returns
        // array numbers as strings without a decimal part.
        tags.pushDouble(3);
        WritableNativeMap page = map("title", "Men's shirts", "count", "4");
        page.putMap("shop", map("city", "Milan", "name", "North"));
        page.putArray("tags", tags);
        api().setOrRemoveCacheObject(url, page);

        ReadableMap cached = cached(url);
        assertEquals("Men's shirts", cached.getString("title"));
        assertEquals("4", cached.getString("count"));
        assertEquals("Milan", cached.getMap("shop").getString("city"));
        assertEquals("North", cached.getMap("shop").getString("name"));
        assertEquals(3, cached.getArray("tags").size());
        assertEquals("Linen", cached.getArray("tags").getString(1));
        assertEquals("3", cached.getArray("tags").getString(2));

        api().setOrRemoveCacheObject(url, null);
        assertNull(cached(url));
        assertNull(cached(CommonUtil.HttpURL + "/never/cached"));
        assertNull(cached(""));
    }

    @Test
    public void constantsAndLanguageAreTheAppsSettings() throws Exception {
        // As in a fresh process after the splash: the settings service has read the site settings.
        CommonUtil.navBarBgColor = R.color.top_color;
        // startCommand(0, 1) passes no intent, flags 0 and start id 1, matching a plain start of
        // the service.
        Robolectric.buildService(WebSetService.class).create().startCommand(0, 1);
        // top_color was set just before as a marker. The wait ends once the service has written a
        // different colour, so the constants read below cannot come from settings that have not
        // arrived yet.
        Backend.await(() -> CommonUtil.navBarBgColor != R.color.top_color);
        open();
        Map<String, Object> constants = constants();
        assertEquals("http://127.0.0.1:18080", constants.get("baseUrl"));
        // The status bar height is compared with the platform dimension looked up by name rather
        // than with a fixed number, because the pixel size depends on the device configuration.
        // The next line rules out a zero result.
        int statusBar = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        assertEquals(app.getResources().getDimensionPixelSize(statusBar), constants.get("StatusBarHeight"));
        assertTrue((Integer) constants.get("StatusBarHeight") > 0);
        assertEquals("#1cabb0", constants.get("themeColor"));
        assertEquals("#ffffff", constants.get("defaultFontColor"));
        // appType and appName come from the app itself, not from the site settings the service
        // loaded.
        assertEquals(1, constants.get("appType"));
        assertEquals(app.getString(talnonix.com.ylalipay.R.string.app_name), constants.get("appName"));

        // A one-slot array because the anonymous Promise can capture only effectively final
        // locals. language[0] is read right after the call, so getLanguage has to resolve before
        // it returns.
        final Object[] language = new Object[1];
        api().getLanguage(new Promise() {
            @Override
            public void resolve(Object value) {
                language[0] = value;
            }

            @Override
            public void reject(String message) {
                language[0] = "rejected";
            }
        });
        // The device is English, so the settings service chose language 2 for every request.
        assertEquals("2", CommonUtil.getInstance().lang_id);
        assertEquals("2", language[0]);
    }

    /** Calls leaveReactViewWithParams as the script does and checks the callback's answer. */
    private void leave(String controller, String viewType, WritableNativeMap params, boolean jumped) {
        // Every route carries title "T", so the list screens below can be checked for the title
        // copied into their bundle.
        WritableNativeMap route = map("controller", controller, "viewType", viewType, "title", "T");
        if (params != null) {
            route.putMap("params", params);
        }
        Reply reply = new Reply();
        home().leaveReactViewWithParams(route, reply);
        // The assertion message names the controller/viewType pair, so a failure shows which route
        // gave the wrong answer.
        assertEquals(controller + "/" + viewType, jumped, reply.args[0]);
    }

    @Test
    public void leaveReactViewWithParamsOpensTheNamedScreen() throws Exception {
        open();
        leave("UserLogin", "index", null, true);
        // Only the first start, the login screen, is checked for FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next(UserLoginActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        leave("CompanyList", "index", null, true);
        next(CompanyListActivity.class);
        leave("StoreList", "index", null, true);
        next(StoreListActivity.class);
        leave("Article", "index", map("column_id", "3"), true);
        // List screens get a Bundle under "map" holding the route params plus its title; detail
        // screens get "id" as a plain string extra.
        Bundle articles = next(ArticleListViewActivity.class).getBundleExtra("map");
        assertEquals("3", articles.getString("column_id"));
        assertEquals("T", articles.getString("title"));
        WritableNativeMap five = new WritableNativeMap();
        five.putInt("id", 5);
        leave("Article", "view", five, true);
        // The id was put as the int 5 and arrives as the string "5", so the module converts
        // numeric params to strings.
        assertEquals("5", next(Article_First_DetailViewActivity.class).getStringExtra("id"));
        leave("Pages", "index", map("id", "2"), true);
        assertEquals("2", next(OnepagesDeatailViewActivity.class).getStringExtra("id"));
        leave("Pages", "index", map("column_id", "4"), true);
        assertEquals("4", next(OnePagesListViewActivity.class).getBundleExtra("map").getString("column_id"));
        leave("Pages", "view", map("id", "2"), true);
        assertEquals("2", next(OnepagesDeatailViewActivity.class).getStringExtra("id"));
        leave("Product", "list", map("cate_id", "3", "keywords", "衬衫"), true);
        Intent products = next(Product_FirstCategory_Activity.class);
        assertEquals("3", products.getBundleExtra("map").getString("cate_id"));
        // keywords is passed as its own string extra, apart from the "map" bundle that carries
        // cate_id.
        assertEquals("衬衫", products.getStringExtra("keywords"));
        leave("Product", "index", map("cate_id", "1"), true);
        assertEquals("1", next(Product_FirstCategory_Activity.class).getBundleExtra("map").getString("cate_id"));
        leave("Product", "view", map("id", "1"), true);
        assertEquals("1", next(ProductDetailViewActivity.class).getStringExtra("id"));
        leave("Links", "index", map("column_id", "6"), true);
        assertEquals("6", next(FriendLinks_first_ListViewActivity.class).getBundleExtra("map").getString("column_id"));
        leave("MemberCenter", "index", null, true);
        next(MoreActivity.class);
        leave("MessageAdd", "index", null, true);
        next(LeaveWordActivity.class);
        // Orders and cart ask a guest to log in first.
        leave("BuyerOrder", "user_order", null, true);
        next(UserLoginActivity.class);
        leave("CartList", "index", null, true);
        next(UserLoginActivity.class);
        // After this login, the same two routes that sent a guest to the login screen open the
        // order list (status "-1") and the cart.
        Backend.login(app, "demo", "demo123");
        leave("BuyerOrder", "user_order", null, true);
        assertEquals("-1", next(OrderListActivity.class).getStringExtra("status"));
        leave("CartList", "index", null, true);
        next(CartsListViewActivity.class);
        // A link detail and a route it does not know open nothing.
        leave("Links", "view", map("id", "1"), true);
        leave("Index", "index", null, false);
        Reply none = new Reply();
        // A null route is answered with false rather than throwing.
        home().leaveReactViewWithParams(null, none);
        assertEquals(false, none.args[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leavingForAnAddressOpensItAndHintsShowAsToasts() {
        open();
        // An address on the app's own server opens the in-app web view, with the address passed as
        // "urlStr".
        home().leaveReactViewWithURL("http://127.0.0.1:18080/Front/Pages/view/id/1.html");
        assertEquals("http://127.0.0.1:18080/Front/Pages/view/id/1.html",
                next(WebViewActivity.class).getStringExtra("urlStr"));
        home().openURL("http://example.com/shop");
        // openURL hands the address to the system as ACTION_VIEW with the parsed Uri as data, not
        // to the in-app web view.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://example.com/shop"), view.getData());
        // An address no installed app opens starts nothing.
        shadowOf(app).checkActivities(true);
        home().openURL("weixin://dl/scan");
        assertNull(shadowOf(app).getNextStartedActivity());

        home().showHint("已加入购物车");
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        home().showHint("");
        home().showHint("error");
        // Three hints were sent and one toast was counted, so both the empty text and the literal
        // "error" show no toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private boolean tap(String url) {
        // Returns whether the URL was routed to a native screen; false means the link is left to
        // the web view.
        return JumpToActivity.getInstance().getJumpType(activity, url);
    }

    /**
     * Front addresses follow the pattern Controller/action/key/value.html under
     * CommonUtil.HttpURL. Each accepted link starts exactly one screen, and next() consumes it.
     */
    @Test
    public void frontLinksOpenTheNativeScreens() throws Exception {
        open();
        String front = CommonUtil.HttpURL + "/Front/";
        assertTrue(tap(front + "Login/index.html"));
        // The login screen is started for a result with request code 1. That start shows in both
        // the activity's for-result record and the application queue, so the next line still
        // consumes it.
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        next(UserLoginActivity.class);
        assertTrue(tap(front + "CompanyAddress/index.html"));
        next(CompanyListActivity.class);
        assertTrue(tap(front + "StoreAddress/index.html"));
        next(StoreListActivity.class);
        // StoreAddress.html, with no action segment, is routed to the store list as well.
        assertTrue(tap(front + "StoreAddress.html"));
        next(StoreListActivity.class);
        assertTrue(tap(front + "Article/index/column_id/3.html"));
        assertEquals("3", next(ArticleListViewActivity.class).getBundleExtra("map").getString("column_id"));
        assertTrue(tap(front + "Article/view/id/5.html"));
        assertEquals("5", next(Article_First_DetailViewActivity.class).getStringExtra("id"));
        assertTrue(tap(front + "Pages/index/id/2.html"));
        assertEquals("2", next(OnepagesDeatailViewActivity.class).getStringExtra("id"));
        assertTrue(tap(front + "Pages/index/column_id/4.html"));
        assertEquals("4", next(OnePagesListViewActivity.class).getBundleExtra("map").getString("column_id"));
        assertTrue(tap(front + "Pages/view/id/2.html"));
        assertEquals("2", next(OnepagesDeatailViewActivity.class).getStringExtra("id"));
        // The percent-encoded query value arrives decoded in the keywords extra, and cate_id still
        // comes from the path.
        assertTrue(tap(front + "Product/list/cate_id/3.html?keywords=%E8%A1%AC%E8%A1%AB"));
        Intent products = next(Product_FirstCategory_Activity.class);
        assertEquals("3", products.getBundleExtra("map").getString("cate_id"));
        assertEquals("衬衫", products.getStringExtra("keywords"));
        assertTrue(tap(front + "Product/index/cate_id/1.html"));
        assertEquals("1", next(Product_FirstCategory_Activity.class).getBundleExtra("map").getString("cate_id"));
        assertTrue(tap(front + "Product/index/cate_id/1.html?from"));
        // A query with no keywords parameter gives an empty keywords string, not a missing extra.
        assertEquals("", next(Product_FirstCategory_Activity.class).getStringExtra("keywords"));
        assertTrue(tap(front + "Product/view/id/1.html"));
        assertEquals("1", next(ProductDetailViewActivity.class).getStringExtra("id"));
        assertTrue(tap(front + "Links/index/column_id/6.html"));
        assertEquals("6", next(FriendLinks_first_ListViewActivity.class).getBundleExtra("map").getString("column_id"));
        assertTrue(tap(front + "Member/index.html"));
        next(MoreActivity.class);
        assertTrue(tap(front + "BuyerOrder/user_order.html"));
        next(UserLoginActivity.class);
        assertTrue(tap(front + "Cart/index.html"));
        next(UserLoginActivity.class);
        Backend.login(app, "demo", "demo123");
        assertTrue(tap(front + "BuyerOrder/user_order.html"));
        assertEquals("-1", next(OrderListActivity.class).getStringExtra("status"));
        assertTrue(tap(front + "Cart/index.html"));
        next(CartsListViewActivity.class);
        // Links it does not route stay in the web view.
        assertTrue(!tap(front + "StoreAddress/map/id/1.html"));
        assertTrue(!tap(front + "Article/comment/id/5.html"));
        // The path matches a routed page, but the host is not CommonUtil.HttpURL, so the link is
        // refused.
        assertTrue(!tap("http://example.com/Article/view/id/5.html"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void jumpViewOpensOutsideAddressesAndInsideLists() {
        open();
        // Absolute http and https addresses go to OutLinksActivity, with the address and title
        // passed as extras.
        JumpToActivity.getInstance().jumpView(activity, "http://example.com/news", "News");
        Intent outside = next(OutLinksActivity.class);
        assertEquals("http://example.com/news", outside.getStringExtra("url"));
        assertEquals("News", outside.getStringExtra("title"));
        JumpToActivity.getInstance().jumpView(activity, "https://example.com/news", "News");
        assertEquals("https://example.com/news", next(OutLinksActivity.class).getStringExtra("url"));
        // A relative Controller/action?key=value address opens the native list, with the query
        // value and the given title in the "map" bundle.
        JumpToActivity.getInstance().jumpView(activity, "Product/index?cate_id=3", "Shirts");
        Intent products = next(Product_FirstCategory_Activity.class);
        assertEquals("3", products.getBundleExtra("map").getString("cate_id"));
        assertEquals("Shirts", products.getBundleExtra("map").getString("title"));
        JumpToActivity.getInstance().jumpView(activity, "Article/index?column_id=2", "News");
        assertEquals("2", next(ArticleListViewActivity.class).getBundleExtra("map").getString("column_id"));
        JumpToActivity.getInstance().jumpView(activity, "Pages/index", "About");
        assertEquals("About", next(OnePagesListViewActivity.class).getBundleExtra("map").getString("title"));
        JumpToActivity.getInstance().jumpView(activity, "Pages/index?id=7", "About");
        assertEquals("7", next(OnepagesDeatailViewActivity.class).getStringExtra("id"));
        JumpToActivity.getInstance().jumpView(activity, "Links/index?column_id=6", "Links");
        assertEquals("6", next(FriendLinks_first_ListViewActivity.class).getBundleExtra("map").getString("column_id"));
    }
}
