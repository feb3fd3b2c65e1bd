// Stand-in for the app's REST backend: repair reports (设备报修, /app/repair/*, reporter and approver side) and
// the equipment of a point. Repairs share one table with RepairWork; status 0 已报修, 1 待维修, 2 报修驳回,
// 3 已维修, 4 维修驳回, 5 维修完毕, 6 维修保存, 7 线下处理.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class RepairReport {
    private RepairReport() {
    }

    static void register() {
        Backend.route("/app/equipment/listAll", true, RepairReport::equipment);
        Backend.route("/app/repair/save", true, RepairReport::save);
        Backend.route("/app/repair/list", true, RepairReport::list);
        Backend.route("/app/repair/info", true, q -> Backend.ok("repair", Store.need("repairs", q.s("id"), "报修单不存在")));
        Backend.route("/app/repair/update", true, RepairReport::update);
        Backend.route("/app/repair/updateRepairPressCount", true, RepairReport::press);
    }

    private static JSONObject equipment(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : Store.table("equipment")) {
            if (e.getString("pointNum").equals(q.s("point_num"))) {
                JSONObject out = Store.copy(e);
                out.put("dealerName", Store.dealerName(e.get("dealer")));
                rows.add(out);
            }
        }
        return Backend.ok("data", rows);
    }

    private static JSONObject save(Req q) {
        JSONObject point = Store.point(q.need("checkpointNum", "请输入安检点编号"));
        if (point == null) throw Backend.refuse("安检点编号输入有误");
        q.need("model", "请选择设备类型");
        if (q.blank("repairReason") && q.blank("othersReason")) throw Backend.refuse("请选择故障原因");
        JSONObject r = Store.copy(q.body);
        JSONObject equipment = Store.equipment(q.s("equipmentNum"));
        r.put("dealer", q.i("dealer", equipment == null ? 0 : equipment.getIntValue("dealer")));
        r.put("dealerName", Store.dealerName(r.get("dealer")));
        r.put("warranty", Store.warranty(equipment));
        r.put("callNum", point.getString("callNum"));
        r.put("division", point.getString("division"));
        if (q.blank("repairTime")) r.put("repairTime", Store.now());
        if (q.blank("repairImg")) r.put("repairImg", "");
        r.put("status", 0);
        r.put("pressCount", 0);
        r.put("repairUser", q.userName());
        r.put("repairUserId", q.uid());
        r.put("repairProcessEntityList", new ArrayList<>());
        r.put("repairPartsEntityList", new ArrayList<>());
        Store.insert("repairs", r);
        Messages.toRoles(Store.APPROVER_ROLES, q.user, 2, "报修登记", r.getString("checkpointNum") + " "
                + r.getString("model") + " 报修待审核", "repairId", r.get("id"));
        return Backend.ok();
    }

    /** Every repair, newest first; filters status, date (repairTime), checkpointNum (part of it). */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : Store.newest("repairs")) {
            if (Store.same(q, "status", r.get("status")) && Store.sameDay(q, "date", r.get("repairTime"))
                    && Store.contains(q, "checkpointNum", r.get("checkpointNum"))) rows.add(r);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    /** Approver accepts (status "1" 待维修) or rejects (status "2" 报修驳回 with cancelReason) a new report. */
    private static JSONObject update(Req q) {
        JSONObject r = Store.need("repairs", q.s("id"), "报修单不存在");
        if (!Store.hasRole(q.user, Store.APPROVER_ROLES)) throw Backend.refuse("无审核权限");
        if (r.getIntValue("status") != 0) throw Backend.refuse("该报修已处理");
        String status = q.need("status", "缺少状态");
        if (status.equals("2")) {
            r.put("cancelReason", q.need("cancelReason", "请输入驳回原因"));
        } else if (!status.equals("1")) {
            throw Backend.refuse("状态错误");
        }
        r.put("status", Integer.parseInt(status));
        r.put("confirmUser", q.userName());
        r.put("confirmTime", Store.now());
        String where = r.getString("checkpointNum") + " " + r.getString("model");
        if (status.equals("1")) {
            Messages.toRoles(new String[]{Store.REPAIR_ROLE}, q.user, 3, "维修任务", where + " 待维修", "repairId", r.get("id"));
        } else {
            Messages.toUser(r.getIntValue("repairUserId"), q.user, 2, "报修驳回", where + " " + r.getString("cancelReason"),
                    "repairId", r.get("id"));
        }
        return Backend.ok();
    }

    private static JSONObject press(Req q) {
        JSONObject r = Store.need("repairs", q.s("id"), "报修单不存在");
        r.put("pressCount", r.getIntValue("pressCount") + 1);
        r.put("pressLatestTime", q.blank("pressLatestTime") ? Store.now() : q.s("pressLatestTime"));
        return Backend.ok();
    }
}
