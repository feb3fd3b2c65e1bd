// Stand-in for the app's REST backend: accounts (login, password, user info/update/list) and image upload.
package backend;

import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.List;

final class Account {
    private Account() {
    }

    static void register() {
        Backend.route("/app/login", false, Account::login);
        Backend.route("/app/change", true, Account::change);
        Backend.route("/app/user/info", true, q -> Backend.ok("userinfo", Store.publicUser(q.user)));
        Backend.route("/app/user/update", true, Account::update);
        Backend.route("/app/user/list", true, Account::list);
        Backend.route("/app/upload/uploadImg", true, q -> Backend.ok("data", Store.storeFile(q, "")));
    }

    private static JSONObject login(Req q) {
        String phone = q.need("phone", "请输入手机号");
        String pwd = q.need("pwd", "请输入密码");
        JSONObject user = Store.find("users", "phone", phone);
        if (user == null || !pwd.equals(user.getString("pwd"))) throw Backend.refuse("手机号或密码错误");
        JSONObject data = new JSONObject(true);
        data.put("token", Store.login(user));
        data.put("user", Store.publicUser(user));
        return Backend.ok("data", data);
    }

    /** First-login password (pwd, surePwd) and reset (oldPwd, pwd, surePwd). */
    private static JSONObject change(Req q) {
        String pwd = q.need("pwd", "请输入新密码");
        if (!pwd.equals(q.s("surePwd"))) throw Backend.refuse("两次密码输入不一致");
        if (pwd.length() < 6) throw Backend.refuse("密码长度不足6位");
        if (q.s("oldPwd") != null && !q.s("oldPwd").equals(q.user.getString("pwd"))) throw Backend.refuse("旧密码错误");
        q.user.put("pwd", pwd);
        q.user.put("pwdChanged", 1);
        return Backend.ok();
    }

    private static JSONObject update(Req q) {
        q.user.put("img", q.need("img", "请上传头像"));
        return Backend.ok();
    }

    private static JSONObject list(Req q) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject u : Store.table("users")) users.add(Store.publicUser(u));
        return Backend.ok("data", users);
    }
}
