/*
 * Reads login state from UserInfoSharedPreferences. A user counts as logged in when a uid is
 * stored, and getAuth returns the stored auth string, or null when it is empty.
 */
package talnonix.com.content;

import android.content.Context;
import android.text.TextUtils;

public class UserContent {
    public static final String ScoreUrl = "/Front/Score/index.html";

    // 是否登录
    public static boolean isLogin(Context context){
        UserInfoSharedPreferences preference =new UserInfoSharedPreferences(context);
        String uid = preference.getUid();
        return !TextUtils.isEmpty(uid);
    }

    public static String getAuth(Context context){
        String authStr = new UserInfoSharedPreferences(context).getLoginAuth();
        if (TextUtils.isEmpty(authStr)){
            authStr = null;
        }
        return authStr;
    }

    public static String getAuthUrl(Context context,String url){
        String authStr = getAuth(context);
        if (!TextUtils.isEmpty(authStr)){
            // An existing signs parameter is cut off together with everything after it, so
            // "a?signs=old&x=1" becomes "a?signs=NEW" and x is dropped; without auth the url comes
            // back unchanged.
            if (url.indexOf("signs=")>=0){
                String tempUrl = url.substring(0,url.indexOf("signs="));
                url = tempUrl+"signs="+authStr;
            }else{
                if (url.indexOf("?")<=-1){
                    url = url+"?signs="+authStr;
                }else{
                    url = url+"&signs="+authStr;
                }

            }
        }
        return url;
    }
}
