/*
 * Plain serializable bean for a product's category, an int id with a String name, so it can be
 * carried inside the serializable ProductDetailObject.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * 商品详情里的分类实体
 */
public class CategoryObject implements Serializable {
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
