// Backend stand-in for tests and runs: what the content modules (Article, Links, Pages, Download, WebAd) share: replies, filters, paging and the content files.
package stubserver;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内容模块的共用部分。回复都是 {status, msg, data}；列表项只带客户端读的字段，表里没有的给 ""。
 */
abstract class ContentModule {

    protected final Store store;

    ContentModule(Store store) {
        this.store = store;
    }

    /** {status:1, msg, data}；data 为 null 时不带 data */
    protected HashMap<String, Object> ok(Object data) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 1);
        reply.put("msg", store.text("ok", StubServer.param("lang_id")));
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    /** {status:0, msg: messages 表里的 name}，没有 data */
    protected HashMap<String, Object> fail(String name) {
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 0);
        reply.put("msg", store.text(name, StubServer.param("lang_id")));
        return reply;
    }

    /** 表里的行，columns 中参数大于 0 的列须等于参数 (0 或 null 为不限)，按 sortKey 排序 (数字比较，再按 id)。 */
    protected List<Map<String, Object>> filter(String table, Map<String, Object> args, String sortKey, boolean desc,
                                               String... columns) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.rows(table)) {
            boolean match = true;
            for (String column : columns) {
                int wanted = num(args.get(column), 0);
                if (wanted > 0 && wanted != num(row.get(column), 0)) {
                    match = false;
                }
            }
            if (match) {
                found.add(row);
            }
        }
        sort(found, sortKey, desc);
        return found;
    }

    /** {total, list:[第 page 页 (从 1 起)，每页 rows 条，只带 fields]} */
    protected HashMap<String, Object> page(List<Map<String, Object>> all, Map<String, Object> args, String... fields) {
        int rows = num(args.get("rows"), 10);
        int from = (Math.max(num(args.get("page"), 1), 1) - 1) * rows;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()))) {
            list.add(pick(row, fields));
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("total", all.size());
        data.put("list", list);
        return data;
    }

    /** 整张表 (按 id)，只带 fields，作为 data 的列表 */
    protected List<Map<String, Object>> all(String table, String... fields) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : filter(table, new HashMap<String, Object>(), "id", false)) {
            list.add(pick(row, fields));
        }
        return list;
    }

    /** 只留 fields，没有的列给 "" (客户端不能收到 null) */
    protected static Map<String, Object> pick(Map<String, Object> row, String... fields) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String field : fields) {
            Object value = row.get(field);
            out.put(field, value == null ? "" : value);
        }
        return out;
    }

    protected static void sort(List<Map<String, Object>> list, final String key, final boolean desc) {
        Collections.sort(list, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Integer.compare(num(a.get(key), 0), num(b.get(key), 0));
                if (c == 0) {
                    c = Integer.compare(num(a.get("id"), 0), num(b.get("id"), 0));
                }
                return desc ? -c : c;
            }
        });
    }

    protected static int num(Object value, int def) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    protected static boolean empty(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    /** 当前语言的网站设置 (没有则第一行) */
    protected Map<String, Object> webSet() {
        Map<String, Object> row = store.find("websettings", "lang_id", StubServer.param("lang_id"));
        if (row == null) {
            List<Map<String, Object>> rows = store.rows("websettings");
            row = rows.isEmpty() ? new HashMap<String, Object>() : rows.get(0);
        }
        return row;
    }

}
