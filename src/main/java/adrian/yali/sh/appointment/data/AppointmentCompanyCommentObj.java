/*
 * Holds one review of a company service as four plain fields with accessors.
 * AppointmentData.getCommentList fills a list of these from each map under the reply's data.list.
 */
package adrian.yali.sh.appointment.data;

/**
 * 预约服务的服务评论实体
 */
public class AppointmentCompanyCommentObj {
	
	private String assess;//评论内容
	private String addtime;//添加时间
	private int assess_level;//评分
	private String name;//评论者
	public String getAssess() {
		return assess;
	}
	public void setAssess(String assess) {
		this.assess = assess;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public int getAssess_level() {
		return assess_level;
	}
	public void setAssess_level(int assess_level) {
		this.assess_level = assess_level;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
}
