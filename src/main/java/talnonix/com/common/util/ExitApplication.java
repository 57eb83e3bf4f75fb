/*
 * Its constructor finishes the given context when it is an Activity and then kills the current
 * process, so constructing one ends the app.
 */
package talnonix.com.common.util;

import android.app.Activity;
import android.content.Context;

/**
 * 退出程序：关闭当前页面并结束进程。
 */
public class ExitApplication {

    public ExitApplication(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
