/*
 * Holds one link entry with an int id and three strings for title, image and address. Fields start
 * as 0 or null and the setters store values unchanged, so an address that was never set reads back
 * as null.
 */
package talnonix.com.api.friendLinks;

/**
 * 链接列表实体（getLinksList 的 data.list 的一项）
 */
public class LinksListObject {
    private int id;//链接id
    private String title;//标题
    private String thumb;//图片
    private String url;//链接地址

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
