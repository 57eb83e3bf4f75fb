package talnonix.com.api.cart;

import java.util.Map;

/**
 * 购物车 new_group 的一项；attr 由 CartNetworkData 设置
 */
public class New_Group_Object {
    /**
     * Keys and values are untyped, so readers must cast.
     */
    private Map<Object, Object> attr;//属性

    public Map<Object, Object> getAttr() {
        return attr;
    }

    public void setAttr(Map<Object, Object> attr) {
        this.attr = attr;
    }
}
