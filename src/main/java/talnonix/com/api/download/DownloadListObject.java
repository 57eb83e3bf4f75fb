/*
 * Holds one download entry: a numeric id plus title, image and file address as strings. Nothing is
 * checked; each setter stores the value as given.
 */
package talnonix.com.api.download;

/**
 * 下载列表实体
 */
public class DownloadListObject {
    private int id;//下载id
    private String title;//标题
    private String thumb;//图片
    private String file;//文件地址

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

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
