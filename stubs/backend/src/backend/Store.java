// Stand-in for the app's REST backend: the in-memory store loaded from /seed.json, tokens and stored files.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Tables are lists of JSON rows keyed by the seed's top-level names; rows keep the app's JSON keys. */
final class Store {
    /** Roles that accept/reject repair reports, approve repairs and maintenance (EquReportDetailsActivity). */
    static final String[] APPROVER_ROLES = {"7", "20"};
    /** The repair worker role (scan flow). */
    static final String REPAIR_ROLE = "9";
    /** A 1x1 PNG served for the seed's images. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static final Map<String, List<JSONObject>> tables = new HashMap<>();
    static final Map<String, JSONObject> singles = new HashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();

    private Store() {
    }

    static void reset() {
        tables.clear();
        singles.clear();
        tokens.clear();
        files.clear();
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IllegalStateException("/seed.json not on the class path");
            seed = JSON.parseObject(new String(Backend.readAll(in), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (String key : seed.keySet()) {
            Object v = seed.get(key);
            if (v instanceof JSONArray) tables.put(key, new ArrayList<>(((JSONArray) v).toJavaList(JSONObject.class)));
            else singles.put(key, (JSONObject) v);
        }
        seedImages(seed);
        // the update package that UpdateService downloads (APP_DOWN): an empty zip, no real binary
        files.put("uploadimages/subway.apk", new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    private static void seedImages(Object v) {
        if (v instanceof String && ((String) v).startsWith("uploadimages/")) files.put((String) v, PNG);
        else if (v instanceof Map) for (Object o : ((Map<?, ?>) v).values()) seedImages(o);
        else if (v instanceof List) for (Object o : (List<?>) v) seedImages(o);
    }

    static List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The rows of a table, newest first. */
    static List<JSONObject> newest(String name) {
        List<JSONObject> rows = new ArrayList<>(table(name));
        Collections.reverse(rows);
        return rows;
    }

    static JSONObject byId(String table, Object id) {
        return find(table, "id", id);
    }

    /** The first row whose key equals value (compared as strings), or null. */
    static JSONObject find(String table, String key, Object value) {
        if (value == null) return null;
        for (JSONObject row : table(table)) {
            if (String.valueOf(value).trim().equals(String.valueOf(row.get(key)))) return row;
        }
        return null;
    }

    /** The row, refused with msg when there is none. */
    static JSONObject need(String table, Object id, String msg) {
        JSONObject row = byId(table, id);
        if (row == null) throw Backend.refuse(msg);
        return row;
    }

    /** Adds the row with the next id and returns it. */
    static JSONObject insert(String table, JSONObject row) {
        int max = 0;
        for (JSONObject r : table(table)) max = Math.max(max, r.getIntValue("id"));
        row.put("id", max + 1);
        table(table).add(row);
        return row;
    }

    static JSONObject copy(JSONObject row) {
        return row.clone();
    }

    // ---- users and tokens ----

    static String login(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getIntValue("id"));
        return token;
    }

    static JSONObject userOfToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : byId("users", id);
    }

    /** A user as the app sees it: without the password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject u = copy(user);
        u.remove("pwd");
        return u;
    }

    static boolean hasRole(JSONObject user, String... roles) {
        for (String r : roles) if (r.equals(user.getString("role"))) return true;
        return false;
    }

    static List<JSONObject> usersWithRole(String... roles) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : table("users")) if (hasRole(u, roles)) out.add(u);
        return out;
    }

    // ---- shared reference data ----

    static JSONObject point(String num) {
        return find("checkpoints", "num", num);
    }

    static String dealerName(Object dealerId) {
        JSONObject d = byId("dealers", dealerId);
        return d == null ? "" : d.getString("name");
    }

    static JSONObject equipment(String equipmentNum) {
        return find("equipment", "equipmentNum", equipmentNum);
    }

    /** "保内" while the equipment's warrantyPeriod (yyyy-MM-dd) has not passed, else "出保". */
    static String warranty(JSONObject equipment) {
        if (equipment == null) return "出保";
        return equipment.getString("warrantyPeriod").compareTo(today()) >= 0 ? "保内" : "出保";
    }

    // ---- time and filters ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    /** The date part of a time as yyyy-MM-dd ("2024-1-5 08:00" gives "2024-01-05"). */
    static String day(String time) {
        if (time == null) return "";
        String[] p = time.trim().split("[ T]")[0].split("-");
        if (p.length != 3) return time.trim();
        try {
            return String.format("%s-%02d-%02d", p[0], Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return time.trim();
        }
    }

    /** Filter helpers: a blank filter matches everything. */
    static boolean sameDay(Req q, String key, Object value) {
        return q.blank(key) || day(q.s(key)).equals(day(value == null ? null : value.toString()));
    }

    static boolean same(Req q, String key, Object value) {
        return q.blank(key) || q.s(key).trim().equals(String.valueOf(value));
    }

    static boolean contains(Req q, String key, Object value) {
        return q.blank(key) || (value != null && value.toString().contains(q.s(key).trim()));
    }

    /** Stores an upload under uploadimages/<dir>, returns its path relative to BASE_PIC_URL. */
    static String storeFile(Req q, String dir) {
        if (q.fileBytes == null) throw Backend.refuse("请选择上传的文件");
        String name = q.fileName == null ? "" : q.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".png";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".png";
        String path = "uploadimages/" + dir + today().replace("-", "") + "/"
                + UUID.randomUUID().toString().replace("-", "").substring(0, 12) + ext;
        files.put(path, q.fileBytes);
        return path;
    }
}
