/*
 * Holds one attribute combination of a product, with its own price and stock. The attr_val_ids
 * text is stored as given, and matching it against chosen attributes is left to callers.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * 商品属性组合（group_attr 的一项）：attr_val_ids 形如 "属性id-属性值id,属性id-属性值id"
 */
public class Group_attrObject implements Serializable {
    private int id;//组合id
    private String attr_val_ids;//属性值组合
    /**
     * Price is a String while stock is an int, so the price must be parsed before any numeric use.
     */
    private String price;//价格
    private int stock;//库存

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAttr_val_ids() {
        return attr_val_ids;
    }

    public void setAttr_val_ids(String attr_val_ids) {
        this.attr_val_ids = attr_val_ids;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
