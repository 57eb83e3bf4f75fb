// Stand-in for the Baidu push SDK's PushConstants, for running the app under Robolectric.
package com.baidu.android.pushservice;

public class PushConstants {

    /** 以 api key 方式登录推送服务 */
    public static final int LOGIN_TYPE_API_KEY = 0;
}
