// Stand-in for the app's REST backend: repair jobs (设备维修, /repairAll/*, RepairDetail, parts catalogue,
// testInsertBatch) on the repairs that RepairReport stores.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class RepairWork {
    /** Jobs a repair worker can work on: 待维修, 维修驳回, 维修保存. */
    private static final List<Integer> OPEN = java.util.Arrays.asList(1, 4, 6);

    private RepairWork() {
    }

    static void register() {
        Backend.route("/app/repair/RepairDetail", true, RepairWork::detail);
        Backend.route("/repairAll/repair/updateRepairStartTime", false, RepairWork::start);
        Backend.route("/app/repairpartsconfig/repairpartsconfigList", false, RepairWork::parts);
        Backend.route("/repair/repair/testInsertBatch", true, RepairWork::insertBatch);
        Backend.route("/repairAll/repair/getList", true, RepairWork::list);
        Backend.route("/repairAll/repair/RepairInfo", true, q -> Backend.ok("data", Store.need("repairs", q.s("id"), "维修单不存在")));
        Backend.route("/repairAll/repair/updateRepairStatus", true, RepairWork::status);
        Backend.route("/repairAll/repair/queryHistoryList", true, RepairWork::history);
    }

    /** The oldest open job at the scanned point. */
    private static JSONObject detail(Req q) {
        String num = q.need("checkpointNum", "请扫描安检点");
        for (JSONObject r : Store.table("repairs")) {
            if (num.equals(r.getString("checkpointNum")) && OPEN.contains(r.getIntValue("status"))) return Backend.ok("data", r);
        }
        throw Backend.refuse("该安检点暂无维修任务");
    }

    private static JSONObject start(Req q) {
        JSONObject r = Store.need("repairs", q.s("id"), "维修单不存在");
        if (r.getString("serviceStartTime") == null || r.getString("serviceStartTime").isEmpty()) {
            r.put("serviceStartTime", q.blank("date") ? Store.now() : q.s("date"));
        }
        return Backend.ok();
    }

    private static JSONObject parts(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.table("parts")) if (Store.same(q, "dealer", p.get("dealer"))) rows.add(p);
        return Backend.ok("data", rows);
    }

    /** Saves steps and parts of a job: status 3 submits it for approval, 6 keeps it as a draft. */
    private static JSONObject insertBatch(Req q) {
        JSONObject r = Store.need("repairs", q.s("id"), "维修单不存在");
        if (!OPEN.contains(r.getIntValue("status"))) throw Backend.refuse("该维修单不可编辑");
        int status = q.i("status", 0);
        if (status != 3 && status != 6) throw Backend.refuse("状态错误");
        JSONArray steps = q.body.getJSONArray("repairProcessEntityList");
        if (steps == null || steps.isEmpty()) throw Backend.refuse("请完善步骤和结果");
        List<JSONObject> process = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            JSONObject s = steps.getJSONObject(i);
            process.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("repairId", r.get("id"))
                    .fluentPut("step", s.getString("step")).fluentPut("result", s.getString("result")));
        }
        List<JSONObject> parts = new ArrayList<>();
        JSONArray used = q.body.getJSONArray("repairPartsList");
        for (int i = 0; used != null && i < used.size(); i++) {
            JSONObject p = used.getJSONObject(i);
            JSONObject config = null;
            for (JSONObject c : Store.table("parts")) {
                if (c.getString("partsName").equals(p.getString("partsName")) && c.getIntValue("dealer") == r.getIntValue("dealer")) config = c;
            }
            parts.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("repairId", r.get("id"))
                    .fluentPut("partsName", p.getString("partsName")).fluentPut("partsNumber", p.getIntValue("partsNumber"))
                    .fluentPut("partsSpec", config == null ? "" : config.getString("partsSpec")));
        }
        r.put("repairProcessEntityList", process);
        r.put("repairPartsEntityList", parts);
        r.put("status", status);
        r.put("serviceUser", q.blank("serviceUser") ? q.userName() : q.s("serviceUser"));
        r.put("serviceUserId", q.uid());
        if (r.getString("serviceStartTime") == null) r.put("serviceStartTime", q.blank("serviceStartTime") ? Store.now() : q.s("serviceStartTime"));
        if (status == 3) {
            r.put("serviceEndTime", Store.now());
            Messages.toRoles(Store.APPROVER_ROLES, q.user, 3, "维修审核", r.getString("checkpointNum") + " "
                    + r.getString("model") + " 已维修待审核", "repairId", r.get("id"));
        }
        return Backend.ok();
    }

    /** Repair jobs (accepted reports), newest first; filters status, date (repairTime), checkpointNum (part of it). */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Store.newest("repairs")) {
            int s = r.getIntValue("status");
            if (s != 0 && s != 2 && Store.same(q, "status", s) && Store.sameDay(q, "date", r.get("repairTime"))
                    && Store.contains(q, "checkpointNum", r.get("checkpointNum"))) rows.add(r);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    /** Approver passes (5 维修完毕) or rejects (4 维修驳回 with cancelReason) a submitted job. */
    private static JSONObject status(Req q) {
        JSONObject r = Store.need("repairs", q.s("id"), "维修单不存在");
        if (!Store.hasRole(q.user, Store.APPROVER_ROLES)) throw Backend.refuse("无审核权限");
        if (r.getIntValue("status") != 3) throw Backend.refuse("该维修单不在待审核状态");
        int status = q.i("status", 0);
        if (status == 4) {
            r.put("serviceCancelReason", q.need("cancelReason", "请输入驳回原因"));
        } else if (status != 5) {
            throw Backend.refuse("状态错误");
        }
        r.put("status", status);
        r.put("serviceConfirmTime", Store.now());
        r.put("confirmUser", q.userName());
        Messages.toUser(r.getIntValue("serviceUserId"), q.user, 3, status == 5 ? "维修完毕" : "维修驳回",
                r.getString("checkpointNum") + " " + r.getString("model") + (status == 5 ? " 审核通过" : " " + r.getString("serviceCancelReason")),
                "repairId", r.get("id"));
        return Backend.ok();
    }

    /** Serviced repairs (3, 5, 7) of a point; filters date (serviceStartTime), warranty; steps/parts as JSON text. */
    private static JSONObject history(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Store.newest("repairs")) {
            int s = r.getIntValue("status");
            if ((s == 3 || s == 5 || s == 7) && Store.same(q, "checkpointNum", r.get("checkpointNum"))
                    && Store.sameDay(q, "date", r.get("serviceStartTime")) && Store.same(q, "warranty", r.get("warranty"))) {
                JSONObject out = Store.copy(r);
                out.put("repairProcessEntityList", JSON.toJSONString(r.get("repairProcessEntityList")));
                out.put("repairPartsEntityList", JSON.toJSONString(r.get("repairPartsEntityList")));
                rows.add(out);
            }
        }
        return Backend.ok("page", Backend.page(rows, q));
    }
}
