/*
 * Plain bean for a link category: an int id and a String name, each with a getter and a setter.
 */
package talnonix.com.api.friendLinks;

/**
 * 链接分类实体
 */
public class LinksCategoryObject {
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
