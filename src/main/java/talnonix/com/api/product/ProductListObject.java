/*
 * Holds one product entry of a list response as plain fields with getters and setters. Because it
 * is Serializable it can be carried whole between screens, which works only if every object held
 * in its lists is serializable too.
 */
package talnonix.com.api.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表实体（getProducts 的 data.list 的一项）；可序列化，放进 intent 传递。
 * id 是字符串（放进 intent 后按字符串读）；图片和栏目列表由 ProductNetworkData 设置
 */
public class ProductListObject implements Serializable {
    private String id;//商品id
    private String name;//商品名称
    private String thumb;//商品图片
    /**
     * Kept as a String, unlike the int score, so parse it before doing arithmetic on it.
     */
    private String unit_price;//单价
    private int score;//积分
    /**
     * Starts as an empty ArrayList, so getList_photo returns a list rather than null until
     * setList_photo replaces it.
     */
    private List<PhotoObject> list_photo = new ArrayList<PhotoObject>();//商品相册，没有相册时为空列表
    /**
     * Has no initial value, unlike list_photo, so getList_column returns null until setList_column
     * runs; check before iterating.
     */
    private List<Column_Object> list_column;//栏目

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<PhotoObject> getList_photo() {
        return list_photo;
    }

    public void setList_photo(List<PhotoObject> list_photo) {
        this.list_photo = list_photo;
    }

    public List<Column_Object> getList_column() {
        return list_column;
    }

    public void setList_column(List<Column_Object> list_column) {
        this.list_column = list_column;
    }
}
