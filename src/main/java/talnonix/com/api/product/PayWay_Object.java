/*
 * Plain serializable bean used for either a payment option or a delivery option, holding its int
 * id and display name.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * 支付方式或配送方式（pay_way / shipping_way 的一项）
 */
public class PayWay_Object implements Serializable {
    private int id;//方式id
    private String name;//方式名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
