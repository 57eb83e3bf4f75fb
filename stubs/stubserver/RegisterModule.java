// Backend stand-in for tests and runs: the Register module (/Api/Register/), storing new members in the members table.
package stubserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 注册 (UserNetworkData.registerData)。
 */
public class RegisterModule {

    private final Store store;

    public RegisterModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {username, password, confirm_password, phone, app, email?, sms_code?}。
     * 两次密码不一致、用户名或手机号已被用、验证码 (给了时) 不对：{status:0, msg}；
     * 否则存入 members (验证码对时 is_phone=1)：{status:1, msg}。
     */
    public HashMap<String, Object> MemberRegister(HashMap<String, Object> args) {
        String lang = StubServer.param("lang_id");
        String username = str(args.get("username"));
        String password = str(args.get("password"));
        String phone = str(args.get("phone"));
        String code = str(args.get("sms_code"));
        String fail = null;
        if (username.isEmpty() || password.isEmpty()) {
            fail = "register_empty";
        } else if (!password.equals(str(args.get("confirm_password")))) {
            fail = "password_mismatch";
        } else if (store.find("members", "username", username) != null
                || (!phone.isEmpty() && store.find("members", "phone", phone) != null)) {
            fail = "register_taken";
        } else if (!code.isEmpty() && !MemberModule.codeMatches(store, phone, code)) {
            fail = "sms_wrong_code";
        }
        HashMap<String, Object> reply = new HashMap<String, Object>();
        if (fail != null) {
            reply.put("status", 0);
            reply.put("msg", store.text(fail, lang));
            return reply;
        }
        Map<String, Object> member = new LinkedHashMap<String, Object>();
        member.put("uid", null);
        member.put("username", username);
        member.put("password", password);
        member.put("phone", phone);
        member.put("is_phone", code.isEmpty() ? 0 : 1);
        member.put("email", str(args.get("email")));
        for (String key : new String[]{"realname", "address", "photo"}) {
            member.put(key, "");
        }
        for (String key : new String[]{"sex", "birthday", "province", "city", "zone", "credit"}) {
            member.put(key, "0");
        }
        member.put("commissions", "0.00");
        member.put("levelv", "1");
        member.put("signs", UUID.randomUUID().toString().replace("-", ""));
        member.put("member_auth", UUID.randomUUID().toString().replace("-", ""));
        store.insert("members", "uid", member);
        if (!code.isEmpty()) {
            store.delete("sms_codes", "phone", phone);
        }
        reply.put("status", 1);
        reply.put("msg", store.text("register_ok", lang));
        return reply;
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }
}
