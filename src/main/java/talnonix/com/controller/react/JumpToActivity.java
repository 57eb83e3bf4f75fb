/*
 * Routes navigation requests to app screens. getJumpType takes a site-style path that contains
 * "/Front/" and splits it into a controller segment, an action segment and trailing name/value
 * pairs, then starts the matching activity and reports whether it handled the path. jumpView
 * handles a shorter "Controller/action?query" form and sends full http(s) links or slash-free
 * strings to OutLinksActivity. The remaining jump_ methods open fixed screens. One eagerly created
 * instance is shared through getInstance and holds no state, so the methods may be called in any
 * order.
 */
package talnonix.com.controller.react;

import adrian.yali.sh.appointment.ui.CompanyListActivity;
import adrian.yali.sh.store.ui.StoreListActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;
import talnonix.com.common.zxing.CaptureActivity;
import talnonix.com.content.UserInfoSharedPreferences;
import talnonix.com.ui.article.ArticleListViewActivity;
import talnonix.com.ui.article.Article_First_DetailViewActivity;
import talnonix.com.ui.cart.CartsListViewActivity;
import talnonix.com.ui.friendLinks.FriendLinks_first_ListViewActivity;
import talnonix.com.ui.more.MoreActivity;
import talnonix.com.ui.onepage.OnePagesListViewActivity;
import talnonix.com.ui.onepage.OnepagesDeatailViewActivity;
import talnonix.com.ui.order.OrderListActivity;
import talnonix.com.ui.outLinks.OutLinksActivity;
import talnonix.com.ui.product.ProductCommentDetailViewActivity;
import talnonix.com.ui.product.ProductDetailViewActivity;
import talnonix.com.ui.product.Product_FirstCategory_Activity;
import talnonix.com.ui.user.UserLoginActivity;

public class JumpToActivity {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final JumpToActivity single = new JumpToActivity();

    /**
     * Private so the instance handed out by getInstance is the only one.
     */
    private JumpToActivity() {

    }

    public static JumpToActivity getInstance() {
        return single;
    }


    public enum jType {
        ArticleList, ArticleDetail, PageList, PageDetail, ProductList, ProductDetail
    }

    /**
     * Controller names compared with the first path segment. getJumpType tests LoginPage,
     * CompanyAddress and StoreAddress with endsWith, so a segment such as "UserLogin" also
     * matches, while the other names must be equal.
     */
    private static final class pT {
        public static final String LoginPage = "Login";
        public static final String CompanyAddress = "CompanyAddress";
        public static final String StoreAddress = "StoreAddress";
        public static final String Article = "Article";
        public static final String Page = "Pages";
        public static final String Product = "Product";
        public static final String Links = "Links";
        public static final String Member = "Member";
        public static final String Cart = "Cart";
        public static final String BuyerOrder = "BuyerOrder";

    }

    /**
     * Action names compared with the second path segment: "index" for lists, "view" for details,
     * "list" as a second product-list action, and "user_order" for buyer orders.
     */
    private static final class jT {
        public static final String List = "index";
        public static final String Detail = "view";
        public static final String PList = "list";
        public static final String user_order = "user_order";
    }

    /**
     * Extra keys put on the started intents: map carries the Bundle of path parameters and
     * keywords carries the product search term.
     */
    public static final class jP {
        public static final String mId = "column_id";
        public static final String map = "map";
        public static final String keywords = "keywords";
    }

