// Backend stand-in for tests and runs: the Navigation module (/Api/Navigation/), site settings and navigation from the seed.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网站设置 (NavigationNetworkData.getWebSetData) 和导航 (getNavigationData)。
 * 语言取 URL 的 lang_id。
 */
public class NavigationModule {

    private final Store store;

    public NavigationModule(Store store) {
        this.store = store;
    }

    /**
     * 无参数。{status:1, msg, data:websettings 行 + language:[languages 行] + app_tem:app_tem 行}。
     */
    public HashMap<String, Object> getWebSet() {
        String lang = StubServer.param("lang_id");
        HashMap<String, Object> reply = new HashMap<String, Object>();
        Map<String, Object> web = pick("websettings", lang);
        if (web == null) {
            reply.put("status", 0);
            reply.put("msg", store.text("no_data", lang));
            return reply;
        }
        web.put("language", store.rows("languages"));
        Map<String, Object> app_tem = pick("app_tem", lang);
        if (app_tem != null) {
            web.put("app_tem", app_tem);
        }
        reply.put("status", 1);
        reply.put("msg", store.text("ok", lang));
        reply.put("data", web);
        return reply;
    }

    /**
     * 参数 {tem_id, level}。{status:1, msg, data:[顶层导航, 各带 children:[下一层...]]}，共 level 层。
     */
    public HashMap<String, Object> getNavigation(HashMap<String, Object> args) {
        String lang = StubServer.param("lang_id");
        int level = args.get("level") == null ? 1 : Integer.parseInt(String.valueOf(args.get("level")));
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", 1);
        reply.put("msg", store.text("ok", lang));
        reply.put("data", children(0, level, lang, args.get("tem_id")));
        return reply;
    }

    private List<Map<String, Object>> children(Object parent_id, int level, String lang, Object tem_id) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : store.where("navigation", "parent_id", parent_id)) {
            if (lang != null && !lang.equals(String.valueOf(row.get("lang_id")))) {
                continue;
            }
            if (tem_id != null && !String.valueOf(tem_id).equals(String.valueOf(row.get("tem_id")))) {
                continue;
            }
            if (level > 1) {
                row.put("children", children(row.get("id"), level - 1, lang, tem_id));
            }
            list.add(row);
        }
        return list;
    }

    /** 表中 lang_id 相同的行，没有就取第一行。 */
    private Map<String, Object> pick(String table, String lang) {
        Map<String, Object> row = store.find(table, "lang_id", lang);
        if (row == null) {
            List<Map<String, Object>> rows = store.rows(table);
            row = rows.isEmpty() ? null : rows.get(0);
        }
        return row;
    }
}
