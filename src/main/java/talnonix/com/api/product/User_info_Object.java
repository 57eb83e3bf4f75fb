/*
 * Holds the name and avatar of the person who wrote a review as two strings, both null until their
 * setters run.
 */
package talnonix.com.api.product;

/**
 * 商品评论的评论人信息（评论的 user_info）
 */
public class User_info_Object {
    private String username;//用户名
    private String photo;//头像

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
