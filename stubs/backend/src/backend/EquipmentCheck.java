// Stand-in for the app's REST backend: equipment checks (设备检测), equip/save and equip/list.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class EquipmentCheck {
    private static final String[] READINGS = {"entranceMp", "exportMp", "passengerMp", "operatorMp", "deviceMp"};

    private EquipmentCheck() {
    }

    static void register() {
        Backend.route("/app/equip/save", true, EquipmentCheck::save);
        Backend.route("/app/equip/list", true, EquipmentCheck::list);
    }

    /** abnormal: 2 when radio or video is "2" (abnormal) or a reading is 0.25 or more, else 1. */
    private static JSONObject save(Req q) {
        JSONObject e = Store.copy(q.body);
        JSONObject point = Store.point(q.need("checkPoint", "请输入安检点编号"));
        if (point == null) throw Backend.refuse("安检点编号输入有误");
        int abnormal = 1;
        for (String key : READINGS) {
            double v;
            try {
                v = Double.parseDouble(q.need(key, "请填写检测数值"));
            } catch (NumberFormatException ex) {
                throw Backend.refuse("检测数值格式错误");
            }
            e.put(key, v);
            if (v >= 0.25) abnormal = 2;
        }
        for (String key : new String[]{"radioStatus", "videoStatus"}) {
            int v = q.i(key, 0);
            if (v != 1 && v != 2) throw Backend.refuse("请选择设备状态");
            e.put(key, v);
            if (v == 2) abnormal = 2;
        }
        e.put("abnormal", abnormal);
        e.put("userId", q.uid());
        if (q.blank("callNum")) e.put("callNum", point.getString("callNum"));
        if (q.blank("arriveTime")) e.put("arriveTime", Store.now());
        Store.insert("equipChecks", e);
        return Backend.ok();
    }

    /** The caller's checks, newest first; filters abnormal, date. */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : Store.newest("equipChecks")) {
            if (e.getIntValue("userId") == q.uid() && Store.same(q, "abnormal", e.get("abnormal"))
                    && Store.sameDay(q, "date", e.get("arriveTime"))) rows.add(e);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }
}
