// Backend stand-in for tests and runs: hprose over HTTP on 127.0.0.1, serving /Api/<Module>/ from the Store seeded by stubs/seed.txt.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * 后台替身：一个只监听 127.0.0.1 的 HTTP 服务。
 * /Api/<Module> (有无结尾 "/" 均可, query 不参与路由) 交给 addModule 注册的模块 (hprose)，
 * 其它路径按最长前缀交给 addFiles 注册的处理器 (普通 GET)，都没有则 404。
 */
public class StubServer {

    public static final int PORT = 18080;
    /** 种子文件 (相对于工作目录)，可用 -Dstubserver.seed=... 换掉 */
    public static final String SEED = System.getProperty("stubserver.seed", "stubs/seed.txt");

    /**
     * 整个 JVM 只有一份的状态 (server, tables, modules, files)。Robolectric 的每个 sandbox 用自己的
     * 类加载器再装一份本类，所以真正用的是系统类加载器那份的 SHARED (见 shared())；
     * 里面只放 JDK 类型，各个加载器都能用。模块的状态因此都要放在 Store 的表里。
     */
    private static final Map<String, Object> SHARED = new HashMap<String, Object>();
    private static final ThreadLocal<Map<String, String>> QUERY = new ThreadLocal<Map<String, String>>();
    private static StubServer running;

    public final Store store;
    private final HttpServer http;
    private final Map<String, HttpHandler> modules;
    private final Map<String, HttpHandler> files;

    @SuppressWarnings("unchecked")
    private StubServer(Map<String, Object> shared) {
        http = (HttpServer) shared.get("server");
        store = new Store((Map<String, List<Map<String, Object>>>) shared.get("tables"));
        modules = (Map<String, HttpHandler>) shared.get("modules");
        files = (Map<String, HttpHandler>) shared.get("files");
    }

    /** 启动 (每个 JVM 一次)；已在运行时直接返回运行中的那个。 */
    public static synchronized StubServer start(int port) throws IOException {
        Map<String, Object> shared = shared();
        synchronized (shared) {
            if (running != null && running.http == shared.get("server")) {
                return running;
            }
            if (shared.get("server") != null) {
                running = new StubServer(shared);
                return running;
            }
            final Map<String, HttpHandler> modules = new ConcurrentHashMap<String, HttpHandler>();
            final Map<String, HttpHandler> files = new ConcurrentHashMap<String, HttpHandler>();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    HttpHandler handler = modules.get(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
                    if (handler == null) {
                        String best = null;
                        for (String prefix : files.keySet()) {
                            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                                best = prefix;
                            }
                        }
                        handler = best == null ? null : files.get(best);
                    }
                    if (handler == null) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    handler.handle(exchange);
                }
            });
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            shared.put("tables", Store.load(Paths.get(SEED)));
            shared.put("modules", modules);
            shared.put("files", files);
            http.start();
            shared.put("server", http);
            running = new StubServer(shared);
            running.addModule("Navigation", new NavigationModule(running.store));
            running.addModule("Login", new LoginModule(running.store));
            running.addModule("Register", new RegisterModule(running.store));
            running.addModule("Member", new MemberModule(running));
            running.addModule("Article", new ArticleModule(running.store));
            running.addModule("Links", new LinksModule(running.store));
            running.addModule("Pages", new PagesModule(running.store));
            running.addModule("Download", new DownloadModule(running.store));
            running.addModule("WebAd", new WebAdModule(running.store));
            running.addModule("WebMessage", new WebMessageModule(running.store));
            running.addFiles("/Uploads/content/", files(running.store, "content_files"));
            running.addFiles("/Sites/", LinksModule.sites(running.store));
            running.addFiles("/", new WebPages(running.store));
            running.addModule("Product", new ProductModule(running.store));
            running.addFiles("/Uploads/product/", files(running.store, "product_images"));
            running.addModule("Region", new RegionModule(running.store));
            running.addModule("Cart", new CartModule(running.store));
            running.addModule("Order", new OrderModule(running.store));
            running.addModule("CompanyAddress", new CompanyAddressModule(running.store));
            running.addModule("StoreAddress", new StoreAddressModule(running.store));
            running.addFiles("/Uploads/address/", files(running.store, "address_images"));
            return running;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** 注册模块：module 的 public 方法按原名在 /Api/<name>/ 上以 hprose 提供。 */
    public void addModule(String name, Object module) {
        modules.put("/Api/" + name, new ModuleService(module));
    }

    /** 注册普通 HTTP 处理器 (图片、页面等)，路径以 prefix 开头的请求交给它。 */
    public void addFiles(String prefix, HttpHandler handler) {
        files.put(prefix, handler);
    }

    /**
     * 按路径从 table 表取文件：列 path, type，内容为 base64 (二进制) 或 text；没有则 404。GET 和 HEAD 都答。
     */
    public static HttpHandler files(final Store store, final String table) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, Object> row = store.find(table, "path", exchange.getRequestURI().getPath());
                if (row == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = row.get("base64") != null
                        ? Base64.getDecoder().decode(String.valueOf(row.get("base64")))
                        : String.valueOf(row.get("text")).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", String.valueOf(row.get("type")));
                if (exchange.getRequestMethod().equals("HEAD")) {
                    exchange.sendResponseHeaders(200, -1);
                } else {
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream body = exchange.getResponseBody();
                    body.write(bytes);
                    body.close();
                }
                exchange.close();
            }
        };
    }

    /** 当前 hprose 请求 URL 里的 query 参数 (如 lang_id)，没有则 null。 */
    public static String param(String name) {
        Map<String, String> query = QUERY.get();
        return query == null ? null : query.get(name);
    }

    static void setQuery(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        QUERY.set(query);
    }

    static void clearQuery() {
        QUERY.remove();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> shared() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StubServer.class.getClassLoader() != system) {
            try {
                Field field = system.loadClass(StubServer.class.getName()).getDeclaredField("SHARED");
                field.setAccessible(true);
                return (Map<String, Object>) field.get(null);
            } catch (ReflectiveOperationException e) {
                // 系统类加载器看不到本类：就用自己这份
            }
        }
        return SHARED;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        StubServer server = start(port);
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + " (seed " + SEED + ")");
        Thread.currentThread().join();
    }
}
