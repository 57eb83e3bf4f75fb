// Backend stand-in for tests and runs: the WebMessage module (/Api/WebMessage/), storing the messages members leave.
package stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线留言 (WebMessageNetworkData.addWebMessage)。留言存在 web_messages 表：
 * id, realname, phone, tel, email, message, addtime (秒)。
 */
public class WebMessageModule {

    private final Store store;

    public WebMessageModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {realname, phone, tel (null), email ("" 为没填), message}。
     * 存下留言：{status:1, msg}；姓名、电话或内容为空：{status:0, msg}，不存。
     */
    public HashMap<String, Object> saveWebMessage(HashMap<String, Object> args) {
        String lang = StubServer.param("lang_id");
        HashMap<String, Object> reply = new HashMap<String, Object>();
        if (isEmpty(args.get("realname")) || isEmpty(args.get("phone")) || isEmpty(args.get("message"))) {
            reply.put("status", 0);
            reply.put("msg", store.text("message_incomplete", lang));
            return reply;
        }
        Map<String, Object> row = new HashMap<String, Object>();
        for (String key : new String[]{"realname", "phone", "tel", "email", "message"}) {
            row.put(key, args.get(key) == null ? "" : String.valueOf(args.get(key)));
        }
        row.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        store.insert("web_messages", "id", row);
        reply.put("status", 1);
        reply.put("msg", store.text("message_saved", lang));
        return reply;
    }

    private boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }
}
