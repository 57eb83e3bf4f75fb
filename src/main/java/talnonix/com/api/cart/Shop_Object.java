/*
 * Serializable bean for one seller inside a cart: shop name and link, its id, how many items were
 * bought from it, its rating, its subtotal and two lists of PayWay_Object. Fields are declared in
 * three places across the class, but every method is still a plain getter or setter. No total or
 * count is derived here.
 */
package talnonix.com.api.cart;

import java.io.Serializable;
import java.util.List;

import talnonix.com.api.product.PayWay_Object;

/**
 * @Description: 卖家信息
 */

public class Shop_Object implements Serializable {
    private String shop_name;//店铺名称
    private String sub_url;//查询url
    private String web_shopid;//0是自营平台，不为零的话，则是商店的ID号
    private String shop_scr;
    private int shop_num;//一个供应商购买商品的数量
    /**
     * A float, so ratings are held in binary floating point and may not print back exactly as they
     * were sent.
     */
    private float shop_score;//当前商户的评定打分

    /**
     * Same element type as list_payway; the two lists are kept apart only by which field holds
     * them.
     */
    private List<PayWay_Object> list_shipping_way;

    public List<PayWay_Object> getList_shipping_way() {
        return list_shipping_way;
    }

    public void setList_shipping_way(List<PayWay_Object> list_shipping_way) {
        this.list_shipping_way = list_shipping_way;
    }

    public String getWeb_shopid() {
        return web_shopid;
    }

    public void setWeb_shopid(String web_shopid) {
        this.web_shopid = web_shopid;
    }

    public float getShop_score() {
        return shop_score;
    }

    public void setShop_score(float shop_score) {
        this.shop_score = shop_score;
    }

    public String getShop_scr() {
        return shop_scr;
    }

    public void setShop_scr(String shop_scr) {
        this.shop_scr = shop_scr;
    }

    public List<PayWay_Object> getList_payway() {
        return list_payway;
    }

    public void setList_payway(List<PayWay_Object> list_payway) {
        this.list_payway = list_payway;
    }

    private List<PayWay_Object> list_payway;

    public int getShop_num() {
        return shop_num;
    }

    public void setShop_num(int shop_num) {
        this.shop_num = shop_num;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    /**
     * A String like the cart totals, so summing sellers needs parsing first.
     */
    private String shop_total;//卖家总价

    public String getShop_total() {
        return shop_total;
    }

    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
