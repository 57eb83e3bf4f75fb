/*
 * Holds a user's profile and login data as plain fields with getters and setters, and also carries
 * the request's status and message. One object therefore answers both whether the call worked and
 * who the user is. Unlike the product entities it is not Serializable, so it cannot be put into an
 * intent as a whole object.
 */
package talnonix.com.api.user;

/**
 * 用户信息实体（login / saveMemberInfo 的 data）；
 * status、msg 由 UserNetworkData 从返回的顶层设置
 */
public class UserDataObject {
    /**
     * Reads 0 until setUid runs, so an unset object cannot be told apart from one whose uid was
     * set to 0.
     */
    private int uid;//用户id
    private String username;//用户名
    private String realname;//真实姓名
    /**
     * Birthday and sex are plain text, and this class enforces no format on them.
     */
    private String birthday;//生日
    private String sex;//性别
    private String phone;//手机
    private String email;//邮箱
    private String photo;//头像
    private String province;//省
    private String city;//市
    private String zone;//区
    private String address;//地址
    /**
     * Commission, level and credit are all Strings rather than numbers, so parse them before
     * comparing or adding.
     */
    private String commissions;//佣金
    private String levelv;//等级
    private String credit;//积分
    private String signs;//登录认证串
    private String member_auth;//会员权限
    /**
     * An int flag, not a boolean. It reads 0 until setIs_phone runs, and 0 is not the bound value
     * 1.
     */
    private int is_phone;//是否已绑定手机，1 为已绑定
    /**
     * status and msg describe the request outcome rather than the user, so check that status is 1
     * before relying on the profile fields.
     */
    private int status;//状态，1 为成功
    private String msg;//返回信息

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommissions() {
        return commissions;
    }

    public void setCommissions(String commissions) {
        this.commissions = commissions;
    }

    public String getLevelv() {
        return levelv;
    }

    public void setLevelv(String levelv) {
        this.levelv = levelv;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getSigns() {
        return signs;
    }

    public void setSigns(String signs) {
        this.signs = signs;
    }

    public String getMember_auth() {
        return member_auth;
    }

    public void setMember_auth(String member_auth) {
        this.member_auth = member_auth;
    }

    public int getIs_phone() {
        return is_phone;
    }

    public void setIs_phone(int is_phone) {
        this.is_phone = is_phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
