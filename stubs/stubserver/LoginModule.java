// Backend stand-in for tests and runs: the Login module (/Api/Login/), checking the seeded members.
package stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 登录 (UserNetworkData.loginData)。
 */
public class LoginModule {

    private final Store store;

    public LoginModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {username, password, channel_id, code, app}。
     * 成功：{status:1, msg, data:会员资料 (不含 password)}；用户不存在或密码不对：{status:0, msg}。
     */
    public HashMap<String, Object> login(HashMap<String, Object> args) {
        String lang = StubServer.param("lang_id");
        HashMap<String, Object> reply = new HashMap<String, Object>();
        Map<String, Object> member = store.find("members", "username", args.get("username"));
        if (member == null || !String.valueOf(member.get("password")).equals(String.valueOf(args.get("password")))) {
            reply.put("status", 0);
            reply.put("msg", store.text("login_fail", lang));
            return reply;
        }
        // 第一次登录时发凭证 signs / member_auth，之后一直用它 (其它模块凭它找会员)
        Map<String, Object> tokens = new HashMap<String, Object>();
        if (isEmpty(member.get("signs"))) {
            tokens.put("signs", UUID.randomUUID().toString().replace("-", ""));
        }
        if (isEmpty(member.get("member_auth"))) {
            tokens.put("member_auth", UUID.randomUUID().toString().replace("-", ""));
        }
        if (!tokens.isEmpty()) {
            store.update("members", "uid", member.get("uid"), tokens);
            member.putAll(tokens);
        }
        member.remove("password");
        reply.put("status", 1);
        reply.put("msg", store.text("login_ok", lang));
        reply.put("data", member);
        return reply;
    }

    private boolean isEmpty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }
}
