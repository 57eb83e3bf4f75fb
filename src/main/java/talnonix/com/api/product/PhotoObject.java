/*
 * Serializable bean holding the address of one product album image.
 */
package talnonix.com.api.product;

import java.io.Serializable;

/**
 * 商品相册的一张图片
 */
public class PhotoObject implements Serializable {
    private String thumb;//图片地址

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
