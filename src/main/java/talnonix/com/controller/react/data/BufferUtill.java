/*
 * Time helpers for the url cache: a staleness test on a saved time in milliseconds, and formatting
 * of such a time as "yyyy-MM-dd HH:mm:ss".
 */
package talnonix.com.controller.react.data;

import java.text.SimpleDateFormat;
import java.util.Date;

import talnonix.com.common.net.CheckNet;

public class BufferUtill {
    public static final long LongRefreshTime = 1 * 60 * 1000 * 10;// 10分钟
    public static final long WifiRefreshTime = 1 * 60 * 1000 * 1;// 1分钟
    public static final long GPRSRefreshTime = 1 * 60 * 1000 * 2;// 2分钟

    /**
     * 默认刷新功能
     */
    public static boolean hasOutRefreshTime(long refreshtime, long maxTime) {
        // A non-zero maxTime is the limit; zero picks one minute on wifi, per CheckNet.isWifi, or
        // two minutes otherwise. E.g. an entry saved 90 seconds ago is stale on wifi and fresh
        // otherwise.
        long now = System.currentTimeMillis();
        if (maxTime != 0) {
            return now - refreshtime >= maxTime;
        }
        boolean iswifi = CheckNet.isWifi;
        if (iswifi) {
            // 链接得是wifi
            return now - refreshtime >= WifiRefreshTime;
        } else {
            // 不是wifi
            return now - refreshtime >= GPRSRefreshTime;
        }

    }

    public static String getTiemString(String timestring) {
        long l = 0;
        String str = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            l = Long.parseLong(timestring);
            Date curDate = new Date(l);
            str = formatter.format(curDate);

        } catch (Exception e) {

        }
        // A string that is not a number is caught and gives "" instead.
        return str;
    }
}
