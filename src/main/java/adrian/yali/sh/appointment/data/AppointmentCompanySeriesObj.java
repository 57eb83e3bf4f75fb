/*
 * A bean pairing a category id with its display title. Unlike the company and appointment beans,
 * it is not Serializable.
 */
package adrian.yali.sh.appointment.data;

/**
 * 预约公司分类实体（getcompanyCategory 的 data 的一项）
 */
public class AppointmentCompanySeriesObj {
    private int id;//分类id
    private String title;//分类名称

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
