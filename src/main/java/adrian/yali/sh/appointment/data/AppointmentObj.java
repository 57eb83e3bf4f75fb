/*
 * A plain bean for one appointment record, with getters and setters only. It implements
 * Serializable and holds only int and String fields, so default serialization covers every field
 * when it is put into an Intent. A field of a non-serializable type would break that. The record
 * keeps both a numeric status and its display name, and it copies the company details in as text
 * rather than linking to an AppointmentCompanyObj.
 */
package adrian.yali.sh.appointment.data;

import java.io.Serializable;

/**
 * 预约实体（myServiceList 的 data.list 的一项 / getServiceDetail 的 data）；可序列化，放进 intent 传递
 */
public class AppointmentObj implements Serializable {
    private int id;//预约id
    /**
     * The numeric code is for logic, while status_name beside it is the text to show. Nothing here
     * keeps the two in step.
     */
    private int status;//预约状态
    private String status_name;//预约状态名称
    private String company_name;//公司名称
    private String cate_name;//分类名称
    private String pic;//图片
    private String address;//地址
    private String region_detail;//省市区
    private String name;//预约人
    private String tel;//电话
    private String content;//预约内容
    /**
     * Both times are stored as text exactly as set, with no parsing or format check.
     */
    private String ordertime;//预约时间
    private String addtime;//添加时间
    private String assess;//评价内容
    /**
     * The rating is text here, while AppointmentCompanyObj keeps its average rating as an int.
     */
    private String assess_level;//评价等级

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getAssess_level() {
        return assess_level;
    }

    public void setAssess_level(String assess_level) {
        this.assess_level = assess_level;
    }
}
