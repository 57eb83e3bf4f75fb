/*
 * Text helpers: null-like checks, phone and email patterns, an app storage directory, and
 * conversions between date text and epoch seconds. The date methods return 0, an empty string or
 * the input on failure instead of throwing. dateTolong and longtoDate use the device's default
 * time zone, while dateToLongMar takes the zone from the text.
 */
package talnonix.com.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文本工具：判空、手机号/邮箱校验、日期与秒数互转、app 的 SD 卡目录
 */
public class TextUtil {

    public TextUtil() {
    }

    /**
     * 判断是否为空：null、空串（去空格后）和文字 "null" 都算空
     */
    public static boolean isNull(String str) {
        if (str == null) {
            return true;
        }
        String s = str.trim();
        // E.g. "  null " trims to "null" and counts as empty, as does "   ".
        return s.length() == 0 || s.equals("null");
    }

    /**
     * 是否是手机号：1 开头、第二位 3-9 的 11 位数字
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles == null) {
            return false;
        }
        // "13912345678" matches, while "12912345678" fails because the second digit must be 3 to
        // 9; surrounding spaces are ignored.
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles.trim());
    }

    /**
     * 是否是邮箱
     */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email.trim());
    }

    /**
     * app 在外部存储上的目录，结尾不带 "/"；没有 SD 卡时用 app 内部目录
     */
    public static String getAppSDCartPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null even when storage is mounted, which the fallback
            // below handles.
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getAbsolutePath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * 日期文字（yyyy-MM-dd HH:mm:ss / yyyy-MM-dd HH:mm / yyyy-MM-dd）转成秒，解析不了返回 0
     */
    public int dateTolong(String date) {
        if (isNull(date)) {
            return 0;
        }
        // Longer patterns come first because parse ignores trailing text: tried first,
        // "yyyy-MM-dd" would accept "2020-01-01 10:00" and drop the time.
        String[] patterns = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                format.setLenient(false);
                Date d = format.parse(date.trim());
                // Milliseconds become seconds, then the value is narrowed to int.
                return (int) (d.getTime() / 1000);
            } catch (ParseException e) {
                // 换下一个格式
            }
        }
        return 0;
    }

    /**
     * 秒转成 yyyy-MM-dd HH:mm；不是数字时原样返回
     */
    public String longtoDate(String time) {
        if (isNull(time)) {
            return "";
        }
        try {
            long seconds = Long.parseLong(time.trim());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // Seconds are turned into milliseconds for Date; e.g. "0" prints the epoch in the
            // default zone.
            return format.format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * http 头 Last-Modified（EEE, dd MMM yyyy HH:mm:ss zzz）转成秒，解析不了返回 0
     */
    public long dateToLongMar(String date) {
        if (isNull(date)) {
            return 0;
        }
        try {
            // Locale.US makes the English day and month names in the header parse on any device
            // language.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            // Unlike dateTolong, this keeps the seconds as a long.
            return format.parse(date.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
