// Backend stand-in for tests and runs: the Cart module (/Api/Cart/): the member's delivery addresses (table addresses), cart, order preview, freight and saving/closing orders.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 购物车服务。会员地址 (AddressNetworkData)：memberAddressList, saveAddress, delMemberAddress，
 * 会员按客户端送来的 uid 找。addresses 表每行: id, uid, realname, phone, province, city, zone,
 * address, city_region (省市区名字连在一起), is_default (1 = 默认, 每个会员最多一个)。
 */
public class CartModule {

    private final Store store;

    public CartModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {uid}。{status:1, msg, data:[该会员的地址, 默认的排第一]}。
     */
    public HashMap<String, Object> memberAddressList(HashMap<String, Object> args) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.where("addresses", "uid", args.get("uid"))) {
            if ("1".equals(String.valueOf(row.get("is_default")))) {
                list.add(0, row);
            } else {
                list.add(row);
            }
        }
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", list);
        return reply;
    }

    /**
     * 参数 {id (0 = 新增), title, realname, province, city, zone, address, phone, tel, email, uid, is_default}。
     * 新增或修改 (只改自己的)；is_default 1 时取消该会员其它地址的默认，会员的第一个地址也设为默认。
     * {status:1, msg, data:地址 id}；不是自己的地址 {status:0, msg}。
     */
    public HashMap<String, Object> saveAddress(HashMap<String, Object> args) {
        Object uid = args.get("uid");
        int id = toInt(args.get("id"));
        if (id != 0) {
            Map<String, Object> old = store.find("addresses", "id", id);
            if (old == null || !String.valueOf(old.get("uid")).equals(String.valueOf(uid))) {
                return reply(0, "address_not_found");
            }
        }
        int is_default = toInt(args.get("is_default"));
        if (store.where("addresses", "uid", uid).isEmpty()) {
            is_default = 1;
        }
        if (is_default == 1) {
            for (Map<String, Object> row : store.where("addresses", "uid", uid)) {
                Map<String, Object> off = new HashMap<String, Object>();
                off.put("is_default", 0);
                store.update("addresses", "id", row.get("id"), off);
            }
        }
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("uid", toInt(uid));
        row.put("realname", args.get("realname"));
        row.put("phone", args.get("phone"));
        row.put("province", toInt(args.get("province")));
        row.put("city", toInt(args.get("city")));
        row.put("zone", toInt(args.get("zone")));
        row.put("address", args.get("address"));
        row.put("city_region", regionName(args.get("province")) + regionName(args.get("city")) + regionName(args.get("zone")));
        row.put("is_default", is_default);
        if (id == 0) {
            id = toInt(store.insert("addresses", "id", row).get("id"));
        } else {
            store.update("addresses", "id", id, row);
        }
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", id);
        return reply;
    }

    /**
     * 参数 {uid, address_id}。删掉自己的地址，删的是默认地址时剩下的第一个成为默认。
     * {status:1, msg}；不是自己的地址 {status:0, msg}。
     */
    public HashMap<String, Object> delMemberAddress(HashMap<String, Object> args) {
        Object uid = args.get("uid");
        Map<String, Object> old = store.find("addresses", "id", args.get("address_id"));
        if (old == null || !String.valueOf(old.get("uid")).equals(String.valueOf(uid))) {
            return reply(0, "address_not_found");
        }
        store.delete("addresses", "id", old.get("id"));
        List<Map<String, Object>> rest = store.where("addresses", "uid", uid);
        if ("1".equals(String.valueOf(old.get("is_default"))) && !rest.isEmpty()) {
            Map<String, Object> on = new HashMap<String, Object>();
            on.put("is_default", 1);
            store.update("addresses", "id", rest.get(0).get("id"), on);
        }
        return reply(1, "ok");
    }

    // ---- 购物车与下单 (CartNetworkData, OrderNetworkData)。carts 表每行: id (行 key), uid, product_id,
    // group_attr (product_group_attr 的 id, 0 = 无组合), num。商品、组合、属性取自商品区的表；
    // 店铺 shops, 配送 shipping_ways / shipping_fees, 支付 pay_ways, 订单 orders / order_lines,
    // 关闭原因 close_reasons。金额都是 "0.00" 格式的字符串；购物车块的 total_price 是 Double。

    /**
     * 参数 {shop_id, id (商品), price, group_attr (组合 id 字符串, "0" = 无), product_num, uid, shop_uid}。
     * 同一商品同一组合已在购物车里则加数量。{status:1, msg}；商品/组合不对、数量不对或超出库存 {status:0, msg}。
     */
    public HashMap<String, Object> addCart(HashMap<String, Object> args) {
        Object uid = args.get("uid");
        int productId = toInt(args.get("id"));
        int group = toInt(args.get("group_attr"));
        int num = toInt(args.get("product_num"));
        int stock = stock(productId, group);
        if (stock < 0 || num <= 0) {
            return reply(0, "cart_bad_product");
        }
        for (Map<String, Object> line : store.where("carts", "uid", uid)) {
            if (toInt(line.get("product_id")) == productId && toInt(line.get("group_attr")) == group) {
                if (toInt(line.get("num")) + num > stock) {
                    return reply(0, "stock_short");
                }
                store.update("carts", "id", line.get("id"), one("num", toInt(line.get("num")) + num));
                return reply(1, "cart_added");
            }
        }
        if (num > stock) {
            return reply(0, "stock_short");
        }
        Map<String, Object> line = new HashMap<String, Object>();
        line.put("uid", toInt(uid));
        line.put("product_id", productId);
        line.put("group_attr", group);
        line.put("num", num);
        store.insert("carts", "id", line);
        return reply(1, "cart_added");
    }

    /**
     * 参数 {uid}。{status:1, msg, data:{cart:购物车块, new_group:[]}}；购物车空 {status:0, msg, data:{cart:[], new_group:[]}}。
     * 后台的空数组到客户端是 list：空购物车的 cart、没有自定义组合的 new_group 都是 []。
     */
    public HashMap<String, Object> getCarts(HashMap<String, Object> args) {
        List<Map<String, Object>> lines = store.where("carts", "uid", args.get("uid"));
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("cart", lines.isEmpty() ? new ArrayList<Object>() : cartBlock(lines));
        data.put("new_group", new ArrayList<Object>());
        HashMap<String, Object> reply = lines.isEmpty() ? reply(0, "cart_empty") : reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 参数 {cart:"店铺id-行key", num, uid}。改自己那一行的数量 (1 到库存)。{status, msg}。
     */
    public HashMap<String, Object> changeNum(HashMap<String, Object> args) {
        Map<String, Object> line = ownLine(args.get("cart"), args.get("uid"));
        int num = toInt(args.get("num"));
        if (line == null || num < 1 || num > stock(toInt(line.get("product_id")), toInt(line.get("group_attr")))) {
            return reply(0, "cart_line_none");
        }
        store.update("carts", "id", line.get("id"), one("num", num));
        return reply(1, "ok");
    }

    /**
     * 参数 {cart:"店铺id-行key", uid}。删掉自己那一行。{status, msg}。
     */
    public HashMap<String, Object> remove(HashMap<String, Object> args) {
        Map<String, Object> line = ownLine(args.get("cart"), args.get("uid"));
        if (line == null) {
            return reply(0, "cart_line_none");
        }
        store.delete("carts", "id", line.get("id"));
        return reply(1, "ok");
    }

    /**
     * 参数 {id:{店铺id:["商品id-组合id", ...]}, uid}。只认该会员购物车里对得上的行 (店铺 key 不作数)。
     * {status:1, msg, data:{input_cart:"cart:行key,...", address:[会员地址], cart:购物车块}}；一行都没有 {status:0, msg}。
     */
    public HashMap<String, Object> getCartOrder(HashMap<String, Object> args) {
        List<String> wanted = new ArrayList<String>();
        if (args.get("id") instanceof Map) {
            for (Object ids : ((Map<?, ?>) args.get("id")).values()) {
                for (Object id : list(ids)) {
                    wanted.add(String.valueOf(id));
                }
            }
        }
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        StringBuilder input = new StringBuilder("cart:");
        for (Map<String, Object> line : store.where("carts", "uid", args.get("uid"))) {
            if (wanted.contains(line.get("product_id") + "-" + line.get("group_attr"))) {
                input.append(lines.isEmpty() ? "" : ",").append(line.get("id"));
                lines.add(line);
            }
        }
        return orderPreview(lines, input.toString(), args.get("uid"));
    }

    /**
     * 参数 {shop_id, id, price, group_attr, product_num, uid, score}。一件商品直接下单，不进购物车。
     * 回复同 getCartOrder, input_cart 为 "fast:商品id-组合id-数量"。
     */
    public HashMap<String, Object> fastBuy(HashMap<String, Object> args) {
        int productId = toInt(args.get("id"));
        int group = toInt(args.get("group_attr"));
        int num = toInt(args.get("product_num"));
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        if (num > 0 && num <= stock(productId, group)) {
            lines.add(fastLine(productId, group, num));
        }
        return orderPreview(lines, "fast:" + productId + "-" + group + "-" + num, args.get("uid"));
    }

    /**
     * 参数 {attr:["商品id-店铺id-数量", ...], address_id, way:["店铺id-配送方式id", ...]}。
     * 每个店铺：首件 first + 其余每件 more (shipping_fees 里该方式、该省的一行，没有则省为 0 的一行)。
     * {status:1, msg, data:{freight:"合计运费"}}；地址或方式不对 {status:0, msg}。
     */
    public HashMap<String, Object> freight(HashMap<String, Object> args) {
        Map<String, Object> address = store.find("addresses", "id", args.get("address_id"));
        Map<String, Integer> quantities = new LinkedHashMap<String, Integer>();
        for (Object attr : list(args.get("attr"))) {
            String[] parts = String.valueOf(attr).split("-");
            if (parts.length == 3) {
                Integer old = quantities.get(parts[1]);
                quantities.put(parts[1], (old == null ? 0 : old) + toInt(parts[2]));
            }
        }
        Map<String, Object> ways = new HashMap<String, Object>();
        for (Object way : list(args.get("way"))) {
            String[] parts = String.valueOf(way).split("-");
            if (parts.length == 2) {
                ways.put(parts[0], parts[1]);
            }
        }
        double total = 0;
        for (Map.Entry<String, Integer> shop : quantities.entrySet()) {
            double fee = address == null ? -1 : fee(ways.get(shop.getKey()), address.get("province"), shop.getValue());
            if (fee < 0) {
                return reply(0, "freight_fail");
            }
            total += fee;
        }
        if (quantities.isEmpty()) {
            return reply(0, "freight_fail");
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("freight", money(total));
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 参数 {type:支付方式 id}。{status:1, msg, data:pay_ways 的那一行}；没有 {status:0, msg}。
     */
    public HashMap<String, Object> getPayType(HashMap<String, Object> args) {
        Map<String, Object> way = store.find("pay_ways", "id", args.get("type"));
        if (way == null) {
            return reply(0, "pay_way_none");
        }
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", way);
        return reply;
    }

    /**
     * 参数 {cart:input_cart, address_id, remark, uid, shipping:{店铺id:{shipping_id, shipping_money}}}。
     * 每个店铺一张未付款 (status 0) 的订单，运费按 shipping_id 重算；有配送方式的店铺必须选了一种；
     * 积分不够则不下单；下了单就从购物车拿掉那些行、扣积分。
     * {status:1, msg, data:{order_no (多个用 "," 隔开), total_price, total_score}}；否则 {status:0, msg}。
     */
    public HashMap<String, Object> saveOrder(HashMap<String, Object> args) {
        Object uid = args.get("uid");
        String input = String.valueOf(args.get("cart"));
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        if (input.startsWith("cart:")) {
            for (String id : input.substring(5).split(",")) {
                Map<String, Object> line = store.find("carts", "id", id);
                if (line != null && String.valueOf(line.get("uid")).equals(String.valueOf(uid))) {
                    lines.add(line);
                }
            }
        } else if (input.startsWith("fast:")) {
            String[] parts = input.substring(5).split("-");
            if (parts.length == 3 && toInt(parts[2]) > 0
                    && toInt(parts[2]) <= stock(toInt(parts[0]), toInt(parts[1]))) {
                lines.add(fastLine(toInt(parts[0]), toInt(parts[1]), toInt(parts[2])));
            }
        }
        Map<String, Object> address = store.find("addresses", "id", args.get("address_id"));
        Map<String, Object> member = store.find("members", "uid", uid);
        if (lines.isEmpty() || member == null || address == null
                || !String.valueOf(address.get("uid")).equals(String.valueOf(uid))) {
            return reply(0, "order_fail");
        }
        Map<?, ?> shipping = args.get("shipping") instanceof Map ? (Map<?, ?>) args.get("shipping") : new HashMap<Object, Object>();
        Map<String, List<Map<String, Object>>> byShop = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (Map<String, Object> line : lines) {
            String web = String.valueOf(store.find("products", "id", line.get("product_id")).get("web_id"));
            if (!byShop.containsKey(web)) {
                byShop.put(web, new ArrayList<Map<String, Object>>());
            }
            byShop.get(web).add(line);
        }
        // 先算好每个店铺的订单，全部可行再写
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        int totalScore = 0;
        double totalPrice = 0;
        for (Map.Entry<String, List<Map<String, Object>>> shop : byShop.entrySet()) {
            double goods = 0;
            int score = 0;
            int quantity = 0;
            for (Map<String, Object> line : shop.getValue()) {
                Map<String, Object> item = item(line);
                goods += Double.parseDouble(String.valueOf(item.get("total")));
                score += toInt(item.get("score"));
                quantity += toInt(line.get("num"));
            }
            Object choice = shipping.get(shop.getKey());
            Object wayId = choice instanceof Map ? ((Map<?, ?>) choice).get("shipping_id") : null;
            double freight = 0;
            if (!store.where("shipping_ways", "web_id", shop.getKey()).isEmpty()) {
                freight = fee(wayId, address.get("province"), quantity);
                if (freight < 0) {
                    return reply(0, "shipping_none");
                }
            }
            List<Map<String, Object>> pays = store.where("pay_ways", "web_id", shop.getKey());
            Map<String, Object> order = new HashMap<String, Object>();
            order.put("uid", toInt(uid));
            order.put("web_id", toInt(shop.getKey()));
            order.put("shop_name", shopRow(shop.getKey()).get("shop_name"));
            order.put("status", 0);
            order.put("pay_way", pays.isEmpty() ? 0 : pays.get(0).get("id"));
            order.put("goods", money(goods));
            order.put("freight", money(freight));
            order.put("total", money(goods + freight));
            order.put("score", score);
            order.put("shipping_id", toInt(wayId));
            order.put("realname", address.get("realname"));
            order.put("phone", address.get("phone"));
            order.put("address", address.get("city_region") + "" + address.get("address"));
            order.put("remark", args.get("remark") == null ? "" : String.valueOf(args.get("remark")));
            order.put("close_reason_id", 0);
            orders.add(order);
            totalScore += score;
            totalPrice += goods + freight;
        }
        int credit = toInt(member.get("credit"));
        if (credit < totalScore) {
            return reply(0, "score_short");
        }
        StringBuilder numbers = new StringBuilder();
        int index = 0;
        for (List<Map<String, Object>> shopLines : byShop.values()) {
            Map<String, Object> order = store.insert("orders", "id", orders.get(index++));
            String orderNo = String.format(Locale.US, "SN%08d", toInt(order.get("id")));
            store.update("orders", "id", order.get("id"), one("order_no", orderNo));
            numbers.append(numbers.length() == 0 ? "" : ",").append(orderNo);
            for (Map<String, Object> line : shopLines) {
                Map<String, Object> item = item(line);
                Map<String, Object> row = new HashMap<String, Object>();
                row.put("order_id", order.get("id"));
                row.put("product_id", line.get("product_id"));
                row.put("group_attr", line.get("group_attr"));
                row.put("name", item.get("name"));
                row.put("attr_val", attrText(item.get("attr_name")));
                row.put("unit_price", item.get("unit_price"));
                row.put("unit_score", item.get("unit_score"));
                row.put("num", line.get("num"));
                row.put("thumb", item.get("thumb"));
                row.put("is_comment", 0);
                row.put("status", 0);
                row.put("apply_status", "0");
                row.put("service_no", "");
                store.insert("order_lines", "id", row);
                if (input.startsWith("cart:")) {
                    store.delete("carts", "id", line.get("id"));
                }
            }
        }
        store.update("members", "uid", uid, one("credit", String.valueOf(credit - totalScore)));
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("order_no", numbers.toString());
        data.put("total_price", money(totalPrice));
        data.put("total_score", String.valueOf(totalScore));
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 参数 {order_id, uid}。自己未付款的订单：{status:1, msg, data:{close_reason:{原因id(整数):原因}}}；
     * 订单不变。否则 {status:0, msg}。
     */
    public HashMap<String, Object> cancelOrder(HashMap<String, Object> args) {
        Map<String, Object> order = unpaidOrder(args.get("order_id"), args.get("uid"));
        if (order == null) {
            return reply(0, "order_not_open");
        }
        HashMap<Integer, Object> reasons = new HashMap<Integer, Object>();
        for (Map<String, Object> row : store.rows("close_reasons")) {
            reasons.put(toInt(row.get("id")), row.get("reason"));
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("close_reason", reasons);
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 参数 {close_reason_id, order_id, uid}。关闭自己未付款的订单 (status 6, 记下原因)，退回它用的积分。
     * {status, msg}。
     */
    public HashMap<String, Object> saveOrderClose(HashMap<String, Object> args) {
        Map<String, Object> order = unpaidOrder(args.get("order_id"), args.get("uid"));
        if (order == null || store.find("close_reasons", "id", args.get("close_reason_id")) == null) {
            return reply(0, "order_not_open");
        }
        Map<String, Object> changes = one("status", 6);
        changes.put("close_reason_id", toInt(args.get("close_reason_id")));
        store.update("orders", "id", order.get("id"), changes);
        Map<String, Object> member = store.find("members", "uid", order.get("uid"));
        store.update("members", "uid", order.get("uid"),
                one("credit", String.valueOf(toInt(member.get("credit")) + toInt(order.get("score")))));
        return reply(1, "order_closed");
    }

    /** 确认订单的回复：lines 为空则 {status:0, msg}。 */
    private HashMap<String, Object> orderPreview(List<Map<String, Object>> lines, String input, Object uid) {
        if (lines.isEmpty()) {
            return reply(0, "no_data");
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("input_cart", input);
        data.put("address", store.where("addresses", "uid", uid));
        data.put("cart", cartBlock(lines));
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 购物车块 {total_num, total_price (Double), total_score, shop:{店铺id:店铺}, cart:{店铺id:{行key:商品行}}}。
     */
    private HashMap<String, Object> cartBlock(List<Map<String, Object>> lines) {
        Map<String, Object> shops = new LinkedHashMap<String, Object>();
        Map<String, Object> carts = new LinkedHashMap<String, Object>();
        int totalNum = 0;
        double totalPrice = 0;
        int totalScore = 0;
        for (Map<String, Object> line : lines) {
            Map<String, Object> item = item(line);
            String web = String.valueOf(item.remove("web_id"));
            @SuppressWarnings("unchecked")
            Map<String, Object> shop = (Map<String, Object>) shops.get(web);
            if (shop == null) {
                shop = new LinkedHashMap<String, Object>();
                shop.put("shop_name", shopRow(web).get("shop_name"));
                shop.put("shop_num", 0);
                shop.put("shop_total", money(0));
                shop.put("pay_way", idNames("pay_ways", web));
                shop.put("shipping_way", idNames("shipping_ways", web));
                shops.put(web, shop);
                carts.put(web, new LinkedHashMap<String, Object>());
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> shopLines = (Map<String, Object>) carts.get(web);
            shopLines.put(String.valueOf(line.get("id")), item);
            int num = toInt(item.get("num"));
            double total = Double.parseDouble(String.valueOf(item.get("total")));
            shop.put("shop_num", toInt(shop.get("shop_num")) + num);
            shop.put("shop_total", money(Double.parseDouble(String.valueOf(shop.get("shop_total"))) + total));
            totalNum += num;
            totalPrice += total;
            totalScore += toInt(item.get("score"));
        }
        HashMap<String, Object> block = new HashMap<String, Object>();
        block.put("total_num", totalNum);
        block.put("total_price", Math.round(totalPrice * 100) / 100.0);
        block.put("total_score", String.valueOf(totalScore));
        block.put("shop", shops);
        block.put("cart", carts);
        return block;
    }

    /** 购物车的一行 {product_id, group_attr, num} 变成客户端的商品行 (另带 web_id)。 */
    private Map<String, Object> item(Map<String, Object> line) {
        Map<String, Object> product = store.find("products", "id", line.get("product_id"));
        Map<String, Object> group = store.find("product_group_attr", "id", line.get("group_attr"));
        String price = group == null ? String.valueOf(product.get("unit_price")) : String.valueOf(group.get("price"));
        int num = toInt(line.get("num"));
        int unitScore = toInt(product.get("score"));
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("id", toInt(product.get("id")));
        item.put("group_attr", toInt(line.get("group_attr")));
        item.put("name", product.get("name"));
        item.put("thumb", product.get("thumb"));
        item.put("num", num);
        item.put("unit_price", money(Double.parseDouble(price)));
        item.put("total", money(Double.parseDouble(price) * num));
        item.put("unit_score", String.valueOf(unitScore));
        item.put("score", String.valueOf(unitScore * num));
        if (group != null) {
            // "属性id-值id,..." -> {属性名: 值}
            Map<String, Object> names = new LinkedHashMap<String, Object>();
            for (String pair : String.valueOf(group.get("attr_val_ids")).split(",")) {
                String[] ids = pair.split("-");
                Map<String, Object> attr = store.find("product_attrs", "id", ids[0]);
                Map<String, Object> val = store.find("product_attr_vals", "id", ids.length > 1 ? ids[1] : "");
                if (attr != null && val != null) {
                    names.put(String.valueOf(attr.get("name")), val.get("attr_val"));
                }
            }
            item.put("attr_name", names);
        } else {
            item.put("attr_name", new ArrayList<Object>());   // 没有组合：空数组，到客户端是 []
        }
        item.put("web_id", product.get("web_id"));
        return item;
    }

    /** 商品 (及组合) 的库存；商品不存在、或组合不属于它、或它有组合却没选，返回 -1。 */
    private int stock(int productId, int group) {
        Map<String, Object> product = store.find("products", "id", productId);
        if (product == null) {
            return -1;
        }
        if (group == 0) {
            return store.where("product_group_attr", "product_id", productId).isEmpty() ? toInt(product.get("stock")) : -1;
        }
        Map<String, Object> row = store.find("product_group_attr", "id", group);
        return row == null || toInt(row.get("product_id")) != productId ? -1 : toInt(row.get("stock"));
    }

    private Map<String, Object> fastLine(int productId, int group, int num) {
        Map<String, Object> line = new HashMap<String, Object>();
        line.put("id", 0);
        line.put("product_id", productId);
        line.put("group_attr", group);
        line.put("num", num);
        return line;
    }

    /** "店铺id-行key" 指的、属于 uid 的购物车行，没有则 null。 */
    private Map<String, Object> ownLine(Object cart, Object uid) {
        String key = String.valueOf(cart);
        Map<String, Object> line = store.find("carts", "id", key.substring(key.indexOf('-') + 1));
        return line != null && String.valueOf(line.get("uid")).equals(String.valueOf(uid)) ? line : null;
    }

    private Map<String, Object> unpaidOrder(Object orderId, Object uid) {
        Map<String, Object> order = store.find("orders", "id", orderId);
        return order != null && String.valueOf(order.get("uid")).equals(String.valueOf(uid))
                && toInt(order.get("status")) == 0 ? order : null;
    }

    /** 某配送方式在某省的运费，方式不存在返回 -1。 */
    private double fee(Object wayId, Object province, int quantity) {
        Map<String, Object> rate = null;
        for (Map<String, Object> row : store.where("shipping_fees", "way_id", wayId)) {
            if (String.valueOf(row.get("province")).equals(String.valueOf(province))
                    || (rate == null && toInt(row.get("province")) == 0)) {
                rate = row;
            }
        }
        if (wayId == null || rate == null || quantity <= 0) {
            return -1;
        }
        return Double.parseDouble(String.valueOf(rate.get("first")))
                + Double.parseDouble(String.valueOf(rate.get("more"))) * (quantity - 1);
    }

    private Map<String, Object> shopRow(Object web) {
        Map<String, Object> shop = store.find("shops", "web_id", web);
        return shop == null ? new HashMap<String, Object>() : shop;
    }

    /** table 里该店铺的 [{id, name}]。 */
    private List<Map<String, Object>> idNames(String table, String web) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.where(table, "web_id", web)) {
            Map<String, Object> way = one("id", toInt(row.get("id")));
            way.put("name", row.get("name"));
            list.add(way);
        }
        return list;
    }

    private static String attrText(Object names) {
        StringBuilder text = new StringBuilder();
        if (names instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) names).entrySet()) {
                text.append(text.length() == 0 ? "" : " ").append(entry.getKey()).append(":").append(entry.getValue());
            }
        }
        return text.toString();
    }

    private static Collection<?> list(Object value) {
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return value instanceof Collection ? (Collection<?>) value : new ArrayList<Object>();
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** regions 表里 id 的名字，没有 (或 0) 则 ""。 */
    private String regionName(Object id) {
        Map<String, Object> region = store.find("regions", "id", id);
        return region == null ? "" : String.valueOf(region.get("name"));
    }

    private HashMap<String, Object> reply(int status, String msg) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", status);
        reply.put("msg", store.text(msg, StubServer.param("lang_id")));
        return reply;
    }

    private static int toInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
