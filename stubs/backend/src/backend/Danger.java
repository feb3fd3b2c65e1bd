// Stand-in for the app's REST backend: dangerous-goods confiscation (危险品收缴, /app/dangerousCollection/*).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Danger {
    /** The history screen shows the last three days. */
    private static final long DAYS = 3;

    private Danger() {
    }

    static void register() {
        String base = "/app/dangerousCollection/";
        Backend.route(base + "getUserRolelist", true, q -> Backend.ok("list", Store.table("roles")));
        Backend.route(base + "getCooperateCompanylist", true, q -> Backend.ok("list", Store.table("cooperateCompanies")));
        Backend.route(base + "getOperatingCompanylist", true, q -> Backend.ok("list", Store.table("operatingCompanies")));
        Backend.route(base + "getDangerousTypelist", true, q -> Backend.ok("list", Store.table("dangerTypes")));
        Backend.route(base + "getSubdangerouslist/", true, Danger::items);
        Backend.route(base + "getuserinfoByJobNumber/", true, Danger::user);
        Backend.route(base + "getStationByPointNum/", true, Danger::point);
        Backend.route("/app/upload/uploadDangerousImg", true, q -> Backend.ok("data", Store.storeFile(q, "dangerous/")));
        Backend.route(base + "save", true, Danger::save);
        Backend.route(base + "getDangerousCollectionlist", true, Danger::list);
        Backend.route(base + "getDangerousCollectioninfo/", true, q -> Backend.ok("info", Store.need("dangerRecords", q.tail, "记录不存在")));
        Backend.route(base + "delete", true, Danger::delete);
    }

    private static JSONObject items(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : Store.table("dangerItems")) if (d.getString("pid").equals(q.tail)) rows.add(d);
        return Backend.ok("list", rows);
    }

    /** Unknown job numbers and points answer without "info" (the app then asks for a correct one). */
    private static JSONObject user(Req q) {
        JSONObject u = Store.find("users", "jobNumber", q.tail);
        return u == null ? Backend.ok() : Backend.ok("info", Store.publicUser(u));
    }

    private static JSONObject point(Req q) {
        JSONObject p = Store.point(q.tail);
        return p == null ? Backend.ok() : Backend.ok("info", p);
    }

    private static JSONObject save(Req q) {
        JSONObject point = Store.point(q.need("pointNum", "请输入安检点"));
        if (point == null) throw Backend.refuse("请输入正确安检点");
        String jobNumber = q.need("jobNumber", "请输入工号");
        if (Store.find("users", "jobNumber", jobNumber) == null) throw Backend.refuse("请输入正确工号");
        q.need("cooperateCompany", "请选择合作公司");
        JSONArray details = q.body.getJSONArray("detailslist");
        if (details == null || details.isEmpty()) throw Backend.refuse("请至少完整的填写一个危险品清单");
        JSONObject d = Store.copy(q.body);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            JSONObject item = details.getJSONObject(i);
            rows.add(new JSONObject(true).fluentPut("id", String.valueOf(i + 1)).fluentPut("pid", item.getString("selectPid"))
                    .fluentPut("dangerous", item.getString("dangerous")).fluentPut("subdangerous", item.getString("subdangerous"))
                    .fluentPut("name", item.getString("subdangerous")).fluentPut("num", item.getString("num"))
                    .fluentPut("unitname", item.getString("unitname")).fluentPut("unittype", item.getString("unittype")));
        }
        d.put("detailslist", rows);
        d.put("usernum", jobNumber);
        if (q.blank("img")) d.put("img", "");
        d.put("createdate", Store.now());
        d.put("createuser", q.userName());
        d.put("createuserId", q.uid());
        Store.insert("dangerRecords", d);
        return Backend.ok();
    }

    /** The caller's records of the last three days, newest first; page and limit come in the body. */
    private static JSONObject list(Req q) {
        String since = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() - DAYS * 24 * 3600 * 1000));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : Store.newest("dangerRecords")) {
            if (d.getIntValue("createuserId") == q.uid() && d.getString("createdate").compareTo(since) >= 0) rows.add(d);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    /** Deletes the caller's records with the given ids ("4,7,9"). */
    private static JSONObject delete(Req q) {
        List<String> ids = Arrays.asList(q.need("ids", "请选择后再删除").split(","));
        boolean removed = Store.table("dangerRecords").removeIf(d -> ids.contains(d.getString("id")) && d.getIntValue("createuserId") == q.uid());
        if (!removed) throw Backend.refuse("记录不存在");
        return Backend.ok();
    }
}
