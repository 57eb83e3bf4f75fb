/*
 * Keeps the user's profile, password, login auth string, push channel id and nav-bar colours as
 * strings in the private "userinfo" SharedPreferences file. Every getter reads through get, and
 * every single-value setter writes through save; saveUserInfo and saveFontNavColor put several
 * keys into one editor so they are stored in one commit. saveUserInfo does not write the password,
 * login auth or channel id, so those keep their values across a new profile save.
 */
package talnonix.com.content;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储（SharedPreferences）。没有存过的值读出来是 ""。
 */
public class UserInfoSharedPreferences {
    /**
     * The file name and the key strings are the stored format; renaming any of them makes values
     * saved under the old name unreadable.
     */
    private static final String SP_NAME = "userinfo";

    private static final String USERNAME = "username";
    private static final String PASS = "pass";
    private static final String UID = "uid";
    private static final String BIRTHDAY = "birthday";
    private static final String SEX = "sex";
    private static final String PHONE = "phone";
    private static final String PHOTO = "photo";
    private static final String CITY = "city";
    private static final String COMMISSIONS = "commissions";
    private static final String LEVELV = "levelv";
    private static final String ADDRESS = "address";
    private static final String EMAIL = "email";
    private static final String PROVINCE = "province";
    private static final String REALNAME = "realname";
    private static final String ZONE = "zone";
    private static final String MEMBER_AUTH = "member_auth";
    private static final String CREDIT = "credit";
    private static final String SIGNS = "signs";
    private static final String LOGIN_AUTH = "login_auth";
    private static final String CHANNEL_ID = "channel_id";
    private static final String FONT_COLOR = "font_color";
    private static final String NAV_COLOR = "nav_color";

    /**
     * Obtained once in the constructor; every read and write in this class goes through this
     * instance.
     */
    private SharedPreferences sp;

    public UserInfoSharedPreferences(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A key that was never saved reads as "" rather than null; storing null through putString
        // removes the key, so it also reads back as "".
        return sp.getString(key, "");
    }

    private void save(String key, String value) {
        // commit writes to disk before returning, so the call blocks the calling thread until the
        // value is stored.
        sp.edit().putString(key, value).commit();
    }

    /**
     * 保存登录返回的用户信息
     */
    public void saveUserInfo(String username, String uid, String birthday, String sex,
                             String phone, String photo, String city, String commissions,
                             String levelv, String address, String email, String province,
                             String realname, String zone, String member_auth, String credit,
                             String signs) {
        // All seventeen profile fields go into a single editor and a single commit, so they are
        // stored together.
        sp.edit().putString(USERNAME, username)
                .putString(UID, uid)
                .putString(BIRTHDAY, birthday)
                .putString(SEX, sex)
                .putString(PHONE, phone)
                .putString(PHOTO, photo)
                .putString(CITY, city)
                .putString(COMMISSIONS, commissions)
                .putString(LEVELV, levelv)
                .putString(ADDRESS, address)
                .putString(EMAIL, email)
                .putString(PROVINCE, province)
                .putString(REALNAME, realname)
                .putString(ZONE, zone)
                .putString(MEMBER_AUTH, member_auth)
                .putString(CREDIT, credit)
                .putString(SIGNS, signs)
                .commit();
    }

    public String getUserName() {
        return get(USERNAME);
    }

    public String getPass() {
        return get(PASS);
    }

    public void savePass(String pass) {
        save(PASS, pass);
    }

    /**
     * 用户 id，"" 表示未登录
     */
    public String getUid() {
        return get(UID);
    }

    /**
     * 保存用户 id，"" 表示退出登录
     */
    public void saveUid(String uid) {
        save(UID, uid);
    }

    public String getBirthday() {
        return get(BIRTHDAY);
    }

    public void saveBirthday(String birthday) {
        save(BIRTHDAY, birthday);
    }

    public String getPhone() {
        return get(PHONE);
    }

    public String getPhoto() {
        return get(PHOTO);
    }

    public void savePhoto(String photo) {
        save(PHOTO, photo);
    }

    public String getRealname() {
        return get(REALNAME);
    }

    public void saveRealname(String realname) {
        save(REALNAME, realname);
    }

    public String getMember_auth() {
        return get(MEMBER_AUTH);
    }

    /**
     * 积分
     */
    public String getCredit() {
        return get(CREDIT);
    }

    public void saveCredit(String credit) {
        save(CREDIT, credit);
    }

    public String getSigns() {
        return get(SIGNS);
    }

    /**
     * 登录认证串
     */
    public String getLoginAuth() {
        return get(LOGIN_AUTH);
    }

    public void saveLoginAuth(String loginAuth) {
        save(LOGIN_AUTH, loginAuth);
    }

    /**
     * 推送 channel id
     */
    public String getChannelId() {
        return get(CHANNEL_ID);
    }

    /**
     * 保存推送 channel id（推送 receiver 的 onBind 里调用）
     */
    public void saveChannelId(String channelId) {
        save(CHANNEL_ID, channelId);
    }

    /**
     * 保存导航栏文字颜色和导航栏颜色
     */
    public void saveFontNavColor(String fontColor, String navColor) {
        // Both colours are written in a single commit.
        sp.edit().putString(FONT_COLOR, fontColor).putString(NAV_COLOR, navColor).commit();
    }
}
