// Backend stand-in for tests and runs: the Order module (/Api/Order/): the member's orders by status and page, deleting one, after-sale applications.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单服务 (OrderNetworkData)。orders 表每行: id, order_no, uid, web_id, shop_name, status
 * (0 待付款, 1 已付款, 2 已确认, 3 备货中, 4 已发货, 5 已完成, 6 已关闭, 7 售后中), pay_way, goods, freight,
 * total, score, shipping_id, realname, phone, address, remark, close_reason_id；order_lines 表每行: id,
 * order_id, product_id, group_attr, name, attr_val, unit_price, unit_score, num, thumb, is_comment, status,
 * apply_status, service_no。状态名 order_status，售后要求 service_requires，问题分类 service_categories
 * 及其原因 service_reasons，申请 service_applies。会员按客户端送来的 uid 找。
 */
public class OrderModule {

    private final Store store;

    public OrderModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {uid, rows, page (从 1 起), status (-1 全部, 0 待付款, 3 待发货 = 状态 1 到 3, 4 待收货, 5 已完成), ...}。
     * 新的在前。{status:1, msg, data:{total, totalPage, list:[订单 {..., product:[订单商品]}]}} (没有则空列表)。
     */
    public HashMap<String, Object> getOrder(HashMap<String, Object> args) {
        int status = toInt(args.get("status"), -1);
        int rows = Math.max(1, toInt(args.get("rows"), 10));
        int page = Math.max(1, toInt(args.get("page"), 1));
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> order : store.where("orders", "uid", args.get("uid"))) {
            int own = toInt(order.get("status"), -1);
            if (status == -1 || own == status || (status == 3 && own >= 1 && own <= 3)) {
                orders.add(0, order);
            }
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = (page - 1) * rows; i < orders.size() && i < page * rows; i++) {
            Map<String, Object> order = orders.get(i);
            Map<String, Object> name = store.find("order_status", "status", order.get("status"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", order.get("id"));
            row.put("order_no", order.get("order_no"));
            row.put("shop_name", order.get("shop_name"));
            row.put("status", order.get("status"));
            row.put("status_name", name == null ? "" : name.get("name"));
            row.put("total", order.get("total"));
            row.put("pay_way", order.get("pay_way"));
            List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> line : store.where("order_lines", "order_id", order.get("id"))) {
                line.put("num", String.valueOf(line.get("num")));
                products.add(line);
            }
            row.put("product", products);
            list.add(row);
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("total", orders.size());
        data.put("totalPage", (orders.size() + rows - 1) / rows);
        data.put("list", list);
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 参数 {id, uid}。删掉自己已完成 (5) 或已关闭 (6) 的订单及其商品。{status, msg}。
     */
    public HashMap<String, Object> delUserOrder(HashMap<String, Object> args) {
        Map<String, Object> order = ownOrder(args.get("id"), args.get("uid"));
        int status = order == null ? -1 : toInt(order.get("status"), -1);
        if (status != 5 && status != 6) {
            return reply(0, "order_not_removable");
        }
        store.delete("orders", "id", order.get("id"));
        store.delete("order_lines", "order_id", order.get("id"));
        return reply(1, "ok");
    }

    /**
     * 参数 {order_id, uid, order_list, service_no}。自己的订单：{status:1, msg, data:{customer_service_require:
     * {要求id:要求}, customer_service:{分类id:{name, list:{原因id:原因}}}}} (id 为整数)；否则 {status:0, msg}。
     */
    public HashMap<String, Object> applyListInfo(HashMap<String, Object> args) {
        if (ownOrder(args.get("order_id"), args.get("uid")) == null) {
            return reply(0, "no_data");
        }
        HashMap<Integer, Object> requires = new HashMap<Integer, Object>();
        for (Map<String, Object> row : store.rows("service_requires")) {
            requires.put(toInt(row.get("id"), 0), row.get("name"));
        }
        HashMap<Integer, Object> categories = new HashMap<Integer, Object>();
        for (Map<String, Object> category : store.rows("service_categories")) {
            HashMap<Integer, Object> reasons = new HashMap<Integer, Object>();
            for (Map<String, Object> row : store.where("service_reasons", "category_id", category.get("id"))) {
                reasons.put(toInt(row.get("id"), 0), row.get("reason"));
            }
            HashMap<String, Object> value = new HashMap<String, Object>();
            value.put("name", category.get("name"));
            value.put("list", reasons);
            categories.put(toInt(category.get("id"), 0), value);
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("customer_service_require", requires);
        data.put("customer_service", categories);
        HashMap<String, Object> reply = reply(1, "ok");
        reply.put("data", data);
        return reply;
    }

    /**
     * 参数 {order_id, uid, order_list ("订单商品id-..."), service_no, apply_status, ask_id, reason_id, money, total,
     * remark, picture}。自己的待收货 (4) 或售后中 (7) 订单：新建申请 (或改 service_no 那一条)，订单变成 7，
     * 那些订单商品记下 service_no。{status, msg}。
     */
    public HashMap<String, Object> saveApplyService(HashMap<String, Object> args) {
        Map<String, Object> order = ownOrder(args.get("order_id"), args.get("uid"));
        int status = order == null ? -1 : toInt(order.get("status"), -1);
        String serviceNo = args.get("service_no") == null ? "" : String.valueOf(args.get("service_no"));
        Map<String, Object> old = serviceNo.isEmpty() ? null : store.find("service_applies", "service_no", serviceNo);
        if ((status != 4 && status != 7) || (!serviceNo.isEmpty() && (old == null
                || !String.valueOf(old.get("order_id")).equals(String.valueOf(order.get("id")))))
                || store.find("service_requires", "id", args.get("ask_id")) == null
                || store.find("service_reasons", "id", args.get("reason_id")) == null
                || args.get("remark") == null || String.valueOf(args.get("remark")).isEmpty()) {
            return reply(0, "service_fail");
        }
        Map<String, Object> apply = new HashMap<String, Object>();
        apply.put("order_id", toInt(order.get("id"), 0));
        apply.put("uid", toInt(args.get("uid"), 0));
        apply.put("order_list", String.valueOf(args.get("order_list")));
        apply.put("ask_id", toInt(args.get("ask_id"), 0));
        apply.put("reason_id", toInt(args.get("reason_id"), 0));
        apply.put("money", String.valueOf(args.get("money")));
        apply.put("total", String.valueOf(args.get("total")));
        apply.put("remark", String.valueOf(args.get("remark")));
        apply.put("status", 0);
        if (old == null) {
            serviceNo = "SV" + (10000 + store.rows("service_applies").size() + 1);
            apply.put("service_no", serviceNo);
            store.insert("service_applies", null, apply);
        } else {
            store.update("service_applies", "service_no", serviceNo, apply);
        }
        store.update("orders", "id", order.get("id"), one("status", 7));
        for (String lineId : String.valueOf(args.get("order_list")).split("-")) {
            Map<String, Object> line = store.find("order_lines", "id", lineId);
            if (line != null && String.valueOf(line.get("order_id")).equals(String.valueOf(order.get("id")))) {
                Map<String, Object> changes = one("service_no", serviceNo);
                changes.put("apply_status", "1");
                store.update("order_lines", "id", lineId, changes);
            }
        }
        return reply(1, "service_saved");
    }

    private Map<String, Object> ownOrder(Object id, Object uid) {
        Map<String, Object> order = store.find("orders", "id", id);
        return order != null && String.valueOf(order.get("uid")).equals(String.valueOf(uid)) ? order : null;
    }

    private HashMap<String, Object> reply(int status, String msg) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", status);
        reply.put("msg", store.text(msg, StubServer.param("lang_id")));
        return reply;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private static int toInt(Object value, int def) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
