/*
 * Fetches download listings, categories and columns from the Hprose service at
 * HttpContentURL.Download and turns the returned maps into beans with MapToBeanUtil. Each public
 * method builds a request map, opens a fresh client and invokes one named remote method. It then
 * walks the reply through hasKey checks before converting. On an IOException, or when an expected
 * key is absent, it returns an empty ArrayList rather than null, so callers can iterate the result
 * directly.
 */
package talnonix.com.api.download;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;

/**
 * 下载数据NET
 */
public class DownloadNetworkData {
    /**
     * Always asks for page 1 with 2 rows, with cate_id and column_id at 0. The reply's data is a
     * map whose list entry holds the rows.
     */
    public List<DownloadListObject> getDownloadData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cate_id", 0);
        map.put("column_id", 0);
        // Null values are still put as keys, so the remote side receives title, order and sort
        // explicitly as null.
        map.put("title", null);
        map.put("rows", 2);
        map.put("page", 1);
        map.put("order", null);
        map.put("sort", null);

        HproseHttpClient client = new HproseHttpClient();
        // useService must run before invoke so the client knows which endpoint to call.
        client.useService(HttpContentURL.Download);
        Object[] arguments = {map};
        List<DownloadListObject> list_mapall = new ArrayList<DownloadListObject>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getDownload", arguments);
            if (hasKey(mapresultStr, "data")) {
                Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
                if (hasKey(dataMap, "list")) {
                    List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
                    list_mapall = new MapToBeanUtil<DownloadListObject>().getJSONs(list_map, DownloadListObject.class);
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here. The stack trace is printed and the empty list
            // created above is returned.
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * Here data is itself the list, not a map with a list entry, so there is one hasKey check
     * instead of two.
     */
    public List<DownloadCategoryObject> getDownloadCategoryData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("column_id", 0);
        map.put("field", null);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Download);
        Object[] arguments = {map};
        List<DownloadCategoryObject> list_mapall = new ArrayList<DownloadCategoryObject>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getDownloadCategory", arguments);
            if (hasKey(mapresultStr, "data")) {
                List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<DownloadCategoryObject>().getJSONs(dataMap, DownloadCategoryObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    public List<DownloadColumnObject> getDownloadColumnData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("field", null);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Download);
        Object[] arguments = {map};
        List<DownloadColumnObject> list_mapall = new ArrayList<DownloadColumnObject>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getDownloadColumn", arguments);
            if (hasKey(mapresultStr, "data")) {
                List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<DownloadColumnObject>().getJSONs(dataMap, DownloadColumnObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * Returns true only for a non-null map that has an entry whose key equals KeysName, found by a
     * linear scan over the key set. A key mapped to null still counts as present.
     */
    private Boolean hasKey(Map<String, Object> map, String KeysName) {
        if (map != null) {
            Set set = map.keySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (KeysName.equals(key)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
