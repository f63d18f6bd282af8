/*
 * Part of the stand-in backend server (see StubServer): the login and account calls of the
 * new-generation API (WebConfig: AccountLoginUrl, NameLoginUrl, WxLoginUrl, LogoutUrl, GetUserInfoUrl,
 * GetAppVersionInfoUrl, GetCityDataUrl, GetSchoolsByAreaIdUrl, GetSchoolsInfoUrl, WhiteListUrl,
 * GetSecurityQuestionUrl, PostSetPwdSecurityQuestionUrl, PostFristInfoUrl), the upload service
 * (WebConfig.UploadFileUrl) and the update packages named by the appVersions table.
 * Tables: appVersions {type,version,apkurl,desc} (an apkurl that starts with "/" is a package served
 * here); securityQuestions {id,text} and securityAnswers {userId,pqid,answer} (set by WebMine's
 * user/SecuritySave, read by the forgotten-password calls).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WebAccount {

    private final Store store;

    private WebAccount(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        WebAccount a = new WebAccount(server.getStore());
        server.web("user/login", a::accountLogin);
        server.web("user/loginbyUsername", a::nameLogin);
        server.web("user/wxlogin", a::wxLogin);
        server.web("user/Logout", a::logout);
        server.web("user/getuserinfo", a::userInfo);
        server.web("bzzx/findappversion", a::appVersion);
        server.web("dic/searchProCityArea", a::cityData);
        server.web("dic/searchTbdschools", a::schoolsByArea);
        server.web("dic/searchTBdNurseryschools", a::schoolsInfo);
        server.web("msg/whitelist", a::whiteList);
        server.web("user/searchPq", a::securityQuestionsOf);
        server.web("user/matchSecretprotection", a::resetPasswordByAnswers);
        server.web("user/fristAdd", a::firstInfo);
        server.route(StubServer.UPLOAD_PATH, a::upload);
        for (JsonObject v : a.store.rows("appVersions")) {
            final String path = Store.str(v, "apkurl");
            final String version = Store.str(v, "version");
            if (path.startsWith("/")) {
                server.route(path, req -> new Reply(200, "application/vnd.android.package-archive",
                        ("stand-in update package, version " + version).getBytes(StandardCharsets.UTF_8)));
            }
        }
    }

    /** Phone number (opcode) and MD5 password (opPassword). */
    private Reply accountLogin(Req req) {
        JsonObject user = null;
        for (JsonObject u : store.where("users", "code", req.param("opcode", "").trim())) {
            if (!"student".equals(Store.str(u, "role"))) {
                user = u;
            }
        }
        if (user == null || !Store.passwordMatches(user, req.param("opPassword"))) {
            return Reply.webFail("账号或密码错误");
        }
        return Reply.webOk("登录成功", loginResult(user, store.login(user)));
    }

    /** A child's name (opname) in a school (schoolid), with the parent's MD5 password (opPassword). */
    private Reply nameLogin(Req req) {
        String name = req.param("opname", "").trim();
        String schoolId = req.param("schoolid", "");
        JsonObject parent = null;
        for (JsonObject child : store.where("users", "name", name)) {
            if ("student".equals(Store.str(child, "role")) && schoolId.equals(Store.str(child, "schoolId"))) {
                parent = store.user(child.get("parentId").getAsInt());
            }
        }
        if (parent == null) {
            return Reply.webFail("该幼儿园没有此学生");
        }
        if (!Store.passwordMatches(parent, req.param("opPassword"))) {
            return Reply.webFail("账号或密码错误");
        }
        return Reply.webOk("登录成功", loginResult(parent, store.login(parent)));
    }

    /** A WeChat authorisation code (code): known codes name an openid, which must be bound to an account. */
    private Reply wxLogin(Req req) {
        JsonObject auth = store.find("wxAuth", "code", req.param("code"));
        if (auth == null) {
            return Reply.webFail("微信授权无效");
        }
        JsonObject user = store.find("users", "wxid", Store.str(auth, "openid"));
        if (user == null) {
            return Reply.webFail("该微信尚未绑定账号，请先用账号密码登录后绑定");
        }
        return Reply.webOk("登录成功", loginResult(user, store.login(user)));
    }

    private Reply logout(Req req) {
        req.user();
        store.logout(req.param("token"));
        return Reply.webOk("退出成功", null);
    }

    private Reply userInfo(Req req) {
        JsonObject user = req.user();
        return Reply.webOk("", loginResult(user, req.param("token")));
    }

    /** v_type, v_version: the newest version of that type when it is newer than the client's, else no update. */
    private Reply appVersion(Req req) {
        String clientVersion = req.param("v_version", "0");
        JsonObject newest = newestVersion(store, req.param("v_type", "0"));
        JsonObject result = new JsonObject();
        if (newest != null && compareVersions(Store.str(newest, "version"), clientVersion) > 0) {
            result.addProperty("v_version", Store.str(newest, "version"));
            String apkurl = Store.str(newest, "apkurl");
            result.addProperty("v_apkurl", apkurl.startsWith("/") ? req.base + apkurl : apkurl);
            result.addProperty("v_updatadesc", Store.str(newest, "desc"));
        } else {
            result.addProperty("v_version", clientVersion);
            result.addProperty("v_apkurl", "");
            result.addProperty("v_updatadesc", "");
        }
        return Reply.webOk("", result);
    }

    /** opcode: an account's phone number; answers the security questions that account has set ({PQ_ID, PQ_Text}). */
    private Reply securityQuestionsOf(Req req) {
        JsonObject user = accountByCode(req.param("opcode", "").trim());
        if (user == null) {
            return Reply.webFail("该账号不存在");
        }
        JsonArray result = new JsonArray();
        for (JsonObject answer : store.where("securityAnswers", "userId", Store.str(user, "id"))) {
            JsonObject question = store.byId("securityQuestions", Store.str(answer, "pqid"));
            if (question != null) {
                JsonObject o = new JsonObject();
                o.addProperty("PQ_ID", question.get("id").getAsInt());
                o.addProperty("PQ_Text", Store.str(question, "text"));
                result.add(o);
            }
        }
        return Reply.webOk("", result);
    }

    /**
     * opcode, encanswer = "PQ_ID,answer;" for each of the account's questions, newpwd (MD5 hex):
     * every answer must match before the password is replaced.
     */
    private Reply resetPasswordByAnswers(Req req) {
        JsonObject user = accountByCode(req.param("opcode", "").trim());
        if (user == null) {
            return Reply.webFail("该账号不存在");
        }
        Map<String, String> given = new HashMap<>();
        for (String pair : req.param("encanswer", "").split(";")) {
            int comma = pair.indexOf(',');
            if (comma > 0) {
                given.put(pair.substring(0, comma).trim(), pair.substring(comma + 1).trim());
            }
        }
        List<JsonObject> answers = store.where("securityAnswers", "userId", Store.str(user, "id"));
        if (answers.isEmpty()) {
            return Reply.webFail("该账号未设置安全问题");
        }
        for (JsonObject answer : answers) {
            if (!Store.str(answer, "answer").equals(given.get(Store.str(answer, "pqid")))) {
                return Reply.webFail("安全问题答案不正确");
            }
        }
        String newpwd = req.param("newpwd", "").trim();
        if (newpwd.isEmpty()) {
            return Reply.webFail("新密码不能为空");
        }
        user.addProperty("password", newpwd.toLowerCase(Locale.ROOT));
        return Reply.webOk("密码已重置，请使用新密码登录", null);
    }

    /** A first login's profile: opname, sxcode (M/F), opage (birthday yyyy-MM-dd), height, weight, tel; ends the first-login state. */
    private Reply firstInfo(Req req) {
        JsonObject user = req.user();
        String name = req.param("opname", "").trim();
        String sex = req.param("sxcode", "").trim();
        String birthday = req.param("opage", "").trim();
        String tel = req.param("tel", "").trim();
        if (name.isEmpty()) {
            return Reply.webFail("姓名不能为空");
        }
        if (!"M".equals(sex) && !"F".equals(sex)) {
            return Reply.webFail("请选择性别");
        }
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.webFail("出生日期格式不正确");
        }
        if (!tel.matches("\\d{7,11}")) {
            return Reply.webFail("电话号码不正确");
        }
        for (String key : new String[]{"height", "weight"}) {
            if (!req.param(key, "").trim().matches("\\d+(\\.\\d+)?")) {
                return Reply.webFail("身高和体重须为数字");
            }
        }
        user.addProperty("name", name);
        user.addProperty("sex", sex);
        user.addProperty("birthday", birthday);
        user.addProperty("height", req.param("height", "").trim());
        user.addProperty("weight", req.param("weight", "").trim());
        user.addProperty("tel", tel);
        user.addProperty("firstLogin", false);
        return Reply.webOk("信息已提交", null);
    }

    /** The staff or parent account with that phone number (children have no password of their own). */
    private JsonObject accountByCode(String code) {
        for (JsonObject u : store.where("users", "code", code)) {
            if (!"student".equals(Store.str(u, "role"))) {
                return u;
            }
        }
        return null;
    }

    private Reply cityData(Req req) {
        return Reply.webOk("", store.table("regions"));
    }

    /** aresid: the schools of that district. */
    private Reply schoolsByArea(Req req) {
        JsonArray result = new JsonArray();
        for (JsonObject school : store.where("schools", "areaid", req.param("aresid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("NS_ID", school.get("id").getAsInt());
            o.addProperty("app_ns_Name", Store.str(school, "name"));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** The schools and classes the user may see. */
    private Reply schoolsInfo(Req req) {
        JsonObject user = req.user();
        JsonArray result = new JsonArray();
        for (JsonObject school : schoolsOf(store, user)) {
            JsonObject o = new JsonObject();
            o.addProperty("nsid", school.get("id").getAsInt());
            o.addProperty("nsname", Store.str(school, "name"));
            JsonArray classes = new JsonArray();
            for (JsonObject c : classesOf(store, user)) {
                if (Store.str(c, "schoolId").equals(Store.str(school, "id"))) {
                    JsonObject ci = new JsonObject();
                    ci.addProperty("CI_ID", c.get("id").getAsInt());
                    ci.addProperty("CL_Name", Store.str(c, "name"));
                    ci.addProperty("CI_isleave", c.has("isleave") && c.get("isleave").getAsBoolean());
                    classes.add(ci);
                }
            }
            o.add("classinfos", classes);
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    private Reply whiteList(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonElement host : store.table("whitelist")) {
            JsonObject o = new JsonObject();
            o.addProperty("realm_name", host.getAsString());
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** Multipart upload with a token: keeps every file part, answers their URLs on this server. */
    private Reply upload(Req req) {
        req.user();
        if (req.files.isEmpty()) {
            return Reply.webFail("没有上传文件");
        }
        JsonArray successFiles = new JsonArray();
        for (Req.Part part : req.files) {
            JsonObject f = new JsonObject();
            f.addProperty("url", store.saveFile(req.base, part.filename, part.contentType, part.data));
            successFiles.add(f);
        }
        JsonObject result = new JsonObject();
        result.add("successFiles", successFiles);
        return Reply.webOk("上传成功", result);
    }

    // ---- shared with the .ashx calls

    /** LoginInfo.result: {tAcUser:{...}, isfrist:"true"/"false"}. */
    JsonObject loginResult(JsonObject user, String token) {
        JsonObject u = new JsonObject();
        u.addProperty("wxid", Store.str(user, "wxid"));
        u.addProperty("num", unreadCount(store, user));
        u.addProperty("OP_Code", Store.str(user, "code"));
        u.addProperty("OP_UserLogo", Store.str(user, "logo"));
        u.addProperty("OP_ID", user.get("id").getAsInt());
        u.addProperty("OP_Name", Store.str(user, "name"));
        u.addProperty("App_Token", token);
        u.addProperty("userrole", Store.str(user, "role"));
        u.addProperty("balance", user.has("balance") ? user.get("balance").getAsDouble() : 0);
        JsonObject result = new JsonObject();
        result.add("tAcUser", u);
        result.addProperty("isfrist", String.valueOf(user.has("firstLogin") && user.get("firstLogin").getAsBoolean()));
        return result;
    }

    /** Messages addressed to the user and not yet read. */
    static int unreadCount(Store store, JsonObject user) {
        int n = 0;
        for (JsonObject msg : store.rows("messages")) {
            for (JsonElement e : msg.getAsJsonArray("owners")) {
                JsonObject owner = e.getAsJsonObject();
                if (owner.get("userId").getAsInt() == user.get("id").getAsInt()
                        && (!owner.has("readtime") || owner.get("readtime").isJsonNull())) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The classes the user belongs to: a principal's whole school, a teacher's own classes, a parent's children's classes. */
    static List<JsonObject> classesOf(Store store, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        if ("principals".equals(Store.str(user, "role")) || "admin".equals(Store.str(user, "role"))) {
            list.addAll(store.where("classes", "schoolId", Store.str(user, "schoolId")));
            return list;
        }
        Set<Integer> ids = new LinkedHashSet<>(Store.ints(user, "classIds"));
        for (Integer childId : Store.ints(user, "childIds")) {
            ids.addAll(Store.ints(store.user(childId), "classIds"));
        }
        for (Integer id : ids) {
            JsonObject c = store.byId("classes", id);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    static List<JsonObject> schoolsOf(Store store, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(Store.str(user, "schoolId"));
        for (JsonObject c : classesOf(store, user)) {
            ids.add(Store.str(c, "schoolId"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (String id : ids) {
            JsonObject s = store.byId("schools", id);
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    /** The newest entry of the appVersions table for that type, or null. */
    static JsonObject newestVersion(Store store, String type) {
        JsonObject newest = null;
        for (JsonObject v : store.where("appVersions", "type", type)) {
            if (newest == null || compareVersions(Store.str(v, "version"), Store.str(newest, "version")) > 0) {
                newest = v;
            }
        }
        return newest;
    }

    /** Compares dotted version numbers part by part ("1.10" > "1.9"); non-numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
