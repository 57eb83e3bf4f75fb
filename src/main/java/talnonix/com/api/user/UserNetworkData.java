/*
 * Turns each user-account operation into one blocking Hprose RPC call. Each public method packs
 * its arguments into a HashMap and points a new HproseHttpClient at a service URL from
 * HttpContentURL. It then invokes a named remote method with that map as the only argument and
 * maps the returned map onto a bean through MapToBeanUtil. Methods share no state, since each
 * builds its own client, so they can be called in any order. Only IOException is caught; it is
 * printed and the bean built before the call is returned. The private helpers hasKey and isObject
 * check a reply before its data entry is cast.
 */
package talnonix.com.api.user;

import android.text.TextUtils;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;
import talnonix.com.common.util.TextUtil;

/**
 * Covers the unchecked casts of every Hprose reply, which comes back as a plain Object and is cast
 * to Map<String, Object>.
 */
@SuppressWarnings("unchecked")
public class UserNetworkData {
    /**
     * 注册信息
     *
     * @param username
     * @param password
     * @param confirm_password
     * @param phone
     * @param email
     * @param code
     * @return
     */
    public UserResultStatusObject registerData(String username,
                                               String password, String confirm_password, String phone, String email, String code) {

        // username, password, confirm_password and phone are always put, even when null or empty.
        // email and sms_code are put only when TextUtils.isEmpty is false, so a null or "" value
        // leaves the key out of the request.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("confirm_password", confirm_password);
        map.put("phone", phone);
        if (!TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        // The app flag is sent as true on every registration request.
        map.put("app", true);
        if (!TextUtils.isEmpty(code)) {
            map.put("sms_code", code);
        }

        // useService must run before invoke, so the call reaches the registration URL rather than
        // the Member URL used by most other methods.
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Register);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            // The whole reply map is mapped onto the bean. If invoke throws IOException,
            // status_obj stays the empty bean built above, with status 0 and msg null.
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("MemberRegister", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 登陆信息
     *
     * @param username
     * @param password
     * @param channel_id
     * @return
     */
    public UserDataObject loginData(String username, String password, String channel_id) {
        // code is put with a null value, so the key is present in the request while carrying no
        // value.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("username", username);
        map.put("password", password);
        map.put("channel_id", channel_id);
        map.put("code", null);
        map.put("app", true);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Login);
        Object[] arguments = {map};
        // Starts as an empty bean so that status and msg can still be set on it when the reply
        // carries no object under data.
        UserDataObject status_obj = new UserDataObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("login", arguments);
            MapToBeanUtil<UserDataObject> mapToBeanUtil;
            // data is mapped only when its string form begins with "{", as a map's toString does.
            // A null entry gives "null" and a list gives "[", so both are skipped. For example,
            // the reply {status=1, msg=ok, data=null} leaves status_obj empty apart from status
            // and msg.
            if (hasKey(mapresultStr, "data") && isObject(String.valueOf(mapresultStr.get("data")))) {
                Map<String, Object> data_map = (Map<String, Object>) mapresultStr
                        .get("data");
                mapToBeanUtil = new MapToBeanUtil<UserDataObject>();
                status_obj = mapToBeanUtil.getJSON(data_map,
                        UserDataObject.class);
            }
            if (hasKey(mapresultStr, "status")) {
                // status has no fixed type in the reply, so it is read through its string form. An
                // Integer 1 becomes "1" and parses to 1.
                int status = Integer.parseInt(String.valueOf(mapresultStr
                        .get("status")));
                status_obj.setStatus(status);
            }

            // A msg key that is present but holds null becomes the text "null" through
            // String.valueOf.
            if (hasKey(mapresultStr, "msg")) {
                status_obj.setMsg(String.valueOf(mapresultStr
                        .get("msg")));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 修改用户信息
     *
     * @param uid
     * @param realname
     * @param birthday
     * @param sex
     * @param province
     * @param city
     * @param zone
     * @param address
     * @param photo
     * @param card_no
     * @return
     */
    @SuppressWarnings({"unchecked", "static-access"})
    public UserResultStatusObject modiflyUserData(int uid, String realname,
                                                  int birthday, int sex, int province, int city, int zone, String address,
                                                  String photo, String card_no) {
        // uid is always sent. Text fields are sent only when TextUtil.isNull is false, and the int
        // fields only when above 0. For example, birthday 0 or sex -1 leaves that key out of the
        // request entirely.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        if (!TextUtil.isNull(realname)) {
            map.put("realname", realname);
        }

        if (birthday > 0) {
            map.put("birthday", birthday);
        }
        if (sex > 0) {
            map.put("sex", sex);
        }
        if (province > 0) {
            map.put("province", province);
        }
        if (city > 0) {
            map.put("city", city);
        }
        if (zone > 0) {
            map.put("zone", zone);
        }
        if (!TextUtil.isNull(address)) {
            map.put("address", address);
        }
        if (!TextUtil.isNull(photo)) {
            map.put("photo", photo);
        }
        if (!TextUtil.isNull(card_no)) {
            map.put("card_no", card_no);
        }
        // Profile changes go to the Member service, as do every method below except the register
        // and login calls.
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {

            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("saveMemberInfo", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            // The top level of the reply is mapped first. The nested user object is then attached
            // as userdata only when data holds an object, so otherwise userdata stays null.
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
            // Uses the same "{" test as loginData, so a null or list data entry is never cast to a
            // map.
            if (hasKey(mapresultStr, "data") && isObject(String.valueOf(mapresultStr.get("data")))) {
                Map<String, Object> data_map = (Map<String, Object>) mapresultStr
                        .get("data");
                MapToBeanUtil<UserDataObject> mapToBeanUserdata = new MapToBeanUtil<UserDataObject>();
                UserDataObject userdata = mapToBeanUserdata.getJSON(data_map,
                        UserDataObject.class);
                status_obj.setUserdata(userdata);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 图片上传
     *
     * @param member_auth
     * @param img 上传的图片数据
     * @return
     */
    @SuppressWarnings({"static-access", "unchecked"})
    public UserResultStatusObject uploadImgData(String member_auth, List<Map<String, Object>> img) {
        // img is passed through as given, one map per image. member_auth identifies the caller
        // here instead of a uid.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("member_auth", member_auth);
        map.put("img", img);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("uploadImg", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil;
            // list defaults to an empty list, so it stays empty when the reply has no data key.
            // When the key is present, its value is cast unchecked to List<String> and may be null
            // if that value is null.
            List<String> list = new ArrayList<>();
            if (hasKey(mapresultStr, "data")) {
                list = (List<String>) mapresultStr
                        .get("data");
            }
            // Mapping runs before setList_imagepath, so the list read above replaces whatever the
            // mapper put in list_imagepath.
            mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
            status_obj.setList_imagepath(list);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 更改密码
     *
     * @param old_pass
     * @param new_pass
     * @param uid
     * @return
     */
    @SuppressWarnings({"static-access", "unchecked"})
    public UserResultStatusObject submitPasswordData(String old_pass,
                                                     String new_pass, int uid) {

        // new_pass is sent as both password and confirm_password, so the two always agree.
        // old_password is sent alongside it.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("old_password", old_pass);
        map.put("password", new_pass);
        map.put("confirm_password", new_pass);
        map.put("uid", uid);

        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("saveLoginPwd", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 发送短信
     *
     * @param phone
     * @return
     */
    @SuppressWarnings({"static-access", "unchecked"})
    public UserResultStatusObject sentSMS(String phone) {

        // type is fixed at 1 for every SMS request. phone is sent as given, with no empty check.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("type", 1);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("smsSend", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param uid
     * @param code
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject bindingPhone(String phone, String uid,
                                               String code) {
        // uid is sent as a String here, while modiflyUserData and submitPasswordData send an int.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("uid", uid);
        map.put("code", code);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("bindingPhone", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 验证码与手机号匹配验证
     *
     * @param phone
     * @param code
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject smsCheck(String phone, String code) {
        // phone and code are sent unchecked. The reply is mapped whole, with no data handling.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("code", code);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("smsCheck", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 修改密码
     *
     * @param uid
     * @param pass
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject savePwd(String uid, String pass) {
        // Unlike submitPasswordData, no old password is sent. pass fills both password and
        // confirm_password.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        map.put("password", pass);
        map.put("confirm_password", pass);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("savePwd", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 发送邮件
     *
     * @param type
     * @param email
     * @return
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject sendEmails(String type, String email) {

        // type and email are passed through unchanged as strings. The reply is mapped whole.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("email", email);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("sendEmails", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }


    /**
     * 获取签到信息
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject checkSings(String uid) {
        // Only uid is sent to getMemberSigns. Any sign data in the reply is left to whatever the
        // mapper fills on UserResultStatusObject.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("getMemberSigns", arguments);

            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil;
            mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 接口:添加签到信息
     */
    @SuppressWarnings("unchecked")
    public UserResultStatusObject addSings(String uid) {
        // Sends only uid to addSign and returns the mapped top-level reply, or an empty bean on
        // IOException.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Member);
        Object[] arguments = {map};
        UserResultStatusObject status_obj = new UserResultStatusObject();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client
                    .invoke("addSign", arguments);
            MapToBeanUtil<UserResultStatusObject> mapToBeanUtil;
            mapToBeanUtil = new MapToBeanUtil<UserResultStatusObject>();
            status_obj = mapToBeanUtil.getJSON(mapresultStr,
                    UserResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return status_obj;
    }

    /**
     * 判断是否含有对应的key
     *
     * @param map    数据
     * @param string 对应的key值
     * @return true = 有该key ；false = 没有该key
     */
    private Boolean hasKey(Map<String, Object> map, String string) {
        // A null map yields false, so a null reply is treated as having no keys. Each key is
        // compared with string.equals, so a key present with a null value still counts as present.
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String str_key = iterator.next();
                if (string.equals(str_key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是对象
     *
     * @param str 需判定的字符串
     * @return = false：不是 ；=true：是
     */
    private Boolean isObject(String str) {
        // Only the first character is tested. "{a" counts as an object, while "[1]" or "null" do
        // not.
        boolean is_object = false;
        if (!TextUtil.isNull(str)) {
            String firstChar = (String) str.subSequence(0, 1);// 取首字符
            if (firstChar.equals("{")) {
                is_object = true;
            }
        }
        return is_object;
    }
}
