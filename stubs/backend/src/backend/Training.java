// Stand-in for the app's REST backend: training (培训课堂): courses (type 1) and tests (type 2) with questions,
// per-user learned flag, finish state and score, integral, bookmarks.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the training routes and serves them from the Store tables trains, questions,
 * trainRecords and trainCollections. The caller's per-training record is looked up by user id and
 * training id in record(). list, info and index only read records: when none exists they use
 * unsaved defaults of "0". Only learned and score insert a missing record before setting its
 * fields. index sums the caller's stored scores into the integral. info raises the stored
 * training's click count on every call. bookmark adds at most one row per user and training.
 */
final class Training {
    private Training() {
    }

    static void register() {
        Backend.route("/app/train/index", true, Training::index);
        Backend.route("/app/train/list", true, Training::list);
        Backend.route("/app/train/info", true, Training::info);
        Backend.route("/app/train/learned", true, Training::learned);
        Backend.route("/app/trainrecord/save", true, Training::score);
        Backend.route("/app/traincollection/save", true, Training::bookmark);
        Backend.route("/app/traincollection/list", true, Training::bookmarks);
    }

    /** The caller's record of a training (learned, finishstate, score); stored when save is true. */
    private static JSONObject record(Req q, Object trainId, boolean save) {
        for (JSONObject r : Store.table("trainRecords")) {
            if (r.getIntValue("userId") == q.uid() && String.valueOf(trainId).equals(r.getString("trainId"))) return r;
        }
        JSONObject r = new JSONObject(true).fluentPut("userId", q.uid()).fluentPut("trainId", Integer.parseInt(String.valueOf(trainId)))
                .fluentPut("learned", "0").fluentPut("finishstate", "0").fluentPut("score", "0");
        return save ? Store.insert("trainRecords", r) : r;
    }

    private static JSONObject train(Req q, String key) {
        return Store.need("trains", q.need(key, "缺少培训id"), "培训不存在");
    }

    private static JSONObject index(Req q) {
        int integral = 0;
        for (JSONObject r : Store.table("trainRecords")) if (r.getIntValue("userId") == q.uid()) integral += r.getIntValue("score");
        List<JSONObject> commend = new ArrayList<>();
        for (JSONObject t : Store.table("trains")) {
            if (t.getBooleanValue("recommend")) {
                commend.add(new JSONObject(true).fluentPut("id", t.get("id")).fluentPut("title", t.get("title"))
                        .fluentPut("cover", t.get("cover")).fluentPut("typeStr", t.get("typeStr")));
            }
        }
        return Backend.ok("data", new JSONObject(true).fluentPut("integral", integral).fluentPut("commendlist", commend));
    }

    /** Filters type (1 courses, 2 tests), coursetype (0 elective, 1 required), title; with the caller's state. */
    private static JSONObject list(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : Store.newest("trains")) {
            if (Store.same(q, "type", t.get("type")) && Store.same(q, "coursetype", t.get("coursetype"))
                    && Store.contains(q, "title", t.get("title"))) {
                JSONObject out = Store.copy(t);
                JSONObject r = record(q, t.get("id"), false);
                out.put("finishstate", r.getString("finishstate"));
                out.put("score", r.getString("score"));
                rows.add(out);
            }
        }
        return Backend.ok("page", Backend.page(rows, q));
    }

    private static JSONObject info(Req q) {
        JSONObject t = train(q, "id");
        t.put("click", t.getIntValue("click") + 1);
        List<JSONObject> questions = new ArrayList<>();
        for (JSONObject e : Store.table("questions")) if (e.getIntValue("trainId") == t.getIntValue("id")) questions.add(e);
        JSONObject data = new JSONObject(true).fluentPut("train", t).fluentPut("questions", questions)
                .fluentPut("learned", record(q, t.get("id"), false).getString("learned"));
        return Backend.ok("data", data);
    }

    /** Study time done; a course without questions is then finished. */
    private static JSONObject learned(Req q) {
        JSONObject r = record(q, train(q, "train_id").get("id"), true);
        r.put("learned", "1");
        if ("0".equals(q.s("existquestion"))) r.put("finishstate", "1");
        return Backend.ok();
    }

    /** The score the app computed from the answers; the training is finished. */
    private static JSONObject score(Req q) {
        JSONObject r = record(q, train(q, "trainId").get("id"), true);
        int score = q.i("score", -1);
        if (score < 0) throw Backend.refuse("分数错误");
        r.put("score", String.valueOf(score));
        r.put("finishstate", "1");
        return Backend.ok();
    }

    private static JSONObject bookmark(Req q) {
        JSONObject t = train(q, "trainId");
        for (JSONObject c : Store.table("trainCollections")) {
            if (c.getIntValue("userId") == q.uid() && c.getIntValue("trainId") == t.getIntValue("id")) return Backend.ok();
        }
        Store.insert("trainCollections", new JSONObject(true).fluentPut("trainId", t.getIntValue("id"))
                .fluentPut("trainTitle", t.getString("title")).fluentPut("userId", q.uid()));
        return Backend.ok();
    }

    private static JSONObject bookmarks(Req q) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : Store.newest("trainCollections")) if (c.getIntValue("userId") == q.uid()) rows.add(c);
        return Backend.ok("page", Backend.page(rows, q));
    }
}
