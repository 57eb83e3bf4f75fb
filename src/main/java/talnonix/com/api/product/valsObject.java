/*
 * Holds one value of a sales attribute: id names the value itself and attr_id links it to its
 * attribute. It is Serializable so it can travel inside a serialized object.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * 销售属性的一个属性值
 */
public class valsObject implements Serializable {
    private int id;//属性值id
    private int attr_id;//属性id
    private String attr_val;//属性值

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(int attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_val() {
        return attr_val;
    }

    public void setAttr_val(String attr_val) {
        this.attr_val = attr_val;
    }
}
