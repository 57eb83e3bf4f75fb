// Backend stand-in for tests and runs: the Member module (/Api/Member/), SMS/e-mail codes kept in tables, the member's uploads and score page served over plain HTTP.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 会员接口 (UserNetworkData)。不发短信/邮件：验证码存在 sms_codes / email_codes 表里 (并打印出来)，
 * 测试或运行时从表里读。sms_codes 的 uid 列在 smsCheck 成功后记下会员，savePwd 只认这样的行。
 * 上传的图片存在 uploads 表 (base64)，由 /Uploads/member/ 提供；积分页由 /Front/Score/ 提供。
 */
public class MemberModule {

    /** 验证码有效期 (秒) */
    private static final long CODE_SECONDS = 600;
    private static final String[] PROFILE_KEYS = {"realname", "birthday", "sex", "province", "city", "zone",
            "address", "photo", "card_no"};

    private final Store store;

    public MemberModule(StubServer server) {
        this.store = server.store;
        server.addFiles("/Uploads/member/", StubServer.files(store, "uploads"));
        server.addFiles("/Front/Score/", this::serveScore);
    }

    /** 参数 {phone, type}。生成验证码存入 sms_codes：{status, msg}。 */
    public HashMap<String, Object> smsSend(HashMap<String, Object> args) {
        String phone = str(args.get("phone"));
        if (phone.isEmpty()) {
            return reply(0, "sms_no_phone");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("phone", phone);
        row.put("code", code);
        row.put("type", str(args.get("type")));
        row.put("time", String.valueOf(now()));
        row.put("uid", "");
        store.delete("sms_codes", "phone", phone);
        store.insert("sms_codes", null, row);
        System.out.println("stubserver: SMS code for " + phone + ": " + code);
        return reply(1, "sms_sent");
    }

    /** 参数 {phone, code}。验证码对且手机号是会员的：{status:1, msg, uid}。 */
    public HashMap<String, Object> smsCheck(HashMap<String, Object> args) {
        String phone = str(args.get("phone"));
        if (!codeMatches(store, phone, str(args.get("code")))) {
            return reply(0, "sms_wrong_code");
        }
        Map<String, Object> member = phone.isEmpty() ? null : store.find("members", "phone", phone);
        if (member == null) {
            return reply(0, "sms_no_member");
        }
        Map<String, Object> checked = new HashMap<String, Object>();
        checked.put("uid", String.valueOf(member.get("uid")));
        store.update("sms_codes", "phone", phone, checked);
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("uid", Integer.valueOf(String.valueOf(member.get("uid"))));
        return reply;
    }

    /** 参数 {phone, uid (String), code}。验证码对：会员的 phone 设为它，is_phone=1。 */
    public HashMap<String, Object> bindingPhone(HashMap<String, Object> args) {
        String phone = str(args.get("phone"));
        String uid = str(args.get("uid"));
        if (!codeMatches(store, phone, str(args.get("code")))) {
            return reply(0, "sms_wrong_code");
        }
        if (store.find("members", "uid", uid) == null) {
            return reply(0, "member_none");
        }
        for (Map<String, Object> other : store.where("members", "phone", phone)) {
            if (!uid.equals(String.valueOf(other.get("uid")))) {
                return reply(0, "phone_taken");
            }
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("phone", phone);
        changes.put("is_phone", 1);
        store.update("members", "uid", uid, changes);
        store.delete("sms_codes", "phone", phone);
        return reply(1, "bind_ok");
    }

    /** 参数 {uid (String), password, confirm_password}。只在该会员 smsCheck 通过后可用。 */
    public HashMap<String, Object> savePwd(HashMap<String, Object> args) {
        String uid = str(args.get("uid"));
        boolean checked = false;
        for (Map<String, Object> row : store.where("sms_codes", "uid", uid)) {
            checked |= !uid.isEmpty() && fresh(row);
        }
        if (!checked) {
            return reply(0, "pwd_not_checked");
        }
        HashMap<String, Object> fail = setPassword(uid, args);
        if (fail != null) {
            return fail;
        }
        store.delete("sms_codes", "uid", uid);
        return reply(1, "pwd_ok");
    }

    /** 参数 {old_password, password, confirm_password, uid (int)}。原密码要对。 */
    public HashMap<String, Object> saveLoginPwd(HashMap<String, Object> args) {
        Map<String, Object> member = store.find("members", "uid", args.get("uid"));
        if (member == null) {
            return reply(0, "member_none");
        }
        if (!String.valueOf(member.get("password")).equals(str(args.get("old_password")))) {
            return reply(0, "old_password_wrong");
        }
        HashMap<String, Object> fail = setPassword(String.valueOf(member.get("uid")), args);
        return fail != null ? fail : reply(1, "pwd_ok");
    }

    /** 参数 {uid (int), 只含要改的 realname/birthday/sex/province/city/zone/address/photo/card_no}。{status, msg, data:会员}。 */
    public HashMap<String, Object> saveMemberInfo(HashMap<String, Object> args) {
        Object uid = args.get("uid");
        if (store.find("members", "uid", uid) == null) {
            return reply(0, "member_none");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        for (String key : PROFILE_KEYS) {
            if (args.get(key) != null) {
                changes.put(key, args.get(key));
            }
        }
        store.update("members", "uid", uid, changes);
        Map<String, Object> member = store.find("members", "uid", uid);
        member.remove("password");
        HashMap<String, Object> reply = reply(1, "save_ok");
        reply.put("data", member);
        return reply;
    }

    /** 参数 {member_auth, img:[{name, img:byte[]}]}。存进 uploads：{status, msg, data:[路径...]}。 */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> uploadImg(HashMap<String, Object> args) {
        String auth = str(args.get("member_auth"));
        Map<String, Object> member = auth.isEmpty() ? null : store.find("members", "member_auth", auth);
        if (member == null) {
            return reply(0, "need_login");
        }
        List<Object> images = args.get("img") instanceof List ? (List<Object>) args.get("img") : new ArrayList<Object>();
        for (Object image : images) {
            Object bytes = image instanceof Map ? ((Map<String, Object>) image).get("img") : null;
            if (!(bytes instanceof byte[]) || ((byte[]) bytes).length == 0) {
                return reply(0, "upload_empty");
            }
        }
        if (images.isEmpty()) {
            return reply(0, "upload_empty");
        }
        List<String> paths = new ArrayList<String>();
        for (Object image : images) {
            String name = str(((Map<String, Object>) image).get("name"));
            String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
            String path = "/Uploads/member/" + member.get("uid") + "_" + UUID.randomUUID().toString().substring(0, 8) + ext;
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("path", path);
            row.put("uid", String.valueOf(member.get("uid")));
            row.put("type", ext.equalsIgnoreCase(".png") ? "image/png" : ext.equalsIgnoreCase(".gif") ? "image/gif" : "image/jpeg");
            row.put("base64", Base64.getEncoder().encodeToString((byte[]) ((Map<String, Object>) image).get("img")));
            store.insert("uploads", null, row);
            paths.add(path);
        }
        HashMap<String, Object> reply = reply(1, "upload_ok");
        reply.put("data", paths);
        return reply;
    }

    /** 参数 {uid (String)}。今天签过：{status:0, msg}；否则记入 member_signs，积分加 websettings 的 sign_score。 */
    public HashMap<String, Object> addSign(HashMap<String, Object> args) {
        String uid = str(args.get("uid"));
        Map<String, Object> member = store.find("members", "uid", uid);
        if (member == null) {
            return reply(0, "member_none");
        }
        if (signedToday(uid)) {
            return reply(0, "sign_done");
        }
        Map<String, Object> web = store.find("websettings", "lang_id", lang());
        int score = web == null || web.get("sign_score") == null ? 0 : Integer.parseInt(String.valueOf(web.get("sign_score")));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", null);
        row.put("uid", uid);
        row.put("day", LocalDate.now().toString());
        row.put("credit", score);
        store.insert("member_signs", "id", row);
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("credit", String.valueOf(toInt(member.get("credit")) + score));
        store.update("members", "uid", uid, changes);
        return reply(1, "sign_ok");
    }

    /** 参数 {uid (String)}。今天签过 status 1，否则 0；data 为该会员的签到记录。 */
    public HashMap<String, Object> getMemberSigns(HashMap<String, Object> args) {
        String uid = str(args.get("uid"));
        if (store.find("members", "uid", uid) == null) {
            return reply(0, "member_none");
        }
        HashMap<String, Object> reply = signedToday(uid) ? reply(1, "sign_done") : reply(0, "sign_none");
        reply.put("data", store.where("member_signs", "uid", uid));
        return reply;
    }

    /** 参数 {type (String), email}。生成验证码存入 email_codes：{status, msg}。 */
    public HashMap<String, Object> sendEmails(HashMap<String, Object> args) {
        String email = str(args.get("email"));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(0, "email_bad");
        }
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("email", email);
        row.put("type", str(args.get("type")));
        row.put("code", code);
        row.put("time", String.valueOf(now()));
        store.delete("email_codes", "email", email);
        store.insert("email_codes", null, row);
        System.out.println("stubserver: e-mail code for " + email + ": " + code);
        return reply(1, "email_sent");
    }

    /** 手机号 phone 最近一次 smsSend 的验证码是 code 且未过期。 */
    static boolean codeMatches(Store store, String phone, String code) {
        Map<String, Object> row = phone.isEmpty() ? null : store.find("sms_codes", "phone", phone);
        return row != null && !code.isEmpty() && code.equals(row.get("code")) && fresh(row);
    }

    private static boolean fresh(Map<String, Object> row) {
        return now() - Long.parseLong(String.valueOf(row.get("time"))) <= CODE_SECONDS;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private HashMap<String, Object> setPassword(String uid, Map<String, Object> args) {
        String password = str(args.get("password"));
        if (password.isEmpty()) {
            return reply(0, "pwd_empty");
        }
        if (!password.equals(str(args.get("confirm_password")))) {
            return reply(0, "password_mismatch");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("password", password);
        store.update("members", "uid", uid, changes);
        return null;
    }

    private boolean signedToday(String uid) {
        for (Map<String, Object> row : store.where("member_signs", "uid", uid)) {
            if (LocalDate.now().toString().equals(row.get("day"))) {
                return true;
            }
        }
        return false;
    }

    private HashMap<String, Object> reply(int status, String msg) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", status);
        reply.put("msg", store.text(msg, lang()));
        return reply;
    }

    private static String lang() {
        String lang = StubServer.param("lang_id");
        return lang == null ? "1" : lang;
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static int toInt(Object value) {
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * GET/HEAD /Front/Score/index.html?signs=...：signs 对应会员的积分和最近签到，及其它页面的链接；
     * /Front/Score/signs.html?signs=...：全部签到记录。signs 不对时是请先登录的页面。
     */
    private void serveScore(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath();
        if (!page.equals("/Front/Score/index.html") && !page.equals("/Front/Score/signs.html")) {
            send(exchange, 404, null, new byte[0]);
            return;
        }
        String signs = "";
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("signs=")) {
                signs = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        Map<String, Object> member = signs.isEmpty() ? null : store.find("members", "signs", signs);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>我的积分</title></head><body>");
        if (member == null) {
            html.append("<p>请先登录</p><a href=\"/Front/Login/index.html\">登录</a>");
        } else {
            String name = str(member.get("realname")).isEmpty() ? str(member.get("username")) : str(member.get("realname"));
            html.append("<h1>").append(escape(name)).append("</h1><p id=\"credit\">积分：").append(escape(str(member.get("credit")))).append("</p><ul id=\"signs\">");
            List<Map<String, Object>> rows = store.where("member_signs", "uid", member.get("uid"));
            int from = page.endsWith("index.html") ? Math.max(0, rows.size() - 5) : 0;
            for (Map<String, Object> row : rows.subList(from, rows.size())) {
                html.append("<li>").append(escape(str(row.get("day")))).append(" 签到 +").append(escape(str(row.get("credit")))).append("</li>");
            }
            html.append("</ul><a href=\"/Front/Score/signs.html\">全部签到记录</a> <a href=\"/Front/Member/index.html\">会员中心</a>");
        }
        html.append("</body></html>");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
