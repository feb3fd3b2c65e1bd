// Stand-in for the app's REST backend: per-user messages with a read flag (type 0 news, 1 leave,
// 2 repair report, 3 repair job, 4 maintenance, 5 phone follow-up).
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class Messages {
    private Messages() {
    }

    static void register() {
        Backend.route("/app/usermessage/getLast", true, Messages::last);
        Backend.route("/app/usermessage/listWithOutNewsMessage", true, q -> Backend.ok("page", Backend.page(of(q, false), q)));
        Backend.route("/app/usermessage/listNewsMessage", true, q -> Backend.ok("page", Backend.page(of(q, true), q)));
        Backend.route("/app/usermessage/updateIsRead", true, Messages::read);
    }

    /** The caller's messages, newest first: news messages (type 0) or all the others. */
    private static List<JSONObject> of(Req q, boolean news) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : Store.newest("messages")) {
            if (m.getIntValue("userId") == q.uid() && (m.getIntValue("type") == 0) == news) rows.add(m);
        }
        return rows;
    }

    /** The latest news message (the Messages tab banner, which opens the news-message list). */
    private static JSONObject last(Req q) {
        List<JSONObject> rows = of(q, true);
        if (rows.isEmpty()) return Backend.fail(500, "暂无消息");
        return Backend.ok("userMessage", rows.get(0));
    }

    private static JSONObject read(Req q) {
        JSONObject m = Store.need("messages", q.need("id", "缺少消息id"), "消息不存在");
        if (m.getIntValue("userId") != q.uid()) throw Backend.refuse("消息不存在");
        m.put("isRead", 1);
        return Backend.ok();
    }

    /** Adds a message for every user of the roles (except the sender); refKey is leaveId/repairId/maintainId. */
    static void toRoles(String[] roles, JSONObject from, int type, String title, String content, String refKey, Object refId) {
        for (JSONObject u : Store.usersWithRole(roles)) {
            if (from == null || u.getIntValue("id") != from.getIntValue("id")) {
                toUser(u.getIntValue("id"), from, type, title, content, refKey, refId);
            }
        }
    }

    static void toUser(int userId, JSONObject from, int type, String title, String content, String refKey, Object refId) {
        if (userId == 0) return;
        JSONObject m = new JSONObject(true);
        m.put("userId", userId);
        m.put("type", type);
        m.put("title", title);
        m.put("content", content);
        m.put("img", from == null || from.getString("img") == null ? "" : from.getString("img"));
        m.put("createDate", Store.now());
        m.put("isRead", 0);
        m.put("newsId", 0);
        m.put(refKey, refId);
        Store.insert("messages", m);
    }
}
