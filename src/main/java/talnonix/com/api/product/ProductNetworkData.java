/*
 * Fetches product listings, categories, brands, details and comments from the remote product
 * service, posts a comment to it, and turns the loosely typed maps it gets back into bean objects.
 * Each public method builds one request map, creates a fresh Hprose HTTP client bound to
 * HttpContentURL.product, invokes one named remote method with that map as its only argument, and
 * casts the reply to a map. Nested lists inside a reply are converted separately with
 * MapToBeanUtil and attached to the parent bean through setters. The hasKey and isList helpers
 * guard these casts. When invoke throws IOException, the trace is printed and the method returns
 * its initial empty list or fresh object.
 */
package talnonix.com.api.product;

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

public class ProductNetworkData {
	/**
	 * Reads optional string filters from pass_map, where a value counts as absent when
	 * TextUtil.isNull is true for it. column_id and cate_id default to 0, page defaults to 1 and
	 * pay_type defaults to "0". A present but non-numeric value makes Integer.parseInt throw
	 * NumberFormatException, which is not caught here.
	 */
	public List<ProductListObject> getProductsData(Map<String,String> pass_map){
		int column_id = 0;
		int cate_id = 0;
		// Page size is fixed at 10; pass_map cannot change it.
		int rows = 10;
		int page = 1;
		String pay_type;
		if (!TextUtil.isNull(pass_map.get("column_id")))
			column_id = Integer.parseInt(pass_map.get("column_id"));
		if (!TextUtil.isNull(pass_map.get("cate_id")))
			cate_id = Integer.parseInt(pass_map.get("cate_id"));
		if (!TextUtil.isNull(pass_map.get("page")))
			page = Integer.parseInt(pass_map.get("page"));
		if (!TextUtil.isNull(pass_map.get("pay_type")))
			pay_type = pass_map.get("pay_type");
		else
			pay_type = "0";
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cate_id", cate_id); 
		// brand_id is always sent as 0, and pass_map has no way to set it.
		map.put("brand_id", 0);
		map.put("column_id", column_id); 
		map.put("rows", rows);
		map.put("page", page);
		// order and sort are forwarded unchecked, so they go out as null when pass_map lacks them.
		map.put("order", pass_map.get("order"));
		map.put("sort", pass_map.get("sort"));
		map.put("pay_type", pay_type);
		// keywords, is_hot and is_new enter the request only when present, unlike the keys above,
		// which are always sent.
		if(!TextUtil.isNull(pass_map.get("keywords"))){
			map.put("keywords",  pass_map.get("keywords"));
		}
		if(!TextUtil.isNull(pass_map.get("is_hot"))){
			map.put("is_hot",  Integer.parseInt(pass_map.get("is_hot")));
		}
		if(!TextUtil.isNull(pass_map.get("is_new"))){
			map.put("is_new",  Integer.parseInt(pass_map.get("is_new")));
		}
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.product);

