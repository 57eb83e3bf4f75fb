/*
 * Fetches activity-page data from a remote Hprose service and turns the replies into beans. Each
 * public method puts its parameters in a map and wraps that map as the only argument. It then
 * opens a new HproseHttpClient bound to HttpContentURL.Pages, invokes one named remote method, and
 * passes the "data" part of the reply through MapToBeanUtil. hasKey guards each unwrapping step.
 * When a key is absent or an IOException occurs, the caller gets the default object created before
 * the call. No state is shared between calls.
 */
package talnonix.com.api.onepage;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;
import talnonix.com.common.util.TextUtil;

/**
 *
 * 类说明：活动页面数据获取
 */
public class OnePageNetworkData {

    /**
     * column_id and page are parsed from pass_map as decimal strings, and rows is fixed at 10. For
     * example, {"column_id":"3"} sends column_id 3, page 1, rows 10. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public List<PagesObject> getPagesData(Map<String, String> pass_map) //----网络数据调用
    {
        int column_id = 0;
        int rows = 10;
        int page = 1;
        if (!TextUtil.isNull(pass_map.get("column_id")))
            column_id = Integer.parseInt(pass_map.get("column_id"));
        if (!TextUtil.isNull(pass_map.get("page")))
            page = Integer.parseInt(pass_map.get("page"));

        // title, order and sort are put in as keys with null values, so the request map carries
        // them explicitly.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("column_id", column_id);
        map.put("title", null);
        map.put("rows", rows);
        map.put("page", page);
        map.put("order", null);
        map.put("sort", null);

        // A new client is made on every call, and the service URL must be set before invoke.
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Pages);
        // The whole map travels as one positional argument to the remote method.
        Object[] arguments = new Object[]{map};
        // Stays an empty list when the reply has no "data" or "list", or when invoke throws
        // IOException.
        List<PagesObject> list_mapall = new ArrayList<PagesObject>();

        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getPages", arguments);

            // The expected reply shape is {"data": {"list": [ {...}, ... ]}}; each step is checked
            // before it is cast.
            if (hasKey(mapresultStr, "data")) {
                Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
                if (hasKey(dataMap, "list")) {
                    List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");

                    // Each map in the list becomes one PagesObject.
                    list_mapall = new MapToBeanUtil<PagesObject>().getJSONs(list_map, PagesObject.class);

                }

            }
        } catch (IOException e) {
            // Only IOException is caught: it is printed, and the empty list prepared above is
            // returned.
            e.printStackTrace();
        }
        return list_mapall;
    }


    /**
     * Unlike getPagesData, the reply's "data" is itself the list, with no "list" wrapper inside
     * it.
     */
    public List<PagesColumnObject> getPagesColumnData() //----网络数据调用
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("field", null);


        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Pages);
        Object[] arguments = new Object[]{map};
        List<PagesColumnObject> list_mapall = new ArrayList<PagesColumnObject>();

        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getPagesColumn", arguments);

            if (hasKey(mapresultStr, "data")) {
                List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<PagesColumnObject>().getJSONs(dataMap, PagesColumnObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }


    /**
     * Follows the same reply shape as getPagesColumnData, but calls the remote method
     * getPagesPote.
     */
    public List<PagesPoteObject> getPagesPoteData() //----网络数据调用
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("field", null);

        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Pages);
        Object[] arguments = new Object[]{map};
        List<PagesPoteObject> list_mapall = new ArrayList<PagesPoteObject>();

        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getPagesPote", arguments);

            if (hasKey(mapresultStr, "data")) {
                List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<PagesPoteObject>().getJSONs(dataMap, PagesPoteObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }


    /**
     * Returns a single object: "data" is a map converted with getJSON. The default is a fresh
     * PagesDetailObject.
     */
    public PagesDetailObject getPagesDetailData(int id) //----网络数据调用
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);

        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Pages);
        Object[] arguments = new Object[]{map};
        PagesDetailObject list_mapall = new PagesDetailObject();

        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getPagesView", arguments);


            if (hasKey(mapresultStr, "data")) {
                Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<PagesDetailObject>().getJSON(dataMap, PagesDetailObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }


    /**
     * 方法功能说明：遍历MAP判断是否有传进来的KEY
     *
     * @param //map对象
     * @param //包含的key
     * @return: true or false
     */
    private Boolean hasKey(Map<String, Object> map, String keysName) {
        // A null map yields false, so callers can pass a nested value that was never found.
        // Otherwise keys are scanned one by one until one equals keysName.
        if (map != null) {
            Iterator<String> keys = map.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (keysName.equals(key))
                    return true;
            }
        }
        return false;
    }

}
