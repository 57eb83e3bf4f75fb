/*
 * Holds one page's detail (id, title, time added, image and content), all as strings. Unlike
 * PagesColumnObject, the id here is a String. addtime is kept as text with no date parsing, so
 * callers must show or parse it themselves.
 */
package talnonix.com.api.onepage;

/**
 * 单页详情实体（getPagesView 的 data）
 */
public class PagesDetailObject {
    private String id;//单页id
    private String title;//标题
    private String addtime;//添加时间
    /**
     * Only the mobile image and mobile content are held; the class has no other image or content
     * field.
     */
    private String mobile_thumb;//手机图片
    private String mobile_content;//手机内容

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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMobile_thumb() {
        return mobile_thumb;
    }

    public void setMobile_thumb(String mobile_thumb) {
        this.mobile_thumb = mobile_thumb;
    }

    public String getMobile_content() {
        return mobile_content;
    }

    public void setMobile_content(String mobile_content) {
        this.mobile_content = mobile_content;
    }
}
