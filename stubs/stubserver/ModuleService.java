// Backend stand-in for tests and runs: one module's hprose service, answering POSTs on its /Api/<Module>/ path.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import hprose.common.HproseContext;
import hprose.io.ByteBufferStream;
import hprose.server.HproseService;
import hprose.server.HproseServiceEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * HproseHttpService 需要 servlet，这里直接把请求体交给 HproseService.handle，
 * 回复写回 HTTP 响应。处理时 StubServer.param(...) 可读到 URL 的 query。
 */
class ModuleService extends HproseService implements HttpHandler {

    ModuleService(Object module) {
        add(module);
        setEvent(new HproseServiceEvent() {
            public void onBeforeInvoke(String name, Object[] args, boolean byRef, HproseContext context) {
            }

            public void onAfterInvoke(String name, Object[] args, boolean byRef, Object result, HproseContext context) {
            }

            public void onSendError(Throwable e, HproseContext context) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unlike HproseHttpService, a GET does not get the function list here; its empty body goes to
     * handle like a POST.
     */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        StubServer.setQuery(exchange.getRequestURI().getRawQuery());
        ByteBufferStream request = new ByteBufferStream();
        ByteBufferStream response = null;
        try {
            request.readFrom(exchange.getRequestBody());
            response = handle(request, new HproseContext());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            response.writeTo(bytes);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, bytes.size());
            OutputStream body = exchange.getResponseBody();
            bytes.writeTo(body);
            body.close();
        } finally {
            StubServer.clearQuery();
            request.close();
            if (response != null) {
                response.close();
            }
            exchange.close();
        }
    }
}
