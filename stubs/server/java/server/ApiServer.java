// Stands in for the app's own servers (main, CDN and forum hosts): a small program on the JDK's HTTP server that
// serves the paths the app calls from the data set in stubs/server/data, doing the real work.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {

    /** One answer to one request: a body (JSON text or bytes) and its HTTP status. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static HttpServer server;
    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("API server on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server once per JVM; a second call, or a port already served by another run, leaves it as it is. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        Data.load();
        Areas.registerAll();
        try {
            server = HttpServer.create(new InetSocketAddress(System.getProperty("reader.server.address", "127.0.0.1"), port), 50);
        } catch (java.net.BindException e) {
            return;
        }
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.createContext("/", ApiServer::serve);
        server.start();
    }

    /** Serves a path (no leading slash), e.g. "androidapi/login" or "bbsapi.php" + "#" + action for the forum. */
    public static void on(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    /** The handler registered so far for a path, or null. */
    public static Handler handler(String path) {
        return HANDLERS.get(path);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange);
            Handler handler = HANDLERS.get(request.path);
            if (handler == null && request.has("action")) {
                handler = HANDLERS.get(request.path + "#" + request.get("action"));
            }
            Object answer = handler == null ? null : handler.handle(request);
            if (answer == null) {
                status = 404;
                body = "{\"code\":\"404\",\"message\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                if (answer.toString().startsWith("<html>")) {
                    type = "text/html; charset=utf-8";
                }
            }
        } catch (Exception e) {
            status = 500;
            body = ("{\"code\":\"500\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The path, host and parameters (query string, url-encoded or multipart body) of one request. */
    public static class Request {
        public final String path;
        public final String host;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            String p = exchange.getRequestURI().getPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h;
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] raw = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9));
            } else {
                parseForm(new String(raw, StandardCharsets.UTF_8));
            }
        }

        public boolean has(String name) {
            return params.get(name) != null && !params.get(name).isEmpty();
        }

        public String get(String name) {
            return params.containsKey(name) ? params.get(name) : "";
        }

        public int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] raw, String boundary) {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                int n = head.indexOf("name=\"");
                if (n < 0) {
                    continue;
                }
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=\"")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
