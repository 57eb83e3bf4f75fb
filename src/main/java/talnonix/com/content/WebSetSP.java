/*
 * Stores site configuration in the private "webset" SharedPreferences file: the API address and
 * feature switches, the language id and language file name, payment settings and a react script
 * path. Each save method puts its group of keys into one editor and commits synchronously, so a
 * group is stored together. The getters fall back to fixed defaults when nothing has been saved.
 */
package talnonix.com.content;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网站设置存储（SharedPreferences）：配置、语言、支付宝、react 路径
 */
public class WebSetSP {
    private static final String SP_NAME = "webset";

    private static final String HTTP_URL = "http_url";
    private static final String IS_SHOP = "is_shop";
    private static final String IS_WEB = "is_web";
    private static final String HAS_APPOINTMENT = "has_appointment";
    private static final String HAS_SMSCODE = "has_smscode";
    private static final String HAS_REQUEST_LOGIN = "has_request_login";
    private static final String LANG_ID = "lang_id";
    private static final String LANG = "lang";
    private static final String NOTIFY_URL = "notify_url";
    private static final String PRIVATE_KEYS = "private_keys";
    private static final String ALIPAY_PARTNER = "alipay_partner";
    private static final String REACT_JS_PATH = "react_js_path";

    private SharedPreferences sp;

    public WebSetSP(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存配置：接口地址和各开关
     */
    public void saveConfig(String httpURL, int isShop, int isWeb, int hasAppointment,
                           int hasSmsCode, int hasRequestLogin) {
        // The switches are stored as ints; before any save they read back as 1 for shop,
        // appointment and SMS code, and 0 for web and request-login.
        sp.edit().putString(HTTP_URL, httpURL)
                .putInt(IS_SHOP, isShop)
                .putInt(IS_WEB, isWeb)
                .putInt(HAS_APPOINTMENT, hasAppointment)
                .putInt(HAS_SMSCODE, hasSmsCode)
                .putInt(HAS_REQUEST_LOGIN, hasRequestLogin)
                .commit();
    }

    /**
     * 接口地址，没有存过为 ""
     */
    public String getHttpURL() {
        return sp.getString(HTTP_URL, "");
    }

    public int isShop() {
        return sp.getInt(IS_SHOP, 1);
    }

    public int isWeb() {
        return sp.getInt(IS_WEB, 0);
    }

    public int hasAppointment() {
        return sp.getInt(HAS_APPOINTMENT, 1);
    }

    public int hasSmsCode() {
        return sp.getInt(HAS_SMSCODE, 1);
    }

    public int hasRequestLogin() {
        return sp.getInt(HAS_REQUEST_LOGIN, 0);
    }

    /**
     * 保存语言：语言 id 和语言文件名
     */
    public void saveLanguage(int lang_id, String lang) {
        // A saved lang_id of 0 cannot be told apart from nothing saved, because getLang_id also
        // falls back to 0.
        sp.edit().putInt(LANG_ID, lang_id).putString(LANG, lang).commit();
    }

    /**
     * 语言 id，0 表示没有设置
     */
    public int getLang_id() {
        return sp.getInt(LANG_ID, 0);
    }

    /**
     * 语言文件名，默认 zh-cn
     */
    public String getLang() {
        return sp.getString(LANG, "zh-cn");
    }

    /**
     * 保存支付宝设置
     */
    public void saveZhiFuBao(String notify_url, String private_keys, String alipay_partner) {
        sp.edit().putString(NOTIFY_URL, notify_url)
                .putString(PRIVATE_KEYS, private_keys)
                .putString(ALIPAY_PARTNER, alipay_partner)
                .commit();
    }

    /**
     * 保存 react js 的路径
     */
    public void saveReactJsPath(String path) {
        sp.edit().putString(REACT_JS_PATH, path).commit();
    }
}
