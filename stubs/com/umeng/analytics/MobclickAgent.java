// Stand-in for the Umeng analytics SDK's MobclickAgent, for running the app under Robolectric.
package com.umeng.analytics;

import android.content.Context;

/**
 * No analytics are collected here.
 */
public class MobclickAgent {

    /** 进程结束前保存统计数据；这里没有数据 */
    public static void onKillProcess(Context context) {
    }
}
