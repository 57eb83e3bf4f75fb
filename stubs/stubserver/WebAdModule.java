// Backend stand-in for tests and runs: the WebAd module (/Api/WebAd/), adverts and advert seats.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网站广告 (WebAdNetworkData)。表 webads, webad_seat (见 seed.txt)。
 */
public class WebAdModule extends ContentModule {

    public WebAdModule(Store store) {
        super(store);
    }

    /**
     * 参数 {ad_type, rows, page, order, sort}；ad_type 0 为不限，按 orderid。
     * {status:1, msg, data:{total, list:[{id, ad_type, title, thumb, url}]}}
     */
    public HashMap<String, Object> getAdList(HashMap<String, Object> args) {
        List<Map<String, Object>> all = filter("webads", args, "orderid", false, "ad_type");
        return ok(page(all, args, "id", "ad_type", "title", "thumb", "url"));
    }

    /**
     * 参数 {field}。当前语言的广告位 {status:1, msg, data:[{id, ad_mapping, status, ad_width, name, ad_height,
     * orderid, lang_id, web_id}]}
     */
    public HashMap<String, Object> getWebAdSeat(HashMap<String, Object> args) {
        String lang = StubServer.param("lang_id");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : all("webad_seat", "id", "ad_mapping", "status", "ad_width", "name",
                "ad_height", "orderid", "lang_id", "web_id")) {
            if (lang == null || lang.equals(String.valueOf(row.get("lang_id")))) {
                list.add(row);
            }
        }
        return ok(list);
    }
}
