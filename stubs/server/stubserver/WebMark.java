/*
 * Part of the stand-in backend server (see StubServer): the calls of the imprints tab of the
 * new-generation API. The imprint feed and its row actions (WebConfig: GetBlottingListUrl,
 * GetBlottingCollListUrl, GetBlottingInfoUrl, GetCollectUrl, GetRemoveCollectUrl, GetLikeUrl,
 * PostShareUrl, DeleteImpringtingUrl, GetForwardingUrl, CreateBlottingUrl), the student files and growth
 * files (GetStudentFileInfoUrl, GetGrowingUpInfoUrl, UpdateGrowingUpUserInfoUrl, PostUserHeadUrl,
 * GetRecordInfoUrl, SaveRecordInfoUrl).
 * Tables: "imprints" {id, creatorId, schoolId, classId, text, imgs[], thisdate, weather, mood, createDate,
 * topDate, browse, likes[userId], collectors[userId]}, "growthRecords" {id, userId, creatdate, editdate,
 * address, tel, height, weights, vision, iseclipse, isallergy, character, specialty, dream, classname,
 * yuanzhang, laoshi, baoyuyuan, parentsmsg, mymsg, Zhaokanrens[], friendphotos[], familyphotos[]}; the
 * children's profiles are the student records of "users"; a forwarded imprint becomes a "messages" entry.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WebMark {

    private static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};

    private final Store store;

    private WebMark(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        WebMark m = new WebMark(server.getStore());
        server.web("impt/searchImpringting", m::sharedList);
        server.web("impt/personalCollection", m::collectionList);
        server.web("impt/searchBysnid", m::imprintInfo);
        server.web("impt/collect", m::collect);
        server.web("impt/deletePersonalCollection", m::uncollect);
        server.web("impt/thumbUp", m::thumbUp);
        server.web("impt/share", m::share);
        server.web("impt/deleteImpringting", m::delete);
        server.web("impt/forwarding", m::forward);
        server.web("impt/addTFnSchoolnews", m::create);
        server.web("tra/searchStudentinfos", m::studentFiles);
        server.web("tra/searchgrowthRecord", m::growingUp);
        server.web("tra/updateUserinfo", m::updateChild);
        server.web("user/updateUserphoto", m::updatePhoto);
        server.web("tra/getRecord", m::recordInfo);
        server.web("tra/saveRecord", m::saveRecord);
    }

    // ---- the imprint feed

    /** nsid, [classid], pageNo: the imprints of the user's classes in that school, latest first. */
    private Reply sharedList(Req req) {
        JsonObject user = req.user();
        String schoolId = req.param("nsid", "");
        String classId = req.param("classid", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject imprint : newestFirst(store.where("imprints", "schoolId", schoolId))) {
            if (maySee(user, imprint) && (classId.isEmpty() || classId.equals(Store.str(imprint, "classId")))) {
                found.add(imprint);
            }
        }
        return Reply.webOk("", page(user, found, req.intParam("pageNo", 1)));
    }

    /** [classid], pageNo: the imprints the user has collected, latest first. */
    private Reply collectionList(Req req) {
        JsonObject user = req.user();
        String classId = req.param("classid", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject imprint : newestFirst(store.rows("imprints"))) {
            if (Store.ints(imprint, "collectors").contains(id(user))
                    && (classId.isEmpty() || classId.equals(Store.str(imprint, "classId")))) {
                found.add(imprint);
            }
        }
        return Reply.webOk("", page(user, found, req.intParam("pageNo", 1)));
    }

    /** snid: one imprint as an article (ScientificParentingInfo); counts a view. */
    private Reply imprintInfo(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = visibleImprint(user, req.param("snid"));
        if (imprint == null) {
            return Reply.webFail("该印迹不存在");
        }
        imprint.addProperty("browse", imprint.get("browse").getAsInt() + 1);
        JsonObject o = new JsonObject();
        o.addProperty("SN_ID", imprint.get("id").getAsInt());
        o.addProperty("SN_Titles", Store.str(imprint, "text"));
        o.addProperty("SN_CreateDate", Store.str(imprint, "createDate"));
        o.addProperty("SN_CreatorName", Store.str(store.user(imprint.get("creatorId").getAsInt()), "name"));
        o.addProperty("SN_Content", html(imprint));
        o.addProperty("SN_BrowseQTY", imprint.get("browse").getAsInt());
        return Reply.webOk("", o);
    }

    private Reply collect(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = visibleImprint(user, req.param("snid"));
        if (imprint == null) {
            return Reply.webFail("该印迹不存在");
        }
        JsonArray collectors = imprint.getAsJsonArray("collectors");
        if (collectors.contains(new JsonPrimitive(id(user)))) {
            return Reply.webFail("已经收藏过了");
        }
        collectors.add(id(user));
        return Reply.webOk("收藏成功", null);
    }

    private Reply uncollect(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = store.byId("imprints", req.param("snid"));
        if (imprint == null || !imprint.getAsJsonArray("collectors").remove(new JsonPrimitive(id(user)))) {
            return Reply.webFail("没有收藏这条印迹");
        }
        return Reply.webOk("已取消收藏", null);
    }

    /** A like toggles: one like per user and imprint. */
    private Reply thumbUp(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = visibleImprint(user, req.param("snid"));
        if (imprint == null) {
            return Reply.webFail("该印迹不存在");
        }
        JsonArray likes = imprint.getAsJsonArray("likes");
        if (likes.remove(new JsonPrimitive(id(user)))) {
            return Reply.webOk("已取消点赞", null);
        }
        likes.add(id(user));
        return Reply.webOk("点赞成功", null);
    }

    /** msgid: the creator shares the imprint again, which puts it back at the top of the feed. */
    private Reply share(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = store.byId("imprints", req.param("msgid"));
        if (imprint == null) {
            return Reply.webFail("该印迹不存在");
        }
        if (imprint.get("creatorId").getAsInt() != id(user)) {
            return Reply.webFail("只能分享自己发布的印迹");
        }
        imprint.addProperty("topDate", now());
        return Reply.webOk("分享成功", null);
    }

    /** The creator, or the school management (role 1), may delete an imprint. */
    private Reply delete(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = visibleImprint(user, req.param("snid"));
        if (imprint == null) {
            return Reply.webFail("该印迹不存在");
        }
        if (imprint.get("creatorId").getAsInt() != id(user) && !isManagement(user)) {
            return Reply.webFail("只能删除自己发布的印迹");
        }
        store.remove("imprints", imprint);
        return Reply.webOk("删除成功", null);
    }

    /** msgid, opids="id,id": sends the imprint to those people's inboxes (a child's to its parent's) as a message. */
    private Reply forward(Req req) {
        JsonObject user = req.user();
        JsonObject imprint = visibleImprint(user, req.param("msgid"));
        if (imprint == null) {
            return Reply.webFail("该印迹不存在");
        }
        JsonArray owners = new JsonArray();
        Set<Integer> receivers = new HashSet<>();
        for (String opid : req.param("opids", "").split(",")) {
            JsonObject to = opid.trim().isEmpty() ? null : store.inboxOf(store.byId("users", opid.trim()));
            if (to != null && receivers.add(to.get("id").getAsInt())) {
                JsonObject owner = new JsonObject();
                owner.addProperty("userId", to.get("id").getAsInt());
                owner.add("readtime", null);
                owners.add(owner);
            }
        }
        if (owners.size() == 0) {
            return Reply.webFail("请选择接收人");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("msgid", store.nextId("messages", "msgid"));
        msg.addProperty("senderId", id(user));
        msg.addProperty("msgtitle", "转发印迹：" + shorten(Store.str(imprint, "text")));
        msg.addProperty("msgcontent", html(imprint));
        msg.addProperty("updatetime", now());
        msg.addProperty("upday", "0");
        msg.add("imgs", imprint.getAsJsonArray("imgs").deepCopy());
        msg.add("owners", owners);
        store.insert("messages", msg);
        return Reply.webOk("转发成功", null);
    }

    /** nsid, ciid, sncount (the text), imgs="url,url", thisdate, weather, mood. */
    private Reply create(Req req) {
        JsonObject user = req.user();
        JsonObject cls = store.byId("classes", req.param("ciid"));
        if (cls == null || !Store.str(cls, "schoolId").equals(req.param("nsid", "")) || !inClasses(user, cls)) {
            return Reply.webFail("请选择您所在的学校和班级");
        }
        String text = req.param("sncount", "").trim();
        if (text.isEmpty()) {
            return Reply.webFail("请输入内容");
        }
        JsonArray imgs = split(req.param("imgs", ""));
        if (imgs.size() > 9) {
            return Reply.webFail("最多上传9张图片");
        }
        JsonObject imprint = new JsonObject();
        imprint.addProperty("id", store.nextId("imprints", "id"));
        imprint.addProperty("creatorId", id(user));
        imprint.addProperty("schoolId", cls.get("schoolId").getAsInt());
        imprint.addProperty("classId", cls.get("id").getAsInt());
        imprint.addProperty("text", text);
        imprint.add("imgs", imgs);
        imprint.addProperty("thisdate", req.param("thisdate", today()));
        imprint.addProperty("weather", req.param("weather", ""));
        imprint.addProperty("mood", req.param("mood", ""));
        imprint.addProperty("createDate", now());
        imprint.addProperty("topDate", Store.str(imprint, "createDate"));
        imprint.addProperty("browse", 0);
        imprint.add("likes", new JsonArray());
        imprint.add("collectors", new JsonArray());
        store.insert("imprints", imprint);
        return Reply.webOk("发布成功", null);
    }

    // ---- student files and growth files

    /** nsid, classid: staff only; the children of the class with their latest height and weight. */
    private Reply studentFiles(Req req) {
        JsonObject user = req.user();
        JsonObject cls = store.byId("classes", req.param("classid"));
        if (isFamily(user)) {
            return Reply.webFail("没有查看学生档案的权限");
        }
        if (cls == null || !Store.str(cls, "schoolId").equals(req.param("nsid", "")) || !inClasses(user, cls)) {
            return Reply.webFail("请选择您所在的学校和班级");
        }
        JsonArray result = new JsonArray();
        for (JsonObject child : store.where("users", "role", "student")) {
            if (!Store.ints(child, "classIds").contains(cls.get("id").getAsInt())) {
                continue;
            }
            JsonObject latest = latestRecord(child);
            JsonObject o = new JsonObject();
            o.addProperty("userid", id(child));
            o.addProperty("username", Store.str(child, "name"));
            o.addProperty("height", number(latest != null ? Store.str(latest, "height") : Store.str(child, "height")));
            o.addProperty("weights", number(latest != null ? Store.str(latest, "weights") : Store.str(child, "weight")));
            o.addProperty("insertdate", latest != null ? recordDate(latest) : "");
            o.addProperty("userlogo", Store.str(child, "logo"));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** [userid]: a child's profile and growth records; without userid, the parent's own child. */
    private Reply growingUp(Req req) {
        JsonObject user = req.user();
        JsonObject child = childFor(user, req.param("userid", ""));
        if (child == null) {
            return Reply.webFail("没有找到该学生的成长档案");
        }
        JsonObject info = new JsonObject();
        info.addProperty("OP_ID", id(child));
        info.addProperty("OP_Name", Store.str(child, "name"));
        info.addProperty("OP_Code", Store.str(child, "code"));
        info.addProperty("petname", Store.str(child, "petname"));
        info.addProperty("SX_Code", Store.str(child, "sex"));
        info.addProperty("birthday", Store.str(child, "birthday"));
        info.addProperty("zodiac", zodiac(Store.str(child, "birthday")));
        info.addProperty("nationvaluename", Store.str(child, "nation"));
        info.addProperty("origin", Store.str(child, "origin"));
        info.addProperty("fathersname", Store.str(child, "fathersname"));
        info.addProperty("fatherstel", Store.str(child, "fatherstel"));
        info.addProperty("mothersname", Store.str(child, "mothersname"));
        info.addProperty("motherstel", Store.str(child, "motherstel"));
        info.addProperty("OP_UserLogo", Store.str(child, "logo"));
        JsonArray list = new JsonArray();
        for (JsonObject r : records(child)) {
            JsonObject o = new JsonObject();
            o.addProperty("growthrecordid", r.get("id").getAsInt());
            o.addProperty("insertdate", recordDate(r));
            o.addProperty("height", number(Store.str(r, "height")));
            o.addProperty("weights", number(Store.str(r, "weights")));
            o.addProperty("vision", number(Store.str(r, "vision")));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("Userinfo", info);
        result.add("list", list);
        return Reply.webOk("", result);
    }

    /** opid and the profile fields of the child. */
    private Reply updateChild(Req req) {
        JsonObject user = req.user();
        JsonObject child = childFor(user, req.param("opid", ""));
        if (child == null || req.param("opid", "").isEmpty()) {
            return Reply.webFail("没有修改该学生资料的权限");
        }
        String sex = req.param("sxCode", "");
        if (!sex.equals("M") && !sex.equals("F")) {
            return Reply.webFail("请选择性别");
        }
        String birthday = req.param("birthday", "");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.webFail("出生日期格式不正确");
        }
        if (!req.param("opname", "").trim().isEmpty()) {
            child.addProperty("name", req.param("opname").trim());
        }
        child.addProperty("sex", sex);
        if (!birthday.isEmpty()) {
            child.addProperty("birthday", birthday);
        }
        child.addProperty("petname", req.param("petname", ""));
        child.addProperty("nation", req.param("nationvaluename", ""));
        child.addProperty("origin", req.param("origin", ""));
        child.addProperty("fathersname", req.param("fathersname", ""));
        child.addProperty("fatherstel", req.param("fatherstel", ""));
        child.addProperty("mothersname", req.param("mothersname", ""));
        child.addProperty("motherstel", req.param("motherstel", ""));
        return Reply.webOk("资料修改成功", null);
    }

    /**
     * userphoto: the account's head photo. A family account stands for its children in this version
     * (the growth file of a parent is the child's), so a parent's new photo is also the children's.
     */
    private Reply updatePhoto(Req req) {
        JsonObject user = req.user();
        String url = req.param("userphoto", "").trim();
        if (url.isEmpty()) {
            return Reply.webFail("请先上传头像");
        }
        user.addProperty("logo", url);
        for (Integer childId : Store.ints(user, "childIds")) {
            JsonObject child = store.user(childId);
            if (child != null) {
                child.addProperty("logo", url);
            }
        }
        return Reply.webOk("头像修改成功", null);
    }

    /** growthrecordid: that record; or opid: the child's latest record (null when there is none). */
    private Reply recordInfo(Req req) {
        JsonObject user = req.user();
        String recordId = req.param("growthrecordid", "");
        JsonObject record;
        if (!recordId.isEmpty()) {
            record = store.byId("growthRecords", recordId);
            if (record == null || childFor(user, Store.str(record, "userId")) == null) {
                return Reply.webFail("该成长记录不存在");
            }
        } else {
            JsonObject child = childFor(user, req.param("opid", ""));
            if (child == null) {
                return Reply.webFail("没有找到该学生的成长档案");
            }
            record = latestRecord(child);
            if (record == null) {
                return Reply.webOk("", null);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("growthrecordid", record.get("id").getAsInt());
        o.addProperty("creatdate", Store.str(record, "creatdate"));
        o.addProperty("editdate", Store.str(record, "editdate"));
        for (String key : new String[]{"address", "tel", "character", "specialty", "dream", "classname",
                "yuanzhang", "laoshi", "baoyuyuan", "parentsmsg", "mymsg"}) {
            o.addProperty(key, Store.str(record, key));
        }
        o.addProperty("height", number(Store.str(record, "height")));
        o.addProperty("weights", number(Store.str(record, "weights")));
        o.addProperty("vision", number(Store.str(record, "vision")));
        o.addProperty("iseclipse", record.get("iseclipse").getAsInt());
        o.addProperty("isallergy", record.get("isallergy").getAsInt());
        for (String key : new String[]{"Zhaokanrens", "friendphotos", "familyphotos"}) {
            o.add(key, record.getAsJsonArray(key).deepCopy());
        }
        return Reply.webOk("", o);
    }

    /** [growthrecordid] (edit), opid, and the record's fields. */
    private Reply saveRecord(Req req) {
        JsonObject user = req.user();
        JsonObject child = childFor(user, req.param("opid", ""));
        if (child == null || req.param("opid", "").isEmpty()) {
            return Reply.webFail("没有找到该学生的成长档案");
        }
        for (String key : new String[]{"height", "weights", "vision"}) {
            if (!req.param(key, "").matches("\\d+(\\.\\d+)?")) {
                return Reply.webFail("身高、体重和视力请填写数字");
            }
        }
        JsonArray friends = split(req.param("friendphotos", ""));
        JsonArray family = split(req.param("familyphotos", ""));
        if (friends.size() > 2 || family.size() > 2) {
            return Reply.webFail("伙伴照片和家长照片各最多2张");
        }
        JsonObject record;
        String recordId = req.param("growthrecordid", "");
        if (!recordId.isEmpty()) {
            record = store.byId("growthRecords", recordId);
            if (record == null || !Store.str(record, "userId").equals(Store.str(child, "id"))) {
                return Reply.webFail("该成长记录不存在");
            }
            record.addProperty("editdate", now());
        } else {
            record = new JsonObject();
            record.addProperty("id", store.nextId("growthRecords", "id"));
            record.addProperty("userId", id(child));
            record.addProperty("creatdate", now());
            record.addProperty("editdate", "");
            store.insert("growthRecords", record);
        }
        for (String key : new String[]{"address", "tel", "height", "weights", "vision", "character", "specialty",
                "dream", "classname", "yuanzhang", "laoshi", "baoyuyuan", "parentsmsg", "mymsg"}) {
            record.addProperty(key, req.param(key, ""));
        }
        record.addProperty("iseclipse", "1".equals(req.param("iseclipse")) ? 1 : 0);
        record.addProperty("isallergy", "1".equals(req.param("isallergy")) ? 1 : 0);
        record.add("Zhaokanrens", split(req.param("Zhaokanren", "")));
        record.add("friendphotos", friends);
        record.add("familyphotos", family);
        return Reply.webOk(recordId.isEmpty() ? "成长记录已添加" : "成长记录已修改", null);
    }

    // ---- helpers

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static boolean isManagement(JsonObject user) {
        String role = Store.str(user, "role");
        return "principals".equals(role) || "admin".equals(role);
    }

    private static boolean isFamily(JsonObject user) {
        String role = Store.str(user, "role");
        return "parental".equals(role) || "student".equals(role);
    }

    private boolean inClasses(JsonObject user, JsonObject cls) {
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            if (Store.str(c, "id").equals(Store.str(cls, "id"))) {
                return true;
            }
        }
        return false;
    }

    /** An imprint is seen by the people of its class, and by its creator. */
    private boolean maySee(JsonObject user, JsonObject imprint) {
        JsonObject cls = store.byId("classes", Store.str(imprint, "classId"));
        return imprint.get("creatorId").getAsInt() == id(user) || (cls != null && inClasses(user, cls));
    }

    private JsonObject visibleImprint(JsonObject user, String snid) {
        JsonObject imprint = store.byId("imprints", snid);
        return imprint != null && maySee(user, imprint) ? imprint : null;
    }

    /** Latest first: by the time the imprint was posted or last shared. */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> {
            int c = Store.str(b, "topDate").compareTo(Store.str(a, "topDate"));
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        return sorted;
    }

    /** One page of BlottingList items as the user sees them. */
    private JsonObject page(JsonObject user, List<JsonObject> imprints, int pageNo) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject imprint : imprints) {
            items.add(item(user, imprint));
        }
        return Store.page(items, pageNo);
    }

    private JsonObject item(JsonObject user, JsonObject imprint) {
        JsonObject creator = store.user(imprint.get("creatorId").getAsInt());
        JsonObject news = new JsonObject();
        news.addProperty("SN_ID", imprint.get("id").getAsInt());
        news.addProperty("SN_OP_ID_Creator", imprint.get("creatorId").getAsInt());
        news.addProperty("SN_CreatorName", Store.str(creator, "name"));
        news.addProperty("SN_CreateDate", Store.str(imprint, "createDate"));
        news.addProperty("SN_Titles", Store.str(imprint, "text"));
        JsonArray likes = new JsonArray();
        List<Integer> likers = Store.ints(imprint, "likes");
        for (int i = likers.size() - 1; i >= 0; i--) {
            JsonObject like = new JsonObject();
            like.addProperty("NO_CREATORNAME", Store.str(store.user(likers.get(i)), "name"));
            likes.add(like);
        }
        JsonObject o = new JsonObject();
        o.add("schoolnews", news);
        o.addProperty("text", Store.str(imprint, "text"));
        o.addProperty("userlogo", Store.str(creator, "logo"));
        o.add("fnLikes", likes);
        o.addProperty("iscollect", Store.ints(imprint, "collectors").contains(id(user)));
        o.addProperty("isthumb", likers.contains(id(user)));
        o.add("srcs", imprint.getAsJsonArray("imgs").deepCopy());
        return o;
    }

    /** The imprint as an HTML article: date, weather and mood, the text, the pictures. */
    private static String html(JsonObject imprint) {
        StringBuilder sb = new StringBuilder();
        sb.append("<p>").append(escape(Store.str(imprint, "thisdate"))).append(" ")
                .append(escape(Store.str(imprint, "weather"))).append(" ")
                .append(escape(Store.str(imprint, "mood"))).append("</p>");
        sb.append("<p>").append(escape(Store.str(imprint, "text"))).append("</p>");
        for (JsonElement img : imprint.getAsJsonArray("imgs")) {
            sb.append("<p><img src=\"").append(escape(img.getAsString())).append("\" /></p>");
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String shorten(String s) {
        return s.length() > 20 ? s.substring(0, 20) + "…" : s;
    }

    /** "a,b,,c" as ["a","b","c"]. */
    private static JsonArray split(String text) {
        JsonArray a = new JsonArray();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                a.add(s.trim());
            }
        }
        return a;
    }

    private static double number(String text) {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The child whose file the user may open: by id, a child of the user's classes for staff or the
     * user's own child for a parent; without an id, the parent's first child (or a student's own file).
     */
    private JsonObject childFor(JsonObject user, String childId) {
        if ("student".equals(Store.str(user, "role")) && (childId.isEmpty() || childId.equals(Store.str(user, "id")))) {
            return user;
        }
        if (childId.isEmpty()) {
            List<Integer> own = Store.ints(user, "childIds");
            return own.isEmpty() ? null : store.user(own.get(0));
        }
        JsonObject child = store.byId("users", childId);
        if (child == null || !"student".equals(Store.str(child, "role"))) {
            return null;
        }
        if (isFamily(user)) {
            return Store.ints(user, "childIds").contains(id(child)) ? child : null;
        }
        for (Integer classId : Store.ints(child, "classIds")) {
            JsonObject cls = store.byId("classes", classId);
            if (cls != null && inClasses(user, cls)) {
                return child;
            }
        }
        return null;
    }

    /** The child's growth records, latest first. */
    private List<JsonObject> records(JsonObject child) {
        List<JsonObject> list = new ArrayList<>(store.where("growthRecords", "userId", Store.str(child, "id")));
        list.sort((a, b) -> {
            int c = Store.str(b, "creatdate").compareTo(Store.str(a, "creatdate"));
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        return list;
    }

    private JsonObject latestRecord(JsonObject child) {
        List<JsonObject> list = records(child);
        return list.isEmpty() ? null : list.get(0);
    }

    /** When the record was last written: its edit date, else its creation date. */
    private static String recordDate(JsonObject record) {
        String edit = Store.str(record, "editdate");
        return edit.isEmpty() ? Store.str(record, "creatdate") : edit;
    }

    /** The Chinese zodiac animal of a yyyy-MM-dd birthday by its year (1900 was a rat year); "" if none. */
    static String zodiac(String birthday) {
        if (!birthday.matches("\\d{4}.*")) {
            return "";
        }
        int year = Integer.parseInt(birthday.substring(0, 4));
        return ZODIAC[((year - 1900) % 12 + 12) % 12];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