    /**
     * Returns true when code is a "/Front/" path that it routed, including the Links detail case,
     * which opens nothing. Returns false when "/Front/" is absent, when any segment is "map", or
     * when no controller/action pair matches. The Login branch casts mContext to Activity, so any
     * caller that can reach it must pass an Activity.
     */
    public Boolean getJumpType(Context mContext, String code) {
        if (code.lastIndexOf("/Front/") > -1) {
            String keywords_value = "";
            // Only a query whose first parameter is named keywords is read, and its value is
            // everything after the first "=". So "?keywords=shoe" gives "shoe", while
            // "?page=2&keywords=shoe" leaves the term empty.
            if (code.contains(".html?")) {
                String code_url;
                try {
                    // Decoding runs before the query is split, so percent-encoded search terms
                    // reach the product list as plain text.
                    code_url = URLDecoder.decode(code, "utf-8");
                    String query = code_url.substring(code_url.indexOf("?") + 1);
                    // Math.max keeps the end index at 0 when the query has no "=", which gives an
                    // empty name instead of a negative index.
                    String keywords = query.substring(0, Math.max(query.indexOf("="), 0));
                    if (keywords.equals("keywords")) {
                        keywords_value = query.substring(query.indexOf("=") + 1);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String tempStrings = "";
            // The path runs from "/Front/" up to ".html", or to the end when there is no html
            // suffix. For example, "x/Front/Article/view/id/12.html" gives
            // "/Front/Article/view/id/12".
            if (code.contains("html")) {
                tempStrings = code.substring(code.indexOf("/Front/"), code.indexOf(".html"));
            } else {
                tempStrings = code.substring(code.indexOf("/Front/"), code.length());
            }

            // Splitting that example gives ["", "Front", "Article", "view", "id", "12"]. Pairing
            // from index 2 stores Article→view and id→12. A trailing segment with no partner is
            // dropped, because the loop needs i + 1 to be in range.
            String strs1[] = tempStrings.split("/");
            Map<String, String> pram = new HashMap<String, String>();// 创建一个HashMap
            for (int i = 2; i + 1 < strs1.length; i += 2) {
                pram.put(strs1[i], strs1[i + 1]);
            }

            // Every pair, including the controller/action pair, is copied into a Bundle that the
            // list screens receive under the "map" extra.
            Bundle bundle = new Bundle();
            Set<String> keySet = pram.keySet();
            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                bundle.putString(key, pram.get(key));
            }

            // With the prefix stripped, strs[0] is the controller and strs[1] the action, e.g.
            // "Article" and "view".
            String tempString=tempStrings.replaceAll("/Front/","");
            String strs[] = tempString.split("/");
            //判断是否是地图类型
            for (String str:strs){
                // A "map" segment anywhere in the path makes the method return false before any
                // screen is started.
                if(str.equals("map")){
                    return false;
                }
            }

            // Login is started for a result with request code 1, so the calling activity gets the
            // outcome in onActivityResult; the other routes use plain startActivity.
            if (strs[0].endsWith(pT.LoginPage)) {//登录
                Intent intent = new Intent(mContext, UserLoginActivity.class);
                Activity setAc = (Activity) mContext;
                setAc.startActivityForResult(intent, 1);
                return true;
            } else if (strs[0].endsWith(pT.CompanyAddress)) {//企业地址
                Intent intent = new Intent(mContext, CompanyListActivity.class);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].endsWith(pT.StoreAddress)) {//门店地址
                Intent intent = new Intent(mContext, StoreListActivity.class);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Article) && strs[1].equals(jT.List)) {//新闻列表
                Intent intent = new Intent(mContext, ArticleListViewActivity.class);
                intent.putExtra(jP.map, bundle);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Article) && strs[1].equals(jT.Detail)) {//新闻详情
                Intent intent = new Intent(mContext, Article_First_DetailViewActivity.class);
                // Detail branches read pram.get("id"), so the path must carry an id pair such as
                // "/id/12".
                intent.putExtra("id", pram.get("id").toString());
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Page) && strs[1].equals(jT.List)) {//活动列表
                // An index action that carries an id opens that single page instead of the page
                // list.
                if(hasKey(pram,"id")){//详情
                    Intent intent = new Intent(mContext, OnepagesDeatailViewActivity.class);
                    intent.putExtra("id", pram.get("id").toString());
                    mContext.startActivity(intent);
                }else {
                    Intent intent = new Intent(mContext, OnePagesListViewActivity.class);
                    intent.putExtra(jP.map, bundle);
                    mContext.startActivity(intent);
                }

                return true;
            } else if (strs[0].equals(pT.Page) && strs[1].equals(jT.Detail)) {//活动详情
                Intent intent = new Intent(mContext, OnepagesDeatailViewActivity.class);
                intent.putExtra("id", pram.get("id").toString());
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Product) && strs[1].equals(jT.List)) {//产品列表
                // The index and list actions both open the product category screen with the path
                // pairs and the decoded search term, which is empty when none was given.
                Intent intent = new Intent(mContext,
                        Product_FirstCategory_Activity.class);
                intent.putExtra("map", bundle);
                intent.putExtra(jP.keywords,
                        keywords_value);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Product) && strs[1].equals(jT.PList)) {//产品列表
                Intent intent = new Intent(mContext,
                        Product_FirstCategory_Activity.class);
                intent.putExtra("map", bundle);
                intent.putExtra(jP.keywords,
                        keywords_value);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Product) && strs[1].equals(jT.Detail)) {//产品详情
                // CONFIG_IS_SHOP equal to 1 selects the shop detail screen; any other value opens
                // the comment-style product screen.
                if (CommonUtil.CONFIG_IS_SHOP == 1) {
                    Intent intent = new Intent(mContext,
                            ProductDetailViewActivity.class);
                    intent.putExtra("id", pram.get("id").toString());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext,
                            ProductCommentDetailViewActivity.class);
                    intent.putExtra("id", pram.get("id").toString());
                    mContext.startActivity(intent);
                }
                return true;
            } else if (strs[0].equals(pT.Links) && strs[1].equals(jT.List)) {//友情链接列表
                Intent intent = new Intent(mContext,
                        FriendLinks_first_ListViewActivity.class);
                intent.putExtra(jP.map, bundle);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.Links) && strs[1].equals(jT.Detail)) {//友情链接详情
                // Reported as handled although no screen is started.
                return true;
            } else if (strs[0].equals(pT.Member) && strs[1].equals(jT.List)) {//更多页面列表
                Intent intent = new Intent(mContext,
                        MoreActivity.class);
                mContext.startActivity(intent);
                return true;
            } else if (strs[0].equals(pT.BuyerOrder) && strs[1].equals(jT.user_order)) {//订单列表
                // Orders and cart need a stored user id. When TextUtil.isNull reports it empty,
                // the login screen opens instead, and the method still returns true.
                if (TextUtil.isNull(new UserInfoSharedPreferences(mContext).getUid())) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OrderListActivity.class);
                    intent.putExtra("status", "-1");
                    mContext.startActivity(intent);
                }
                return true;
            } else if (strs[0].equals(pT.Cart) && strs[1].equals(jT.List)) {//购物车
                if (TextUtil.isNull(new UserInfoSharedPreferences(mContext).getUid())) {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CartsListViewActivity.class);
                    mContext.startActivity(intent);
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Anything without "/Front/" is declined untouched.
            return false;
        }

    }

    /**
     * Opens http/https addresses, and strings with no "/" at all, in OutLinksActivity with the
     * given title. Any other url is treated as "Controller/action?query", and only the index
     * action of Links, Product, Pages and Article is routed. Other combinations do nothing, and
     * the caller gets no result.
     */
    public void jumpView(Context mContext, String url, String title) {

        if (url.indexOf("http://") > -1 || url.indexOf("https://") > -1) {
            Intent intent = new Intent(mContext, OutLinksActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        } else if (url.indexOf("/") == -1) {
            Intent intent = new Intent(mContext, OutLinksActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        } else {
            Log.e("", "Url===" + url);
            int first_xiegang = url.indexOf("/");
            // Without a "?" the action runs to the end of the string. For example,
            // "Product/index?column_id=3" gives top "Product" and index "index", while
            // "Product/index/x" gives "index/x", which matches nothing.
            int first_wenhao = url.indexOf("?") > -1 ? url.indexOf("?") : url.length();

            String top = "", index = "";
            top = url.substring(0, first_xiegang);

            index = url.substring(first_xiegang + 1, first_wenhao);

            // Parameters come from CommonUtil.setPass_argument and are copied into a Bundle that
            // is passed as the "map" extra.
            Map<String, String> map = CommonUtil.getInstance().setPass_argument(
                    url, title);

            Bundle bundle = new Bundle();
            Set<String> keySet = map.keySet();
            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                bundle.putString(key, map.get(key));
            }

            if (top.equals(pT.Links)) {
                if (index.equals(jT.List)) {
                    Intent intent = new Intent(mContext,
                            FriendLinks_first_ListViewActivity.class);
                    intent.putExtra("map", bundle);
                    mContext.startActivity(intent);
                }
            } else if (top.equals(pT.Product)) {
                if (index.equals(jT.List)) {
                    Intent intent = new Intent(mContext,
                            Product_FirstCategory_Activity.class);
                    intent.putExtra("map", bundle);
                    mContext.startActivity(intent);
                }
            } else if (top.equals(pT.Page)) {
                if (index.equals(jT.List)) {
                    // As in getJumpType, an id among the parameters turns a Pages index link into
                    // that page's detail screen.
                    if(hasKey(map,"id")){
                        Intent intent = new Intent(mContext, OnepagesDeatailViewActivity.class);
                        intent.putExtra("id", map.get("id").toString());
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, OnePagesListViewActivity.class);
                        intent.putExtra(jP.map, bundle);
                        mContext.startActivity(intent);
                    }
                }
            } else if (top.equals(pT.Article)) {
                if (index.equals(jT.List)) {
                    Intent intent = new Intent(mContext,
                            ArticleListViewActivity.class);
                    intent.putExtra("map", bundle);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Opens the zxing capture screen with no extras.
     */
    public void jump_Code(Context mContext) {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        mContext.startActivity(intent);
    }

    public void jump_More(Context mContext) {
        Intent intent = new Intent(mContext, MoreActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens the shop product detail directly, without the CONFIG_IS_SHOP check that getJumpType
     * makes.
     */
    public void jump_ProductDetail(Context mContext, String id) {
        Intent intent = new Intent(mContext, ProductDetailViewActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * A linear scan that gives the same answer as containsKey; a null map yields false instead of
     * an exception.
     */
    private Boolean hasKey(Map<String ,String> map,String key_name){
        if(map!=null){
            for(String key:map.keySet()){
                if(key_name.equals(key)){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }

    }
}
