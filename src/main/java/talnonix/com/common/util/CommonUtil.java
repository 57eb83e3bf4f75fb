/*
 * Keeps app-wide settings in public static fields. baseURL reads the base URL and feature flags
 * from the application's manifest meta-data, with a URL already saved in WebSetSP taking
 * precedence. It saves the values back through WebSetSP, and if the package lookup fails it
 * restores them from WebSetSP instead. The other methods complete relative image paths and turn
 * in-app links such as "Article/index?id=5" into parameter maps tagged with a main_column. Call
 * baseURL before anything reads HttpURL, including HttpContentURL, whose static fields copy
 * HttpURL when that class is first used.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yundu.yundushanghui.R;

import java.util.HashMap;
import java.util.Map;

import talnonix.com.content.WebSetSP;

public class CommonUtil {
    /**
     * Keys of the application's meta-data entries, read in baseURL.
     */
    private static final String KEY_BASEURL = "talnonix.com.config.baseurl";
    private static final String KEY_LANG_ID = "talnonix.com.config.langid";
    private static final String KEY_IS_SHOP = "talnonix.com.config.isshop"; // 是否要商城
    private static final String KEY_IS_WEB = "talnonix.com.config.isweb"; // 是否是单页
    private static final String KEY_HAS_APPOINTMENT = "talnonix.com.config.hasappointment"; // 是否是有预约功能
    private static final String KEY_HAS_SMSCODE = "talnonix.com.config.hassmscode"; // 是否是有短信验证功能
    private static final String KEY_HAS_REQUEST_LOGIN = "talnonix.com.config.hasrequestlogin"; // 是否是有需要会员
    /**
     * Created eagerly; lang_id is the only state on the instance, and everything else is static.
     */
    private static final CommonUtil single = new CommonUtil();

    public static CommonUtil getInstance() {
        return single;
    }

    /**
     * 提供几个共有的基本URL
     */
    public static String HttpURL = "";
    /**
     * These defaults hold until baseURL overwrites them.
     */
    public static int CONFIG_LANG_ID = 1;
    public static int CONFIG_IS_SHOP = 1;
    public static int CONFIG_IS_WEB = 0;
    public static int CONFIG_HAS_APPOINTMENT = 1;
    public static int CONFIG_HAS_SMSCODE = 1; // 是否是有短信验证功能
    public static int CONFIG_HAS_REQUEST_LOGIN = 0; // 是否是有需要会员
    public static String APP_NAME = "";
    /**
     * Placeholder sizes in px until getWidth_Hight runs.
     */
    public static int SCREEN_WIDTH = 640; // 屏幕宽 px
    public static int SCREEN_HIGHT = 960; // 屏幕高 px
    public static int STATUS_BAR_HEGHIT = 0; // 状态栏高度
    public static int navBarBgColor = com.yundu.yundushanghui.R.color.top_color; // 导航栏背景色
    public static int navBarTitleTextColor = com.yundu.yundushanghui.R.color.white; // 导航栏标题色
    public static int is_article_comment = -1; // 是还开通文章评论（-1只验证后台）
    /**
     * 语言
     */
    public String lang_id = "1";


    /**
     * 方法说明：baseurl地址获取
     */
    public void baseURL(Context mActivity) {
        APP_NAME = mActivity.getString(talnonix.com.ylalipay.R.string.app_name);
        WebSetSP webSetSP = new WebSetSP(mActivity);
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            // A URL saved in WebSetSP wins. The manifest value is used only when TextUtil.isNull
            // treats the saved one as empty.
            if (TextUtil.isNull(webSetSP.getHttpURL())) {
                HttpURL = appInfo.metaData.getString(KEY_BASEURL);
            } else {
                HttpURL = webSetSP.getHttpURL();
            }
            // Unlike the lines below, no default is given here, so a missing key reads as 0
            // through Bundle.getInt.
            CONFIG_LANG_ID = appInfo.metaData.getInt(KEY_LANG_ID);
            CONFIG_IS_SHOP = appInfo.metaData.getInt(KEY_IS_SHOP, 1);
            CONFIG_IS_WEB = appInfo.metaData.getInt(KEY_IS_WEB, 0);
            CONFIG_HAS_APPOINTMENT = appInfo.metaData.getInt(KEY_HAS_APPOINTMENT, 1);
            CONFIG_HAS_SMSCODE = appInfo.metaData.getInt(KEY_HAS_SMSCODE, 1);
            CONFIG_HAS_REQUEST_LOGIN = appInfo.metaData.getInt(KEY_HAS_REQUEST_LOGIN, 0);
            // Saves the values that the catch branch reads back on a later call; CONFIG_LANG_ID is
            // not among the values passed here.
            new WebSetSP(mActivity).saveConfig(HttpURL, CONFIG_IS_SHOP, CONFIG_IS_WEB,CONFIG_HAS_APPOINTMENT,CONFIG_HAS_SMSCODE,CONFIG_HAS_REQUEST_LOGIN);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Restores every setting from WebSetSP when this package's ApplicationInfo cannot be
            // found.
            HttpURL = webSetSP.getHttpURL();
            CONFIG_LANG_ID = webSetSP.getLang_id();
            CONFIG_IS_SHOP = webSetSP.isShop();
            CONFIG_IS_WEB = webSetSP.isWeb();
            CONFIG_HAS_APPOINTMENT = webSetSP.hasAppointment();
            CONFIG_HAS_SMSCODE = webSetSP.hasSmsCode();
            CONFIG_HAS_REQUEST_LOGIN = webSetSP.hasRequestLogin();
        }
    }

    /**
     * 方法说明：手机宽，高记录
     */
    public void getWidth_Hight(Activity mActivity) {
        // Replaces the 640 x 960 defaults with UiUtil's measurements.
        SCREEN_WIDTH = UiUtil.getDisplayWidth(mActivity);
        SCREEN_HIGHT = UiUtil.getDisplayHight(mActivity);
    }


    /**
     * 方法说明：图片补完整URL
     */
    public String getImageUrlString(String imageName) {
        // A scheme found anywhere in the string counts, and only these six spellings are checked.
        // For example, "upload/a.jpg" with HttpURL "H/" becomes "H/upload/a.jpg". While HttpURL is
        // still "", indexOf returns 0, so names come back unchanged.
        if (imageName.indexOf("http://") > -1 || imageName.indexOf("https://") > -1 || imageName.indexOf("HTTP://") > -1 || imageName.indexOf("HTTPS://") > -1 || imageName.indexOf("Http://") > -1 || imageName.indexOf("Https://") > -1) {
        } else {
            // A path that already contains HttpURL is not prefixed a second time.
            if (imageName.indexOf(HttpURL) > -1) {
            } else {
                imageName = HttpURL + imageName;
            }
        }
        return imageName;
    }

    /**
     * 将url参数转为map
     *
     * @param url
     * @param title
     * @return
     */
    public Map<String, String> setPass_argument(String url, String title) {
        // The number of '&' characters selects how many pairs are read. Zero to two are handled;
        // three or more fall through every branch and return an empty map, with no title entry.
        int and_count = 0;
        for (int i = 0; i <= url.length() - 1; i++) {
            if (url.substring(i, i + 1).equals("&")) {
                and_count = and_count + 1;
            }
        }
        int first_wenhao = url.indexOf("?");
        int first_denghao = url.indexOf("=");
        int three_denghao;
        int first_and;
        int two_and;
        Map<String, String> map = new HashMap<>();
        if (and_count == 0) {
            // The title entry is added before any pairs, so a URL key named "title" would
            // overwrite it.
            map.put("title", title);
            // With no '?', first_wenhao is -1, so the key starts at index 0. For
            // "Article/index?id=5" this puts id=5; with no '=' there is no pair.
            if (first_denghao > -1)
                map.put(url.substring(first_wenhao + 1, first_denghao), url.substring(first_denghao + 1));
        } else if (and_count == 1) {
            // Example: for "Article/index?id=5&cid=2", '?' is at 13, the first '=' at 16, '&' at
            // 18 and the last '=' at 22. That yields id -> 5 and cid -> 2.
            three_denghao = url.lastIndexOf("=");
            first_and = url.indexOf("&");
            map.put("title", title);
            map.put(url.substring(first_wenhao + 1, first_denghao), url.substring(first_denghao + 1, first_and));
            map.put(url.substring(first_and + 1, three_denghao), url.substring(three_denghao + 1));
        } else if (and_count == 2) {
            int two_denghao;
            three_denghao = url.lastIndexOf("=");
            first_and = url.indexOf("&");
            two_and = url.lastIndexOf("&");
            map.put("title", title);
            map.put(url.substring(first_wenhao + 1, first_denghao), url.substring(first_denghao + 1, first_and));
            // 获取分类ID
            String classId = url.substring(first_and + 1, two_and);
            // The middle segment is split on '=' directly, so a middle segment without '=' throws
            // ArrayIndexOutOfBoundsException.
            map.put(classId.split("=")[0], classId.split("=")[1]);
            // The third pair's key runs from just after the second '&' to the last '='.
            two_denghao = three_denghao;
            map.put(url.substring(two_and + 1, two_denghao), url.substring(two_denghao + 1));
        }
        return map;
    }

    /**
     * 方法说明：传参数
     */
    public Map<String, String> getMainColumn(String url, String title) {
        Map<String, String> map;
        String top;
        String index;
        // Only the lowercase schemes are treated as external here, and they return null.
        if (url.indexOf("http://") > -1 || url.indexOf("https://") > -1) {// 外来链接
            map = null;
        } else {
            // A URL with no '?' also returns null, because -1 is less than any '/' index. For
            // example, "Article/index" gives null.
            if (url.indexOf("/") == -1 || url.indexOf("?") < url.indexOf("/")) {// 错误链接
                map = null;
            } else {
                int first_xiegang = url.indexOf("/");
                int first_wenhao = url.indexOf("?");
                top = url.substring(0, first_xiegang);
                // The segment between the first '/' and the '?', such as "index" in
                // "Product/index?id=3".
                index = url.substring(first_xiegang + 1, first_wenhao);
                map = setPass_argument(url, title);
                // Only "<top>/index" with top set to Links, Product, Pages or Article gets a
                // main_column. Anything else returns null and drops the parsed parameters.
                if (top.equals("Links")) {// 链接分类
                    if (index.equals("index")) {
                        map.put("main_column", "links");
                    } else {
                        map = null;
                    }
                } else if (top.equals("Product")) {// 产品类
                    if (index.equals("index")) {
                        map.put("main_column", "product");
                    } else {
                        map = null;
                    }
                } else if (top.equals("Pages")) {// 页面
                    if (index.equals("index")) {
                        map.put("main_column", "pages");
                    } else {
                        map = null;
                    }
                } else if (top.equals("Article")) {// 文章类
                    if (index.equals("index")) {
                        map.put("main_column", "article");
                    } else {
                        map = null;
                    }
                } else {// 错误链接
                    map = null;
                }
            }
        }

        return map;
    }

}
