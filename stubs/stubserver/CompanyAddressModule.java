// Backend stand-in for tests and runs: the CompanyAddress module (/Api/CompanyAddress/), companies, bookings and their comments.
package stubserver;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约服务 (AppointmentData)。表：company_categories (id, pid, title)，
 * companies (id, cate, name, tel, province, city, zone, address, lat, lng, [pic, desc])，
 * company_services 预约 (id, company_id, uid, name, tel, content, ordertime, addtime, status, [assess, assess_level])，
 * company_comments (id, company_id, service_id, name, assess, assess_level, addtime)。时间都是秒。
 * 预约状态：0 待确认，1 已确认，2 已完成，3 已评价，4 已取消。0 -> 1 是商家做的 (app 里没有)，种子数据里有已确认的预约。
 */
public class CompanyAddressModule {

    private static final String[] STATUS_NAMES = {"待确认", "已确认", "已完成", "已评价", "已取消"};

    private final Store store;

    public CompanyAddressModule(Store store) {
        this.store = store;
    }

    /** 参数 {pid}。{status:1, msg, data:[{id, title}]} (pid 的下级分类)。 */
    public HashMap<String, Object> getcompanyCategory(HashMap<String, Object> args) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.where("company_categories", "pid", num(args.get("pid"), 0))) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("id", row.get("id"));
            item.put("title", row.get("title"));
            list.add(item);
        }
        return ok(store, list);
    }

    /**
     * 参数 {cate (0 为全部，含下级分类), province, city, zone, lng, lat, distance (公里), rows, page}。
     * 有 lat/lng 时算出距离 (米)，有 distance 时只留范围内的，近的在前；否则按 id。
     * {status:1, msg, data:{total, list:[公司]}}。
     */
    public HashMap<String, Object> getCompanyList(HashMap<String, Object> args) {
        List<Object> cates = null;
        int cate = num(args.get("cate"), 0);
        if (cate > 0) {
            cates = new ArrayList<Object>();
            descendants(cate, cates);
        }
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.rows("companies")) {
            if (cates != null && !cates.contains(String.valueOf(row.get("cate")))) {
                continue;
            }
            if (inPlace(row, args)) {
                found.add(company(store, row));
            }
        }
        return ok(store, listData(nearFirst(found, args), args));
    }

    /** 参数 {id}。{status:1, msg, data:公司}，没有则 {status:0, msg}。 */
    public HashMap<String, Object> getCompanyDetail(HashMap<String, Object> args) {
        Map<String, Object> row = store.find("companies", "id", args.get("id"));
        return row == null ? fail("company_not_found") : ok(store, company(store, row));
    }

    /**
     * 参数 {company_id, uid, name, tel, content, ordertime (秒)}。存成待确认 (status 0) 的预约。
     * {status:1, msg}；公司或会员不存在、联系人/电话/时间为空：{status:0, msg}。
     */
    public HashMap<String, Object> addCompanyService(HashMap<String, Object> args) {
        if (store.find("companies", "id", args.get("company_id")) == null) {
            return fail("company_not_found");
        }
        if (store.find("members", "uid", args.get("uid")) == null || empty(args.get("name"))
                || empty(args.get("tel")) || num(args.get("ordertime"), 0) <= 0) {
            return fail("appointment_add_fail");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", null);
        row.put("company_id", num(args.get("company_id"), 0));
        row.put("uid", num(args.get("uid"), 0));
        row.put("name", String.valueOf(args.get("name")));
        row.put("tel", String.valueOf(args.get("tel")));
        row.put("content", args.get("content") == null ? "" : String.valueOf(args.get("content")));
        row.put("ordertime", num(args.get("ordertime"), 0));
        row.put("addtime", (int) (System.currentTimeMillis() / 1000));
        row.put("status", 0);
        store.insert("company_services", "id", row);
        return answer("appointment_add_ok", 1);
    }

    /**
     * 参数 {uid, status ("0,1" 或 "2,3"), rows, page}。该会员这些状态的预约，新的在前。
     * {status:1, msg, data:{total, list:[预约]}}。
     */
    public HashMap<String, Object> myServiceList(HashMap<String, Object> args) {
        List<String> statuses = Arrays.asList(String.valueOf(args.get("status")).split(","));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        if (args.get("uid") != null) {
            for (Map<String, Object> row : store.where("company_services", "uid", args.get("uid"))) {
                if (statuses.contains(String.valueOf(row.get("status")))) {
                    found.add(row);
                }
            }
        }
        sortBy(found, "addtime", true);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : page(found, args)) {
            list.add(service(row));
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("total", String.valueOf(found.size()));
        data.put("list", list);
        return ok(store, data);
    }

    /** 参数 {id}。{status:1, msg, data:预约}，没有则 {status:0, msg}。 */
    public HashMap<String, Object> getServiceDetail(HashMap<String, Object> args) {
        Map<String, Object> row = store.find("company_services", "id", args.get("id"));
        return row == null ? fail("appointment_not_found") : ok(store, service(row));
    }

    /** 参数 {id}。待确认 (0) 的预约取消 (4)。{status, msg}。 */
    public HashMap<String, Object> cancelService(HashMap<String, Object> args) {
        return move(args.get("id"), 0, 4, null, "appointment_cancel_ok");
    }

    /** 参数 {id}。已确认 (1) 的预约完成 (2)。{status, msg}。 */
    public HashMap<String, Object> serviceFinish(HashMap<String, Object> args) {
        return move(args.get("id"), 1, 2, null, "appointment_finish_ok");
    }

    /**
     * 参数 {id, assess_level ("4.0"), assess}。已完成 (2) 的预约评价 (3)：存下评分 (取整) 和内容，
     * 并给公司加一条评论。{status, msg}。
     */
    public HashMap<String, Object> addServiceComment(HashMap<String, Object> args) {
        int level;
        try {
            level = (int) Math.round(Double.parseDouble(String.valueOf(args.get("assess_level"))));
        } catch (NumberFormatException e) {
            level = 0;
        }
        level = Math.max(0, Math.min(5, level));
        String assess = args.get("assess") == null ? "" : String.valueOf(args.get("assess"));
        Map<String, Object> changes = new HashMap<String, Object>();
        changes.put("assess", assess);
        changes.put("assess_level", level);
        HashMap<String, Object> reply = move(args.get("id"), 2, 3, changes, "appointment_comment_ok");
        if (num(reply.get("status"), 0) == 1) {
            Map<String, Object> service = store.find("company_services", "id", args.get("id"));
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("id", null);
            comment.put("company_id", service.get("company_id"));
            comment.put("service_id", service.get("id"));
            comment.put("name", service.get("name"));
            comment.put("assess", assess);
            comment.put("assess_level", level);
            comment.put("addtime", (int) (System.currentTimeMillis() / 1000));
            store.insert("company_comments", "id", comment);
        }
        return reply;
    }

    /**
     * 参数 {company_id, rows, page}。{status:1, msg, data:{total, list:[{assess, addtime, assess_level, name}]}}，
     * 新的在前。
     */
    public HashMap<String, Object> getServiceCommentList(HashMap<String, Object> args) {
        List<Map<String, Object>> found = store.where("company_comments", "company_id", args.get("company_id"));
        sortBy(found, "addtime", true);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : page(found, args)) {
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("assess", row.get("assess"));
            item.put("addtime", time(row.get("addtime")));
            item.put("assess_level", num(row.get("assess_level"), 0));
            item.put("name", row.get("name"));
            list.add(item);
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("total", String.valueOf(found.size()));
        data.put("list", list);
        return ok(store, data);
    }


    private HashMap<String, Object> move(Object id, int from, int to, Map<String, Object> more, String okText) {
        Map<String, Object> row = store.find("company_services", "id", id);
        if (row == null) {
            return fail("appointment_not_found");
        }
        if (num(row.get("status"), -1) != from) {
            return fail("appointment_wrong_status");
        }
        Map<String, Object> changes = new HashMap<String, Object>();
        if (more != null) {
            changes.putAll(more);
        }
        changes.put("status", to);
        store.update("company_services", "id", id, changes);
        return answer(okText, 1);
    }

    /** 预约 + 公司的显示资料，时间为 yyyy-MM-dd HH:mm。 */
    private Map<String, Object> service(Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        int status = num(row.get("status"), 0);
        item.put("id", row.get("id"));
        item.put("status", status);
        item.put("status_name", status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "");
        item.put("company_id", row.get("company_id"));
        Map<String, Object> company = store.find("companies", "id", row.get("company_id"));
        if (company != null) {
            company = company(store, company);
            item.put("company_name", company.get("name"));
            item.put("cate_name", company.get("cate_name"));
            item.put("pic", company.get("pic"));
            item.put("address", company.get("address"));
            item.put("region_detail", company.get("region_detail"));
        }
        item.put("name", row.get("name"));
        item.put("tel", row.get("tel"));
        item.put("content", row.get("content"));
        item.put("ordertime", time(row.get("ordertime")));
        item.put("addtime", time(row.get("addtime")));
        item.put("assess", row.get("assess") == null ? "" : row.get("assess"));
        item.put("assess_level", row.get("assess_level") == null ? "" : String.valueOf(row.get("assess_level")));
        return item;
    }

    /** 公司的显示资料：加上 region_detail、cate_name、avg_level (评论的平均分取整)。 */
    private static Map<String, Object> company(Store store, Map<String, Object> row) {
        Map<String, Object> item = place(store, row);
        Map<String, Object> cate = store.find("company_categories", "id", row.get("cate"));
        item.put("cate_name", cate == null ? "" : cate.get("title"));
        int sum = 0;
        List<Map<String, Object>> comments = store.where("company_comments", "company_id", row.get("id"));
        for (Map<String, Object> comment : comments) {
            sum += num(comment.get("assess_level"), 0);
        }
        item.put("avg_level", comments.isEmpty() ? 0 : Math.round((float) sum / comments.size()));
        return item;
    }

    /** 公司或门店的共同资料：id, name, desc, address, region_detail (省市区名), tel, pic, lat, lng [, distance]。 */
    static Map<String, Object> place(Store store, Map<String, Object> row) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        for (String key : new String[]{"id", "name", "desc", "address", "tel", "pic", "lat", "lng"}) {
            item.put(key, row.get(key) == null ? "" : row.get(key));
        }
        StringBuilder region = new StringBuilder();
        for (String key : new String[]{"province", "city", "zone"}) {
            Map<String, Object> name = store.find("regions", "id", row.get(key));
            region.append(name == null ? "" : name.get("name"));
        }
        item.put("region_detail", region.toString());
        if (row.get("distance") != null) {
            item.put("distance", row.get("distance"));
        }
        return item;
    }

    /** 地区条件 (province/city/zone，0 或没有不限) 和距离条件 (有 distance 时)；有 lat/lng 时给行写上 distance (米)。 */
    static boolean inPlace(Map<String, Object> row, Map<String, Object> args) {
        for (String key : new String[]{"province", "city", "zone"}) {
            int want = num(args.get(key), 0);
            if (want != 0 && num(row.get(key), 0) != want) {
                return false;
            }
        }
        if (args.get("lat") != null && args.get("lng") != null) {
            double metres = metres(dbl(args.get("lat")), dbl(args.get("lng")), dbl(row.get("lat")), dbl(row.get("lng")));
            int km = num(args.get("distance"), 0);
            if (km > 0 && metres > km * 1000) {
                return false;
            }
            row.put("distance", String.valueOf(Math.round(metres)));
        }
        return true;
    }

    /** 有 lat/lng 时近的在前。 */
    static List<Map<String, Object>> nearFirst(List<Map<String, Object>> found, Map<String, Object> args) {
        if (args.get("lat") != null && args.get("lng") != null) {
            sortBy(found, "distance", false);
        }
        return found;
    }

    static Map<String, Object> listData(List<Map<String, Object>> found, Map<String, Object> args) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("total", String.valueOf(found.size()));
        data.put("list", page(found, args));
        return data;
    }

    private void descendants(Object id, List<Object> ids) {
        ids.add(String.valueOf(id));
        for (Map<String, Object> child : store.where("company_categories", "pid", id)) {
            descendants(child.get("id"), ids);
        }
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** 第 page 页 (从 1 起，0 当 1)，每页 rows 条。 */
    static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, Object> args) {
        int rows = num(args.get("rows"), 20);
        int from = (Math.max(num(args.get("page"), 1), 1) - 1) * rows;
        return new ArrayList<Map<String, Object>>(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }

    private static void sortBy(List<Map<String, Object>> list, final String key, boolean desc) {
        Comparator<Map<String, Object>> by = new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Double.compare(dbl(a.get(key)), dbl(b.get(key)));
                return c != 0 ? c : Double.compare(dbl(a.get("id")), dbl(b.get("id")));
            }
        };
        Collections.sort(list, desc ? Collections.reverseOrder(by) : by);
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(seconds, 0) * 1000L));
    }

    static int num(Object value, int def) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double dbl(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    static HashMap<String, Object> ok(Store store, Object data) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 1);
        reply.put("msg", store.text("ok", StubServer.param("lang_id")));
        reply.put("data", data);
        return reply;
    }

    private HashMap<String, Object> fail(String message) {
        return answer(message, 0);
    }

    private HashMap<String, Object> answer(String message, int status) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", status);
        reply.put("msg", store.text(message, StubServer.param("lang_id")));
        return reply;
    }
}
