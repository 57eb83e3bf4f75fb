/*
 * Calls order and cart remote methods over Hprose and turns the reply maps into beans or plain
 * maps. Each public method wraps a parameter map as the only argument, binds a new
 * HproseHttpClient to HttpContentURL.Order or HttpContentURL.cart, and invokes one named method.
 * An IOException is printed, and the default prepared before the call is returned.
 * getOrderListData and getSureOrderListData unwrap nested lists and maps step by step, guarded by
 * hasKey. isList tells a list-like value from a map by the first character of its string form.
 */
package talnonix.com.api.order;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talnonix.com.api.cart.Carts_Object;
import talnonix.com.api.cart.Carts_carts_Object;
import talnonix.com.api.cart.Shop_Object;
import talnonix.com.api.product.PayWay_Object;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;
import talnonix.com.common.util.TextUtil;

public class OrderNetworkData {

	//----网络数据调用
	public OrderListObject getOrderListData(int uid,int status,int pages)
	{
		// uid, status and pages are sent with rows fixed at 10. order_no, name, code, order and
		// sort go as null keys.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_no", null);
		map.put("name",null);
		map.put("code", null);
		map.put("uid", uid);
		map.put("rows", 10);
		map.put("page", pages);
		map.put("order", null);
		map.put("sort", null);
		map.put("status", status);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Order);
		Object[] arguments = new Object[]{map};

