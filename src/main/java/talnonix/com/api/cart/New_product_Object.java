package talnonix.com.api.cart;

/**
 * 购物车 new_product 的一项（没有被读取的字段）
 */
public class New_product_Object {
}
