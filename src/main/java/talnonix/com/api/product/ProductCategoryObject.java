/*
 * Holds one product category with an id, a name and a count of subcategories. child_count is only
 * stored; nothing here checks it against an actual list.
 */
package talnonix.com.api.product;

/**
 * 商品分类实体
 */
public class ProductCategoryObject {
    private int id;//分类id
    private String name;//分类名称
    private int child_count;//下级分类数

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

    public int getChild_count() {
        return child_count;
    }

    public void setChild_count(int child_count) {
        this.child_count = child_count;
    }
}
