/*
 * Holds one product reservation entry: product id, name, image, stock, unit price, score,
 * reservation time and status. Unlike the product beans around it, it does not implement
 * Serializable, so it cannot be put into an intent as a Serializable extra.
 */
package talnonix.com.api.product;

/**
 * 商品预约实体（getAppointmentList 的 data.list 的一项）
 */
public class ProductAppointmentObj {
    private int product_id;//商品id
    private String name;//商品名称
    private String thumb;//商品图片
    private int stock;//库存
    /**
     * Price and time are strings, while stock, score and status are ints.
     */
    private String unit_price;//单价
    private int score;//积分
    private String addtime;//预约时间
    /**
     * A raw int code; this class defines no names for its values.
     */
    private int status;//预约状态

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
