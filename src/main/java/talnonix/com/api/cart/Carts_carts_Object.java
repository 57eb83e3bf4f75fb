/*
 * Serializable bean for one cart line: product identity, quantity, attribute map, image, and price
 * and score values. Each method only reads or writes its own field. Unit and line values are
 * separate fields, so nothing here derives total from unit_price times num, or score from
 * unit_score times num.
 */
package talnonix.com.api.cart;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description:购物车列表
 */

public class Carts_carts_Object implements Serializable {
    private int id;//ID号
    private int group_attr;//是否组合销售，0：不是。1：是
    private String name;//商品名称
    private String code;//商品货号
    private int num;//购买数量
    /**
     * Keys and values are typed as Object, so callers must cast whatever entries the map holds
     * when they read them.
     */
    private Map<Object, Object> attr_name;//商品属性
    private String thumb;//商品缩略图
    /**
     * Money and score fields are strings, so any arithmetic on them needs parsing first.
     */
    private String unit_price;//单价
    /**
     * Not recomputed when setNum changes the quantity; a caller that changes num must also reset
     * this value.
     */
    private String total;//总价
    private String key;//键
    private String web_shopid;//商家物理ID号

    /**
     * Like total, this is not recomputed from unit_score and num by this class.
     */
    private String score;//获得的积分
    private String unit_score;//每件商品获得的积分

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getWeb_shopid() {
        return web_shopid;
    }

    public void setWeb_shopid(String web_shopid) {
        this.web_shopid = web_shopid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUnit_score() {
        return unit_score;
    }

    public void setUnit_score(String unit_score) {
        this.unit_score = unit_score;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGroup_attr() {
        return group_attr;
    }

    public void setGroup_attr(int group_attr) {
        this.group_attr = group_attr;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public Map<Object, Object> getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(Map<Object, Object> attr_name) {
        this.attr_name = attr_name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }


}
