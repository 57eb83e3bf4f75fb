/*
 * Builds API addresses for the appointment and store modules.
 */
package talnonix.com.content;

import talnonix.com.common.util.CommonUtil;

/**
 * 接口地址（预约、门店模块用）
 */
public class U {

    /**
     * 接口地址：baseurl（去掉结尾的 "/"）+ "/Api/" + 接口名 + "/?lang_id=" + 语言 id
     */
    public static String BASE_URL(String apiName) {
        String base = CommonUtil.HttpURL;
        // One trailing slash is dropped so that joining with "/Api/" gives base/Api/name rather
        // than base//Api/name.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/Api/" + apiName + "/?lang_id=" + CommonUtil.getInstance().lang_id;
    }
}
