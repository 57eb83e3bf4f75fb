// Backend stand-in for tests and runs: the Download module (/Api/Download/), downloads with their columns and categories.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载 (DownloadNetworkData)。表 downloads, download_category, download_column (见 seed.txt)。
 */
public class DownloadModule extends ContentModule {

    public DownloadModule(Store store) {
        super(store);
    }

    /**
     * 参数 {cate_id, column_id, title, rows, page, order, sort}；分类、栏目 0 为不限，新的在前。
     * {status:1, msg, data:{total, list:[{id, title, thumb, file}]}}
     */
    public HashMap<String, Object> getDownload(HashMap<String, Object> args) {
        List<Map<String, Object>> all = filter("downloads", args, "addtime", true, "cate_id", "column_id");
        return ok(page(all, args, "id", "title", "thumb", "file"));
    }

    /** 参数 {column_id, field}。{status:1, msg, data:[{id, name}]}，column_id 0 为全部。 */
    public HashMap<String, Object> getDownloadCategory(HashMap<String, Object> args) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : filter("download_category", args, "id", false, "column_id")) {
            list.add(pick(row, "id", "name"));
        }
        return ok(list);
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getDownloadColumn(HashMap<String, Object> args) {
        return ok(all("download_column", "id", "name"));
    }
}
