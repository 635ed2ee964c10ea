package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the portal API that ApiEndpoints names), for tests and the run.
 * A small HTTP server on 127.0.0.1 (JDK httpserver + gson) with its state in memory, seeded from
 * /server-data.json on the class path. It answers the API under /portal-sci, serves the static
 * pages under /portal-sci/page/, and acts as the OSS upload storage (path style /bucket/key).
 * Start it with start() (returns the base URL for ApiEndpoints.baseUrls) or main([port]).
 */
public class StubServer {

    public static final String BASE_PATH = "/portal-sci";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One API answer: a JSON object, or an ApiError thrown with the result code. */
    interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    final State state;
    final OssStore oss;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    String root = "";

    public StubServer() {
        state = State.load("/server-data.json");
        oss = new OssStore(this);
        AccountApi.register(this);
        ContentApi.register(this);
        MineApi.register(this);
        oss.register();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on a free loopback port and returns the API base URL. */
    public String start() throws IOException {
        return start(0);
    }

    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        root = "http://127.0.0.1:" + http.getAddress().getPort();
        state.root = root;
        oss.storageRoot = oss.storage.start();
        return getBaseUrl();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            oss.storage.stop();
            http = null;
        }
    }

    public String getBaseUrl() {
        return root + BASE_PATH;
    }

    /** The SMS code last issued for this phone number (null when none is pending). */
    public String getSmsCode(String mobile) {
        synchronized (state) {
            return state.smsCodes.get(mobile);
        }
    }

    /** Whether the state holds the relation kind|a|b (a follow, a praise, a device's push token...). */
    public boolean holds(String kind, String a, String b) {
        synchronized (state) {
            return state.has(kind, a, b);
        }
    }

    /** Publishes an app release: /device/loading announces it, and its package is served for download. */
    public void publishRelease(String versionCode, String versionName, byte[] apk) {
        synchronized (state) {
            String key = "release/app-" + versionCode + ".apk";
            state.storeFile(key, apk, "application/vnd.android.package-archive");
            JsonObject version = state.config.getAsJsonObject("versionInfo");
            version.addProperty("versionCode", versionCode);
            version.addProperty("versionName", versionName);
            version.addProperty("address", state.url(key));
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        String base = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server: " + base);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(BASE_PATH + "/page/")) {
                String name = path.substring(BASE_PATH.length() + 6).replace(".html", "");
                String title = state.pages.has(name) ? state.pages.get(name).getAsString() : name;
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(BASE_PATH + "/")) {
                Req r = new Req(this, ex, path.substring(BASE_PATH.length()));
                JsonObject out = answer(r);
                if (r.setCookie != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.setCookie + "; Path=/");
                }
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            } else {
                oss.serve(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(Req r) throws Exception {
        Route route = null;
        String best = "";
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String p = e.getKey();
            if ((r.path.equals(p) || r.path.startsWith(p + "/")) && p.length() > best.length()) {
                best = p;
                route = e.getValue();
            }
        }
        if (route == null) {
            return envelope("404", "接口不存在: " + r.path);
        }
        r.tail = r.path.length() > best.length() ? urlDecode(r.path.substring(best.length() + 1)) : "";
        try {
            JsonObject out;
            synchronized (state) {
                r.resolveUser();
                state.actor = r.who();
                out = route.handle(r);
            }
            if (out == null) {
                out = new JsonObject();
            }
            if (!out.has("resultCode")) {
                out.addProperty("resultCode", "1");
            }
            if (!out.has("resultMsg")) {
                out.addProperty("resultMsg", "成功");
            }
            return out;
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage());
        }
    }

    static JsonObject envelope(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMsg", msg);
        return o;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        boolean empty = body == null || body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            String old = into.get(k);
            if (old == null || old.isEmpty() || "null".equals(old)) {
                into.put(k, v);
            }
        }
    }

    // ---------------------------------------------------------------- request

    /** One API request: path after the base, id tail, merged query/form/JSON parameters, user. */
    static class Req {
        final StubServer server;
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        String tail = "";
        String sid;
        String setCookie;
        JsonObject user;

        Req(StubServer server, HttpExchange ex, String path) throws IOException {
            this.server = server;
            this.ex = ex;
            this.path = path;
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{")) {
                body = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && !params.containsKey(e.getKey())) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (!text.isEmpty() && !type.contains("json")) {
                parseQuery(text, params);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String c : cookie.split(";")) {
                    if (c.trim().startsWith("SID=")) {
                        sid = c.trim().substring(4);
                    }
                }
            }
        }

        void resolveUser() {
            State s = server.state;
            String device = ex.getRequestHeaders().getFirst("X-Client-ID");
            if ((sid == null || !s.sessions.containsKey(sid)) && device != null) {
                sid = s.deviceSessions.get(device);
            }
            String uid = sid == null ? null : s.sessions.get(sid);
            user = uid == null ? null : s.user(uid);
        }

        /** A parameter, "" when absent or sent as null. */
        String p(String name) {
            String v = params.get(name);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int intP(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String device() {
            return ex.getRequestHeaders().getFirst("X-Client-ID");
        }

        /** The logged-in user, or result code 3 (the app then logs out). */
        JsonObject needUser() {
            if (user == null) {
                throw new ApiError("3", "登录已失效，请重新登录");
            }
            return user;
        }

        /** Who acts where the app sends without a login check: the user, else the device. */
        String who() {
            return user != null ? uid() : "device:" + (device() == null ? ex.getRemoteAddress().getAddress().getHostAddress() : device());
        }

        String uid() {
            return user == null ? "" : user.get("userId").getAsString();
        }

        /** Starts a session for this user: a cookie, and the device id when the app sends one. */
        void login(JsonObject u) {
            State s = server.state;
            sid = s.newId("s");
            s.sessions.put(sid, u.get("userId").getAsString());
            if (device() != null) {
                s.deviceSessions.put(device(), sid);
            }
            setCookie = sid;
            user = u;
        }

        void logout() {
            State s = server.state;
            if (sid != null) {
                s.sessions.remove(sid);
                s.deviceSessions.values().remove(sid);
            }
            user = null;
        }

        /**
         * One page of items: start/limit from the parameters, and an absolute nextUrl that carries
         * every filter this request had, so the app can follow it without sending them again.
         */
        JsonObject page(List<? extends JsonElement> items, int defLimit) {
            int start = Math.max(0, intP("start", 0));
            int limit = intP("limit", defLimit);
            if (limit <= 0) {
                limit = defLimit;
            }
            List<JsonElement> slice = new ArrayList<>(items.subList(Math.min(start, items.size()), Math.min(start + limit, items.size())));
            JsonObject out = new JsonObject();
            out.add("data", GSON.toJsonTree(slice));
            String next = "";
            if (start + limit < items.size()) {
                StringBuilder sb = new StringBuilder(server.getBaseUrl()).append(path).append('?');
                for (Map.Entry<String, String> e : params.entrySet()) {
                    String k = e.getKey();
                    if (!k.equals("start") && !k.equals("limit") && !k.equals("timestamp") && !k.equals("nonce")
                            && !k.equals("signature") && !p(k).isEmpty()) {
                        sb.append(urlEncode(k)).append('=').append(urlEncode(p(k))).append('&');
                    }
                }
                next = sb.append("start=").append(start + limit).append("&limit=").append(limit).toString();
            }
            out.addProperty("nextUrl", next);
            return out;
        }

        boolean firstPage() {
            return intP("start", 0) == 0;
        }
    }

    static ApiError fail(String msg) {
        return new ApiError("0", msg);
    }
}
