/*
 * Serializable holder for a whole shopping cart: the cart lines, the overall item count, the total
 * price and total score kept as strings, and the list of sellers. Every method is a plain getter
 * or setter, so nothing here computes or checks the totals. Whoever fills the object must keep
 * them consistent with the lines.
 */
package talnonix.com.api.cart;

import java.io.Serializable;
import java.util.List;

public class Carts_Object implements Serializable{
    /**
     * Cart lines; null until a caller sets them.
     */
    private List<Carts_carts_Object> list_Carts_carts_Object;
    private int total_num;//商品总数
    private String total_price;//商品总价
    private List<Shop_Object> list_Shop_Object;//卖家集合
    private String total_score;//商品总积分

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public List<Carts_carts_Object> getList_Carts_carts_Object() {
        return list_Carts_carts_Object;
    }

    public void setList_Carts_carts_Object(List<Carts_carts_Object> list_Carts_carts_Object) {
        this.list_Carts_carts_Object = list_Carts_carts_Object;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public List<Shop_Object> getList_Shop_Object() {
        return list_Shop_Object;
    }

    public void setList_Shop_Object(List<Shop_Object> list_Shop_Object) {
        this.list_Shop_Object = list_Shop_Object;
    }
}
