/*
 * Holds one server reply for the user calls in UserNetworkData, filled by MapToBeanUtil from the
 * reply map. Its fields start at 0 or null, which is what callers see when a call fails. userdata
 * and list_imagepath are set separately, by modiflyUserData and uploadImgData.
 */
package talnonix.com.api.user;

import java.util.List;

/**
 * 功能：返回用户信息实体
 */
public class UserResultStatusObject {
    /**
     * 用户id
     */
    private int uid;
    /**
     * 用户数据表
     */
    private UserDataObject userdata;
    /**
     * 上传图片返回的数据
     */
    private List<String> list_imagepath;
    /**
     * 状态
     */
    private int status;
    /**
     * 返回信息
     */
    private String msg;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public UserDataObject getUserdata() {
        return userdata;
    }

    public void setUserdata(UserDataObject userdata) {
        this.userdata = userdata;
    }

    public List<String> getList_imagepath() {
        return list_imagepath;
    }

    /**
     * Keeps the list reference as given; uploadImgData passes either the reply's data list or a
     * new empty list.
     */
    public void setList_imagepath(List<String> list_imagepath) {
        this.list_imagepath = list_imagepath;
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
