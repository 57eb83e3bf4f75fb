/*
 * Holds one boxed flag for choosing all products; it starts as false, but the setter can still
 * store null.
 */
package talnonix.com.api.cart;

/**
 * @Description: 选择购物车类型
 */

public class Choose_Type_Object {
    private Boolean falt_choose_all_product = false;//是否选择全部商品

    public Boolean getFalt_choose_all_product() {
        return falt_choose_all_product;
    }

    public void setFalt_choose_all_product(Boolean falt_choose_all_product) {
        this.falt_choose_all_product = falt_choose_all_product;
    }
}
