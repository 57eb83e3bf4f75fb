/*
 * Plain bean for a shop's numeric web_id, sub URL, uid and name; unlike Shop_Object it is not
 * Serializable and carries no totals or pay lists.
 */
package talnonix.com.api.cart;

public class New_Shop_Object {
    /**
     * An int, so it reads 0 when never set.
     */
    private int web_id;//物理ID号
    private String sub_url;
    private String shop_uid;
    private String shop_name;//店铺名称

    public String getShop_uid() {
        return shop_uid;
    }

    public void setShop_uid(String shop_uid) {
        this.shop_uid = shop_uid;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
