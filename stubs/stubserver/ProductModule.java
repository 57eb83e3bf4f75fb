// Backend stand-in for tests and runs: the Product module (/Api/Product/), catalogue, comments and product appointments from the seed.
package stubserver;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品 (ProductNetworkData) 和商品预约 (ProductAppointmentData)。
 * 表：product_category, product_columns, products, product_photos, product_attrs, product_attr_vals,
 * product_group_attr, product_comments, product_appointments, product_images (见 seed.txt)。
 */
public class ProductModule {

    private final Store store;

    public ProductModule(Store store) {
        this.store = store;
    }

    /**
     * 参数 {field, pid}。{status:1, msg, data:[{id, name, child_count}]} (pid 的下级分类，按 orderid)。
     */
    public HashMap<String, Object> getProductCategory(HashMap<String, Object> args) {
        List<Map<String, Object>> list = store.where("product_category", "pid", num(args.get("pid"), 0));
        sortBy(list, "orderid", false);
        for (Map<String, Object> row : list) {
            row.put("child_count", store.where("product_category", "pid", row.get("id")).size());
        }
        return ok(list);
    }

    /**
     * 参数 {cate_id, brand_id, column_id, rows, page, order, sort, pay_type, [keywords, is_hot, is_new]}。
     * cate_id 含下级分类；sort 为 num 或 unit_price，order asc/desc，都空时按 id 倒序。
     * {status:1, msg, data:{total, list:[商品 + photo:[{thumb}] + column:[{id, name}]]}}。
     */
    public HashMap<String, Object> getProducts(HashMap<String, Object> args) {
        List<Object> cates = null;
        int cate_id = num(args.get("cate_id"), 0);
        if (cate_id > 0) {
            cates = new ArrayList<Object>();
            descendants(cate_id, cates);
        }
        int column_id = num(args.get("column_id"), 0);
        int brand_id = num(args.get("brand_id"), 0);
        String keywords = args.get("keywords") == null ? "" : String.valueOf(args.get("keywords"));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.rows("products")) {
            if (cates != null && !cates.contains(String.valueOf(row.get("cate_id")))) {
                continue;
            }
            if (column_id > 0 && column_id != num(row.get("column_id"), 0)
                    || brand_id > 0 && brand_id != num(row.get("brand_id"), 0)
                    || !keywords.isEmpty() && !String.valueOf(row.get("name")).contains(keywords)
                    || num(args.get("is_hot"), 0) == 1 && num(row.get("is_hot"), 0) != 1
                    || num(args.get("is_new"), 0) == 1 && num(row.get("is_new"), 0) != 1) {
                continue;
            }
            found.add(row);
        }
        String sort = args.get("sort") == null ? "" : String.valueOf(args.get("sort"));
        boolean desc = !"asc".equals(args.get("order"));
        if ("num".equals(sort) || "unit_price".equals(sort)) {
            sortBy(found, sort, desc);
        } else {
            sortBy(found, "id", true);
        }
        List<Map<String, Object>> list = page(found, args);
        for (Map<String, Object> row : list) {
            List<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> photo : store.where("product_photos", "product_id", row.get("id"))) {
                photos.add(one("thumb", photo.get("thumb")));
            }
            row.put("photo", photos);
            List<Map<String, Object>> column = new ArrayList<Map<String, Object>>();
            Map<String, Object> col = store.find("product_columns", "id", row.get("column_id"));
            if (col != null) {
                column.add(col);
            }
            row.put("column", column);
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("total", found.size());
        data.put("list", list);
        return ok(data);
    }

    /**
     * 参数 {id}。{status:1, msg, data:商品 + category:[{id, name}] + attrSale + group_attr}；
     * 有销售属性时 attrSale = {属性id:{属性..., vals:[{id, attr_id, attr_val}]}}，
     * group_attr = {商品id:[{id, attr_val_ids, price, stock}]}；没有时 attrSale = []，不发 group_attr。
     * 没有这个商品：{status:0, msg}。
     */
    public HashMap<String, Object> getProductView(HashMap<String, Object> args) {
        Map<String, Object> product = store.find("products", "id", args.get("id"));
        if (product == null) {
            return fail("no_data");
        }
        List<Map<String, Object>> category = new ArrayList<Map<String, Object>>();
        Map<String, Object> cate = store.find("product_category", "id", product.get("cate_id"));
        if (cate != null) {
            category.add(cate);
        }
        product.put("category", category);
        List<Map<String, Object>> groups = store.where("product_group_attr", "product_id", product.get("id"));
        Map<String, Map<String, Object>> attrSale = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> group : groups) {
            for (String pair : String.valueOf(group.get("attr_val_ids")).split(",")) {
                String[] ids = pair.split("-");
                Map<String, Object> attr = attrSale.get(ids[0]);
                if (attr == null) {
                    attr = store.find("product_attrs", "id", ids[0]);
                    attr.put("vals", new ArrayList<Map<String, Object>>());
                    attrSale.put(ids[0], attr);
                }
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> vals = (List<Map<String, Object>>) attr.get("vals");
                boolean has = false;
                for (Map<String, Object> val : vals) {
                    has = has || String.valueOf(val.get("id")).equals(ids[1]);
                }
                if (!has) {
                    vals.add(store.find("product_attr_vals", "id", ids[1]));
                }
            }
            group.remove("product_id");
        }
        if (attrSale.isEmpty()) {
            product.put("attrSale", new ArrayList<Object>());
        } else {
            product.put("attrSale", attrSale);
            Map<String, Object> group_attr = new HashMap<String, Object>();
            group_attr.put(String.valueOf(product.get("id")), groups);
            product.put("group_attr", group_attr);
        }
        return ok(product);
    }

    /**
     * 参数 {id, rows, page, order, sort}。{status:1, msg, data:{total, list:[评论 + user_info:{username, photo} + picture:[]]}}，
     * 新的在前。
     */
    public HashMap<String, Object> getProductComments(HashMap<String, Object> args) {
        List<Map<String, Object>> found = store.where("product_comments", "product_id", args.get("id"));
        sortBy(found, "id", true);
        List<Map<String, Object>> list = page(found, args);
        for (Map<String, Object> row : list) {
            Map<String, Object> member = store.find("members", "uid", row.get("uid"));
            Map<String, Object> user_info = one("username", member == null ? "" : member.get("username"));
            user_info.put("photo", member == null ? "" : member.get("photo"));
            row.put("user_info", user_info);
            row.put("picture", new ArrayList<Object>());
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("total", found.size());
        data.put("list", list);
        return ok(data);
    }

    /**
     * 参数 {product_id, attr_id, uid}。存一条 status 0 的预约；{status:1, msg} 或 {status:0, msg}。
     */
    public HashMap<String, Object> addProductAppointment(HashMap<String, Object> args) {
        String lang = StubServer.param("lang_id");
        if (store.find("members", "uid", args.get("uid")) == null
                || store.find("products", "id", args.get("product_id")) == null) {
            return fail("no_data");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", null);
        row.put("uid", num(args.get("uid"), 0));
        row.put("product_id", num(args.get("product_id"), 0));
        row.put("attr_id", num(args.get("attr_id"), 0));
        row.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.put("status", 0);
        store.insert("product_appointments", "id", row);
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 1);
        reply.put("msg", store.text("appointment_ok", lang));
        return reply;
    }

    /**
     * 参数 {uid, status, page (0 当 1), rows}。等待中的预约在商品有货时变为已到货 (status 1)。
     * {status:1, msg, data:{total:"N", list:[{id, product_id, name, thumb, stock, unit_price, score, addtime, status}]}}，新的在前。
     */
    public HashMap<String, Object> getAppointmentList(HashMap<String, Object> args) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.where("product_appointments", "uid", args.get("uid"))) {
            Map<String, Object> product = store.find("products", "id", row.get("product_id"));
            if (product == null) {
                continue;
            }
            if (num(row.get("status"), 0) == 0 && num(product.get("stock"), 0) > 0) {
                row.put("status", 1);
                store.update("product_appointments", "id", row.get("id"), one("status", 1));
            }
            if (num(row.get("status"), 0) != num(args.get("status"), 0)) {
                continue;
            }
            for (String key : new String[]{"name", "thumb", "stock", "unit_price", "score"}) {
                row.put(key, product.get(key));
            }
            found.add(row);
        }
        sortBy(found, "id", true);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("total", String.valueOf(found.size()));
        data.put("list", page(found, args));
        return ok(data);
    }


    private void descendants(Object id, List<Object> ids) {
        ids.add(String.valueOf(id));
        for (Map<String, Object> child : store.where("product_category", "pid", id)) {
            descendants(child.get("id"), ids);
        }
    }

    /** 第 page 页 (从 1 起，0 当 1)，每页 rows 条。 */
    private List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, Object> args) {
        int rows = num(args.get("rows"), 10);
        int from = (Math.max(num(args.get("page"), 1), 1) - 1) * rows;
        return new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }

    private void sortBy(List<Map<String, Object>> list, final String key, boolean desc) {
        Comparator<Map<String, Object>> by = new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Double.compare(Double.parseDouble(String.valueOf(a.get(key))), Double.parseDouble(String.valueOf(b.get(key))));
            }
        };
        Collections.sort(list, desc ? Collections.reverseOrder(by) : by);
    }

    private static int num(Object value, int def) {
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(key, value);
        return map;
    }

    private HashMap<String, Object> ok(Object data) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 1);
        reply.put("msg", store.text("ok", StubServer.param("lang_id")));
        reply.put("data", data);
        return reply;
    }

    private HashMap<String, Object> fail(String message) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 0);
        reply.put("msg", store.text(message, StubServer.param("lang_id")));
        return reply;
    }
}
