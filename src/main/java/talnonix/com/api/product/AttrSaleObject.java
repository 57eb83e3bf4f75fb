/*
 * Serializable data holder for one product sale attribute: its identifiers, display name, sort
 * order, flags and values, each kept as a String, plus the values again as a list of valsObject.
 * Getters and setters only read and write fields, so any conversion or check of these strings
 * happens in the callers.
 */
package talnonix.com.api.product;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, so list_vals needs a serializable List implementation and
 * serializable valsObject elements, or writing the object fails with NotSerializableException.
 */
public class AttrSaleObject implements Serializable {
    private String id;//id
    private String is_type;//是否是规格属性
    /**
     * status, is_select and is_search are flags stored as raw strings; nothing here checks their
     * values.
     */
    private String status;
    private String is_select;
    private String name;//属性名称
    private String is_search;
    private String orderid;//排序
    /**
     * vals and list_vals are stored separately; setting one never updates the other.
     */
    private String vals;//属性值
    private String lang_id;
    private String is_main;//是否是主销售属性
    private String web_id;
    private List<valsObject> list_vals;//属性值集合

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_type() {
        return is_type;
    }

    public void setIs_type(String is_type) {
        this.is_type = is_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_search() {
        return is_search;
    }

    public void setIs_search(String is_search) {
        this.is_search = is_search;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getVals() {
        return vals;
    }

    public void setVals(String vals) {
        this.vals = vals;
    }

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getIs_main() {
        return is_main;
    }

    public void setIs_main(String is_main) {
        this.is_main = is_main;
    }

    public String getWeb_id() {
        return web_id;
    }

    public void setWeb_id(String web_id) {
        this.web_id = web_id;
    }

    public List<valsObject> getList_vals() {
        return list_vals;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getList_vals.
     */
    public void setList_vals(List<valsObject> list_vals) {
        this.list_vals = list_vals;
    }
}
