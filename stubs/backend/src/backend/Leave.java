// Stand-in for the app's REST backend: leave ("procedure"; type 1 病假, 2 事假, 3 公休, 4 其他; status 1 待审核,
// 2 审核中, 3 审核通过, 4 审核驳回) with its approval chain, and sign-in records.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Leave {
    /** Approver roles in order; leaves of more than LONG_DAYS days go through all of them, shorter ones the first. */
    private static final List<String> CHAIN = Arrays.asList("7", "10");
    private static final double LONG_DAYS = 3;

    private Leave() {
    }

    static void register() {
        Backend.route("/app/procedure/save", true, Leave::save);
        Backend.route("/app/procedure/queryList", true, Leave::pending);
        Backend.route("/app/procedure/info", false, q -> Backend.ok("data", Store.need("leaves", q.s("id"), "请假记录不存在")));
        Backend.route("/app/procedure/commit", true, Leave::forward);
        Backend.route("/app/procedure/updateAccessOrReject", true, Leave::decide);
        Backend.route("/app/procedure/queryHistoryList", true, q -> history(q, false));
        Backend.route("/app/procedure/queryHistorycheckedList", true, q -> history(q, true));
        Backend.route("/app/signrecord/save", true, Leave::sign);
    }

    private static JSONObject save(Req q) {
        int type = q.i("type", 0);
        if (type < 1 || type > 4) throw Backend.refuse("请选择请假类型");
        q.need("procedureStartTime", "请选择开始时间");
        q.need("procedureEndTime", "请选择结束时间");
        if (type == 1) q.need("sickImage", "请上传相关照片");
        if (type == 2 || type == 4) q.need("procedureReason", "请填写请假原因");
        double days;
        try {
            days = Double.parseDouble(q.need("procedureDay", "请选择请假时间"));
        } catch (NumberFormatException e) {
            throw Backend.refuse("请假天数错误");
        }
        if (days <= 0) throw Backend.refuse("请假天数错误");
        List<String> chain = new ArrayList<>(days > LONG_DAYS ? CHAIN : CHAIN.subList(0, 1));
        chain.remove(q.user.getString("role"));
        JSONObject l = Store.copy(q.body);
        l.put("type", type);
        l.put("procedureDay", days);
        if (q.blank("commitTime")) l.put("commitTime", Store.now());
        l.put("commitUser", q.userName());
        l.put("commitUserId", q.uid());
        l.put("commitUserRole", q.user.getIntValue("role"));
        l.put("rejectedReason", "");
        l.put("approverChain", chain);
        l.put("handledBy", new JSONArray());
        // sick leave is only reported: approved at once, yet listed to the first approver
        l.put("status", type == 1 || chain.isEmpty() ? 3 : 1);
        l.put("currentApproverRole", chain.isEmpty() ? 0 : Integer.parseInt(chain.get(0)));
        l.put("existNextApprover", chain.size() > 1 ? 1 : 0);
        Store.insert("leaves", l);
        if (!chain.isEmpty()) notifyApprovers(l, q.user);
        return Backend.ok();
    }

    private static void notifyApprovers(JSONObject l, JSONObject from) {
        Messages.toRoles(new String[]{l.getString("currentApproverRole")}, from, 1, "请假审批",
                l.getString("commitUser") + " " + l.getString("procedureStartTime") + " 至 " + l.getString("procedureEndTime"),
                "leaveId", l.get("id"));
    }

    /** Leaves of the type waiting for the caller's role (sick leave: reported to it). */
    private static JSONObject pending(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : Store.newest("leaves")) {
            int s = l.getIntValue("status");
            if (Store.same(q, "type", l.get("type")) && l.getString("currentApproverRole").equals(q.user.getString("role"))
                    && (s == 1 || s == 2 || l.getIntValue("type") == 1)) rows.add(l);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    private static JSONObject current(Req q) {
        JSONObject l = Store.need("leaves", q.need("id", "缺少id"), "请假记录不存在");
        int s = l.getIntValue("status");
        if (s != 1 && s != 2) throw Backend.refuse("该申请已处理");
        if (!l.getString("currentApproverRole").equals(q.user.getString("role"))) throw Backend.refuse("无审批权限");
        return l;
    }

    private static void handled(JSONObject l, Req q) {
        if (!l.getJSONArray("handledBy").contains(q.uid())) l.getJSONArray("handledBy").add(q.uid());
    }

    /** Passes the leave on to the next approver of the chain. */
    private static JSONObject forward(Req q) {
        JSONObject l = current(q);
        if (l.getIntValue("existNextApprover") != 1) throw Backend.refuse("没有下一级审批人");
        List<String> chain = l.getJSONArray("approverChain").toJavaList(String.class);
        int next = chain.indexOf(l.getString("currentApproverRole")) + 1;
        handled(l, q);
        l.put("status", 2);
        l.put("currentApproverRole", Integer.parseInt(chain.get(next)));
        l.put("existNextApprover", next < chain.size() - 1 ? 1 : 0);
        notifyApprovers(l, q.user);
        return Backend.ok();
    }

    /** Final approval (status 3) or rejection (status 4 with rejectedReason). */
    private static JSONObject decide(Req q) {
        int status = q.i("status", 0);
        if (status != 3 && status != 4) throw Backend.refuse("状态错误");
        if (status == 4) q.need("rejectedReason", "请输入驳回原因");
        JSONObject l = current(q);
        if (status == 3 && l.getIntValue("existNextApprover") == 1) throw Backend.refuse("请提交下一级审批");
        handled(l, q);
        l.put("status", status);
        l.put("rejectedReason", status == 4 ? q.s("rejectedReason") : "");
        Messages.toUser(l.getIntValue("commitUserId"), q.user, 1, status == 3 ? "请假已通过" : "请假被驳回",
                l.getString("procedureStartTime") + " 至 " + l.getString("procedureEndTime"), "leaveId", l.get("id"));
        return Backend.ok();
    }

    /** The caller's own leaves, or (checked) the ones the caller has handled; filter type. */
    private static JSONObject history(Req q, boolean checked) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : Store.newest("leaves")) {
            boolean mine = checked ? l.getJSONArray("handledBy").contains(q.uid()) : l.getIntValue("commitUserId") == q.uid();
            if (mine && Store.same(q, "type", l.get("type"))) rows.add(l);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    /** SIGN_RECORD_SAVE (sign-in/out, SignInBean); stored for the caller. */
    private static JSONObject sign(Req q) {
        JSONObject s = Store.copy(q.body);
        s.put("checkUserId", q.uid());
        if (q.blank("checkTime")) s.put("checkTime", Store.now());
        Store.insert("signRecords", s);
        return Backend.ok();
    }
}
