// Stand-in for the app's REST backend: check points, problem options and inspections
// (saveCheck = patrol, type 1; saveSecretCheck = secret check, type 2).
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Inspections {
    private Inspections() {
    }

    static void register() {
        Backend.route("/app/checkpoint/list", true, q -> Backend.ok("data", Store.table("checkpoints")));
        Backend.route("/app/checkpoint/getSelect", true, Inspections::select);
        Backend.route("/app/checkpoint/getPoint", true, Inspections::point);
        Backend.route("/app/check/listProblemList", true, Inspections::problems);
        Backend.route("/app/check/saveCheck", true, q -> save(q, 1));
        Backend.route("/app/check/saveSecretCheck", true, q -> save(q, 2));
        Backend.route("/app/check/list", true, Inspections::list);
    }

    /** Cascading options: teams, then the lines of a team, the stations of a line, the call signs of a station. */
    private static JSONObject select(Req q) {
        String level = q.blank("team") ? "team" : q.blank("line") ? "line" : q.blank("station") ? "station" : "callNum";
        Set<String> options = new LinkedHashSet<>();
        for (JSONObject p : Store.table("checkpoints")) {
            if (Store.same(q, "team", p.get("team")) && Store.same(q, "line", p.get("line"))
                    && Store.same(q, "station", p.get("station"))) options.add(p.getString(level));
        }
        JSONObject o = Backend.ok("data", new ArrayList<>(options));
        o.put("msg", String.join(",", options));
        return o;
    }

    /** An unknown point answers without "data". */
    private static JSONObject point(Req q) {
        JSONObject p = Store.point(q.s("num"));
        return p == null ? Backend.ok() : Backend.ok("data", p);
    }

    private static JSONObject problems(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.table("problems")) if (Store.same(q, "type", p.get("type"))) rows.add(p);
        return Backend.ok("data", rows);
    }

    /** The app sends the form (InspectBean); type, user and date come from the endpoint, token and arriveTime. */
    private static JSONObject save(Req q, int type) {
        JSONObject c = Store.copy(q.body);
        String num = q.need("checkPoint", "请输入安检点编号");
        if (Store.point(num) == null) throw Backend.refuse("安检点编号输入有误");
        if (c.getIntValue("status") == 0) throw Backend.refuse("请选择检查状态");
        if (type == 2 && q.blank("dangerType")) throw Backend.refuse("请选择危险品");
        c.remove("valid");
        c.remove("managed");
        c.remove("loaded");
        c.put("type", type);
        c.put("subimt", true);
        c.put("userId", q.uid());
        if (q.blank("inspector")) c.put("inspector", q.userName());
        if (q.blank("arriveTime")) c.put("arriveTime", Store.now());
        c.put("arriveDate", Store.day(c.getString("arriveTime")));
        c.put("pointId", Store.point(num).getIntValue("id"));
        Store.insert("checks", c);
        return Backend.ok();
    }

    /** The caller's inspections, newest first; filters type, date; answered as data.list. */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.newest("checks")) {
            if (c.getIntValue("userId") == q.uid() && Store.same(q, "type", c.get("type"))
                    && Store.sameDay(q, "date", c.get("arriveTime"))) rows.add(c);
        }
        return Backend.ok("data", Backend.page(rows, q));
    }
}
