// Stand-in for the app's REST backend (utils/UrlUtil.kt): core server, routing, envelope and token check.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the API under /subway-api (BASE_URL's path), stored files under /uploadimages/ (BASE_PIC_URL's path)
 * and test controls under /__backend/. Every answer is HTTP 200 with a JSON object, errors included.
 */
public final class Backend {
    public static final String PROPERTY = "backend.url";
    static final String API = "/subway-api";

    interface Handler {
        JSONObject handle(Req q) throws Exception;
    }

    /** Thrown by handlers to refuse a request; answered as code 500 with the message. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private static final class Route {
        final boolean token;
        final Handler handler;

        Route(boolean token, Handler handler) {
            this.token = token;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static HttpServer server;
    private static String url;

    static {
        Account.register();
        News.register();
        Messages.register();
        Inspections.register();
        EquipmentCheck.register();
        RepairReport.register();
        RepairWork.register();
        Maintenance.register();
        Leave.register();
        Training.register();
        PassBag.register();
        Danger.register();
    }

    private Backend() {
    }

    /** Registers an API path (below /subway-api). A path ending in "/" also takes a path parameter (Req.tail). */
    static void route(String path, boolean token, Handler handler) {
        routes.put(path, new Route(token, handler));
    }

    /** Starts on a free port of 127.0.0.1 (once per JVM) and sets backend.url; returns the base URL. */
    public static synchronized String start() {
        if (url != null) return url;
        String running = System.getProperty(PROPERTY);
        if (running != null && control(running, "ping")) return running;
        return start(0);
    }

    /** Starts on the given port (0 = free port). */
    public static synchronized String start(int port) {
        if (url != null) return url;
        try {
            Store.reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", Backend::exchange);
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty(PROPERTY, url);
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        if (url.equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
        url = null;
    }

    /** Back to the seed: drops every record, token and upload made since start. */
    public static synchronized void reset() {
        if (server == null && System.getProperty(PROPERTY) != null) {
            control(System.getProperty(PROPERTY), "reset");
        } else {
            Store.reset();
        }
    }

    /** The rows the server now holds in a table (e.g. "users", "repairs", "leaves"); a copy. */
    public static synchronized List<JSONObject> table(String name) {
        if (server == null && System.getProperty(PROPERTY) != null) {
            return JSON.parseArray(get(System.getProperty(PROPERTY) + "/__backend/table/" + name), JSONObject.class);
        }
        return new ArrayList<>(JSON.parseArray(JSON.toJSONString(Store.table(name)), JSONObject.class));
    }

    /** Adds a row to a table of the stand-in started in this process (e.g. more "trains" than the seed's). */
    public static synchronized void add(String name, JSONObject row) {
        Store.table(name).add(row);
    }

    /** A stored file (uploads under "uploadimages/..."), or null. */
    public static synchronized byte[] file(String path) {
        return Store.files.get(path.startsWith("/") ? path.substring(1) : path);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        System.out.println("backend stand-in on " + start(port) + " (API " + url + API + ")");
        Thread.currentThread().join();
    }

    // ---- envelope ----

    static JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("code", 0);
        o.put("msg", "success");
        return o;
    }

    static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    static Refused refuse(String msg) {
        return new Refused(msg);
    }

    /** The page object {totalCount, pageSize, totalPage, currPage, list}; without page/limit in the request, all rows. */
    static JSONObject page(List<JSONObject> rows, Req q) {
        int page = q.i("page", 0), limit = q.i("limit", 0);
        List<JSONObject> list = rows;
        if (page > 0 && limit > 0) {
            int from = Math.min((page - 1) * limit, rows.size());
            list = rows.subList(from, Math.min(from + limit, rows.size()));
        } else {
            page = 1;
            limit = rows.size();
        }
        JSONObject o = new JSONObject(true);
        o.put("totalCount", rows.size());
        o.put("pageSize", limit);
        o.put("totalPage", limit == 0 ? 0 : (rows.size() + limit - 1) / limit);
        o.put("currPage", page);
        o.put("list", new ArrayList<>(list));
        return o;
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) {
        Object answer;
        String type = "application/json;charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (Backend.class) {
                if (path.startsWith(API + "/")) {
                    Req q = new Req(ex, path.substring(API.length()), body);
                    answer = dispatch(q);
                    if (q.raw != null) {
                        answer = q.raw;
                        type = q.rawType;
                    }
                } else if (path.startsWith("/__backend/")) {
                    answer = control(path.substring("/__backend/".length()));
                } else {
                    byte[] file = Store.files.get(Req.decode(path.substring(1)));
                    if (file != null) {
                        answer = file;
                        type = path.endsWith(".apk") ? "application/vnd.android.package-archive"
                                : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
                    } else {
                        answer = fail(404, "文件不存在");
                    }
                }
            }
        } catch (Exception e) {
            answer = fail(500, "服务器错误: " + e);
        }
        try {
            byte[] out = answer instanceof byte[] ? (byte[]) answer
                    : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception ignored) {
            // client gone
        } finally {
            ex.close();
        }
    }

    private static JSONObject dispatch(Req q) {
        Route route = routes.get(q.path);
        if (route == null) {
            int slash = q.path.lastIndexOf('/');
            while (route == null && slash > 0) {
                route = routes.get(q.path.substring(0, slash + 1));
                if (route != null) q.tail = Req.decode(q.path.substring(slash + 1));
                slash = q.path.lastIndexOf('/', slash - 1);
            }
        }
        if (route == null) return fail(404, "接口不存在: " + q.path);
        if (route.token && q.user == null) return fail(401, "token失效，请重新登录");
        try {
            return route.handler.handle(q);
        } catch (Refused r) {
            return fail(500, r.getMessage());
        } catch (Exception e) {
            return fail(500, "服务器错误: " + e);
        }
    }

    private static JSONObject control(String what) {
        if (what.equals("ping")) return ok();
        if (what.equals("reset")) {
            Store.reset();
            return ok();
        }
        if (what.startsWith("table/")) return ok("list", Store.table(what.substring(6)));
        return fail(404, "unknown control " + what);
    }

    private static boolean control(String base, String what) {
        try {
            return JSON.parseObject(get(base + "/__backend/" + what)).getIntValue("code") == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static String get(String address) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            String text = new String(readAll(c.getInputStream()), StandardCharsets.UTF_8);
            c.disconnect();
            JSONObject o = JSON.parseObject(text);
            return o.containsKey("list") ? o.getString("list") : text;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in not reachable at " + address, e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
