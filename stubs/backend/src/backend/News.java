// Stand-in for the app's REST backend: home/news (banner, news lists and page), app version, address-book
// permission, phone book and feedback.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class News {
    private News() {
    }

    static void register() {
        Backend.route("/app/banner", false, q -> Backend.ok("data", Store.table("banners")));
        // the logged-out home view and three public types call the list without a valid token
        Backend.route("/app/news/list", false, News::list);
        Backend.route("/app/news/listByLogin", true, News::list);
        Backend.route("/app/news/infoByLogin", false, q -> Backend.ok("data", news(q)));
        Backend.route("/news.html", false, News::page);
        Backend.route("/app/appversion/getLast", false, q -> Backend.ok("appVersion", Store.singles.get("appVersion")));
        Backend.route("/app/bookauthority/queryBook", true, q -> Backend.ok("data", q.user.getIntValue("readAuthority")));
        Backend.route("/app/phonebook/selectDepartment", true, News::departments);
        Backend.route("/app/phonebook/list", true, News::phoneBook);
        Backend.route("/app/feedback/save", true, News::saveFeedback);
        Backend.route("/app/feedback/list", true, News::feedback);
    }

    /** Query module (CommonConfig.typMap code; "null"/blank = every module), title, page, limit. */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : Store.newest("news")) {
            if (Store.same(q, "module", n.get("module")) && Store.contains(q, "title", n.get("title"))) rows.add(n);
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    private static JSONObject news(Req q) {
        JSONObject n = Store.need("news", q.s("id"), "新闻不存在");
        n.put("click", n.getIntValue("click") + 1);
        return n;
    }

    /** NEWS (BASE_URL/news.html?id=): the article as a page. */
    private static JSONObject page(Req q) {
        JSONObject n = news(q);
        q.raw = ("<html><head><meta charset=\"utf-8\"><title>" + n.getString("title") + "</title></head><body><h3>"
                + n.getString("title") + "</h3><p>" + n.getString("createTime") + "</p>" + n.getString("content")
                + "</body></html>").getBytes(StandardCharsets.UTF_8);
        q.rawType = "text/html;charset=utf-8";
        return null;
    }

    private static JSONObject departments(Req q) {
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject p : Store.table("phoneBooks")) names.add(p.getString("department"));
        List<JSONObject> out = new ArrayList<>();
        for (String name : names) out.add(new JSONObject().fluentPut("department", name));
        return Backend.ok("phoneBooks", out);
    }

    private static JSONObject phoneBook(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.table("phoneBooks")) if (Store.same(q, "department", p.get("department"))) rows.add(p);
        return Backend.ok("page", Backend.page(rows, q));
    }

    private static JSONObject saveFeedback(Req q) {
        String contents = q.need("contents", "请输入您的意见");
        if (contents.length() > 100) throw Backend.refuse("超出字数限制");
        JSONObject f = new JSONObject(true);
        f.put("userId", q.uid());
        f.put("userName", q.userName());
        f.put("contents", contents);
        f.put("btype", q.blank("btype") ? "情况反馈" : q.s("btype"));
        f.put("createTime", Store.now());
        f.put("backcontents", "");
        f.put("backdate", "");
        Store.insert("feedback", f);
        return Backend.ok();
    }

    /** The caller's own feedback with the replies. */
    private static JSONObject feedback(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : Store.newest("feedback")) if (f.getIntValue("userId") == q.uid()) rows.add(f);
        return Backend.ok("list", rows);
    }
}
