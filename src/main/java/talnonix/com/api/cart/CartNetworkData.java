/*
 * Calls the cart service over Hprose HTTP and turns its replies into the app's cart, order and
 * payment beans; the replies arrive as nested maps and lists. Every public method builds one
 * HashMap of arguments, opens a new HproseHttpClient on HttpContentURL.cart and invokes one remote
 * method with that map as its only argument. It then converts the reply, mostly through
 * MapToBeanUtil, and keeps no state between calls. fastBuyData and getCartData walk the nested
 * cart data by hand: hasKey tests for keys, and isList tells a list from a map by its text form
 * before each cast. On IOException each method prints the stack trace and returns the default
 * object it built before the call.
 */
package talnonix.com.api.cart;

import android.util.Log;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.api.order.AddressObject;
import talnonix.com.api.order.SureOrderObject;
import talnonix.com.api.product.PayWay_Object;
import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.HttpContentURL;
import talnonix.com.common.util.TextUtil;

/**购物车的网络数据
 */

public class CartNetworkData {

    /**加入购物车
     * */
    public     ResultCartStatusObject  addCartData(int shop_id, int id, float price, String group_attr, int product_num, int uid, int shop_uid){
        // Builds the argument map for the remote addCart call; the key names are what the service
        // reads, so renaming one changes the request rather than just the code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("id", id);
        map.put("price", price);
        map.put("group_attr", group_attr);
        map.put("product_num", product_num);
        map.put("uid", uid);
        map.put("shop_uid", shop_uid);
        HproseHttpClient client = new HproseHttpClient();
        // useService must run before invoke, because it sets the address the call goes to. All
        // methods here share the HttpContentURL.cart endpoint and differ only by the remote method
        // name.
        client.useService(HttpContentURL.cart);
        // The service receives a single argument, the map, not separate positional values.
        Object[] arguments = {map};
        // Created before the call so that a failed request still returns a non-null object with
        // default fields.
        ResultCartStatusObject  list_mapall = new ResultCartStatusObject();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("addCart", arguments);
            MapToBeanUtil<ResultCartStatusObject> maptoPostBean = new MapToBeanUtil<>();
            // The whole reply map is converted here, not a data sub-map, so the bean is filled
            // from the reply's top-level keys.
            list_mapall = maptoPostBean.getJSON(mapresultStr, ResultCartStatusObject.class);
        } catch (IOException e) {
            // Only IOException is handled; the method then returns the default object made before
            // the call.
            e.printStackTrace();
        }
        return list_mapall;
    }




    /**快速购买
     * */
    public SureOrderObject  fastBuyData(int shop_id, int id, float price, String group_attr, int product_num, int uid, int score){
        // Sends the same product fields as addCartData, with score in place of shop_uid, to the
        // remote fastBuy method. It builds a SureOrderObject from the reply's data: the address
        // list and the nested cart with its shops and items.
        HashMap<String, Object> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("id", id);
        map.put("price", price);
        map.put("group_attr", group_attr);
        map.put("product_num", product_num);
        map.put("uid", uid);
        map.put("score", score);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.cart);
        Object[] arguments = {map};
        SureOrderObject sureorderListObject = new SureOrderObject();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("fastBuy", arguments);
            // Logs the whole reply at error level under an empty tag before any key is checked.
            Log.e("","===="+mapresultStr.toString());
            // Without a data key, the default SureOrderObject is returned and msg and status are
            // never set.
            if (hasKey(mapresultStr, "data")) {
                Map<String, Object> data_map = (Map<String, Object>) mapresultStr.get("data");

                MapToBeanUtil<SureOrderObject> maptoPostBean = new MapToBeanUtil<>();
                sureorderListObject = maptoPostBean.getJSON(data_map, SureOrderObject.class);
                // msg and status sit at the top level of the reply, beside data, so they are
                // copied by hand after getJSON, which only sees data_map.
                sureorderListObject.setMsg((String) mapresultStr.get("msg"));
                // The int cast on an Object first casts to Integer and then unboxes, so status
                // must arrive as an Integer.
                sureorderListObject.setStatus((int)mapresultStr.get("status"));

                //添加到实体类
                if (hasKey(data_map, "address")) {
                    // address must be a list of maps; getJSONs turns each map into one
                    // AddressObject.
                    List<Map<String, Object>> list_map = (List<Map<String, Object>>) data_map.get("address");
                    List<AddressObject> list_address = new ArrayList<>();
                    MapToBeanUtil<AddressObject> address_ToAddressObject1 = new MapToBeanUtil<>();
                    list_address = address_ToAddressObject1.getJSONs(list_map,
                            AddressObject.class);
                    sureorderListObject.setList_address(list_address);
                }

                if (hasKey(data_map, "cart")) {
                    // The cart value is a map whose shop and cart entries are handled by hand in
                    // the loop below; getJSON sees the whole map first.
                    Map<String, Object> cart_map = (Map<String, Object>) data_map.get("cart");
                    Carts_Object carts_object;
                    List<Carts_Object> all_list_Carts_Objectt = new ArrayList<>();
                    // A cart key whose value is null leaves list_Carts_Object unset on the result.
                    if (cart_map != null) {
                        MapToBeanUtil<Carts_Object> carts_ObjecttoBean = new MapToBeanUtil<>();
                        // carts_object gets its plain fields here. The loop then attaches the shop
                        // list and the item list through their setters.
                        carts_object = carts_ObjecttoBean.getJSON(cart_map, Carts_Object.class);

                        Map<String, Object> shop;
                        String[] str_str;

                        // The two key tests in this loop are independent ifs, so the result does
                        // not depend on whether shop or cart is visited first.
                        for (Map.Entry<String, Object> entry : cart_map.entrySet()) {
                            if (entry.getKey().equals("shop")) {  //判断"shop"里面是不是为null
                                if (entry.getValue() != null) {
                                    Map<String, Object> shop_map = (Map<String, Object>) entry.getValue();
                                    List<Shop_Object> list_Shop_Object = new ArrayList<>();
                                    // Each entry under shop is one shop: the key carries the shop
                                    // id and the value is the shop's field map.
                                    for (Map.Entry<String, Object> entry_shop : shop_map.entrySet()) {
                                        shop = (Map<String, Object>) entry_shop.getValue();
                                        Shop_Object shop_obj ;
                                        MapToBeanUtil<Shop_Object> shop_obj_ToJSONBean = new MapToBeanUtil<>();
                                        shop_obj = shop_obj_ToJSONBean.getJSON(shop, Shop_Object.class);

                                        // Keys may arrive wrapped in single quotes. For the key
                                        // '12', split("'") gives ["", "12"], index 1 is 12, and
                                        // the second split leaves ["12"], so web_shopid becomes
                                        // 12. An unquoted key such as 12 is used as it is.
                                        if (entry_shop.getKey().indexOf("'") > -1) {
                                            //截取出引号里面的id数值
                                            str_str = entry_shop.getKey().split("'")[1].split("'");
                                            shop_obj.setWeb_shopid(str_str[0]);
                                        } else {
                                            shop_obj.setWeb_shopid(entry_shop.getKey());
                                        }

                                        // pay_way is cast to a list without a list test, so when
                                        // present it must be a list; an empty list leaves
                                        // list_payway unset.
                                        if (hasKey(shop, "pay_way")) {
                                            List<Map<String, Object>> list_paywayMap = (List<Map<String, Object>>) shop.get("pay_way");
                                            if (list_paywayMap.size() > 0) {
                                                List<PayWay_Object> list_payway = new ArrayList<>();
                                                MapToBeanUtil<PayWay_Object> payWay_ObjectToBean = new MapToBeanUtil<>();
                                                list_payway = payWay_ObjectToBean.getJSONs(list_paywayMap, PayWay_Object.class);
                                                shop_obj.setList_payway(list_payway);
                                            }
                                        }

                                        if (hasKey(shop, "shipping_way")) {
                                            // shipping_way is read only when its text form starts
                                            // with [, that is when it is a list; a map or any
                                            // other value is skipped.
                                            if (isList(String.valueOf(shop.get("shipping_way")))) {
                                                List<Map<String, Object>> list_shipping_wayMap = (List<Map<String, Object>>) shop.get("shipping_way");
                                                if (list_shipping_wayMap.size() > 0) {
                                                    List<PayWay_Object> list_shipping_way = new ArrayList<>();
                                                    MapToBeanUtil<PayWay_Object> payWay_ObjectToBean = new MapToBeanUtil<>();
                                                    list_shipping_way = payWay_ObjectToBean.getJSONs(list_shipping_wayMap, PayWay_Object.class);
                                                    shop_obj.setList_shipping_way(list_shipping_way);
                                                }
                                            }
                                        }

                                        // Every shop entry is added, whether or not payment or
                                        // shipping lists were attached.
                                        list_Shop_Object.add(shop_obj);

                                    }

                                    // Set only when shop is non-null; the list follows the shop
                                    // map's iteration order.
                                    carts_object.setList_Shop_Object(list_Shop_Object);
                                }
                            }




                            // Under cart, each entry holds one shop's items keyed by shop id. The
                            // value is either a list of item maps or a map of item maps, and the
                            // two branches below handle the two forms.
                            if (entry.getKey().equals("cart")) {
                                Map<String, Object> cart = (Map<String, Object>) entry.getValue();
                                List<Carts_carts_Object> list_Carts_carts = new ArrayList<>();
                                for (Map.Entry<String, Object> entry_cart : cart.entrySet()) {
                                    Map<String, Object> cart_1;
                                    List<Carts_carts_Object> list_Carts_carts_Object = new ArrayList<>();
                                    // isList checks the first character of the value's text form:
                                    // a Java list prints as [..] and a map as {..}.
                                    if (isList(String.valueOf(entry_cart.getValue()))) {
                                        List<Map<String, Object>> list_cart_1 = (List<Map<String, Object>>) entry_cart.getValue();
                                        if (list_cart_1.size() != 0) {
                                            Carts_carts_Object carts_carts_Object;
                                            MapToBeanUtil<Carts_carts_Object> carts_carts_ObjecttoBean = new MapToBeanUtil<>();
                                            // The loop pairs list_Carts_carts_Object.get(i) with
                                            // list_cart_1.get(i), so it relies on getJSONs
                                            // returning one bean per map, in the same order.
                                            list_Carts_carts_Object = carts_carts_ObjecttoBean.getJSONs(list_cart_1, Carts_carts_Object.class);
                                            for (int i = 0; i < list_cart_1.size(); i++) {
                                                // Every item of this shop gets the same web_shopid,
                                                // taken from the shop key by the quote rule used for
                                                // shops.
                                                if (entry_cart.getKey().indexOf("'") > -1) {
                                                    //截取出引号里面的id数值
                                                    str_str = entry_cart.getKey().split("'")[1].split("'");
                                                    list_Carts_carts_Object.get(i).setWeb_shopid(str_str[0]);
                                                } else {
                                                    list_Carts_carts_Object.get(i).setWeb_shopid(entry_cart.getKey());
                                                }
                                                Map<String, Object> cart_attr_name = list_cart_1.get(i);
                                                for (Map.Entry<String, Object> entry_attr_name : cart_attr_name.entrySet()) {
                                                    if (entry_attr_name.getKey().equals("attr_name")) {
                                                        //判断“attr_name”里面是不是null
                                                        if (!TextUtil.isNull(String.valueOf(entry_attr_name.getValue()))){
                                                            //再次判断“attr_name”里面是不是一个list
                                                            if (!isList(String.valueOf(entry_attr_name.getValue()))){
                                                                // attr_name is stored only as a map. A value that
                                                                // TextUtil.isNull rejects, or one in list form such
                                                                // as an empty list, leaves it unset.
                                                                Map<Object, Object> attr_name = (Map<Object, Object>) entry_attr_name.getValue();
                                                                carts_carts_Object = list_Carts_carts_Object.get(i);
                                                                carts_carts_Object.setAttr_name(attr_name);
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                            // An empty list for a shop adds nothing, because the
                                            // size test above skips it.
                                            list_Carts_carts.addAll(list_Carts_carts_Object);
                                        }
                                    } else {
                                        // In the map form, each inner value is one item map,
                                        // converted on its own; this method does not keep the
                                        // inner keys.
                                        cart_1 = (Map<String, Object>) entry_cart.getValue();
                                        for (Map.Entry<String, Object> entry_cart_2 : cart_1.entrySet()) {
                                            Map<String, Object> cart_2 = (Map<String, Object>) entry_cart_2.getValue();
                                            Carts_carts_Object carts_carts_Object;
                                            MapToBeanUtil<Carts_carts_Object> carts_carts_ObjecttoBean = new MapToBeanUtil<>();
                                            carts_carts_Object = carts_carts_ObjecttoBean.getJSON(cart_2, Carts_carts_Object.class);

                                            if (entry_cart.getKey().indexOf("'") > -1) {
                                                //截取出引号里面的id数值
                                                carts_carts_Object.setWeb_shopid(entry_cart.getKey().split("'")[1].split("'")[0]);
                                            } else {
                                                carts_carts_Object.setWeb_shopid(entry_cart.getKey());
                                            }

                                            if (hasKey(cart_2, "attr_name")) {
                                                // The same two tests as in the list branch guard the
                                                // cast: the value must pass TextUtil.isNull and must
                                                // not start with [.
                                                if (!TextUtil.isNull(String.valueOf(cart_2.get("attr_name"))) && !isList(String.valueOf(cart_2.get("attr_name")))){
                                                    Map<Object, Object> attr_name = (Map<Object, Object>) cart_2.get("attr_name");
                                                    carts_carts_Object.setAttr_name(attr_name);
                                                }

                                            }

                                            // Items from both forms go into the one list, so items
                                            // of all shops end up together, each tagged with its
                                            // web_shopid.
                                            list_Carts_carts.add(carts_carts_Object);

                                        }
                                    }
                                }
                                // Replaces the item list on carts_object with the items gathered
                                // from every shop.
                                carts_object.setList_Carts_carts_Object(list_Carts_carts);

                            }
                        }

                        // When the cart map is non-null the result always holds exactly one
                        // Carts_Object, even if the map had neither shop nor cart.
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

    /**获取购物车列表数据
     */
    public  CartsListObject getCartData(int uid){
        // Asks the remote getCarts method for the user's cart and fills a CartsListObject. From
        // reply.data it reads custom shops, custom products, the cart with its shops and items,
        // and groups, each only when its key is present.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.cart);
        Object[] arguments = {map};
        CartsListObject cartsListObject = new CartsListObject();

        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String,Object>) client.invoke("getCarts", arguments);
            // data is read without a key test. hasKey returns false for a null map, so a reply
            // without data skips every block below and keeps only what getJSON took from the top
            // level.
            Map<String, Object> data_map = (Map<String, Object>) mapresultStr.get("data");

                MapToBeanUtil<CartsListObject> maptoPostBean = new MapToBeanUtil<>();
                // Unlike fastBuyData, the whole reply is converted here rather than data_map.
                cartsListObject = maptoPostBean.getJSON(mapresultStr, CartsListObject.class);

                //自定义商品
                if (hasKey(data_map, "new_shop")) {
                    // A list value, such as an empty one, is skipped. Only a map is read, giving
                    // one New_Shop_Object per non-null entry in the map's iteration order.
                    if (!isList(String.valueOf(data_map.get("new_shop")))) {
                        Map<String, Object> new_shop_map = (Map<String, Object>) data_map.get("new_shop");
                        New_Shop_Object New_Shop_Object1;

                        List<New_Shop_Object> all_list_New_Shop_Object = new ArrayList<>();
                        if (new_shop_map != null) {
                            for (Map.Entry<String, Object> entry : new_shop_map.entrySet()) {
                                if (hasKey(new_shop_map, entry.getKey())) {
                                    if (entry.getValue() != null) {
                                        Map<String, Object> list_new_shop_map = (Map<String, Object>) entry.getValue();
                                        MapToBeanUtil<New_Shop_Object> new_shop_objectToJSONBean = new MapToBeanUtil<>();
                                        New_Shop_Object1 = new_shop_objectToJSONBean.getJSON(list_new_shop_map, New_Shop_Object.class);
                                        all_list_New_Shop_Object.add(New_Shop_Object1);
                                    }


                                }
                            }
                            // Set whenever new_shop is a non-null map, so an empty map yields an
                            // empty list.
                            cartsListObject.setList_New_Shop_Object(all_list_New_Shop_Object);
                        }

                    }

                }



                /**自定义的产品*/
                if (hasKey(data_map,"new_product")){
                    // Same rules as new_shop: a map of non-null entries becomes New_product_Object
                    // beans, and a list value is ignored.
                    if (!isList(String.valueOf(data_map.get("new_product")))){
                        Map<String, Object> new_product_map = (Map<String, Object>) data_map.get("new_product");
                        New_product_Object New_product_Object1;

                        List<New_product_Object> all_list_New_product_Object = new ArrayList<>();
                        if (new_product_map != null) {
                            for (Map.Entry<String, Object> entry : new_product_map.entrySet()) {
                                if (hasKey(new_product_map, entry.getKey())) {
                                    if (entry.getValue() != null) {
                                        Map<String, Object> list_new_product_map = (Map<String, Object>) entry.getValue();
                                        MapToBeanUtil<New_product_Object> New_product_ObjectToBean = new MapToBeanUtil<>();
                                        New_product_Object1 = New_product_ObjectToBean.getJSON(list_new_product_map, New_product_Object.class);

                                        all_list_New_product_Object.add(New_product_Object1);
                                    }

                                }
                            }

                            cartsListObject.setList_New_product_Object(all_list_New_product_Object);
                        }

                    }

                }

                /**购物车里面的 pay_way和 shipping_way:[]*/
                if (hasKey(data_map, "cart")) {
                    Carts_Object carts_object;
                    List<Carts_Object> all_list_Carts_Objectt = new ArrayList<>();
                    // A null cart leaves list_Carts_Object as getJSON left it.
                    if (data_map.get("cart") != null){
                        // An empty cart comes back as a list, so the cart is cast to a map only
                        // when this check passes.
                        if (!isList(String.valueOf(data_map.get("cart")))){
                            Map<String, Object> cart_map = (Map<String, Object>) data_map.get("cart");
                            MapToBeanUtil<Carts_Object> carts_ObjecttoBean = new MapToBeanUtil<>();
                            carts_object = carts_ObjecttoBean.getJSON(cart_map, Carts_Object.class);

                            Map<String, Object> shop;

                            String[] str_str;

                            for (Map.Entry<String, Object> entry : cart_map.entrySet()) {
                                if (entry.getKey().equals("shop")) {  //判断"shop"里面是不是为null
                                    if (entry.getValue() != null) {
                                        // Unlike fastBuyData, shop is also tested for the list
                                        // form, so a shop value in list form is skipped before the
                                        // map cast.
                                        if (!isList(String.valueOf(entry.getValue()))){
                                            Map<String, Object> shop_map = (Map<String, Object>) entry.getValue();
                                            List<Shop_Object> list_Shop_Object = new ArrayList<>();
                                            for (Map.Entry<String, Object> entry_shop : shop_map.entrySet()) {

                                                // Each shop value is cast to a map without a test,
                                                // so every entry under shop must be a map.
                                                shop = (Map<String, Object>) entry_shop.getValue();
                                                Shop_Object shop_obj ;
                                                MapToBeanUtil<Shop_Object> shop_obj_ToJSONBean = new MapToBeanUtil<>();
                                                shop_obj = shop_obj_ToJSONBean.getJSON(shop, Shop_Object.class);

                                                if (entry_shop.getKey().indexOf("'") > -1) {
                                                    //截取出引号里面的id数值
                                                    str_str = entry_shop.getKey().split("'")[1].split("'");
                                                    shop_obj.setWeb_shopid(str_str[0]);
                                                } else {
                                                    shop_obj.setWeb_shopid(entry_shop.getKey());
                                                }

                                                // pay_way and shipping_way follow the same rules as
                                                // in fastBuyData: pay_way is cast straight to a
                                                // list, and shipping_way is read only in list form.
                                                if (hasKey(shop, "pay_way")) {
                                                    List<Map<String, Object>> list_paywayMap = (List<Map<String, Object>>) shop.get("pay_way");
                                                    if (list_paywayMap.size() > 0) {
                                                        List<PayWay_Object> list_payway = new ArrayList<>();
                                                        MapToBeanUtil<PayWay_Object> payWay_ObjectToBean = new MapToBeanUtil<>();
                                                        list_payway = payWay_ObjectToBean.getJSONs(list_paywayMap, PayWay_Object.class);
                                                        shop_obj.setList_payway(list_payway);
                                                    }
                                                }

                                                if (hasKey(shop, "shipping_way")) {
                                                    if (isList(String.valueOf(shop.get("shipping_way")))) {
                                                        List<Map<String, Object>> list_shipping_wayMap = (List<Map<String, Object>>) shop.get("shipping_way");
                                                        if (list_shipping_wayMap.size() > 0) {
                                                            List<PayWay_Object> list_shipping_way = new ArrayList<>();
                                                            MapToBeanUtil<PayWay_Object> payWay_ObjectToBean = new MapToBeanUtil<>();
                                                            list_shipping_way = payWay_ObjectToBean.getJSONs(list_shipping_wayMap, PayWay_Object.class);
                                                            shop_obj.setList_shipping_way(list_shipping_way);
                                                        }
                                                    }
                                                }

                                                list_Shop_Object.add(shop_obj);

                                            }

                                            carts_object.setList_Shop_Object(list_Shop_Object);

                                        }

                                    }
                                }




                                if (entry.getKey().equals("cart")) {
                                    // The items entry is skipped too when it comes in list form,
                                    // so only a map of shops is walked.
                                    if (!isList(String.valueOf(entry.getValue()))){
                                        Map<String, Object> cart = (Map<String, Object>) entry.getValue();
                                        List<Carts_carts_Object> list_Carts_carts = new ArrayList<>();



                                        for (Map.Entry<String, Object> entry_cart : cart.entrySet()) {
                                            Map<String, Object> cart_1;
                                            List<Carts_carts_Object> list_Carts_carts_Object = new ArrayList<>();
                                            if (isList(String.valueOf(entry_cart.getValue()))) {
                                                // In the list form, each shop's items are converted
                                                // in one getJSONs call and then tagged one by one by
                                                // index.
                                                List<Map<String, Object>> list_cart_1 = (List<Map<String, Object>>) entry_cart.getValue();
                                                if (list_cart_1.size() != 0) {
                                                    Carts_carts_Object carts_carts_Object;
                                                    MapToBeanUtil<Carts_carts_Object> carts_carts_ObjecttoBean = new MapToBeanUtil<>();
                                                    list_Carts_carts_Object = carts_carts_ObjecttoBean.getJSONs(list_cart_1, Carts_carts_Object.class);
                                                    for (int i = 0; i < list_cart_1.size(); i++) {
                                                        if (entry_cart.getKey().indexOf("'") > -1) {
                                                            //截取出引号里面的id数值
                                                            str_str = entry_cart.getKey().split("'")[1].split("'");
                                                            list_Carts_carts_Object.get(i).setWeb_shopid(str_str[0]);
                                                        } else {
                                                            list_Carts_carts_Object.get(i).setWeb_shopid(entry_cart.getKey());
                                                        }
                                                        // A shop's items come as a list only when their keys are 0, 1, 2, ...
                                                        // in order, so an item's key is its position.
                                                        list_Carts_carts_Object.get(i).setKey(String.valueOf(i));

                                                        Map<String, Object> cart_attr_name = list_cart_1.get(i);


                                                        for (Map.Entry<String, Object> entry_attr_name : cart_attr_name.entrySet()) {
                                                            if (entry_attr_name.getKey().equals("attr_name")) {
                                                                //判断“attr_name”里面是不是null
                                                                if (!TextUtil.isNull(String.valueOf(entry_attr_name.getValue()))){
                                                                    //再次判断“attr_name”里面是不是一个list
                                                                    if (!isList(String.valueOf(entry_attr_name.getValue())) ){
                                                                        Map<Object, Object> attr_name = (Map<Object, Object>) entry_attr_name.getValue();
                                                                        carts_carts_Object = list_Carts_carts_Object.get(i);
                                                                        carts_carts_Object.setAttr_name(attr_name);

                                                                    }
                                                                }


                                                            }
                                                        }
                                                    }
                                                    // All items of the shop are added at once after
                                                    // tagging, so each bean already carries its
                                                    // web_shopid and key.
                                                    list_Carts_carts.addAll(list_Carts_carts_Object);
                                                }
                                            } else {
                                                cart_1 = (Map<String, Object>) entry_cart.getValue();
                                                // In the map form, each inner entry is one item
                                                // keyed by its own id, unlike the list form, where
                                                // the position serves as key.
                                                for (Map.Entry<String, Object> entry_cart_2 : cart_1.entrySet()) {
                                                    Map<String, Object> cart_2 = (Map<String, Object>) entry_cart_2.getValue();
                                                    Carts_carts_Object carts_carts_Object;
                                                    MapToBeanUtil<Carts_carts_Object> carts_carts_ObjecttoBean = new MapToBeanUtil<>();
                                                    carts_carts_Object = carts_carts_ObjecttoBean.getJSON(cart_2, Carts_carts_Object.class);

                                                    // The item key uses the same quote rule as shop ids:
                                                    // the inner key '7' gives the key 7, and an unquoted
                                                    // 7 stays 7.
                                                    if (entry_cart_2.getKey().indexOf("'") > -1) {
                                                        carts_carts_Object.setKey(entry_cart_2.getKey().split("'")[1].split("'")[0]);
                                                    }else {
                                                        carts_carts_Object.setKey(entry_cart_2.getKey());
                                                    }

                                                    // The shop key goes to web_shopid, while the inner
                                                    // key went to key above, so each item records both
                                                    // its shop and its own id.
                                                    if (entry_cart.getKey().indexOf("'") > -1) {
                                                        //截取出引号里面的id数值
                                                        carts_carts_Object.setWeb_shopid(entry_cart.getKey().split("'")[1].split("'")[0]);
                                                    } else {
                                                        carts_carts_Object.setWeb_shopid(entry_cart.getKey());
                                                    }

                                                    if (hasKey(cart_2, "attr_name")) {
                                                        if (!TextUtil.isNull(String.valueOf(cart_2.get("attr_name"))) && !isList(String.valueOf(cart_2.get("attr_name")))){
                                                            Map<Object, Object> attr_name = (Map<Object, Object>) cart_2.get("attr_name");
                                                            carts_carts_Object.setAttr_name(attr_name);
                                                        }

                                                    }

                                                    // Every item map becomes a bean, whether or not it
                                                    // had attr_name.
                                                    list_Carts_carts.add(carts_carts_Object);

                                                }
                                            }
                                        }
                                            // Replaces the item list with the items of every shop
                                            // from both forms.
                                            carts_object.setList_Carts_carts_Object(list_Carts_carts);
                                    }
                                }
                            }
                            // One Carts_Object is added whenever cart is a non-null map, whatever
                            // its inner entries held.
                            all_list_Carts_Objectt.add(carts_object);
                            cartsListObject.setList_Carts_Object(all_list_Carts_Objectt);
                        }
                    }



                }

                // new_group is a map of maps; the outer and inner null values are skipped.
                if (hasKey(data_map, "new_group")) {
                    List<New_Group_Object> all_list_New_Group_Object = new ArrayList<>();
                    // The list is created before the tests but only set on the result when
                    // new_group is a non-null map.
                    if (data_map.get("new_group") != null) {
                        if (!isList(String.valueOf(data_map.get("new_group")))) {
                            Map<String, Object> new_group_map = (Map<String, Object>) data_map.get("new_group");
                            for (Map.Entry<String, Object> entry_group_map : new_group_map.entrySet()) {
                                Map<String, Object> group_map ;
                                if (entry_group_map.getValue() != null){
                                    // Each outer value is cast to a map without a list test, so it
                                    // must be a map when non-null.
                                    group_map = (Map<String, Object>) entry_group_map.getValue();
                                    New_Group_Object new_group_Object;
                                    // Each non-null inner entry is one group of the product and is
                                    // added to the list.
                                    for (Map.Entry<String, Object> entry_group : group_map.entrySet()) {
                                        if (entry_group.getValue() != null){
                                            Map<String, Object> group;
                                            group = (Map<String, Object>) entry_group.getValue();
                                            MapToBeanUtil<New_Group_Object> group_ObjectToBean = new MapToBeanUtil<>();
                                            new_group_Object = group_ObjectToBean.getJSON(group, New_Group_Object.class);

                                            // attr is stored only as a map; a value in list form,
                                            // such as an empty list, leaves it unset.
                                            if (hasKey(group, "attr")) {
                                                if (!isList(String.valueOf(group.get("attr")))) {
                                                    Map<Object, Object> attr_map = (Map<Object, Object>) group.get("attr");
                                                    new_group_Object.setAttr(attr_map);
                                                }

                                            }
                                            all_list_New_Group_Object.add(new_group_Object);
                                        }
                                    }
                                }

                            }
                            // Groups from all outer entries end up in one flat list, in the maps'
                            // iteration order.
                            cartsListObject.setList_New_Group_Object(all_list_New_Group_Object);
                        }
                    }
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cartsListObject;
    }

    /**删除购物车商品
     */
    public ResultCartStatusObject removeCartProduct(String cart, int uid){
        // Calls the remote remove method with the cart value and uid. The whole reply is converted
        // into a ResultCartStatusObject, as in addCartData.
        HashMap<String, Object> map = new HashMap<>();
        map.put("cart", cart);
        map.put("uid", uid);

        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.cart);
        Object[] arguments = {map};
        ResultCartStatusObject  list_mapall = new ResultCartStatusObject();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("remove", arguments);
            MapToBeanUtil<ResultCartStatusObject> maptoPostBean = new MapToBeanUtil<>();
            list_mapall = maptoPostBean.getJSON(mapresultStr, ResultCartStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }


    /**修改购物车数量
     */
    public ResultCartStatusObject setChangeProductNumber(String cart, int num, int uid){
        // Calls the remote changeNum method with the cart value, num and uid. The reply is
        // converted the same way as in addCartData.
        HashMap<String, Object> map = new HashMap<>();
        map.put("cart", cart);
        map.put("num", num);
        map.put("uid", uid);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.cart);
        Object[] arguments = {map};
        ResultCartStatusObject  list_mapall = new ResultCartStatusObject();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("changeNum", arguments);
            MapToBeanUtil<ResultCartStatusObject> maptoPostBean = new MapToBeanUtil<>();
            list_mapall = maptoPostBean.getJSON(mapresultStr, ResultCartStatusObject.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list_mapall;
    }



    /**运费
     */
    public Map<String, Object> getFreight(String[] attr, int address_id, String[] way){
        // Sends the attr and way arrays with address_id to the remote freight method. Unlike the
        // other calls, it returns a plain map holding at most the keys status and freight rather
        // than a bean.
        HashMap<String, Object> map = new HashMap<>();
        map.put("attr", attr);
        map.put("address_id", address_id);
        map.put("way", way);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.cart);
        Object[] arguments = {map};
        // Starts empty, so a failed call returns a map with neither status nor freight.
        Map<String, Object> result_map = new HashMap<>();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("freight", arguments);
            // status is copied even when data is absent, so freight is present only when data was.
            result_map.put("status",mapresultStr.get("status"));
            if (hasKey(mapresultStr,"data")){
                Map<String, Object> map_data = (Map<String, Object>) mapresultStr.get("data");
                // Each entry overwrites freight, so only the value of the last entry visited is
                // kept. With a single entry in data, that entry's value is the freight.
                for (Map.Entry entry:map_data.entrySet()){
                    result_map.put("freight",entry.getValue());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result_map;
    }


    /**获取支付方式
     */
    public PayType_Object getPayType (int payId){
        // payId is sent under the key type to the remote getPayType method.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", payId);
        HproseHttpClient client = new HproseHttpClient();
        client.useService(HttpContentURL.cart);
        Object[] arguments = {map};
        PayType_Object result_obj = new PayType_Object();
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapresultStr = (Map<String, Object>) client.invoke("getPayType", arguments);
            // Without data, the default PayType_Object is kept, but its status_data is still set
            // below.
            if (hasKey(mapresultStr,"data")){
                Map<String, Object> map_data = (Map<String, Object>) mapresultStr.get("data");
                MapToBeanUtil<PayType_Object> payType_ObjectToBean = new MapToBeanUtil<>();
                result_obj = payType_ObjectToBean.getJSON(map_data, PayType_Object.class);
            }
            // Set after getJSON, so the conversion cannot replace it. The int cast needs status to
            // arrive as an Integer.
            result_obj.setStatus_data((int)mapresultStr.get("status"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result_obj;
    }


    /**
     * 判断map是否含有该键
     */
    private Boolean hasKey(Map<String, Object> map, Object keysName) {
        // A null map counts as having no keys, which lets callers pass a sub-map that may be
        // missing. keysName must be non-null, since equals is called on it, and the scan is linear
        // in the number of keys.
        if (map != null) {
            Set<String> keys = map.keySet();
            for (Object key : keys) {
                if (keysName.equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**判断该字符串是不是以"["开头的list
     */
    private Boolean isList(String str){
        // The text comes from String.valueOf, so a null value arrives as the word null, starts
        // with n and gives false. subSequence(0,1) needs at least one character.
        if (TextUtil.isNull(str)){
            return false;
        }else {
            String subStr = (String)str.subSequence(0,1);

            // For example, [{id=1}] gives true and {a=1} gives false, so a map value is never
            // reported as a list.
            return subStr.equals("[") ? true : false;
        }

    }

}
