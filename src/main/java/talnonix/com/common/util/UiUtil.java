/*
 * Static helpers over a Context's resources: a short toast, the display's pixel width and height
 * read from its DisplayMetrics, and a dip-to-pixel conversion that uses the display density.
 */
package talnonix.com.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * 界面工具：提示、屏幕宽高、dip 转 px
 */
public class UiUtil {

    public UiUtil() {
    }

    /**
     * 短提示
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕宽（像素）
     */
    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高（像素）
     */
    public static int getDisplayHight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * dip 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // truncating: 7 dip at density 1.5 is 10.5, plus 0.5 gives 11.0, so the result is 11
        // rather than 10.
        return (int) (dipValue * scale + 0.5f);
    }
}
