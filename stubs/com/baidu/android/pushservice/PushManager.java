// Stand-in for the Baidu push SDK's PushManager, for running the app under Robolectric.
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * There is no push service here: starting it does nothing.
 */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
