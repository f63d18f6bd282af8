/*
 * Part of the stand-in backend server (see StubServer): the login and account actions of the old
 * ".ashx" interface (Config.HOST + Config.HOSTPRE): Userlogin, Userexit, GetUserInfo, UpdateUserInfo,
 * Appversion, Userfindpassword. Arguments are read by these names (form fields or query parameters, as
 * net/API declares them): action; Userlogin username, password (as typed); Userexit token; GetUserInfo
 * username; UpdateUserInfo username, opname, sx_code, birthday, op_height, op_weight, fatherstel;
 * Appversion appversion; Userfindpassword username. The device arguments (client, osversion, deviceid,
 * widthrate, heightrate) are accepted and not needed.
 * The profile of GetUserInfo / UpdateUserInfo is the child's record for a parent's account (the first
 * child), otherwise the account's own; completing it ends the account's first login.
 * Userfindpassword resets the password to 123456, which the reset screen tells the user beforehand.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


public class AshxAccount {

    /** The page the old login opens first (HappyChildApplication.getStartIntent): the message inbox. */
    static final String START_PAGE = "msgshoulist";
    /** The password Userfindpassword sets (ForgotPasswordActivity shows it before the reset). */
    static final String RESET_PASSWORD = "123456";

    private final Store store;

    private AshxAccount(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AshxAccount a = new AshxAccount(server.getStore());
        server.ashx("Userlogin", a::login);
        server.ashx("Userexit", a::logout);
        server.ashx("GetUserInfo", a::userInfo);
        server.ashx("UpdateUserInfo", a::updateUserInfo);
        server.ashx("Appversion", a::appVersion);
        server.ashx("Userfindpassword", a::findPassword);
    }

    /** Account and the password as typed; answers UserLogin.result with the new token. */
    private Reply login(Req req) {
        JsonObject user = account(req.param("username"));
        if (user == null || !Store.passwordMatches(user, Store.md5(req.param("password", "")))) {
            return Reply.ashxFail("用户名或密码错误");
        }
        String token = store.login(user);
        JsonObject info = new JsonObject();
        info.addProperty("outputmsg", "");
        info.addProperty("userid", Store.str(user, "id"));
        info.addProperty("token", token);
        info.addProperty("userrole", Store.str(user, "role"));
        info.addProperty("username", Store.str(user, "code"));
        info.addProperty("name", Store.str(user, "name"));
        JsonArray schoollist = new JsonArray();
        String firstClass = "";
        for (JsonObject school : WebAccount.schoolsOf(store, user)) {
            JsonObject s = new JsonObject();
            s.addProperty("schoolid", Store.str(school, "id"));
            s.addProperty("schoolname", Store.str(school, "name"));
            JsonArray classlist = new JsonArray();
            for (JsonObject c : WebAccount.classesOf(store, user)) {
                if (Store.str(c, "schoolId").equals(Store.str(school, "id"))) {
                    JsonObject ci = new JsonObject();
                    ci.addProperty("classid", Store.str(c, "id"));
                    ci.addProperty("classname", Store.str(c, "name"));
                    classlist.add(ci);
                    if (firstClass.isEmpty()) {
                        firstClass = Store.str(c, "id");
                    }
                }
            }
            s.add("classlist", classlist);
            schoollist.add(s);
        }
        info.addProperty("schoolid", Store.str(user, "schoolId"));
        info.addProperty("classid", firstClass);
        info.addProperty("yinjipubliclistname", "班级印迹");
        JsonArray userinfo = new JsonArray();
        userinfo.add(info);

        JsonObject result = new JsonObject();
        result.add("userinfo", userinfo);
        result.add("schoollist", schoollist);
        result.add("kexueyuerclasslist", store.table("docCategories"));
        result.addProperty("urlpageid", START_PAGE);
        result.addProperty("urlpkid", "");
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private Reply logout(Req req) {
        req.user();
        store.logout(req.param("token"));
        return Reply.ashxOk(null);
    }

    /** The profile of an account: GetUserInfo.result.resultlist[0]. */
    private Reply userInfo(Req req) {
        JsonObject user = account(req.param("username"));
        if (user == null) {
            return Reply.ashxFail("无此用户");
        }
        JsonObject p = profile(user);
        JsonObject r = new JsonObject();
        r.addProperty("opname", Store.str(p, "name"));
        r.addProperty("username", Store.str(user, "code"));
        r.addProperty("sx_code", Store.str(p, "sex"));
        r.addProperty("birthday", Store.str(p, "birthday"));
        r.addProperty("op_height", Store.str(p, "height"));
        r.addProperty("op_weight", Store.str(p, "weight"));
        r.addProperty("fatherstel", p == user ? Store.str(user, "tel") : Store.str(p, "fatherstel"));
        JsonArray list = new JsonArray();
        list.add(r);
        JsonObject result = new JsonObject();
        result.add("resultlist", list);
        return Reply.ashxOk(result);
    }

    /** Completes the profile: every field is needed; height and weight are whole numbers. */
    private Reply updateUserInfo(Req req) {
        JsonObject user = account(req.param("username"));
        if (user == null) {
            return Reply.ashxFail("无此用户");
        }
        String[] fields = {"opname", "sx_code", "birthday", "op_height", "op_weight", "fatherstel"};
        for (String f : fields) {
            if (req.param(f, "").trim().isEmpty()) {
                return Reply.ashxFail("请填写完整的信息");
            }
        }
        String sex = req.param("sx_code").trim();
        if (!"F".equals(sex) && !"M".equals(sex)) {
            return Reply.ashxFail("性别不正确");
        }
        if (req.intParam("op_height", 0) <= 0 || req.intParam("op_weight", 0) <= 0) {
            return Reply.ashxFail("身高和体重须为正整数");
        }
        JsonObject p = profile(user);
        p.addProperty("name", req.param("opname").trim());
        p.addProperty("sex", sex);
        p.addProperty("birthday", req.param("birthday").trim());
        p.addProperty("height", String.valueOf(req.intParam("op_height", 0)));
        p.addProperty("weight", String.valueOf(req.intParam("op_weight", 0)));
        p.addProperty(p == user ? "tel" : "fatherstel", req.param("fatherstel").trim());
        user.addProperty("firstLogin", false);
        return Reply.ashxOk(null);
    }

    /** The record a profile call reads and writes: a parent's first child, else the account itself. */
    private JsonObject profile(JsonObject user) {
        if ("parental".equals(Store.str(user, "role"))) {
            for (Integer childId : Store.ints(user, "childIds")) {
                JsonObject child = store.user(childId);
                if (child != null) {
                    return child;
                }
            }
        }
        return user;
    }

    /** appversion: the newest android version, isnew=1 when it is newer than the client's. */
    private Reply appVersion(Req req) {
        JsonObject newest = WebAccount.newestVersion(store, "0");
        JsonArray list = new JsonArray();
        if (newest != null) {
            String version = Store.str(newest, "version");
            JsonObject v = new JsonObject();
            v.addProperty("contents", Store.str(newest, "desc"));
            v.addProperty("downurl", Store.str(newest, "apkurl"));
            v.addProperty("isnew", WebAccount.compareVersions(version, req.param("appversion", "0")) > 0 ? 1 : 0);
            v.addProperty("newversionno", asNumber(version));
            v.addProperty("platform", "android");
            list.add(v);
        }
        JsonObject result = new JsonObject();
        result.add("appversion", list);
        return Reply.ashxOk(result);
    }

    /** Resets the account's password to 123456 and answers it (resultlist[0].{username,password}). */
    private Reply findPassword(Req req) {
        JsonObject user = account(req.param("username"));
        if (user == null) {
            return Reply.ashxFail("无此用户");
        }
        String password = RESET_PASSWORD;
        user.addProperty("password", Store.md5(password));
        JsonObject r = new JsonObject();
        r.addProperty("username", Store.str(user, "code"));
        r.addProperty("password", password);
        JsonArray list = new JsonArray();
        list.add(r);
        JsonObject result = new JsonObject();
        result.add("resultlist", list);
        return Reply.ashxOk(result);
    }

    /** A login account (not a child's record) by its account name. */
    private JsonObject account(String code) {
        for (JsonObject u : store.where("users", "code", code == null ? null : code.trim())) {
            if (!"student".equals(Store.str(u, "role"))) {
                return u;
            }
        }
        return null;
    }

    /** "1.0" → 1.0; "1.2.3" → 1.2 (the client compares the number). */
    private static double asNumber(String version) {
        String[] parts = version.split("\\.");
        try {
            return Double.parseDouble(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
