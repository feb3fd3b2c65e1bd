// Stand-in for the app's REST backend: maintenance records (设备保养; type 0 季保 / 1 年保, status 0 未审核 / 1 已审核).
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class Maintenance {
    private Maintenance() {
    }

    static void register() {
        Backend.route("/app/maintain/save", true, Maintenance::save);
        Backend.route("/app/maintain/list", true, Maintenance::list);
        Backend.route("/app/maintain/info", true, q -> Backend.ok("maintain", Store.need("maintains", q.s("id"), "保养记录不存在")));
        Backend.route("/app/maintain/update", true, Maintenance::approve);
        Backend.route("/app/maintain/listByEquip", true, Maintenance::byEquipment);
    }

    private static JSONObject save(Req q) {
        JSONObject point = Store.point(q.need("checkpointNum", "请输入安检点编号"));
        if (point == null) throw Backend.refuse("安检点编号输入有误");
        JSONObject equipment = Store.equipment(q.need("equipmentNum", "请选择设备"));
        if (equipment == null) throw Backend.refuse("设备不存在");
        q.need("img", "请上传图片");
        q.need("content", "请选择保养内容");
        int type = q.i("type", -1);
        if (type != 0 && type != 1) throw Backend.refuse("请选择保养类型");
        JSONObject m = Store.copy(q.body);
        m.put("type", type);
        m.put("status", 0);
        m.put("dealer", equipment.getIntValue("dealer"));
        m.put("dealerName", Store.dealerName(equipment.get("dealer")));
        m.put("model", q.blank("model") ? equipment.getString("model") : q.s("model"));
        m.put("warranty", Store.warranty(equipment));
        m.put("callNum", point.getString("callNum"));
        if (q.blank("maintainStartTime")) m.put("maintainStartTime", Store.now());
        m.put("maintainEndTime", "");
        m.put("maintainUser", q.userName());
        m.put("maintainUserId", q.uid());
        Store.insert("maintains", m);
        Messages.toRoles(Store.APPROVER_ROLES, q.user, 4, "设备保养", m.getString("checkpointNum") + " "
                + m.getString("model") + (type == 0 ? " 季保" : " 年保") + "待审核", "maintainId", m.get("id"));
        return Backend.ok();
    }

    /** Every record, newest first; filters date (maintainStartTime), checkpointNum (part of it), type, status. */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : Store.newest("maintains")) {
            if (Store.sameDay(q, "date", m.get("maintainStartTime")) && Store.contains(q, "checkpointNum", m.get("checkpointNum"))
                    && Store.same(q, "type", m.get("type")) && Store.same(q, "status", m.get("status"))) rows.add(m);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    /** Both buttons of the detail screen send only the id: the record becomes 已审核. */
    private static JSONObject approve(Req q) {
        JSONObject m = Store.need("maintains", q.need("id", "缺少id"), "保养记录不存在");
        if (!Store.hasRole(q.user, Store.APPROVER_ROLES)) throw Backend.refuse("无审核权限");
        if (m.getIntValue("status") == 1) throw Backend.refuse("该记录已审核");
        m.put("status", 1);
        m.put("maintainEndTime", Store.now());
        m.put("auditUser", q.userName());
        Messages.toUser(m.getIntValue("maintainUserId"), q.user, 4, "保养已审核", m.getString("checkpointNum") + " "
                + m.getString("model") + " 审核通过", "maintainId", m.get("id"));
        return Backend.ok();
    }

    /** One equipment's records; filters date, type, warrantyPeriod (出保/保内). */
    private static JSONObject byEquipment(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : Store.newest("maintains")) {
            if (Store.same(q, "equipmentNum", m.get("equipmentNum")) && Store.sameDay(q, "date", m.get("maintainStartTime"))
                    && Store.same(q, "type", m.get("type")) && Store.same(q, "warrantyPeriod", m.get("warranty"))) rows.add(m);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }
}
