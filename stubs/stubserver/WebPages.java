// Backend stand-in for tests and runs: the site's web home page (/ and /Front/Index/index), built from the store.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网站首页：站点名称 + 导航链接 (navigation 表中该语言的行)。其它路径 404。GET 和 HEAD 都答。
 */
public class WebPages implements HttpHandler {

    private final Store store;

    public WebPages(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/") && !path.startsWith("/Front/Index/index")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String lang = "1";
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("lang_id=")) {
                    lang = pair.substring("lang_id=".length());
                }
            }
        }
        Map<String, Object> site = store.find("websettings", "lang_id", lang);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(site == null ? "" : site.get("name")).append("</title></head><body><ul>");
        for (Map<String, Object> nav : store.where("navigation", "lang_id", lang)) {
            html.append("<li><a href=\"").append(nav.get("url")).append("\">").append(nav.get("name")).append("</a></li>");
        }
        byte[] body = html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }
}
