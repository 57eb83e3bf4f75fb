/*
 * Wraps remote calls for regions and member addresses. A city lookup goes to
 * HttpContentURL.region, and saving, listing and deleting addresses go to HttpContentURL.cart.
 * Each method builds a fresh parameter map and client, invokes one remote method and converts the
 * reply with MapToBeanUtil, except delete, which hands back the raw reply map. An IOException is
 * printed and the method returns its default, while cast or conversion errors are not caught and
 * reach the caller.
 */
package talnonix.com.api.address;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.api.order.AddressObject;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;

public class AddressNetworkData {

	/**
	 * 获取城市数据
	 */
	public List<CityObject> getCityData(int pid) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.region);

		Object[] arguments = new Object[] { map };
		List<CityObject> list_mapall = new ArrayList<CityObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getCity", arguments);

			// Cities come back as a list directly under data, and with no data key the empty list
			// is returned.
			if (hasKey(mapresultStr, "data")) {

				List<Map<String, Object>> list_city = (List<Map<String, Object>>) mapresultStr
						.get("data");

				list_mapall = new MapToBeanUtil<CityObject>()
						.getJSONs(list_city, CityObject.class);
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;
	}

	/**
	 * 保存添加会员地址
	 */
	public SaveAddressResultStatus getSaveAddressData(int id, String title,
			String linkname, int province, int city, int zone, String address,
			String phone, String tel, String email, int uid, int is_default) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("title", title);// 地址标题
		// The contact name parameter is sent under the key realname, not linkname.
		map.put("realname", linkname);// 联系人
		map.put("province", province);// 省id
		map.put("city", city);// 市id
		map.put("zone", zone);// 区id
		map.put("address", address);// 详细地址
		map.put("phone", phone);// 联系电话
		map.put("tel", tel);// 座机
		map.put("email", email);// 邮箱
		map.put("uid", uid);// 用户id
		map.put("is_default", is_default);// 是否默认

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.cart);

		Object[] arguments = new Object[] { map };
		// This bean is returned with its fields unset when the call throws IOException.
		SaveAddressResultStatus mapall = new SaveAddressResultStatus();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"saveAddress", arguments);

			// The whole reply, not just a data entry, is mapped onto SaveAddressResultStatus.
			mapall = new MapToBeanUtil<SaveAddressResultStatus>()
					.getJSON(mapresultStr, SaveAddressResultStatus.class);

		} catch (IOException e) {

			e.printStackTrace();
		}

		return mapall;
	}

	/**
	 * 获取地址列表
	 */
	public List<AddressObject> getAddressListData(int uid) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.cart);

		Object[] arguments = new Object[] { map };
		List<AddressObject> list_mapall = new ArrayList<AddressObject>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"memberAddressList", arguments);

			if (hasKey(mapresultStr, "data")) {

				List<Map<String, Object>> list_address = (List<Map<String, Object>>) mapresultStr
						.get("data");

				// Builds one AddressObject per map under data, and the bean type comes from
				// talnonix.com.api.order rather than this package.
				list_mapall = new MapToBeanUtil<AddressObject>()
						.getJSONs(list_address, AddressObject.class);
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return list_mapall;
	}

	/**
	 * 删除会员地址
	 */
	public Map<String, Object> getdeleteaddressData(int uid, int address_id) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("address_id", address_id);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.cart);

		Object[] arguments = new Object[] { map };
		Map<String, Object> mapall = new HashMap<String, Object>();
		try {

			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"delMemberAddress", arguments);

			// The reply map is returned unchanged, so a null reply yields null, and the empty map
			// is returned only when invoke throws IOException.
			mapall = mapresultStr;

		} catch (IOException e) {

			e.printStackTrace();
		}

		return mapall;
	}

	/**
	 * True only when map is non-null and contains keysName as a key. A null map returns false.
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
