/*
 * Plain bean for a download category: an id and a name, each with a getter and a setter.
 */
package talnonix.com.api.download;

/**
 * 下载分类实体
 */
public class DownloadCategoryObject {
    private int id;//分类id
    private String name;//分类名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