		// Returned unchanged when the reply lacks "data" or invoke throws IOException.
		OrderListObject obj_mapall =new OrderListObject();

		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>)client.invoke("getOrder", arguments);

			// The expected shape is {"status":..,"msg":..,"data":{..., "list":[ {...,
			// "product":[...]}, ...]}}.
			if (hasKey(mapresultStr, "data")){
				@SuppressWarnings("unchecked")
				Map<String, Object> data_map = (Map<String, Object>) mapresultStr.get("data");

				// Scalar fields are mapped from "data" first; msg and status are then taken from
				// the reply's top level.
				obj_mapall = (OrderListObject) new MapToBeanUtil()
						.getJSON(data_map,OrderListObject.class);

				obj_mapall.setMsg((String)mapresultStr.get("msg"));
				// status must be present as an Integer: a missing value fails on unboxing into the
				// int setter, and another type fails the cast.
				obj_mapall.setStatus((Integer) mapresultStr.get("status"));

				if (hasKey(data_map, "list")){
					List<Map<String, Object>> list_maps = new ArrayList<Map<String,Object>>();
					list_maps = (List<Map<String, Object>>) data_map
							.get("list");

					// The loop below pairs bean i with raw map i. It therefore assumes getJSONs
					// returns one bean per map, in the same order.
					List<OrderListStoreObject> list_storedata = (List<OrderListStoreObject>) new MapToBeanUtil()
							.getJSONs(list_maps,
									OrderListStoreObject.class);
					for(int i=0;i<list_storedata.size();i++){
						Map<String, Object> map_storejson=list_maps.get(i);
						// A store lacking a "product" key gets no product list set here.
						if (hasKey(map_storejson, "product")){
							List<Map<String, Object>> list_maps_product = new ArrayList<Map<String,Object>>();
							list_maps_product = (List<Map<String, Object>>) map_storejson
									.get("product");

							List<OrderListStoreProductObject> list_storeproductdata = (List<OrderListStoreProductObject>) new MapToBeanUtil()
									.getJSONs(list_maps_product,
											OrderListStoreProductObject.class);
							list_storedata.get(i).setList_OrderListStoreProduct(list_storeproductdata);
						}
					}
					// The store list is attached only when "list" exists in "data".
					obj_mapall.setList_orderproduct(list_storedata);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj_mapall;
	}

	/**
	 *  确认订单
	 *
	 * @param map_id
	 * @param uid
	 * @return
	 */
	public SureOrderObject getSureOrderListData(Map<String, String[]> map_id,
												int uid) {


		// map_id goes through as-is under "id", as a map of string arrays.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", map_id);
		map.put("uid", uid);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.cart);
		Object[] arguments = new Object[] { map };



		// Returned unchanged when there is no "data" or IOException occurs.
		SureOrderObject sureorderListObject=new SureOrderObject();

		try {


			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getCartOrder", arguments);

			// "data" may carry an "address" list and a "cart" map. The cart map in turn holds
			// "shop" and "cart" entries, each keyed by shop id.
			if (hasKey(mapresultStr, "data")) {

				Map<String, Object> data_map = (Map<String, Object>) mapresultStr.get("data");

				sureorderListObject = (SureOrderObject) new MapToBeanUtil()
						.getJSON(data_map, SureOrderObject.class);
				sureorderListObject.setMsg((String) mapresultStr.get("msg"));
				sureorderListObject.setStatus((Integer) mapresultStr.get("status"));

				//地址对象
				if (hasKey(data_map, "address")) {
					List<Map<String, Object>> list_map=(List<Map<String, Object>>) data_map.get("address");
					List<AddressObject> list_address = (List<AddressObject>) new MapToBeanUtil()
							.getJSONs(list_map,
									AddressObject.class);
					sureorderListObject.setList_address(list_address);
				}

				//购物车对象
				if (hasKey(data_map, "cart")) {
					// carts_object is mapped from the cart map's own scalar fields first; the loop
					// then fills its shop and item lists. The outer list never holds more than
					// this one object.
					Map<String, Object> cart_map=(Map<String, Object>) data_map.get("cart");
					List<Carts_Object> all_list_Carts_Objectt =new ArrayList<Carts_Object>();
					// When "cart" is null, setList_Carts_Object is not called, so the result has
					// no cart list.
					if(cart_map!=null){
						Carts_Object carts_object=(Carts_Object) new MapToBeanUtil()
								.getJSON(cart_map, Carts_Object.class);

						// Only the keys "shop" and "cart" get extra handling; other entries
						// contribute just through the bean mapping above.
						for (Map.Entry<String, Object> entry : cart_map.entrySet()) {

						    /* 购物车收货车商品基本属性*/
							if(entry.getKey().equals("shop")&&entry.getValue()!=null){
								Map<String, Object> shop_map = (Map<String, Object>) entry.getValue();
								List<Shop_Object> list_Shop_Object=new ArrayList<Shop_Object>();
									for (Map.Entry<String, Object> entry_shop : shop_map.entrySet()) {
										Map<String, Object> shop=(Map<String, Object>) entry_shop.getValue();
										Shop_Object shop_obj=(Shop_Object) new MapToBeanUtil().getJSON(shop,Shop_Object.class);
										// A key containing a quote yields the text between its
										// first and second quotes. For example, "'12'" splits to
										// ["", "12"], so the shop id is "12". Such a key must have
										// text after its first quote. A key without a quote is
										// used whole.
										if(entry_shop.getKey().indexOf("'")>-1)
											shop_obj.setWeb_shopid(entry_shop.getKey().split("'")[1].split("'")[0]);
										else
											shop_obj.setWeb_shopid(entry_shop.getKey());
										// pay_way
										if(hasKey(shop, "pay_way")){
											List<Map<String, Object>> list_paywayMap=(List<Map<String, Object>>) shop.get("pay_way");
											// An empty pay_way list leaves the shop's payment list
											// unset.
											if(list_paywayMap.size()>0){
												List<PayWay_Object> list_payway = (List<PayWay_Object>) new MapToBeanUtil()
														.getJSONs(list_paywayMap,
																PayWay_Object.class);
												shop_obj.setList_payway(list_payway);
											}
										}
										//shipping_Way
										if(hasKey(shop, "shipping_way")&&isList(String.valueOf(shop.get("shipping_way")))){
											List<Map<String, Object>> list_shipping_wayMap=(List<Map<String, Object>>) shop.get("shipping_way");
											if(list_shipping_wayMap.size()>0){
												List<PayWay_Object> list_shipping_way = (List<PayWay_Object>)new MapToBeanUtil().getJSONs(list_shipping_wayMap,
														PayWay_Object.class);
												shop_obj.setList_shipping_way(list_shipping_way);
											}
									    }


										list_Shop_Object.add(shop_obj);
									}
								carts_object.setList_Shop_Object(list_Shop_Object);
							}

							/* 购物车购买商品属性*/
							if(entry.getKey().equals("cart")){
								Map<String, Object> cart=(Map<String, Object>) entry.getValue();
								List<Carts_carts_Object> list_Carts_carts=new ArrayList<Carts_carts_Object>();
								for(Map.Entry<String, Object> entry_cart : cart.entrySet()){
									// A fresh list per shop, merged into list_Carts_carts once
									// filled.
									List<Carts_carts_Object> list_Carts_carts_Object=new ArrayList<Carts_carts_Object>();
									// String.valueOf of a java.util List starts with "[" and of a
									// Map with "{", which selects the branch.
									if(isList(String.valueOf(entry_cart.getValue()))){
										List<Map<String, Object>> list_cart_1=(List<Map<String, Object>>) entry_cart.getValue();
										if(list_cart_1.size()!=0){
											list_Carts_carts_Object = (List<Carts_carts_Object>)
													new MapToBeanUtil()
															.getJSONs(list_cart_1,
																	Carts_carts_Object.class);

											// Every item is tagged with its shop id, using the
											// same quote rule as for shops.
											for(int i=0;i<list_cart_1.size();i++){
												if(entry_cart.getKey().indexOf("'")>-1){
													String[] str_str=entry_cart.getKey().split("'")[1].split("'");
													list_Carts_carts_Object.get(i).setWeb_shopid(str_str[0]);
												}else{
													list_Carts_carts_Object.get(i).setWeb_shopid(entry_cart.getKey());

												}
												Map<String, Object> cart_attr_name=list_cart_1.get(i);
												for(Map.Entry<String, Object> entry_attr_name : cart_attr_name.entrySet() ){
													// attr_name is copied only when it is non-empty per
													// TextUtil.isNull and does not start with "["; it is
													// then cast to a map. An empty array such as "[]" is
													// skipped.
													if(entry_attr_name.getKey().equals("attr_name")&&!TextUtil.isNull(String.valueOf(entry_attr_name.getValue()))&&!isList(String.valueOf(entry_attr_name.getValue()))){
														Map<Object,Object> attr_name=(Map<Object,Object>)entry_attr_name.getValue();
														Carts_carts_Object carts_carts_Object=list_Carts_carts_Object.get(i);
														carts_carts_Object.setAttr_name(attr_name);
													}
												}
											}
											list_Carts_carts.addAll(list_Carts_carts_Object);
										}
									}else{
										// Map form: the inner keys are ignored, and each inner
										// value is mapped as one item.
										Map<String, Object> cart_1=(Map<String, Object>) entry_cart.getValue();
										for(Map.Entry<String, Object> entry_cart_2 : cart_1.entrySet()){
											Map<String, Object> cart_2=(Map<String, Object>) entry_cart_2.getValue();
											Carts_carts_Object carts_carts_Object=(Carts_carts_Object) new MapToBeanUtil().getJSON(cart_2,Carts_carts_Object.class);
											if(entry_cart.getKey().indexOf("'")>-1)
												carts_carts_Object.setWeb_shopid((entry_cart.getKey()).split("'")[1].split("'")[0]);
											else
												carts_carts_Object.setWeb_shopid(entry_cart.getKey());

											if(hasKey(cart_2, "attr_name")&&!TextUtil.isNull(String.valueOf(cart_2.get("attr_name")))&&!isList(String.valueOf(cart_2.get("attr_name")))){
												Map<Object,Object> attr_name=(Map<Object,Object>)cart_2.get("attr_name");
												carts_carts_Object.setAttr_name(attr_name);
											}
											list_Carts_carts.add(carts_carts_Object);
										}
									}
								}
								// Items from every shop end up in one flat list, each still
								// carrying its web_shopid.
								carts_object.setList_Carts_carts_Object(list_Carts_carts);
							}


						}
						all_list_Carts_Objectt.add(carts_object);
						sureorderListObject.setList_Carts_Object(all_list_Carts_Objectt);
					}
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return sureorderListObject;
	}


	/**
	 * 保存订单
	 *
	 * @param input_cart
	 * @param address_id
	 * @param remark
	 * @param uid
	 * @return
	 */
	public SaveOrderObject getSaveOrderData(String input_cart, int address_id,
											String remark, int uid, Map<String, Object> shipping_way) {
		// input_cart travels as a string under "cart", and shipping_way goes under "shipping".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cart", input_cart);
		map.put("address_id", address_id);
		map.put("remark", remark);
		map.put("uid", uid);
		map.put("shipping", shipping_way);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.cart);
		Object[] arguments = new Object[] { map };
		SaveOrderObject obj = new SaveOrderObject();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("saveOrder", arguments);

			if (hasKey(mapresultStr, "data")) {
				Map<String, Object> data_map = (Map<String, Object>) mapresultStr
						.get("data");
				obj = (SaveOrderObject) new MapToBeanUtil().getJSON(data_map,
						SaveOrderObject.class);
			}
			// Status and msg are set even when "data" is absent. String.valueOf turns a null msg
			// into the text "null".
			obj.setStatus((Integer) mapresultStr.get("status"));
			obj.setMsg(String.valueOf(mapresultStr.get("msg")));

		} catch (IOException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 申请售后列表
	 *
	 * @param order_id
	 * @param uid
	 * @param order_list
	 * @param service_no
	 * @return
	 */
	public Map<String, Object> getApplyCustomerServiceData(int order_id,
														   int uid, String order_list, String service_no) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_id", order_id);
		map.put("uid", uid);
		map.put("order_list", order_list);
		map.put("service_no", service_no);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Order);
		Object[] arguments = new Object[] { map };
		Map<String, Object> result_map = new HashMap<String, Object>();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("applyListInfo", arguments);
			// Returns only the "data" part, or an empty map when it is missing or the call fails.
			if (hasKey(mapresultStr, "data"))
				result_map = (Map<String, Object>) mapresultStr.get("data");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result_map;
	}

	/**
	 * 保存/修改售后申请
	 *
	 * @param order_id
	 * @param uid
	 * @param order_list
	 * @param service_no
	 * @param apply_status
	 * @param ask_id
	 * @param reason_id
	 * @param money
	 * @param total
	 * @param remark
	 * @return
	 */

	public Map<String, Object> getSaveCustomerServiceData(int order_id,
														  int uid, String order_list, String service_no, int apply_status,
														  int ask_id, int reason_id, float money, float total, String remark) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_id", order_id);
		map.put("uid", uid);
		map.put("order_list", order_list);
		map.put("service_no", service_no);
		map.put("apply_status", apply_status);
		map.put("ask_id", ask_id);
		map.put("reason_id", reason_id);
		map.put("money", money);
		map.put("total", total);
		map.put("remark", remark);
		// picture is always sent as null; money and total go as boxed Float values.
		map.put("picture", null);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Order);
		Object[] arguments = new Object[] { map };
		Map<String, Object> result_map = new HashMap<String, Object>();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("saveApplyService", arguments);
			// The whole reply is returned, including status and msg, not just "data".
			result_map = mapresultStr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}

	/**
	 *
	 * 方法功能说明：获取删除订单
	 *
	 * @param id
	 * @param uid
	 * @return
	 */
	public Map<String, Object> getdelUserOrder(int id, int uid) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("uid", uid);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.Order);
		Object[] arguments = new Object[] { map };
		Map<String, Object> result_map = new HashMap<String, Object>();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("delUserOrder", arguments);
			// The whole reply is returned as-is; it stays an empty map on IOException.
			result_map = mapresultStr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}

	/**
	 * 取消订单
	 *
	 * @param order_id
	 *            订单号
	 * @param uid
	 *            用户id
	 * @return
	 */
	public Map<Integer, Object> getcandelOrder(int order_id, int uid) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_id", order_id);
		map.put("uid", uid);

		HproseHttpClient client = new HproseHttpClient();
		// Goes to the cart service, though the other order actions use HttpContentURL.Order.
		client.useService(HttpContentURL.cart);
		Object[] arguments = new Object[] { map };
		Map<Integer, Object> result_map = new HashMap<Integer, Object>();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("cancelOrder", arguments);
			if (hasKey(mapresultStr, "data")) {

				Map<String, Object> data_map = (Map<String, Object>) mapresultStr
						.get("data");
				if (hasKey(data_map, "close_reason")) {
					// The generic cast is unchecked, so the key types are whatever the reply
					// actually holds.
					Map<Integer, Object> close_reason_map = (Map<Integer, Object>) data_map
							.get("close_reason");
					result_map = close_reason_map;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;

	}

	/**
	 * 保存订单关闭原因
	 *
	 * @param close_reason_id
	 *            订单关闭ID
	 * @param order_id
	 *            订单id
	 * @param uid
	 *            用户id
	 * @return
	 */
	public Map<String, Object> saveOrderClose(int close_reason_id,
											  int order_id, int uid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("close_reason_id", close_reason_id);
		map.put("order_id", order_id);
		map.put("uid", uid);

		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.cart);
		Object[] arguments = new Object[] { map };
		Map<String, Object> result_map = new HashMap<String, Object>();
		try {
			@SuppressWarnings("unchecked")
			Map<String, Object> mapresultStr = (Map<String, Object>) client
					.invoke("saveOrderClose", arguments);
			// Returns the full reply map; on IOException, an empty map.
			result_map = mapresultStr;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result_map;
	}

	/**
	 * 方法功能说明：遍历MAP判断是否有传进来的KEY
	 *
	 * @param //map对象
	 * @param //包含的key
	 * @return: true or false
	 */
	private Boolean hasKey(Map<String, Object> map, String keysName) {
		// A null map yields false, so a nested lookup that found nothing can be passed straight
		// in.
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

	/**
	 * 方法功能说明：判断是否为JSON格式
	 *
	 * @param str
	 * @return
	 */
	private Boolean isList(String str) {
		// Null or empty text, per TextUtil.isNull, counts as not a list.
		if (TextUtil.isNull(str))
			return false;
		else {
			// Only the first character is checked. For example, "[{a=1}]" gives true and "{a=1}"
			// gives false.
			if (((String)str.subSequence(0, 1)).equals("["))
				return true;
			else
				return false;

		}

	}
}
