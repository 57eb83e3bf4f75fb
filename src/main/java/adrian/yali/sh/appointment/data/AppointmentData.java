/*
 * Wraps the remote calls for company services: searching companies, listing categories, booking,
 * cancelling, finishing, reviewing and reading appointments. Every public method builds a HashMap
 * of parameters and creates a new HproseHttpClient pointed at the endpoint resolved once in the
 * static block. It invokes one named remote method with that map as the only argument, then turns
 * the reply map into beans with MapToBeanUtil. List methods return an empty list when expected
 * keys are missing or an IOException is caught, and status methods map the whole reply. The
 * endpoint string is the only state kept between calls.
 */
package adrian.yali.sh.appointment.data;

import android.text.TextUtils;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.content.U;

/**
 * 服务预约模块网络请求
 */
public class AppointmentData {
	/**
	 * Endpoint address shared by every call, set once at class load from U.BASE_URL with the key
	 * "CompanyAddress".
	 */
	private static String Appointment;//公司服务地址
	static{
		Appointment=U.BASE_URL("CompanyAddress");
		
	}
	/**
	 * Remote method names passed to client.invoke; each of the ten public methods uses exactly one
	 * of these ten names.
	 */
	private static final class Appointment_M{
		public static final String CompanyList="getCompanyList";
		public static final String Add="addCompanyService";
		public static final String Cancel="cancelService";
		public static final String List="myServiceList";
		public static final String Detail="getServiceDetail";
		public static final String CommentList="getServiceCommentList";
		public static final String AddComment="addServiceComment";
		public static final String Finish="serviceFinish";
		public static final String CompanySeries="getcompanyCategory";
		public static final String CompanyDetail="getCompanyDetail";
	}
	/**
	 * 获取公司服务列表
	 * @param name 公司名称
	 * @param address 公司地址
	 * @param province 省
	 * @param city 市
	 * @param zone 区
	 * @param lng 经度
	 * @param lat 纬度
	 * @param rows 
	 * @param page
	 * @param order
	 * @param sort
	 * @param cate 分类
	 * @param distance 当前位置与公司相差距离
	 * @return
	 */
	public List<AppointmentCompanyObj> getCompanyList(String name,String address,int province,int city,int zone,String lng,String lat,int rows,int page,String order,String sort,int cate,int distance){
		// An empty string or a zero number means "not set" and its key is left out of the map. For
		// example, province=0 and city=21 sends only city.
		HashMap<String, Object> map=new HashMap<String, Object>();
		if(!TextUtils.isEmpty(name))
			map.put("name", name);
		if(!TextUtils.isEmpty(address))
			map.put("address",address);
		if(province!=0)
			map.put("province",province);
		if(city!=0)
			map.put("city",city);
		if(zone!=0)
			map.put("zone",zone);
		if(!TextUtils.isEmpty(lng))
			map.put("lng", lng);
		if(!TextUtils.isEmpty(lat))
			map.put("lat",lat);
		if(rows!=0)
			map.put("rows",rows);
		if(page!=0)
			map.put("page",page);
		if(!TextUtils.isEmpty(order))
			map.put("order",order);
		if(!TextUtils.isEmpty(sort))
			map.put("sort",sort);
		if(distance!=0)
			map.put("distance", distance);
		// Unlike the other numeric filters, cate is put in the map even when it is 0.
		map.put("cate", cate);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		// Hprose sends the whole map as the single positional argument of the remote method.
		Object[] arguments=new Object[]{map};
		// Starts empty, so the caller gets an empty list rather than null when the reply lacks
		// data or the call fails.
		List<AppointmentCompanyObj> list_mapall=new ArrayList<AppointmentCompanyObj>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.CompanyList, arguments);
			// Expected reply shape is {data:{list:[...]}}; if either key is missing, the empty
			// list is returned.
			if(MapToBeanUtil.hasKey(mapresultStr, "data"))
			{
				Map<String,Object> dataMap=(Map<String,Object>)mapresultStr.get("data");
				if(MapToBeanUtil.hasKey(dataMap, "list"))
				{
					List<Map<String,Object>> list_map=(List<Map<String,Object>>)dataMap.get("list");
					list_mapall= new MapToBeanUtil<AppointmentCompanyObj>().getJSONs(list_map, AppointmentCompanyObj.class);
				}
				
			}
		} catch (IOException e) {
			// Only IOException is caught; it is logged and the empty list returned, so a failure
			// looks the same as no results.
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * 获取公司服务类型
	 * @return
	 */
	public List<AppointmentCompanySeriesObj> getAppointmentCompanySeries(){
		HashMap<String, Object> map=new HashMap<String, Object>();
		// pid 0 asks for the top level of service categories only.
		map.put("pid", 0);//最上一层服务类型
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		List<AppointmentCompanySeriesObj> list_mapall=new ArrayList<AppointmentCompanySeriesObj>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.CompanySeries, arguments);
			
			if(MapToBeanUtil.hasKey(mapresultStr, "data"))
			{
				// Unlike the other list calls, data itself holds the list here, with no nested
				// list key.
				List<Map<String,Object>> list_map=(List<Map<String,Object>>)mapresultStr.get("data");
				list_mapall= new MapToBeanUtil<AppointmentCompanySeriesObj>().getJSONs(list_map, AppointmentCompanySeriesObj.class);
				
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * 获取公司信息
	 * @param id 公司id
	 */
	public AppointmentCompanyObj getCompanyDetailData(int id){
		HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", id);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		
		// Returned unchanged, with all fields at their defaults, when the reply has no data key.
		AppointmentCompanyObj mapall =new AppointmentCompanyObj();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.CompanyDetail, arguments);
			if(MapToBeanUtil.hasKey(mapresultStr, "data"))
			{
				Map<String,Object> dataMap=(Map<String,Object>)mapresultStr.get("data");
				mapall= new MapToBeanUtil<AppointmentCompanyObj>().getJSON(dataMap, AppointmentCompanyObj.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failed call yields null rather than an empty object, so callers must check for
			// null.
			mapall=null;
		}
		return mapall;
	}
	/**
	 * 预约一个服务
	 * @param company_id 公司id
	 * @param uid 用户id
	 * @param name 预约人姓名
	 * @param tel 电话
	 * @param content 说明
	 * @param ordertime 预约时间
	 * @return
	 */
	public ResultStatusObject addAppointment(int company_id,int uid,String name,String tel,String content,int ordertime){
		HashMap<String, Object> map=new HashMap<String, Object>();
			// All six values go into the map with no empty check, so a null name or a zero
			// ordertime is passed on as is.
			map.put("company_id", company_id);
			map.put("uid", uid);
			map.put("name", name);
			map.put("tel", tel);
			map.put("content", content);
			map.put("ordertime", ordertime);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		
		// The whole reply, not its data entry, is mapped to the status object; on IOException this
		// default instance is returned.
		ResultStatusObject list_mapall =new ResultStatusObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.Add, arguments);
			list_mapall= new MapToBeanUtil<ResultStatusObject>().getJSON(mapresultStr, ResultStatusObject.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * 取消预约
	 * @param id 公司服务id
	 * @return
	 */
	public ResultStatusObject cancelAppointment(int id){
		HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", id);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		
		ResultStatusObject list_mapall =new ResultStatusObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.Cancel, arguments);
			list_mapall= new MapToBeanUtil<ResultStatusObject>().getJSON(mapresultStr, ResultStatusObject.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}

	/**
	 * 我的公司服务列表（appointment）
	 * @param uid 用户id
	 * @param status 0、代表进行中 其他、代表历史
	 * @param name 公司名称
	 * @param province 省
	 * @param city 市
	 * @param zone 区
	 * @param ordertime 预约时间
	 * @param rows
	 * @param page
	 * @param order
	 * @param sort
	 * @return
	 */
	public List<AppointmentObj> getAppointmentList(int uid,int status,String name,int province,int city,int zone,String ordertime,int rows,int page,String order,String sort){
		HashMap<String, Object> map=new HashMap<String, Object>();
		if(!TextUtils.isEmpty(name))
			map.put("name", name);
		// uid 0 is left out, so the server receives no user filter.
		if(uid!=0)
			map.put("uid",uid);
		// status 0 sends "0,1" and any other value sends "2,3"; for example status=5 gives "2,3",
		// matching the in-progress/history split described above.
		if(status==0)
			map.put("status", "0,1");
		else
			map.put("status", "2,3");
		if(province!=0)
			map.put("province",province);
		if(city!=0)
			map.put("city",city);
		if(zone!=0)
			map.put("zone",zone);
		if(!TextUtils.isEmpty(ordertime))
			map.put("ordertime", ordertime);
		if(rows!=0)
			map.put("rows",rows);
		if(page!=0)
			map.put("page",page);
		if(!TextUtils.isEmpty(order))
			map.put("order",order);
		if(!TextUtils.isEmpty(sort))
			map.put("sort",sort);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		List<AppointmentObj> list_mapall=new ArrayList<AppointmentObj>();
		try {
			// Reply parsing follows the same data.list shape and empty-list fallback as
			// getCompanyList.
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.List, arguments);
			if(MapToBeanUtil.hasKey(mapresultStr, "data"))
			{
				Map<String,Object> dataMap=(Map<String,Object>)mapresultStr.get("data");
				if(MapToBeanUtil.hasKey(dataMap, "list"))
				{
					List<Map<String,Object>> list_map=(List<Map<String,Object>>)dataMap.get("list");
					list_mapall= new MapToBeanUtil<AppointmentObj>().getJSONs(list_map, AppointmentObj.class);
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * 结束公司服务
	 * @param id 公司服务id
	 * @return
	 */
	public ResultStatusObject finishAppointment(int id){
		HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", id);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		
		ResultStatusObject list_mapall =new ResultStatusObject();
		try {
			// Same status mapping as cancelAppointment: the reply map becomes a
			// ResultStatusObject, or the default instance on IOException.
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.Finish, arguments);
			list_mapall= new MapToBeanUtil<ResultStatusObject>().getJSON(mapresultStr, ResultStatusObject.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	/**
	 * 添加一条服务评论
	 * @param id 公司服务id
	 * @param assess_level 评分
	 * @param assess 评论内容
	 * @return
	 */
	public ResultStatusObject addAppointmentComment(int id,String assess_level,String assess){
		HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", id);
			// The score is passed here as a String, while AppointmentCompanyCommentObj holds
			// assess_level as an int.
			map.put("assess_level", assess_level);
			map.put("assess", assess);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		
		ResultStatusObject list_mapall =new ResultStatusObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.AddComment, arguments);
			// Same status mapping as the other write calls; the default instance is returned on
			// IOException.
			list_mapall= new MapToBeanUtil<ResultStatusObject>().getJSON(mapresultStr, ResultStatusObject.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	//获取服务预约单详情
	public AppointmentObj getAppointmentDetailData(int id){
		HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("id", id);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		
		// Unlike getCompanyDetailData, a failed call returns this empty object rather than null.
		AppointmentObj mapall =new AppointmentObj();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.Detail, arguments);
			if(MapToBeanUtil.hasKey(mapresultStr, "data"))
			{
				Map<String,Object> dataMap=(Map<String,Object>)mapresultStr.get("data");
				mapall= new MapToBeanUtil<AppointmentObj>().getJSON(dataMap, AppointmentObj.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mapall;
	}
	
	/**
	 * 获取公司评论列表
	 * @param company_id 公司id
	 * @param rows
	 * @param page
	 * @param order
	 * @param sort
	 * @return
	 */
	public List<AppointmentCompanyCommentObj> getCommentList(int company_id,int rows,int page,String order,String sort){
		HashMap<String, Object> map=new HashMap<String, Object>();
			// company_id is always sent, while paging and sort keys are added only when non-zero
			// or non-empty.
			map.put("company_id", company_id);
			if(rows!=0)
				map.put("rows",rows);
			if(page!=0)
				map.put("page",page);
			if(!TextUtils.isEmpty(order))
				map.put("order",order);
			if(!TextUtils.isEmpty(sort))
				map.put("sort",sort);
		HproseHttpClient client=new HproseHttpClient();
		client.useService(Appointment);
		Object[] arguments=new Object[]{map};
		List<AppointmentCompanyCommentObj> list_mapall=new ArrayList<AppointmentCompanyCommentObj>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke(Appointment_M.CommentList, arguments);
			// Reads data.list as getCompanyList does; a missing key or an IOException leaves the
			// list empty.
			if(MapToBeanUtil.hasKey(mapresultStr, "data"))
			{
				Map<String,Object> dataMap=(Map<String,Object>)mapresultStr.get("data");
				if(MapToBeanUtil.hasKey(dataMap, "list")){
					List<Map<String,Object>> list_map=(List<Map<String,Object>>)dataMap.get("list");
					list_mapall= new MapToBeanUtil<AppointmentCompanyCommentObj>().getJSONs(list_map, AppointmentCompanyCommentObj.class);
				}
				
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
}
