/*
 * Holds one page list item: a string id, a title and a mobile image. Its id has the same String
 * type as PagesDetailObject's id, so no conversion is needed between the two.
 */
package talnonix.com.api.onepage;

/**
 * 单页列表实体（getPages 的 data.list 的一项）；id 是字符串，放进 intent 后按字符串读
 */
public class PagesObject {
    private String id;//单页id
    private String title;//标题
    private String mobile_thumb;//手机图片

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public void setMobile_thumb(String mobile_thumb) {
        this.mobile_thumb = mobile_thumb;
    }
}
