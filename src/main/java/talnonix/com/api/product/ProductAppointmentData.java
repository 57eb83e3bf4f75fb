/*
 * Makes blocking Hprose calls to the product service to add a product appointment, fetch a page of
 * appointments and count them. Each method packs its parameters into one map, opens a fresh
 * HproseHttpClient on HttpContentURL.product, invokes a named remote method with that map as its
 * only argument, and turns the returned map into beans with MapToBeanUtil. invoke waits for the
 * reply, so ProductAppointmentManager calls these methods from worker threads, not the UI thread.
 */
package talnonix.com.api.product;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.api.article.ResultStatusObject;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;

public class ProductAppointmentData {
    //添加预约
    public ResultStatusObject addProductAppointment(int id,int attr_id,int uid){
        // The remote side reads parameters by these key names; product_id is filled from the id
        // argument.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("attr_id",attr_id);
        map.put("uid",uid);
        map.put("product_id",id);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.product);
        Object[] arguments={map};
        // An IOException returns null, which the manager reports as a failure.
        ResultStatusObject list_mapall = new ResultStatusObject();
        try {
            Map<String,Object> mapresultStr = (Map<String, Object>) client.invoke("addProductAppointment", arguments);
            // The whole reply map is turned into ResultStatusObject, whereas the list and count
            // methods first unwrap the data entry.
            list_mapall = new MapToBeanUtil<ResultStatusObject>().getJSON(mapresultStr,ResultStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
            list_mapall = null;
        }
        return list_mapall;
    }
    //根据uid查询预约列表，可按status筛选
    public List<ProductAppointmentObj> getAppointmentList(int uid,int status,int page,int rows) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        map.put("status",status);
        map.put("page",page);
        map.put("rows",rows);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.product);
        Object[] arguments={map};
        // Starts empty, so a failed call, a missing data key or a missing list key all return an
        // empty list rather than null.
        List<ProductAppointmentObj> list_mapall = new ArrayList<>();
        try {
            Map<String,Object> mapresultStr = (Map<String, Object>) client.invoke("getAppointmentList", arguments);
            if (MapToBeanUtil.hasKey(mapresultStr,"data")){
                Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
                if (MapToBeanUtil.hasKey(dataMap,"list")){
                    List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
                    list_mapall = new MapToBeanUtil<ProductAppointmentObj>().getJSONs(list_map,ProductAppointmentObj.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    //查询预约总数
    public int getAppointmentCount(int uid) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid",uid);
        // Reuses the list call with status 1 and a one-row page and keeps only data.total, so the
        // count covers status 1 appointments only.
        map.put("status",1);
        map.put("page",0);
        map.put("rows",1);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.product);
        Object[] arguments={map};
        int toatl = 0;
        try {
            Map<String,Object> mapresultStr = (Map<String, Object>) client.invoke("getAppointmentList", arguments);
            if (MapToBeanUtil.hasKey(mapresultStr,"data")){
                Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
                if (MapToBeanUtil.hasKey(dataMap,"total")){
                    // total must arrive as a decimal string, e.g. "12" parses to 12.
                    String totalStr = (String) dataMap.get("total");
                    toatl = Integer.parseInt(totalStr);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 0 comes back both when there are no appointments and when the call failed or a key was
        // missing.
        return toatl;
    }
}
