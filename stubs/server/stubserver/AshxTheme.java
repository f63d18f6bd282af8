/*
 * Part of the stand-in backend server (see StubServer): the older screens' payments and theme
 * pages.
 *  - .ashx actions (Config.HOST + Config.HOSTPRE): Salelist (token, schoolid, classid: the children
 *    a payment can be made for and the plans), GetOrderInfoByAlipay / GetOrderInfoByWeixin (token,
 *    schoolid, classid, userid, userplan = the plan's havecount: records an unpaid order and answers
 *    the order for the pay SDK; nothing here ever marks an order paid), MemberPaylist (token,
 *    schoolid, classid, page, pagesize: the children of a class and whether their membership runs),
 *    Getmefault (token, type: the menu lists of a page).
 *  - .php pages on Config.HOST2: /ztview (username: the theme menu, no envelope), /huodong.php
 *    (campaigns, yibaoming per user), /baoming.php (sign up; ret_code "2" when signed up already),
 *    /baoming2.php (a user's sign-ups), /ebook.php (picture books), /hxgsm.php (good-habit articles,
 *    each read at /hxgsmview.php?id=), /movie.php and /movie2.php (action videos and their
 *    extensions), /ztpage.php (the web page of a theme that has no screen of its own).
 * Lists page by page and pagesize; a page past the end is empty. The addresses of pictures, music
 * and pages are answered under this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AshxTheme {

    /** The app id answered in the WeChat pay request (the stand-in merchant). */
    static final String WX_APPID = "wx_stand_in_app";
    static final String PARTNER = "2088000000000000";

    private final Store store;

    private AshxTheme(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AshxTheme t = new AshxTheme(server.getStore());
        server.ashx("Salelist", t::saleList);
        server.ashx("GetOrderInfoByAlipay", t::alipayOrder);
        server.ashx("GetOrderInfoByWeixin", t::weixinOrder);
        server.ashx("MemberPaylist", t::memberPayList);
        server.ashx("Getmefault", t::menus);
        server.route("/ztview", t::themeMenu);
        server.route("/huodong.php", t::campaigns);
        server.route("/baoming.php", t::signUp);
        server.route("/baoming2.php", t::signUps);
        server.route("/ebook.php", t::ebooks);
        server.route("/hxgsm.php", t::habits);
        server.route("/hxgsmview.php", t::habitPage);
        server.route("/movie.php", t::videos);
        server.route("/movie2.php", t::extensionVideos);
        server.route("/ztpage.php", t::themePage);
    }

    // ---- payments (.ashx)

    /** The children of the class the user may pay for, the school's plans and the reminder text. */
    private Reply saleList(Req req) {
        JsonObject user = req.user();
        JsonArray students = new JsonArray();
        for (JsonObject child : payableChildren(user, req.param("schoolid"), req.param("classid"))) {
            JsonObject s = new JsonObject();
            s.addProperty("userid", Store.str(child, "id"));
            s.addProperty("username", Store.str(child, "name"));
            s.addProperty("schoolid", Store.str(child, "schoolId"));
            s.addProperty("classid", req.param("classid"));
            students.add(s);
        }
        if (students.size() == 0) {
            return Reply.ashxFail("该班级没有可缴费的学生");
        }
        JsonArray plans = new JsonArray();
        for (JsonObject plan : store.where("oldSalePlans", "schoolId", req.param("schoolid"))) {
            JsonObject p = new JsonObject();
            p.addProperty("havecount", plan.get("havecount").getAsInt());
            p.addProperty("thisprice", Store.str(plan, "thisprice"));
            p.addProperty("salecount", Store.str(plan, "salecount"));
            plans.add(p);
        }
        if (plans.size() == 0) {
            return Reply.ashxFail("该学校没有缴费方案");
        }
        JsonObject remind = store.find("oldSaleReminds", "schoolId", req.param("schoolid"));
        JsonObject result = new JsonObject();
        result.addProperty("payremind", remind == null ? "" : Store.str(remind, "text"));
        result.add("studentlist", students);
        result.add("salelist", plans);
        return Reply.ashxOk(result);
    }

    private Reply alipayOrder(Req req) {
        JsonObject user = req.user();
        JsonObject order = newOrder(req, user, "alipay");
        if (order == null) {
            return Reply.ashxFail("缴费信息有误");
        }
        String orderInfo = "partner=\"" + PARTNER + "\"&seller_id=\"" + PARTNER + "\""
                + "&out_trade_no=\"" + Store.str(order, "orderNo") + "\""
                + "&subject=\"" + Store.str(order, "subject") + "\""
                + "&body=\"" + Store.str(order, "subject") + "\""
                + "&total_fee=\"" + Store.str(order, "price") + "\""
                + "&notify_url=\"" + req.base + "/alipay/notify\""
                + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "");
        result.addProperty("orderinfo", orderInfo);
        // The sign here is a plain MD5 of orderinfo. The Alipay mobile pay service expects an RSA
        // signature made with the merchant's private key, so a real Alipay SDK call with this
        // order is refused.
        result.addProperty("sign", Store.md5(orderInfo));
        result.addProperty("other", "");
        return Reply.ashxOk(result);
    }

    private Reply weixinOrder(Req req) {
        JsonObject user = req.user();
        JsonObject order = newOrder(req, user, "weixin");
        if (order == null) {
            return Reply.ashxFail("缴费信息有误");
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", WX_APPID);
        pay.addProperty("partnerid", PARTNER);
        // WeChat Pay hands out a prepay id from its unified-order call. Here the id is only "wx"
        // plus the order number, and WeChat knows no such id.
        pay.addProperty("prepayid", "wx" + Store.str(order, "orderNo"));
        pay.addProperty("noncestr", Store.md5(Store.str(order, "orderNo")).substring(0, 16));
        pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // WeChat Pay's app sign is an MD5 over all the pay fields, sorted by name, with the
        // merchant API key appended. This sign covers only the app id and the order number, so
        // WeChat Pay rejects it.
        pay.addProperty("sign", Store.md5(WX_APPID + Store.str(order, "orderNo")).toUpperCase(Locale.ROOT));
        JsonArray payinfo = new JsonArray();
        payinfo.add(pay);
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "");
        result.add("payinfo", payinfo);
        return Reply.ashxOk(result);
    }

    /** Records an unpaid order for the chosen child and plan; null when either is not the user's to pay. */
    private JsonObject newOrder(Req req, JsonObject user, String payType) {
        JsonObject child = null;
        for (JsonObject c : payableChildren(user, req.param("schoolid"), req.param("classid"))) {
            if (Store.str(c, "id").equals(req.param("userid"))) {
                child = c;
            }
        }
        JsonObject plan = null;
        for (JsonObject p : store.where("oldSalePlans", "schoolId", req.param("schoolid"))) {
            if (Store.str(p, "havecount").equals(req.param("userplan"))) {
                plan = p;
            }
        }
        if (child == null || plan == null) {
            return null;
        }
        int id = store.nextId("oldPayOrders", "id");
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id);
        order.addProperty("payType", payType);
        order.addProperty("userId", user.get("id").getAsInt());
        order.addProperty("studentId", child.get("id").getAsInt());
        order.addProperty("havecount", plan.get("havecount").getAsInt());
        order.addProperty("price", Store.str(plan, "thisprice"));
        order.addProperty("subject", Store.str(child, "name") + " 会员费 " + Store.str(plan, "havecount") + "学期");
        order.addProperty("paid", false);
        store.insert("oldPayOrders", order);
        return order;
    }

    /** The membership of each child of the class (membership runs while tuitionPaid.until is not past). */
    private Reply memberPayList(Req req) {
        JsonObject user = req.user();
        String schoolId = req.param("schoolid");
        String classId = req.param("classid");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject child : payableChildren(user, schoolId, classId)) {
            JsonObject paid = store.find("tuitionPaid", "studentId", Store.str(child, "id"));
            String until = paid == null ? "" : Store.str(paid, "until");
            boolean member = !until.isEmpty() && until.compareTo(today) >= 0;
            JsonObject r = new JsonObject();
            r.addProperty("userid", Store.str(child, "id"));
            r.addProperty("username", Store.str(child, "name"));
            r.addProperty("userphoto", Store.str(child, "logo"));
            r.addProperty("ismember", member ? "1" : "0");
            r.addProperty("membertitle", member ? "会员" : "未缴费会员");
            r.addProperty("payfeeenddate", until);
            r.addProperty("urlpageid", "salelist");
            r.addProperty("urlpkid", schoolId + "," + classId + "," + Store.str(child, "id"));
            r.addProperty("url", "");
            rows.add(r);
        }
        JsonObject result = new JsonObject();
        result.add("memberpaylist", page(rows, req));
        return Reply.ashxOk(result);
    }

    /** The menu lists of a page (type), rolememu1list and rolememu2list, and the user's card. */
    private Reply menus(Req req) {
        JsonObject user = req.user();
        JsonObject result = new JsonObject();
        for (int level = 1; level <= 2; level++) {
            JsonArray list = new JsonArray();
            for (JsonObject m : store.where("oldMenus", "type", req.param("type"))) {
                if (m.get("level").getAsInt() != level) {
                    continue;
                }
                JsonObject item = m.deepCopy();
                item.remove("type");
                item.remove("level");
                if ("salelist".equals(Store.str(item, "urlpageid"))) {
                    // paying opens for the user's own child (parents) or the first class (staff)
                    item.addProperty("urlpkid", payTarget(user));
                }
                list.add(item);
            }
            result.add("rolememu" + level + "list", list);
        }
        JsonObject info = new JsonObject();
        info.addProperty("username", Store.str(user, "code"));
        info.addProperty("name", Store.str(user, "name"));
        info.addProperty("photo", Store.str(user, "logo"));
        info.addProperty("membertitle", "");
        info.addProperty("levelname", "");
        for (int i = 1; i <= 4; i++) {
            info.addProperty("level" + i, "0");
        }
        JsonArray userinfo = new JsonArray();
        userinfo.add(info);
        result.add("userinfo", userinfo);
        return Reply.ashxOk(result);
    }

    /** "schoolid,classid,userid" of the first child the user may pay for. */
    private String payTarget(JsonObject user) {
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            List<JsonObject> children = payableChildren(user, Store.str(c, "schoolId"), Store.str(c, "id"));
            if (!children.isEmpty()) {
                return Store.str(c, "schoolId") + "," + Store.str(c, "id") + "," + Store.str(children.get(0), "id");
            }
        }
        return "";
    }

    /** The children of that class: a parent's own children, or all of them for the school's staff. */
    private List<JsonObject> payableChildren(JsonObject user, String schoolId, String classId) {
        List<JsonObject> list = new ArrayList<>();
        boolean parent = "parental".equals(Store.str(user, "role"));
        List<Integer> own = Store.ints(user, "childIds");
        boolean staffOfClass = !parent && Store.str(user, "schoolId").equals(schoolId)
                && (!"teacher".equals(Store.str(user, "role")) || Store.ints(user, "classIds").contains(toInt(classId)));
        for (JsonObject u : store.where("users", "role", "student")) {
            if (!Store.str(u, "schoolId").equals(schoolId) || !Store.ints(u, "classIds").contains(toInt(classId))) {
                continue;
            }
            if (parent ? own.contains(u.get("id").getAsInt()) : staffOfClass) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- theme pages (.php)

    /** The theme menu of /ztview (no envelope); icons and web pages under this server. */
    private Reply themeMenu(Req req) {
        if (account(req.param("username")) == null) {
            JsonObject empty = new JsonObject();
            empty.add("menu", new JsonArray());
            return Reply.json(empty);
        }
        JsonArray menu = new JsonArray();
        for (JsonObject m : store.rows("oldThemeMenu")) {
            JsonObject item = m.deepCopy();
            item.addProperty("icon", served(req, Store.str(m, "icon")));
            item.addProperty("url", served(req, Store.str(m, "url")));
            menu.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("menu", menu);
        return Reply.json(result);
    }

    /** The school's campaigns; yibaoming is 1 for those the user (username) signed up for. */
    private Reply campaigns(Req req) {
        JsonObject user = req.userOrNull();
        if (user == null) {
            return expired();
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : store.where("campaigns", "schoolId", Store.str(user, "schoolId"))) {
            JsonObject r = c.deepCopy();
            r.remove("schoolId");
            r.remove("shijian");
            r.addProperty("url", served(req, Store.str(c, "url")));
            r.addProperty("yibaoming", signUp(Store.str(c, "id"), Store.str(user, "code")) == null ? 0 : 1);
            rows.add(r);
        }
        return list(rows, req);
    }

    /** Signs the user (username) up for a campaign: contact, head count, relationship, phone. */
    private Reply signUp(Req req) {
        JsonObject user = account(req.param("username"));
        if (user == null) {
            return Reply.ashxFail("用户不存在");
        }
        JsonObject campaign = store.find("campaigns", "id", req.param("huodongid"));
        if (campaign == null) {
            return Reply.ashxFail("活动不存在");
        }
        if (signUp(Store.str(campaign, "id"), Store.str(user, "code")) != null) {
            return Reply.ashx("2", "已报名", null);
        }
        int count = toInt(req.param("shuliang"));
        if (count <= 0 || isBlank(req.param("lianxiren")) || isBlank(req.param("lianxirendianhua"))) {
            return Reply.ashxFail("报名信息不完整");
        }
        String price = Store.str(campaign, "price");
        JsonObject s = new JsonObject();
        s.addProperty("id", store.nextId("campaignSignups", "id"));
        s.addProperty("huodongid", Store.str(campaign, "id"));
        s.addProperty("username", Store.str(user, "code"));
        for (String field : new String[]{"xingming", "xingbie", "nianling", "shengao", "tizhong", "jiazhangdianhua",
                "lianxiren", "shuliang", "yutongxueguanxi", "lianxirendianhua"}) {
            s.addProperty(field, req.param(field, ""));
        }
        s.addProperty("huodongjiage", price);
        s.addProperty("shijian", Store.str(campaign, "shijian"));
        s.addProperty("total", String.valueOf(toInt(price) * count));
        s.addProperty("paid", false);
        store.insert("campaignSignups", s);
        return Reply.ashxOk(null);
    }

    /** The sign-ups of a user (username). */
    private Reply signUps(Req req) {
        JsonObject user = account(req.param("username"));
        if (user == null) {
            return Reply.ashxFail("用户不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject s : store.where("campaignSignups", "username", Store.str(user, "code"))) {
            JsonObject r = new JsonObject();
            for (String field : new String[]{"huodongid", "huodongjiage", "xingming", "shuliang", "yutongxueguanxi",
                    "lianxirendianhua", "shijian", "total"}) {
                r.addProperty(field, Store.str(s, field));
            }
            rows.add(r);
        }
        JsonObject result = new JsonObject();
        result.add("datalist", rows);
        return Reply.ashxOk(result);
    }

    private Reply ebooks(Req req) {
        return servedList(req, "ebooks", "url");
    }

    private Reply habits(Req req) {
        if (req.userOrNull() == null) {
            return expired();
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject h : store.rows("goodHabitArticles")) {
            JsonObject r = new JsonObject();
            r.addProperty("title", Store.str(h, "title"));
            r.addProperty("img", served(req, Store.str(h, "img")));
            r.addProperty("updatatime", Store.str(h, "updatatime"));
            r.addProperty("url", req.base + "/hxgsmview.php?id=" + Store.str(h, "id"));
            rows.add(r);
        }
        return list(rows, req);
    }

    /** One good-habit article as a web page. */
    private Reply habitPage(Req req) {
        JsonObject h = store.byId("goodHabitArticles", req.param("id"));
        if (h == null) {
            return Reply.notFound(req.path);
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + Store.str(h, "title") + "</title></head><body><h3>"
                + Store.str(h, "title") + "</h3><p>" + Store.str(h, "text") + "</p></body></html>");
    }

    private Reply videos(Req req) {
        return servedList(req, "actionVideos", "url");
    }

    private Reply extensionVideos(Req req) {
        return servedList(req, "actionExtensionVideos", "url");
    }

    /** The web page of a theme without a screen of its own (uid = MD5 of the user name). */
    private Reply themePage(Req req) {
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>专题</title></head><body><h3>专题</h3></body></html>");
    }

    // ---- helpers

    /** A page of a seeded table for a logged-in user, the field urlField made an address under this server. */
    private Reply servedList(Req req, String table, String urlField) {
        if (req.userOrNull() == null) {
            return expired();
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject o : store.rows(table)) {
            JsonObject r = o.deepCopy();
            r.remove("id");
            r.addProperty(urlField, served(req, Store.str(o, urlField)));
            rows.add(r);
        }
        return list(rows, req);
    }

    private Reply list(List<JsonElement> rows, Req req) {
        JsonObject result = new JsonObject();
        result.add("datalist", page(rows, req));
        return Reply.ashxOk(result);
    }

    /** The page of "page" (from 1) with "pagesize" rows (10 by default). */
    private static JsonArray page(List<JsonElement> rows, Req req) {
        int size = Math.max(1, req.intParam("pagesize", Store.PAGE_SIZE));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * size);
        JsonArray page = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private JsonObject signUp(String campaignId, String username) {
        for (JsonObject s : store.where("campaignSignups", "huodongid", campaignId)) {
            if (Store.str(s, "username").equals(username)) {
                return s;
            }
        }
        return null;
    }

    /** A login account by its account name. */
    private JsonObject account(String code) {
        for (JsonObject u : store.where("users", "code", code == null ? null : code.trim())) {
            if (!"student".equals(Store.str(u, "role"))) {
                return u;
            }
        }
        return null;
    }

    private static String served(Req req, String path) {
        return path.startsWith("/") ? req.base + path : path;
    }

    private static Reply expired() {
        return Reply.ashx("401", "登录已失效，请重新登录", null);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
