// Backend stand-in for tests and runs: the Links module (/Api/Links/), links with their categories and pote entries.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 链接 (FriendLinksNetworkData)。表 links, links_category, links_pote (见 seed.txt)。
 * 链接指向的网站也由本服务提供 (sites)。
 */
public class LinksModule extends ContentModule {

    public LinksModule(Store store) {
        super(store);
    }

    /**
     * 参数 {cate_id, pote_id, page, rows, order, sort}；分类、推荐位 0 为不限，按 orderid。
     * {status:1, msg, data:{total, list:[{id, title, thumb, url}]}}
     */
    public HashMap<String, Object> getLinksList(HashMap<String, Object> args) {
        List<Map<String, Object>> all = filter("links", args, "orderid", false, "cate_id", "pote_id");
        return ok(page(all, args, "id", "title", "thumb", "url"));
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getLinksPote(HashMap<String, Object> args) {
        return ok(all("links_pote", "id", "name"));
    }

    /** 参数 {field}。{status:1, msg, data:[{id, name}]} */
    public HashMap<String, Object> getLinksCategory(HashMap<String, Object> args) {
        return ok(all("links_category", "id", "name"));
    }

    /** 链接的网站：url 以请求路径结尾的那条链接的 title 和 intro 做成的页面，没有则 404。 */
    static HttpHandler sites(final Store store) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, Object> link = null;
                for (Map<String, Object> row : store.rows("links")) {
                    if (String.valueOf(row.get("url")).endsWith(path)) {
                        link = row;
                    }
                }
                if (link == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>" + link.get("title") + "</title></head><body><h1>"
                        + link.get("title") + "</h1><p>" + (link.get("intro") == null ? "" : link.get("intro"))
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream body = exchange.getResponseBody();
                body.write(bytes);
                body.close();
            }
        };
    }
}
