/*
 * Stand-in for the SZCRM server, which can't be had here: a small HTTP server (the JDK's HttpServer
 * and Gson) with an in-memory store seeded from seed.json beside it. It answers the endpoints the
 * app calls with real logic on the store, in the envelope the app parses:
 * {"error":0,"msg":"SUCCESS","items":...,"total":n}. Signin sets a session cookie; a call without
 * one gets error 401. Each module's endpoints are registered by a class of its own (UserApi, ...).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CrmServer {

    /** One endpoint: gets the request, returns the items (or a Page for a paged list). */
    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** A failure answered in the envelope with its error code and message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Items with the total count of rows across all pages. */
    public static class Page {
        final Object items;
        final int total;

        public Page(Object items, int total) {
            this.items = items;
            this.total = total;
        }
    }

    /** What a handler sees of a request. */
    public static class Req {
        public String method, path, tail;
        public JsonObject body = new JsonObject();
        public Map<String, String> params = new HashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public JsonObject user;

        public String str(String key) {
            if (body.has(key) && !body.get(key).isJsonNull()) {
                JsonElement e = body.get(key);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return params.get(key);
        }

        public int integer(String key, int def) {
            String s = str(key);
            try {
                return s == null || s.isEmpty() ? def : Integer.parseInt(s);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public CrmServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        register();
    }

    /** Registers each module's endpoints; some date their seeded rows from today. */
    private void register() {
        UserApi.register(this);
        MessageApi.register(this);
        CommonApi.register(this);
        CustomerApi.register(this); VisitApi.register(this);
        AnalysisApi.register(this);
        SalesPlanApi.register(this);
        JobLogApi.register(this);
        PlanApi.register(this);
        AttendanceApi.register(this);
        AdvertApi.register(this); ReportApi.register(this);
    }

    /** Seeds the store anew, as it is at the server's start. */
    public void reseed() throws IOException {
        store.reseed();
        register();
    }

    /** Registers an endpoint under its path, e.g. "api/Sys/User/Signin"; a path ending in "/" also takes a tail. */
    public void on(String path, Handler handler) {
        if (path.endsWith("/")) {
            prefixRoutes.put(path, handler);
        } else {
            routes.put(path, handler);
        }
    }

    /** Paths that answer without a session. */
    private static boolean open(String path) {
        return path.equals("api/Sys/User/Signin") || path.equals("api/Sys/User/SendPhoneCode")
                || path.startsWith("files/") || path.startsWith("android/");
    }

    public CrmServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Ends every session, as a restart of the server does: the next call gets 401. */
    public void dropSessions() {
        sessions.clear();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at (szcrm.host). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("files/") || path.startsWith("android/")) {
                serveFile(ex, path);
                return;
            }
            Req req = new Req();
            req.method = ex.getRequestMethod();
            req.path = path;
            readParams(ex.getRequestURI().getRawQuery(), req.params);
            readBody(ex, req);
            Handler h = routes.get(path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey()) || (path + "/").equals(e.getKey())) {
                        h = e.getValue();
                        req.tail = path.length() > e.getKey().length() ? path.substring(e.getKey().length()) : "";
                    }
                }
            }
            if (h == null) {
                send(ex, 404, envelope(404, "Not found: " + path, null, 0));
                return;
            }
            req.user = sessions.get(sessionId(ex));
            if (req.user == null && !open(path)) {
                send(ex, 200, envelope(401, "请重新登录", null, 0));
                return;
            }
            Object out;
            try {
                out = h.handle(req);
            } catch (ApiError e) {
                send(ex, 200, envelope(e.code, e.getMessage(), null, 0));
                return;
            }
            if (out instanceof Session) {
                String id = UUID.randomUUID().toString();
                sessions.put(id, ((Session) out).user);
                ex.getResponseHeaders().add("Set-Cookie", "SZSESSION=" + id + "; Path=/; HttpOnly");
                out = ((Session) out).items;
            }
            if (out instanceof Page) {
                send(ex, 200, envelope(0, "SUCCESS", ((Page) out).items, ((Page) out).total));
            } else {
                int total = out instanceof java.util.Collection ? ((java.util.Collection<?>) out).size() : 0;
                send(ex, 200, envelope(0, "SUCCESS", out, total));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, String.valueOf(e), null, 0));
        }
    }

    /** Returned by Signin: the items to answer and the user to keep in a new session. */
    public static class Session {
        final Object items;
        final JsonObject user;

        public Session(Object items, JsonObject user) {
            this.items = items;
            this.user = user;
        }
    }

    private static String envelope(int error, String msg, Object items, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("msg", msg);
        o.add("items", GSON.toJsonTree(items));
        o.addProperty("total", total);
        return GSON.toJson(o);
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("SZSESSION")) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static void readParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            // a list field sent as repeated "key[]" pairs keeps all its values, comma-joined
            into.merge(key, kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "",
                    (a, b) -> key.endsWith("[]") ? a + "," + b : b);
        }
    }

    private void readBody(HttpExchange ex, Req req) throws IOException {
        byte[] data = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (data.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(data, type.substring(type.indexOf("boundary=") + 9), req.params, req.files);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readParams(new String(data, StandardCharsets.UTF_8), req.params);
        } else {
            String text = new String(data, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                req.body = JsonParser.parseString(text).getAsJsonObject();
            } else {
                readParams(text, req.params);
            }
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = store.files.get(path);
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server: java stubserver.CrmServer [port] [seed.json] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8000;
        Store store = args.length > 1 ? Store.load(new InputStreamReader(Files.newInputStream(new File(args[1]).toPath()),
                StandardCharsets.UTF_8)) : Store.seeded();
        CrmServer server = new CrmServer(port, store).start();
        System.out.println("SZCRM stand-in server at " + server.url());
    }
}
