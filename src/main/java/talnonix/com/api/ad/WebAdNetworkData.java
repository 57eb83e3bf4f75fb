/*
 * Fetches advertising data from a remote Hprose service and turns the returned maps into beans
 * through MapToBeanUtil. Each public method builds a parameter map, opens a new client on
 * HttpContentURL.WebAd, invokes one remote method and unwraps the reply, so calls share no state.
 * On IOException the stack trace is printed and an empty list comes back.
 */
package talnonix.com.api.ad;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;

public class WebAdNetworkData {

	/**
	 * 广告列表
	 */
	public List<AdListObject> getAdListData() {

		// Requests page 1 with 3 rows of ad_type 1, and order and sort are sent as explicit nulls.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ad_type", 1);
		map.put("rows", 3);
		map.put("page", 1);
		map.put("order", null);
		map.put("sort", null);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.WebAd);

		Object[] arguments = new Object[] { map };
		List<AdListObject> list_mapall = new ArrayList<AdListObject>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("getAdList", arguments);

			// The ads sit two levels down, at data.list, and if either key is absent the empty
			// list created above is returned.
			if (hasKey(mapresultStr, "data")) {

				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");

				if (hasKey(dataMap, "list")) {

					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap.get("list");
					list_mapall = new MapToBeanUtil<AdListObject>()
							.getJSONs(list_map, AdListObject.class);

				}

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * 广告位置
	 */
	public List<WebAdSeatObject> getWebAdSeatData() {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", null);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.WebAd);

		Object[] arguments = new Object[] { map };
		List<WebAdSeatObject> list_mapall = new ArrayList<WebAdSeatObject>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getWebAdSeat", arguments);

			if (hasKey(mapresultStr, "data")) {

				// Unlike the getAdList reply, this one carries its list directly under data.
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>) mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<WebAdSeatObject>()
						.getJSONs(dataMap, WebAdSeatObject.class);

			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;

	}

	/**
	 * True only when map is non-null and holds keysName as a key, even if that key's value is
	 * null. A null map gives false.
	 */
	private Boolean hasKey(Map<String, Object> map, String keysName) {

		if (map != null) {
			Iterator<String> keys = map.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				if (keysName.equals(key)) {
					return true;
				}
			}
		}

		return false;

	}
}
