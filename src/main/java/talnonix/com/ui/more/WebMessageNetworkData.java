/*
 * Sends one visitor message to the remote Hprose service and returns the service's reply as a map.
 * The caller's four fields are packed into a single map, which is passed as the only argument of
 * the remote "saveWebMessage" call. An IOException is printed and the method returns an empty map,
 * so callers get no exception for that failure.
 */
package talnonix.com.ui.more;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import talnonix.com.common.util.CommonUtil;

public class WebMessageNetworkData {

    /**
     * @param realname 姓名
     * @param phone 电话
     * @param email 邮箱
     * @param message 内容
     * @return
     */
    public Map<String, Object> addWebMessage(String realname,
                                             String phone,
                                             String email,
                                             String message) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("realname", realname);
        map.put("phone", phone);
        // "tel" is always sent as null; the phone value travels under "phone".
        map.put("tel", null);
        map.put("email", email);
        map.put("message", message);

        HproseHttpClient client = new HproseHttpClient();
        client.useService(CommonUtil.HttpURL + "/Api/WebMessage/");

        Object[] arguments = new Object[]{ map };
        Map<String, Object> mapall = new HashMap<String, Object>();
        Map<String, Object> mapresultStr;
        try {
            // The unchecked cast expects a map reply; a reply of another type throws
            // ClassCastException, which this catch does not handle.
            mapresultStr = (Map<String, Object>) client.invoke(
                    "saveWebMessage", arguments);
            mapall = mapresultStr;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mapall;
    }

}
