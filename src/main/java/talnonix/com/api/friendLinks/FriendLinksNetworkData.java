/*
 * Reads friendly-link categories, link lists and pote entries from the Hprose service at
 * HttpContentURL.Links and maps each reply into beans through MapToBeanUtil. Every public method
 * creates its own client, points it at the service and invokes one remote method with a single
 * request map. It returns a list that stays the empty ArrayList on IOException or a missing key.
 * Only getLinksListData takes input, reading cate_id and page from the caller's map.
 */
package talnonix.com.api.friendLinks;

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
import talnonix.com.common.util.TextUtil;

/**
 * 友情链接数据NET
 */
public class FriendLinksNetworkData {

    public List<LinksCategoryObject> getLinksCategoryData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("field", null);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Links);
        Object[] arguments = {map};
        List<LinksCategoryObject> list_mapall = new ArrayList<LinksCategoryObject>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getLinksCategory", arguments);
            if (hasKey(mapresultStr, "data")) {
                List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<LinksCategoryObject>().getJSONs(dataMap, LinksCategoryObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * pass_map must not be null, since get is called on it directly. For example, {cate_id: "3"}
     * with no page gives cate_id 3, page 1 and rows 10. rows is fixed and is not read from
     * pass_map.
     */
    public List<LinksListObject> getLinksListData(Map<String,String> pass_map) {
        int cate_id=0;
        int rows=10;
        int page=1;
        if (!TextUtil.isNull(pass_map.get("cate_id"))) {
            // parseInt throws NumberFormatException on non-numeric text, and this method does not
            // catch that exception.
            cate_id =   Integer.parseInt(pass_map.get("cate_id"));
        }
        if (!TextUtil.isNull(pass_map.get("page"))) {
            page =  Integer.parseInt(pass_map.get("page"));
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("cate_id", cate_id);
        // pote_id is sent as 0 on every call, whatever the caller passes.
        map.put("pote_id", 0);
        map.put("page", page);
        map.put("rows", rows);
        map.put("order", null);
        map.put("sort", null);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Links);
        Object[] arguments = {map};
        List<LinksListObject> list_mapall = new ArrayList<LinksListObject>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getLinksList", arguments);
            // The list reply nests rows under data.list, unlike the category and pote calls, where
            // data is the list itself.
            if (hasKey(mapresultStr, "data")) {
                Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
                if (hasKey(dataMap, "list")) {
                    List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
                    list_mapall = new MapToBeanUtil<LinksListObject>().getJSONs(list_map, LinksListObject.class);
                }
            }
        } catch (IOException e) {
            // On IOException the trace is printed and the method returns the still-empty list.
            e.printStackTrace();
        }
        return list_mapall;
    }

    public List<LinksPoteObject> getLinksPoteData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("field", null);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.Links);
        Object[] arguments = {map};
        List<LinksPoteObject> list_mapall = new ArrayList<LinksPoteObject>();
        try {
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getLinksPote", arguments);
            if (hasKey(mapresultStr, "data")) {
                List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
                list_mapall = new MapToBeanUtil<LinksPoteObject>().getJSONs(dataMap, LinksPoteObject.class);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }

    /**
     * Same linear key scan as in DownloadNetworkData: false for a null map or an absent key, and
     * true as soon as a key equals KeysName.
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
