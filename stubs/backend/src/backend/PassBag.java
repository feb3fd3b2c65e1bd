// Stand-in for the app's REST backend: machine-check counts (机检数, "packagerate").
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class PassBag {
    private PassBag() {
    }

    static void register() {
        Backend.route("/app/packagerate/info", true, PassBag::info);
        Backend.route("/app/packagerate/getPoint/", true, PassBag::point);
        Backend.route("/app/packagerate/save", true, PassBag::save);
        Backend.route("/app/packagerate/list", true, PassBag::list);
    }

    private static JSONObject info(Req q) {
        JSONObject rate = new JSONObject(true).fluentPut("name", q.userName()).fluentPut("job_number", q.user.getString("jobNumber"));
        return Backend.ok("data", new JSONObject().fluentPut("packageRate", rate));
    }

    /** Asked on every keystroke: an unknown point answers code 0 with data null. */
    private static JSONObject point(Req q) {
        JSONObject p = Store.point(q.tail);
        if (p == null) return Backend.ok("data", null);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"team", "line", "station", "precinct", "operatingCompany"}) out.put(key, p.get(key));
        out.put("point_num", p.get("num"));
        return Backend.ok("data", out);
    }

    /** status "1" saved, "2" submitted. */
    private static JSONObject save(Req q) {
        if (Store.point(q.need("point_num", "安检点编号不能为空！")) == null) throw Backend.refuse("安检点编号输入有误");
        q.need("img", "图片不能为空！");
        JSONObject r = Store.copy(q.body);
        r.put("checkcount", q.i("checkcount", 0));
        r.put("userId", q.uid());
        if (q.blank("name")) r.put("name", q.userName());
        if (q.blank("job_number")) r.put("job_number", q.user.getString("jobNumber"));
        if (q.blank("uploaddate")) r.put("uploaddate", Store.today());
        if (q.blank("uploadtime")) r.put("uploadtime", Store.now().substring(11, 13));
        if (q.blank("status")) r.put("status", "2");
        r.put("createTime", Store.now());
        Store.insert("packageRates", r);
        return Backend.ok();
    }

    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Store.newest("packageRates")) if (r.getIntValue("userId") == q.uid()) rows.add(r);
        return Backend.ok("page", Backend.page(rows, q));
    }
}
