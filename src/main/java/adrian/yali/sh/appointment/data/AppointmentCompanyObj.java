/*
 * A plain bean for one appointment company, read and written only through its getters and setters.
 * It implements Serializable, and every field is an int or a String, so default serialization
 * carries all of it. A new field of a non-serializable type would break putting it in an Intent.
 * StoreObj extends it, so changes here reach the store list too.
 */
package adrian.yali.sh.appointment.data;

import java.io.Serializable;

/**
 * 预约公司实体（getCompanyList 的 data.list 的一项 / getCompanyDetail 的 data）；可序列化，放进 intent 传递
 */
public class AppointmentCompanyObj implements Serializable {
    private int id;//公司id
    private String name;//公司名称
    private String desc;//公司简介
    private String address;//地址
    private String region_detail;//省市区
    private String tel;//电话
    private String pic;//图片
    private String cate_name;//分类名称
    /**
     * Kept as text. StoreListAdapter parses it with Double.parseDouble, so a non-empty value must
     * be a plain number.
     */
    private String distance;//距离（米）
    /**
     * Whole numbers only: a fractional average cannot be stored here.
     */
    private int avg_level;//平均评分
    /**
     * Held as text, as is lng, so any numeric use needs parsing first.
     */
    private String lat;//纬度
    private String lng;//经度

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion_detail() {
        return region_detail;
    }

    public void setRegion_detail(String region_detail) {
        this.region_detail = region_detail;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getAvg_level() {
        return avg_level;
    }

    public void setAvg_level(int avg_level) {
        this.avg_level = avg_level;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
