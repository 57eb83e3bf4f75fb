/*
 * Holds a product's full detail: ids for the product, the shop and the shop owner, plus name,
 * image, prices, two content texts, stock, score and three lists. It is Serializable so the whole
 * object can be put into an intent, and its CategoryObject and Group_attrObject elements are
 * Serializable as well. The three list fields stay null until their setters run and are kept by
 * reference.
 */
package talnonix.com.api.product;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情实体（getProductView 的 data）；可序列化，放进 intent 传递。
 * 分类、销售属性和属性组合列表由 ProductNetworkData 设置
 */
public class ProductDetailObject implements Serializable {
    private int id;//商品id
    private int web_id;//店铺id
    private int shop_uid;//店铺用户id
    private String name;//商品名称
    private String thumb;//商品图片
    /**
     * Both prices are Strings, so comparing or adding them requires parsing first.
     */
    private String unit_price;//单价
    private String market_price;//市场价
    /**
     * The two content fields sit side by side, and this class does not choose between them.
     */
    private String content;//详情
    private String mobile_content;//手机详情
    /**
     * Stock and score are ints, unlike the String prices.
     */
    private int stock;//库存
    private int score;//积分
    /**
     * A product can carry several categories here, while each CategoryObject holds a single id and
     * name.
     */
    private List<CategoryObject> list_category;//分类
    private List<AttrSaleObject> list_AttrSaleObject;//销售属性
    /**
     * Each Group_attrObject carries its own price and stock, separate from unit_price and stock on
     * this object.
     */
    private List<Group_attrObject> list_Group_attrObject;//属性组合

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }

    public int getShop_uid() {
        return shop_uid;
    }

    public void setShop_uid(int shop_uid) {
        this.shop_uid = shop_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile_content() {
        return mobile_content;
    }

    public void setMobile_content(String mobile_content) {
        this.mobile_content = mobile_content;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<CategoryObject> getList_category() {
        return list_category;
    }

    public void setList_category(List<CategoryObject> list_category) {
        this.list_category = list_category;
    }

    public List<AttrSaleObject> getList_AttrSaleObject() {
        return list_AttrSaleObject;
    }

    public void setList_AttrSaleObject(List<AttrSaleObject> list_AttrSaleObject) {
        this.list_AttrSaleObject = list_AttrSaleObject;
    }

    public List<Group_attrObject> getList_Group_attrObject() {
        return list_Group_attrObject;
    }

    public void setList_Group_attrObject(List<Group_attrObject> list_Group_attrObject) {
        this.list_Group_attrObject = list_Group_attrObject;
    }
}
