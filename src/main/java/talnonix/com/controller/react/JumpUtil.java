/*
 * Opens native screens on request from React Native. A JumpUtil is built around one Context.
 * jumpData reads the controller, viewType, title and params entries of a ReadableMap, converts
 * params to a Bundle, picks a screen from the controller/action pair and starts it. Every intent
 * carries FLAG_ACTIVITY_NEW_TASK, because Android requires that flag when an activity is started
 * from a context that is not an Activity. The return value tells the caller whether any route
 * matched.
 */
package talnonix.com.controller.react;

import adrian.yali.sh.appointment.ui.CompanyListActivity;
import adrian.yali.sh.store.ui.StoreListActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReadableMap;

import talnonix.com.common.util.TextUtil;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.controller.react.data.WritableMapOrStringUtil;
import talnonix.com.ui.article.ArticleListViewActivity;
import talnonix.com.ui.article.Article_First_DetailViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.friendLinks.FriendLinks_first_ListViewActivity;
import talnonix.com.ui.more.LeaveWordActivity;
import talnonix.com.ui.more.MoreActivity;
import talnonix.com.ui.onepage.OnePagesListViewActivity;
import talnonix.com.ui.onepage.OnepagesDeatailViewActivity;
import talnonix.com.ui.order.OrderListActivity;
import talnonix.com.ui.product.ProductDetailViewActivity;
import talnonix.com.ui.product.Product_FirstCategory_Activity;
import talnonix.com.ui.user.UserLoginActivity;

public class JumpUtil {
    /**
     * Context used to start every screen; the NEW_TASK flag on each intent lets this be a
     * non-Activity context.
     */
    private Context mContext;

    public JumpUtil(
            Context context
    ) {
        mContext = context;
    }