		Object[] arguments = new Object[] { map };
		List<ProductListObject> list_mapall = new ArrayList<ProductListObject>();
		try {
			// The reply is expected to look like {data={list=[...]}}; a missing data or list key
			// leaves the empty list in place.
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getProducts", arguments);
			if(hasKey(mapresultStr,"data")){
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(hasKey(dataMap,"list")){
					List<Map<String, Object>> list_map  = (List<Map<String, Object>>)dataMap.get("list");
					// getJSONs fills the flat fields of each product. The loop below pairs
					// list_map.get(i) with list_mapall.get(i), so it relies on getJSONs returning
					// one bean per input map, in the same order.
					list_mapall = new MapToBeanUtil<ProductListObject>().getJSONs(list_map, ProductListObject.class);
					for(int i=0; i<list_map.size(); i++){
						Map<String, Object> map_obj = list_map.get(i);
						// column and photo are nested lists of maps, so each is converted on its
						// own and set on the matching product.
						if(hasKey(map_obj,"column")){
							List<Map<String, Object>> listmap = (List<Map<String, Object>>)map_obj.get("column");
							List<Column_Object> list_column = new MapToBeanUtil<Column_Object>().getJSONs(listmap, Column_Object.class);
							list_mapall.get(i).setList_column(list_column);
						}
						if(hasKey(map_obj,"photo")){
							List<Map<String, Object>> list_photo_map = (List<Map<String, Object>>)map_obj.get("photo");
							List<PhotoObject> list_photo = new MapToBeanUtil<PhotoObject>().getJSONs(list_photo_map, PhotoObject.class);
							list_mapall.get(i).setList_photo(list_photo);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	/**
	 * Unlike getProductsData, the categories arrive directly as a list under data rather than
	 * under data.list.
	 */
	public List<ProductCategoryObject> getProductCategoryData(int pid){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", null); //输出字段
		map.put("pid", pid); //父ID
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.product);

		Object[] arguments = new Object[] { map };
		List<ProductCategoryObject> list_mapall = new ArrayList<ProductCategoryObject>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getProductCategory", arguments);
			if(hasKey(mapresultStr,"data")){
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>)mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ProductCategoryObject>().getJSONs(dataMap, ProductCategoryObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * Same flow as getProductCategoryData but without a parent id; the brand list is read straight
	 * from data.
	 */
	public List<ProductBrandObject> getProductBrandData(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("field", null); 
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.product);

		Object[] arguments = new Object[] { map };
		List<ProductBrandObject> list_mapall = new ArrayList<ProductBrandObject>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getProductBrand", arguments);
			if(hasKey(mapresultStr,"data")){
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>)mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ProductBrandObject>().getJSONs(dataMap, ProductBrandObject.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	/**
	 * Returns an empty ProductDetailObject when the reply lacks data or the call throws
	 * IOException. Otherwise the flat fields come from the data map itself, and category, attrSale
	 * and group_attr are converted separately below.
	 */
	public ProductDetailObject getProductDetailData(int id){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.product);

		Object[] arguments = new Object[] { map };
		ProductDetailObject list_mapall = new ProductDetailObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getProductView", arguments);
			if(hasKey(mapresultStr,"data")){
				Map<String, Object> dataMap = (Map<String, Object>)mapresultStr.get("data");
				list_mapall = new MapToBeanUtil<ProductDetailObject>().getJSON(dataMap, ProductDetailObject.class);
				//分类
				if(hasKey(dataMap,"category")){
					List<Map<String, Object>> list_map = (List<Map<String, Object>>)dataMap.get("category");
					List<CategoryObject> list_category = new MapToBeanUtil<CategoryObject>().getJSONs(list_map, CategoryObject.class);
					list_mapall.setList_category(list_category);
				}
				// attrSale can be either a map or a list. isList tells them apart by the first
				// character of String.valueOf, because a Java List prints as "[...]" and a Map as
				// "{...}". For example, a value printing as {1={...}} takes the map branch. The
				// loop visits every key that contains attrSale, but the map branch always reads
				// the exact attrSale key.
				if(hasKey(dataMap, "attrSale")){
					for (Map.Entry<String, Object> entry_attrSale : dataMap.entrySet()) {
						if(entry_attrSale.getKey().contains("attrSale")){
							if(!isList(String.valueOf(entry_attrSale.getValue()))){
								//attrSale
								Map<String, Object> attrSale_Map = (Map<String, Object>)dataMap.get("attrSale");
								List<AttrSaleObject> all_list_AttrSaleObject = new ArrayList<AttrSaleObject>();
								if(attrSale_Map != null){
									// Each entry of the attrSale map is one attribute map. Its
									// flat fields become an AttrSaleObject, and its list under a
									// key containing "vals" becomes that object's vals list. If
									// several keys contain "vals", the one visited last wins.
									for (Map.Entry<String, Object> entry : attrSale_Map.entrySet()) {
										if(hasKey(attrSale_Map,entry.getKey())){
											Map<String, Object> attrSale_color_measurement = (Map<String, Object>)entry.getValue();
											AttrSaleObject AttrSale_obj_color = new MapToBeanUtil<AttrSaleObject>().getJSON(attrSale_color_measurement, AttrSaleObject.class);
											if(attrSale_color_measurement != null){
												for (Map.Entry<String, Object> entry_vals : attrSale_color_measurement.entrySet()) {
													if(entry_vals.getKey().contains("vals")){
														if(hasKey(attrSale_color_measurement,entry_vals.getKey())){
															List<Map<String, Object>> list_color = (List<Map<String, Object>>)entry_vals.getValue();
															List<valsObject> list_vals_color = new MapToBeanUtil<valsObject>().getJSONs(list_color, valsObject.class);
															AttrSale_obj_color.setList_vals(list_vals_color);
														}
													}
												}
												all_list_AttrSaleObject.add(AttrSale_obj_color);
											}
										}
									}
									// Set even when no attributes were added, as long as attrSale
									// was a non-null map.
									list_mapall.setList_AttrSaleObject(all_list_AttrSaleObject);
								}
							}else
							{
								List attrSale_colors = (List)dataMap.get("attrSale");
							}
						}
					}
				}
				// group_attr maps group keys to lists of attribute maps. The lists are merged into
				// one flat list in the map's iteration order and the group keys are dropped, so
				// values [a,b] and [c] give [a,b,c].
				if(hasKey(dataMap, "group_attr")){
					Map<String, Object> group_attr_Map = (Map<String, Object>)dataMap.get("group_attr");
					List<Group_attrObject> all_list_group_obj = new ArrayList<Group_attrObject>();
					if(group_attr_Map!= null){
						for(Object values : group_attr_Map.values()){
							List<Map<String, Object>> list_group_attr_Map = (List<Map<String, Object>>)values;
							List<Group_attrObject> list_group_obj = new MapToBeanUtil<Group_attrObject>().getJSONs(list_group_attr_Map, Group_attrObject.class);
							all_list_group_obj.addAll(list_group_obj);
						}
						list_mapall.setList_Group_attrObject(all_list_group_obj);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * Fetches one page of 10 comments for product id, with order and sort left null. user_info is
	 * one nested map per comment, while picture is a list. Both are matched to beans by index, as
	 * in getProductsData.
	 */
	public List<ProductCommentsObject> getProductCommentsData(int id,int page){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("rows", 10);
		map.put("page", page);
		map.put("order", null); 
		map.put("sort", null); 
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.product);

		Object[] arguments = new Object[] { map };
		List<ProductCommentsObject> list_mapall = new ArrayList<ProductCommentsObject>();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"getProductComments", arguments);
			if(hasKey(mapresultStr,"data")){
				Map<String, Object> dataMap = (Map<String, Object>)mapresultStr.get("data");
				if(hasKey(dataMap,"list")){
					List<Map<String, Object>> list_map  = (List<Map<String, Object>>)dataMap.get("list");
					list_mapall = new MapToBeanUtil<ProductCommentsObject>().getJSONs(list_map, ProductCommentsObject.class);
					for(int i=0; i<list_map.size(); i++){
						Map<String, Object> map_obj = list_map.get(i);
						if(hasKey(map_obj,"user_info")){
							Map<String, Object> user_info = (Map<String, Object>)map_obj.get("user_info");
							User_info_Object user_info_obj = new MapToBeanUtil<User_info_Object>().getJSON(user_info, User_info_Object.class);
							list_mapall.get(i).setUser_info_Object(user_info_obj);
						}
						if(hasKey(map_obj,"picture")){
							List<Map<String, Object>> list_picture_map  = (List<Map<String, Object>>)map_obj.get("picture");
							List<PictureObject> list_picture = new MapToBeanUtil<PictureObject>().getJSONs(list_picture_map, PictureObject.class);
							list_mapall.get(i).setList_picture(list_picture);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	/**
	 * Takes no arguments and sends fixed field values. Unlike the readers above, it converts the
	 * whole reply map, not its data entry, into the status object.
	 */
	public ProductResultStatusObject addProductCommentsData(){
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", 0);
		map.put("content", "\ufffd\ufffd\u01b7\ufffd\ufffd\ufffd\ufffd");
		map.put("credit", 1);
		map.put("t_val", null); 
		map.put("uid", 0); 
		HproseHttpClient client = new HproseHttpClient();
		client.useService(HttpContentURL.product);

		Object[] arguments = new Object[] { map };
		ProductResultStatusObject list_mapall = new ProductResultStatusObject();
		try {
			Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke(
					"addProductComments", arguments);
			list_mapall = new MapToBeanUtil<ProductResultStatusObject>().getJSON(mapresultStr, ProductResultStatusObject.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list_mapall;
	}
	
	/**
	 * A null map returns false, so callers can pass a nested map straight from get() without their
	 * own null check. A key that is present with a null value still counts as found.
	 */
	private Boolean hasKey(Map<String, Object> map,Object keysName){
		if(map!= null){
			Iterator<String> keys = map.keySet().iterator();  
			while(keys.hasNext()){  
				Object key = keys.next();  
				if(keysName.equals(key)) { 
					return true;
				}    
			}
		}
		return false;
	}
	/**
	 * Text flagged by TextUtil.isNull returns false before any substring is taken; otherwise only
	 * a leading "[" gives true.
	 */
	private Boolean isList(String str){
		if (TextUtil.isNull(str)) {
			return false;
		} else if (str.subSequence(0, 1).equals("[")) {
			return true;
		}else
		{
			return false;
		}
	}
}
