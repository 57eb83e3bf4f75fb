/*
 * Plain bean for one product comment: ids of the comment, order, product, user and shop, plus its
 * time, type, tag, content, count and picture path, all as Strings, along with a User_info_Object
 * and a list of PictureObject. Accessors only read or write fields, with no parsing or checks, and
 * unlike AttrSaleObject the class is not Serializable.
 */
package talnonix.com.api.product;

import java.util.List;

public class ProductCommentsObject {
    private String id;//得到当前评论编号
    private String orderlist_id;//订单的编号
    private String addtime;//评论的添加时间
    private String order_info;//订单的信息
    private String product_id;//商品的编号
    /**
     * credit and tag are kept as raw strings; nothing here gives them a format.
     */
    private String credit;
    private String uid;//用户的编号
    private String lang_id;
    /**
     * user_info and user_info_Object are separate fields; setting one leaves the other unchanged,
     * so whoever fills the bean must keep them in step.
     */
    private String user_info;//用户的信息
    private String web_id;//网站的编号
    private String type;//评论的类型
    private String tag;
    private String content;//评论的内容
    private String shop_uid;//店铺的编号
    private String goods_count;//商品的数量
    /**
     * picture holds a single path while list_picture holds PictureObject entries; the two are also
     * set independently.
     */
    private String picture;//图片的路径
    private User_info_Object user_info_Object;//用户的信息对象
    private List<PictureObject> list_picture;

    /**
     * Accessors follow a different order from the field declarations, starting with uid, shop_uid
     * and product_id.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShop_uid() {
        return shop_uid;
    }

    public void setShop_uid(String shop_uid) {
        this.shop_uid = shop_uid;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderlist_id() {
        return orderlist_id;
    }

    public void setOrderlist_id(String orderlist_id) {
        this.orderlist_id = orderlist_id;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getLang_id() {
        return lang_id;
    }

    public void setLang_id(String lang_id) {
        this.lang_id = lang_id;
    }

    public String getWeb_id() {
        return web_id;
    }

    public void setWeb_id(String web_id) {
        this.web_id = web_id;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public User_info_Object getUser_info_Object() {
        return user_info_Object;
    }

    /**
     * Stores the given object reference, so later changes to it are visible through
     * getUser_info_Object.
     */
    public void setUser_info_Object(User_info_Object user_info_Object) {
        this.user_info_Object = user_info_Object;
    }

    public List<PictureObject> getList_picture() {
        return list_picture;
    }

    /**
     * Keeps the caller's list itself, not a copy; a null argument is stored as given, and
     * getList_picture then returns null.
     */
    public void setList_picture(List<PictureObject> list_picture) {
        this.list_picture = list_picture;
    }
}