    /**
     * Returns false for a null map or an unmatched controller/viewType pair, and true otherwise,
     * including Links detail, which starts nothing. Example: {controller: "Article", viewType:
     * "index", title: "News", params: {column_id: "3"}} opens the article list with the converted
     * params plus title "News" in its map Bundle.
     */
    public boolean jumpData(com.facebook.react.bridge.ReadableMap map) {
        if (map != null) {
            boolean is_jump = false;
            //title
            String title = getValue(map, "title");
            //viewType
            String viewType = getValue(map, "viewType");
            //controller
            String controller = getValue(map, "controller");
            //params
            ReadableMap params = null;
            // When params is missing, an empty Bundle is used, so the title can still be added and
            // the list screens still get a map extra.
            if (map.hasKey("params")) {
                params = map.getMap("params");
            }
            Bundle bundle;
            if (params != null) {
                bundle = WritableMapOrStringUtil.readableMapToBundle(params);
            } else {
                bundle = new Bundle();
            }
            // The list screens take their title from this bundle.
            if (!bundle.containsKey("title")) {
                // A title already inside params takes priority over the top-level title.
                bundle.putString("title", title);
            }
            // Login, CompanyList and StoreList match on the end of controller. The other names
            // must match exactly, and MemberCenter, CartList and MessageAdd ignore viewType.
            if (controller.endsWith(pT.LoginPage)) {//登录
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.endsWith(pT.CompanyAddress)) {//企业地址
                Intent intent = new Intent(mContext, CompanyListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.endsWith(pT.StoreAddress)) {//门店地址
                Intent intent = new Intent(mContext, StoreListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Article) && viewType.equals(jT.List)) {//新闻列表
                Intent intent = new Intent(mContext, ArticleListViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(jP.map, bundle);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Article) && viewType.equals(jT.Detail)) {//新闻详情
                Intent intent = new Intent(mContext, Article_First_DetailViewActivity.class);
                // Detail routes need an id inside params. toString turns whatever value the
                // conversion stored under id into the string extra.
                intent.putExtra("id", bundle.get("id").toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Page) && viewType.equals(jT.List)) {//活动列表
                // The id check looks at params itself, so a Pages index request that carries an id
                // opens that page's detail screen.
                if (params != null && params.hasKey("id")) {//详情
                    Intent intent = new Intent(mContext, OnepagesDeatailViewActivity.class);
                    intent.putExtra("id", bundle.get("id").toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OnePagesListViewActivity.class);
                    intent.putExtra(jP.map, bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

                is_jump = true;
            } else if (controller.equals(pT.Page) && viewType.equals(jT.Detail)) {//活动详情
                Intent intent = new Intent(mContext, OnepagesDeatailViewActivity.class);
                intent.putExtra("id", bundle.get("id").toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Product) && viewType.equals(jT.List)) {//产品列表
                Intent intent = new Intent(mContext,
                        Product_FirstCategory_Activity.class);
                intent.putExtra("map", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // keywords comes from params, and Bundle.getString gives null when no string is
                // stored under that key.
                intent.putExtra(jP.keywords,
                        bundle.getString(jP.keywords));
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Product) && viewType.equals(jT.PList)) {//产品列表
                Intent intent = new Intent(mContext,
                        Product_FirstCategory_Activity.class);
                intent.putExtra("map", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(jP.keywords,
                        bundle.getString(jP.keywords));
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Product) && viewType.equals(jT.Detail)) {//产品详情
                // Product detail always opens the shop detail screen here; no CONFIG_IS_SHOP check
                // is made.
                Intent intent = new Intent(mContext,
                        ProductDetailViewActivity.class);
                intent.putExtra("id", bundle.get("id").toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Links) && viewType.equals(jT.List)) {//友情链接列表
                Intent intent = new Intent(mContext,
                        FriendLinks_first_ListViewActivity.class);
                intent.putExtra(jP.map, bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.Links) && viewType.equals(jT.Detail)) {//友情链接详情
                // Counted as a jump although nothing is started.
                is_jump = true;
            } else if (controller.equals(pT.Member)) {//更多页面列表
                Intent intent = new Intent(mContext,
                        MoreActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            } else if (controller.equals(pT.BuyerOrder) && viewType.equals(jT.user_order)) {//订单列表
                // Without a stored user id the login screen opens in place of the orders; is_jump
                // is true either way.
                if (TextUtil.isNull(new UserInfoSharedPreferences(mContext).getUid())) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtra("status", "-1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                is_jump = true;
            } else if (controller.equals(pT.Cart)) {//购物车
                if (TextUtil.isNull(new UserInfoSharedPreferences(mContext).getUid())) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CartsListViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                is_jump = true;
            } else if (controller.equals(pT.MessageAdd)) {//留言
                Intent intent = new Intent(mContext, LeaveWordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                is_jump = true;
            }
            return is_jump;
        }
        return false;
    }

    /**
     * Returns "" when the key is absent, so the equals and endsWith calls in jumpData never see a
     * missing entry.
     */
    private String getValue(ReadableMap map, String key) {
        String value = "";
        if (map.hasKey(key)) {
            value = map.getString(key);
        }
        return value;
    }

    /**
     * Controller names expected from React Native. Several differ from those in JumpToActivity,
     * e.g. "CompanyList" and "CartList" instead of "CompanyAddress" and "Cart".
     */
    private static final class pT {
        public static final String LoginPage = "Login";
        public static final String CompanyAddress = "CompanyList";
        public static final String StoreAddress = "StoreList";
        public static final String Article = "Article";
        public static final String Page = "Pages";
        public static final String Product = "Product";
        public static final String Links = "Links";
        public static final String Member = "MemberCenter";
        public static final String Cart = "CartList";
        public static final String BuyerOrder = "BuyerOrder";
        public static final String MessageAdd = "MessageAdd";

    }

    /**
     * viewType values: "index" for lists, "view" for details, "list" as a second product-list
     * action, and "user_order" for buyer orders.
     */
    private static final class jT {
        public static final String List = "index";
        public static final String Detail = "view";
        public static final String PList = "list";
        public static final String user_order = "user_order";
    }

    /**
     * Intent extra keys: map carries the Bundle and keywords the product search term.
     */
    public static final class jP {
        public static final String mId = "column_id";
        public static final String map = "map";
        public static final String keywords = "keywords";
    }

}
