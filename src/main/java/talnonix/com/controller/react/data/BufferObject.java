/*
 * Plain holder for one cached API response: the address it came from, when it was cached and the
 * cached body, all as strings.
 */
package talnonix.com.controller.react.data;

/**
 * 接口数据缓存实体，字段名即缓存表的列名
 */
public class BufferObject {
    private String url;//接口地址（主键）
    /**
     * Kept as a string, so any age check has to parse it first.
     */
    private String addtime;//缓存时间（毫秒）
    private String content;//缓存内容

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
