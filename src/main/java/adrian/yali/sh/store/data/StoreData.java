/*
 * Calls the remote store service over Hprose HTTP. getStoreList sends a filter map and converts
 * the returned data.list maps into StoreObj beans. getStoreDetailData fetches one store by id and
 * converts the data map. Both block the calling thread during the request, so StoreManager calls
 * them from worker threads.
 */
package adrian.yali.sh.store.data;

import android.text.TextUtils;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.content.U;

public class StoreData {
	/**
	 * The service URL is resolved once, when the class loads, and is shared by both requests.
	 */
	private static String Store = U.BASE_URL("StoreAddress");

	public List<StoreObj> getStoreList(String name, String address,
			int province, int city, int zone, String lng, String lat, int rows,
			int page, String order, String sort, int distance) {
		// Only non-empty strings and non-zero ints go into the map, so 0 or an empty string means
		// the filter is left out entirely, and a real value of 0 can never be sent.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(name)){
			map.put("name", name);
		}
		
		if(!TextUtils.isEmpty(address)){
			map.put("address", address);
		}

		if (province != 0) {
			map.put("province", province);
		}

		if (city != 0) {
			map.put("city", city);
		}

		if (zone != 0) {
			map.put("zone", zone);
		}

		if(!TextUtils.isEmpty(lng)){
			map.put("lng", lng);
		}

		if(!TextUtils.isEmpty(lat)){
			map.put("lat", lat);
		}

		if (rows != 0) {
			map.put("rows", rows);
		}

		if (page != 0) {
			map.put("page", page);
		}

		if(!TextUtils.isEmpty(order)){
			map.put("order", order);
		}

		if(!TextUtils.isEmpty(sort)){
			map.put("sort", sort);
		}

		if (distance != 0) {
			map.put("distance", distance);
		}

		HproseHttpClient client = new HproseHttpClient();
		client.useService(Store);
		// The whole filter map travels as the single argument of the remote call.
		Object[] arguments = { map };
		// An empty list is returned when the response lacks "data" or "data.list", or when the
		// call throws IOException. Other exceptions, such as a ClassCastException from an
		// unexpected response shape, propagate to the caller.
		List<StoreObj> list_mapall = new ArrayList<StoreObj>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke(Store_M.StoreList, arguments);
			if (MapToBeanUtil.hasKey(mapresultStr, "data")) {
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr
						.get("data");

				if (MapToBeanUtil.hasKey(dataMap, "list")) {
					List<Map<String, Object>> list_map = (List<Map<String, Object>>) dataMap
							.get("list");

					MapToBeanUtil<StoreObj> util = new MapToBeanUtil<StoreObj>();
					list_mapall = util.getJSONs(list_map, StoreObj.class);

				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list_mapall;
	}

	public StoreObj getStoreDetailData(int id) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(Store);
		Object[] arguments = { map };
		// On a missing "data" key or an IOException the caller gets null.
		StoreObj mapall = null;
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke(Store_M.StoreDetail, arguments);
			if (MapToBeanUtil.hasKey(mapresultStr, "data")) {
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr
						.get("data");
				MapToBeanUtil<StoreObj> util = new MapToBeanUtil<StoreObj>();
				mapall = util.getJSON(dataMap, StoreObj.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return mapall;
	}

	private static final class Store_M {
		/**
		 * These are the remote method names passed to invoke; they must match what the service
		 * exposes.
		 */
		public static final String StoreList = "getStoreList";
		public static final String StoreDetail = "getStoreDetail";
	}
}
