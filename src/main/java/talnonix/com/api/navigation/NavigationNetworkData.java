/*
 * Fetches site configuration over Hprose HTTP RPC and turns the returned maps into beans.
 * getNavigationData calls "getNavigation" with a null tem_id and level 2, maps each top-level
 * entry, and then attaches each entry's "children" list by position. getWebSetData calls
 * "getWebSet" on a language-specific URL, maps the "data" object, copies msg and status from the
 * outer envelope, and attaches the "language" list and the "app_tem" object. On an IOException
 * both methods print the trace and return what they hold at that point, such as the initial empty
 * list or blank WebSetObject.
 */
package talnonix.com.api.navigation;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;

public class NavigationNetworkData{
	
	public List<NavigationObject> getNavigationData(){
		HashMap<String, Object> map = new HashMap<String,Object>();
		// The tem_id key is present but null, and level is fixed at 2, for every call.
		map.put("tem_id", null);
		map.put("level", 2);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Navigation);
		Object args[] = {map};
		List<NavigationObject> list_mapall=new ArrayList<NavigationObject>();
		try {
			// The single argument is the whole map, passed as one positional parameter.
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getNavigation", args);
			if(hasKey(mapresultStr, "data")){
				// Here "data" is cast to a list of entries, whereas getWebSetData casts the same
				// key to a single map.
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<NavigationObject>().getJSONs(dataMap, NavigationObject.class);
				// Pairing by index assumes getJSONs returns one bean per input map in the same
				// order. For example, the children of dataMap entry 2 are attached to
				// list_mapall.get(2).
				for(int i=0;i<dataMap.size();i++){
					Map<String, Object> children_map = dataMap.get(i);
					if(hasKey(children_map, "children")){
						List<Map<String, Object>> childrenMap = (List<Map<String, Object>>) children_map.get("children");
						List<Children_Object> list_Children_Object = new MapToBeanUtil<Children_Object>().getJSONs(childrenMap, Children_Object.class);
						list_mapall.get(i).setList_Children_Object(list_Children_Object);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}

	public WebSetObject getWebSetData(String lang_id){
		HproseHttpClient client = new HproseHttpClient();
		// lang_id is appended directly to the base URL, so each language id addresses its own
		// endpoint.
		client.useService(HttpContentURL.Web+lang_id);
		WebSetObject mapall = new WebSetObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getWebSet");
			if(hasKey(mapresultStr, "data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				mapall = new MapToBeanUtil<WebSetObject>().getJSON(dataMap, WebSetObject.class);
				// msg and status live beside "data" in the envelope rather than inside it, so they
				// are copied separately after mapping.
				mapall.setMsg((String) mapresultStr.get("msg"));
				mapall.setStatus((Integer) mapresultStr.get("status"));
				if(hasKey(dataMap, "language")){
					List<Map<String, Object>> list_languagedata = (List<Map<String, Object>>) dataMap.get("language");
					List<Language_Object> list_language = new MapToBeanUtil<Language_Object>().getJSONs(list_languagedata, Language_Object.class);
					mapall.setList_language(list_language);
				}
				if(hasKey(dataMap, "app_tem")){
					Map<String, Object> map_app_tem = (Map<String, Object>) dataMap.get("app_tem");
					App_Tem_Object app_tem = new MapToBeanUtil<App_Tem_Object>().getJSON(map_app_tem, App_Tem_Object.class);
					mapall.setApp_tem(app_tem);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mapall;
	}
	/**
	 * Walks the key set linearly, which amounts to a containsKey check with a null guard. A null
	 * map yields false, so callers can pass raw response maps without checking them first.
	 */
	private Boolean hasKey(Map<String, Object> map,String keysName){
		if(map!=null){
			for (Iterator<String> it=map.keySet().iterator(); it.hasNext();) {
				String key = it.next();
				if(keysName.equals(key)) {
					return true;
				}
			}
		}
		return false;
	}
}
