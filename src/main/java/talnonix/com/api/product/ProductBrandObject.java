package talnonix.com.api.product;

/**
 * 商品品牌实体（没有被读取的字段）
 */
public class ProductBrandObject {
}
