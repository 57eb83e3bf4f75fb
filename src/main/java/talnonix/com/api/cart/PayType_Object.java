/*
 * Plain bean for one payment-type record: an id, a notify URL, key and seller strings, and integer
 * status, data status, type and web_id fields. It only stores what callers set, and no method
 * checks or interprets any value. Unlike the cart beans, it is not Serializable.
 */
package talnonix.com.api.cart;

public class PayType_Object {
    /**
     * The int fields all default to 0 until set, so a 0 status or type can also mean the field was
     * never filled.
     */
    private int id;
    private String notify_url;
    /**
     * Its getter returns it exactly as it was set; the bean does no encoding or masking.
     */
    private String private_keys;
    private String seller;
    private String seller_key;
    private String seller_pid;
    private int status;
    private int status_data;
    private int type;
    private int web_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPrivate_keys() {
        return private_keys;
    }

    public void setPrivate_keys(String private_keys) {
        this.private_keys = private_keys;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getSeller_key() {
        return seller_key;
    }

    public void setSeller_key(String seller_key) {
        this.seller_key = seller_key;
    }

    public String getSeller_pid() {
        return seller_pid;
    }

    public void setSeller_pid(String seller_pid) {
        this.seller_pid = seller_pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus_data() {
        return status_data;
    }

    public void setStatus_data(int status_data) {
        this.status_data = status_data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWeb_id() {
        return web_id;
    }

    public void setWeb_id(int web_id) {
        this.web_id = web_id;
    }



}
