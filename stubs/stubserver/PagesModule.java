// Backend stand-in for tests and runs: the Pages module (/Api/Pages/), single pages with their columns and pote entries.
package stubserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单页 (OnePageNetworkData)。表 pages, pages_column, pages_pote (见 seed.txt)。
 */
public class PagesModule extends ContentModule {

    public PagesModule(Store store) {
        super(store);
    }

    /**
     * 参数 {column_id, title, rows, page, order, sort}；栏目 0 为不限，按 orderid。
     * {status:1, msg, data:{total, list:[{id, title, mobile_thumb}]}}
     */
    public HashMap<String, Object> getPages(HashMap<String, Object> args) {
        List<Map<String, Object>> all = filter("pages", args, "orderid", false, "column_id");
        return ok(page(all, args, "id", "title", "mobile_thumb"));
    }

    /**
     * 参数 {id}。{status:1, msg, data:{id, title, addtime, mobile_thumb, mobile_content}}；没有这页：{status:0, msg}。
     */
    public HashMap<String, Object> getPagesView(HashMap<String, Object> args) {
        Map<String, Object> row = store.find("pages", "id", num(args.get("id"), 0));
        if (row == null) {
            return fail("no_data");
        }
        return ok(pick(row, "id", "title", "addtime", "mobile_thumb", "mobile_content"));
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getPagesPote(HashMap<String, Object> args) {
        return ok(all("pages_pote", "id", "name"));
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getPagesColumn(HashMap<String, Object> args) {
        return ok(all("pages_column", "id", "name"));
    }
}
