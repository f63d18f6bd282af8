/*
 * Part of the stand-in backend server (see StubServer): the calls of the messages tab of the
 * new-generation API (WebConfig: GetInMsgListUrl, GetSendMsgListUrl, GetInMsgInfoUrl,
 * GetSendMsgInfoUrl, DeleteMsgItemUrl, DeleteSendMsgUrl, AddMsgUrl, SearchSendMsgBySchoolUrl,
 * SearchSciparsUrl, GetSearchSciparsInfoUrl, GetParentsnotSignedListUrl, AccessListUrl,
 * GetBeenSentListUrl, GetAppDataInfoUrl, SongByWeekUrl, GrowingTreeUrl) and the pages they lead to
 * (a report's page, the week's song).
 * Tables: messages {msgid, senderId, msgtitle, msgcontent, updatetime, upday, imgs[], senderDeleted,
 * owners[{userId, readtime}]}, documents, appInfo, reports {id, studentId, classId, testObjectName,
 * testDate, testRange, sent, signed, interpreted}, songs {id, title}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WebMsg {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private final Store store;

    private WebMsg(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        WebMsg m = new WebMsg(server.getStore());
        server.web("msg/searchMsgOwners", m::inbox);
        server.web("msg/searchMsgcontents", m::outbox);
        server.web("msg/searchMsgOwner", m::inMessage);
        server.web("msg/searchMsgcontent", m::sentMessage);
        server.web("msg/deleteMsgOwner", m::deleteInMessage);
        server.web("msg/deleteMsgcontent", m::deleteSentMessage);
        server.web("msg/addmsg", m::addMessage);
        server.web("dic/searchMsgrecip", m::recipients);
        server.web("msg/searchScipars", m::documents);
        server.web("msg/searchScipar", m::document);
        server.web("rep/searchByopid", m::reportsNotSigned);
        server.web("rep/searchConsultedAndReviewed", m::reportsByStatus);
        server.web("rep/searchSent", m::reportsSent);
        server.web("rep/report", m::reportPage);
        server.web("bzzx/searcinfo", m::appInfo);
        server.web("msg/getSong", m::songOfTheWeek);
        server.web("msg/song", m::songFile);
        server.web("msg/growthtree", m::growthTree);
    }

    // ---- messages

    /** The messages addressed to the user (and not deleted by them): pinned ones first, then newest first. */
    private Reply inbox(Req req) {
        JsonObject user = req.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject msg : store.rows("messages")) {
            JsonObject owner = ownerEntry(msg, user);
            if (owner != null) {
                JsonObject row = listRow(msg);
                row.add("readtime", owner.has("readtime") ? owner.get("readtime") : JsonNull.INSTANCE);
                mine.add(withOrder(msg, row));
            }
        }
        return Reply.webOk("", Store.page(sorted(mine), req.intParam("pageNo", 1)));
    }

    /** The messages the user sent (and has not deleted), in the same order. */
    private Reply outbox(Req req) {
        JsonObject user = req.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject msg : sentBy(user)) {
            JsonObject row = listRow(msg);
            row.add("readtime", JsonNull.INSTANCE);
            mine.add(withOrder(msg, row));
        }
        return Reply.webOk("", Store.page(sorted(mine), req.intParam("pageNo", 1)));
    }

    /** One received message; the first opening marks it read. */
    private Reply inMessage(Req req) {
        JsonObject user = req.user();
        JsonObject msg = store.find("messages", "msgid", req.param("msgid"));
        JsonObject owner = msg == null ? null : ownerEntry(msg, user);
        if (owner == null) {
            return Reply.webFail("消息不存在或已删除");
        }
        if (!owner.has("readtime") || owner.get("readtime").isJsonNull()) {
            owner.addProperty("readtime", now());
        }
        return Reply.webOk("", details(msg));
    }

    private Reply sentMessage(Req req) {
        JsonObject user = req.user();
        JsonObject msg = sentMessage(user, req.param("msgid"));
        if (msg == null) {
            return Reply.webFail("消息不存在或已删除");
        }
        return Reply.webOk("", details(msg));
    }

    /** Takes the message out of the user's inbox (the sender and the other recipients keep it). */
    private Reply deleteInMessage(Req req) {
        JsonObject user = req.user();
        JsonObject msg = store.find("messages", "msgid", req.param("msgid"));
        JsonObject owner = msg == null ? null : ownerEntry(msg, user);
        if (owner == null) {
            return Reply.webFail("消息不存在或已删除");
        }
        msg.getAsJsonArray("owners").remove(owner);
        return Reply.webOk("删除成功", null);
    }

    /** Takes the message out of the sender's outbox (the recipients keep it). */
    private Reply deleteSentMessage(Req req) {
        JsonObject user = req.user();
        JsonObject msg = sentMessage(user, req.param("msgid"));
        if (msg == null) {
            return Reply.webFail("消息不存在或已删除");
        }
        msg.addProperty("senderDeleted", true);
        return Reply.webOk("删除成功", null);
    }

    /**
     * msgtitle, upday (days on top), msgcontent, owner ("id,id": users; a child's id reaches the
     * child's parent), imgs ("url,url" or "").
     */
    private Reply addMessage(Req req) {
        JsonObject user = req.user();
        String title = req.param("msgtitle", "").trim();
        String content = req.param("msgcontent", "").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return Reply.webFail("标题和内容不能为空");
        }
        int upday;
        try {
            upday = Integer.parseInt(req.param("upday", "").trim());
        } catch (NumberFormatException e) {
            return Reply.webFail("置顶天数须为数字");
        }
        if (upday < 0) {
            return Reply.webFail("置顶天数须为数字");
        }
        Set<Integer> receivers = new LinkedHashSet<>();
        for (String id : req.param("owner", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject to;
            try {
                to = store.user(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                to = null;
            }
            if (to == null) {
                return Reply.webFail("收件人不存在：" + id.trim());
            }
            to = store.inboxOf(to);
            receivers.add(to.get("id").getAsInt());
        }
        if (receivers.isEmpty()) {
            return Reply.webFail("请选择收件人");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("msgid", store.nextId("messages", "msgid"));
        msg.addProperty("senderId", user.get("id").getAsInt());
        msg.addProperty("msgtitle", title);
        msg.addProperty("msgcontent", content);
        msg.addProperty("updatetime", now());
        msg.addProperty("upday", String.valueOf(upday));
        JsonArray imgs = new JsonArray();
        for (String url : req.param("imgs", "").split(",")) {
            if (!url.trim().isEmpty()) {
                imgs.add(url.trim());
            }
        }
        msg.add("imgs", imgs);
        JsonArray owners = new JsonArray();
        for (Integer id : receivers) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", id);
            o.add("readtime", JsonNull.INSTANCE);
            owners.add(o);
        }
        msg.add("owners", owners);
        store.insert("messages", msg);
        return Reply.webOk("发送成功", null);
    }

    /** nsid: who the user may write to in that school: coaches, principals, teachers, then each class's children. */
    private Reply recipients(Req req) {
        JsonObject user = req.user();
        String nsid = req.param("nsid", "");
        boolean allowed = false;
        for (JsonObject s : WebAccount.schoolsOf(store, user)) {
            allowed |= Store.str(s, "id").equals(nsid);
        }
        if (!allowed) {
            return Reply.webFail("没有该幼儿园的权限");
        }
        JsonArray coachs = new JsonArray();
        JsonArray principals = new JsonArray();
        JsonArray teachers = new JsonArray();
        for (JsonObject u : store.where("users", "schoolId", nsid)) {
            if (u.get("id").getAsInt() == user.get("id").getAsInt()) {
                continue;
            }
            String role = Store.str(u, "role");
            if ("coach".equals(role)) {
                coachs.add(person(u));
            } else if ("principals".equals(role)) {
                principals.add(person(u));
            } else if ("teacher".equals(role)) {
                teachers.add(person(u));
            }
        }
        JsonArray classs = new JsonArray();
        for (JsonObject c : store.where("classes", "schoolId", nsid)) {
            JsonArray students = new JsonArray();
            for (JsonObject child : childrenOf(c.get("id").getAsInt())) {
                students.add(person(child));
            }
            JsonObject o = new JsonObject();
            o.addProperty("classname", Store.str(c, "name"));
            o.add("students", students);
            classs.add(o);
        }
        JsonObject school = new JsonObject();
        school.add("coachs", coachs);
        school.add("principals", principals);
        school.add("teachers", teachers);
        school.add("classs", classs);
        JsonArray result = new JsonArray();
        result.add(school);
        return Reply.webOk("", result);
    }

    private JsonObject ownerEntry(JsonObject msg, JsonObject user) {
        for (JsonElement e : msg.getAsJsonArray("owners")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user.get("id").getAsInt()) {
                return o;
            }
        }
        return null;
    }

    private List<JsonObject> sentBy(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : store.where("messages", "senderId", Store.str(user, "id"))) {
            if (!(msg.has("senderDeleted") && msg.get("senderDeleted").getAsBoolean())) {
                list.add(msg);
            }
        }
        return list;
    }

    private JsonObject sentMessage(JsonObject user, String msgid) {
        for (JsonObject msg : sentBy(user)) {
            if (Store.str(msg, "msgid").equals(msgid)) {
                return msg;
            }
        }
        return null;
    }

    private JsonObject listRow(JsonObject msg) {
        JsonObject sender = store.user(msg.get("senderId").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("msgid", msg.get("msgid").getAsInt());
        row.addProperty("msgtitle", Store.str(msg, "msgtitle"));
        row.addProperty("updatetime", Store.str(msg, "updatetime"));
        row.addProperty("OP_Name", Store.str(sender, "name"));
        String logo = Store.str(sender, "logo");
        if (logo.isEmpty()) {
            row.add("OP_UserLogo", JsonNull.INSTANCE);
        } else {
            row.addProperty("OP_UserLogo", logo);
        }
        return row;
    }

    /** NoticeInfo.result; the pictures follow the text in the HTML body. */
    private JsonObject details(JsonObject msg) {
        StringBuilder html = new StringBuilder(Store.str(msg, "msgcontent"));
        if (msg.has("imgs")) {
            for (JsonElement img : msg.getAsJsonArray("imgs")) {
                html.append("<p><img src=\"").append(img.getAsString()).append("\" style=\"max-width:100%\"/></p>");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("msgtitle", Store.str(msg, "msgtitle"));
        r.addProperty("updatetime", Store.str(msg, "updatetime"));
        r.addProperty("OP_Name", Store.str(store.user(msg.get("senderId").getAsInt()), "name"));
        r.addProperty("msgcontent", html.toString());
        return r;
    }

    /** Keeps the sort keys beside the row: pinned while updatetime + upday days lies ahead. */
    private static JsonObject withOrder(JsonObject msg, JsonObject row) {
        JsonObject o = new JsonObject();
        o.add("row", row);
        long time = parse(Store.str(msg, "updatetime"));
        int upday = 0;
        try {
            upday = Integer.parseInt(Store.str(msg, "upday"));
        } catch (NumberFormatException ignored) {
            // no pinning
        }
        o.addProperty("pinned", time + upday * 86400000L > System.currentTimeMillis());
        o.addProperty("time", time);
        return o;
    }

    private static List<JsonElement> sorted(List<JsonObject> keyed) {
        Collections.sort(keyed, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                boolean pa = a.get("pinned").getAsBoolean();
                boolean pb = b.get("pinned").getAsBoolean();
                if (pa != pb) {
                    return pa ? -1 : 1;
                }
                return Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong());
            }
        });
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject o : keyed) {
            rows.add(o.get("row"));
        }
        return rows;
    }

    // ---- documents (scientific parenting)

    /** classid (the document type), pageNo: newest first. */
    private Reply documents(Req req) {
        req.user();
        List<JsonObject> docs = store.where("documents", "classid", req.param("classid", ""));
        Collections.sort(docs, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "SN_CreateDate").compareTo(Store.str(a, "SN_CreateDate"));
            }
        });
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject d : docs) {
            JsonObject row = new JsonObject();
            row.addProperty("SN_ID", d.get("SN_ID").getAsInt());
            row.addProperty("SN_Titles", Store.str(d, "SN_Titles"));
            row.addProperty("SN_CreateDate", Store.str(d, "SN_CreateDate"));
            row.addProperty("SN_BrowseQTY", d.has("SN_BrowseQTY") ? d.get("SN_BrowseQTY").getAsInt() : 0);
            if (Store.str(d, "imgsrc").isEmpty()) {
                row.add("imgsrc", JsonNull.INSTANCE);
            } else {
                row.addProperty("imgsrc", Store.str(d, "imgsrc"));
            }
            rows.add(row);
        }
        return Reply.webOk("", Store.page(rows, req.intParam("pageNo", 1)));
    }

    /** snid: one document; each reading counts. */
    private Reply document(Req req) {
        req.user();
        JsonObject d = store.find("documents", "SN_ID", req.param("snid"));
        if (d == null) {
            return Reply.webFail("文章不存在");
        }
        int views = (d.has("SN_BrowseQTY") ? d.get("SN_BrowseQTY").getAsInt() : 0) + 1;
        d.addProperty("SN_BrowseQTY", views);
        JsonObject r = new JsonObject();
        r.addProperty("SN_ID", d.get("SN_ID").getAsInt());
        r.addProperty("SN_Titles", Store.str(d, "SN_Titles"));
        r.addProperty("SN_CreateDate", Store.str(d, "SN_CreateDate"));
        r.addProperty("SN_CreatorName", Store.str(d, "SN_CreatorName"));
        r.addProperty("SN_Content", Store.str(d, "SN_Content"));
        r.addProperty("SN_BrowseQTY", views);
        return Reply.webOk("", r);
    }

    // ---- class reports

    /** opid, pageNo (staff): that child's reports sent to the parents and not signed yet. */
    private Reply reportsNotSigned(Req req) {
        JsonObject user = req.user();
        if (isParent(user)) {
            return Reply.webFail("没有权限");
        }
        String opid = req.param("opid", "");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject r : reportsOf(user)) {
            if (Store.str(r, "studentId").equals(opid) && flag(r, "sent") && !flag(r, "signed")) {
                rows.add(reportRow(req, r));
            }
        }
        return Reply.webOk("", Store.page(rows, req.intParam("pageNo", 1)));
    }

    /**
     * status "1"/"2", pageNo: for a parent, their children's reports not signed / signed; for staff,
     * the reports of their classes still to interpret / interpreted.
     */
    private Reply reportsByStatus(Req req) {
        JsonObject user = req.user();
        String status = req.param("status", "");
        if (!"1".equals(status) && !"2".equals(status)) {
            return Reply.webFail("状态无效");
        }
        boolean done = "2".equals(status);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject r : reportsOf(user)) {
            boolean match = isParent(user) ? flag(r, "sent") && flag(r, "signed") == done : flag(r, "interpreted") == done;
            if (match) {
                rows.add(reportRow(req, r));
            }
        }
        return Reply.webOk("", Store.page(rows, req.intParam("pageNo", 1)));
    }

    /** pageNo (staff): the reports of their classes sent to the parents. */
    private Reply reportsSent(Req req) {
        JsonObject user = req.user();
        if (isParent(user)) {
            return Reply.webFail("没有权限");
        }
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject r : reportsOf(user)) {
            if (flag(r, "sent")) {
                rows.add(reportRow(req, r));
            }
        }
        return Reply.webOk("", Store.page(rows, req.intParam("pageNo", 1)));
    }

    /** id, token[, opid]: the report's page; a parent's reading signs it, a staff member's interprets it. */
    private Reply reportPage(Req req) {
        JsonObject user = req.user();
        JsonObject r = null;
        for (JsonObject x : reportsOf(user)) {
            if (Store.str(x, "id").equals(req.param("id"))) {
                r = x;
            }
        }
        if (r == null) {
            return Reply.html(page("报告", "<p>报告不存在或没有权限查看。</p>"));
        }
        if (isParent(user)) {
            r.addProperty("signed", true);
        } else {
            r.addProperty("interpreted", true);
        }
        JsonObject child = store.user(r.get("studentId").getAsInt());
        return Reply.html(page(Store.str(r, "testObjectName"),
                "<h3>" + esc(Store.str(child, "name")) + " · " + esc(Store.str(r, "testObjectName")) + "</h3>"
                        + "<p>测试日期：" + esc(Store.str(r, "testDate")) + "</p>"
                        + "<p>测试范围：" + esc(Store.str(r, "testRange")) + "</p>"
                        + "<p>" + esc(Store.str(r, "summary")) + "</p>"));
    }

    /** The reports the user may see: a parent's children's, a staff member's classes'; newest test first. */
    private List<JsonObject> reportsOf(JsonObject user) {
        Set<String> classIds = new LinkedHashSet<>();
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            classIds.add(Store.str(c, "id"));
        }
        List<Integer> children = Store.ints(user, "childIds");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.rows("reports")) {
            boolean mine = isParent(user) ? children.contains(r.get("studentId").getAsInt())
                    : classIds.contains(Store.str(r, "classId"));
            if (mine) {
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "testDate").compareTo(Store.str(a, "testDate"));
            }
        });
        return list;
    }

    private JsonObject reportRow(Req req, JsonObject r) {
        JsonObject row = new JsonObject();
        row.addProperty("url", req.base + StubServer.WEB_PREFIX + "rep/report?id=" + Store.str(r, "id"));
        row.addProperty("UER_TestUserName", Store.str(store.user(r.get("studentId").getAsInt()), "name"));
        row.addProperty("UER_TestObjectName", Store.str(r, "testObjectName"));
        row.addProperty("UER_TestDate", Store.str(r, "testDate"));
        row.addProperty("UER_TestRange", Store.str(r, "testRange"));
        return row;
    }

    // ---- app info, the week's song, the growth tree

    /** type "1"/"2"/"3": the app info article (HTML). */
    private Reply appInfo(Req req) {
        JsonObject info = store.find("appInfo", "type", req.param("type"));
        if (info == null) {
            return Reply.webFail("没有该类型的信息");
        }
        JsonObject r = new JsonObject();
        r.addProperty("count", Store.str(info, "count"));
        return Reply.webOk("", r);
    }

    /** The song of the current week of the year, taken in turn from the songs table. */
    private Reply songOfTheWeek(Req req) {
        req.user();
        List<JsonObject> songs = store.rows("songs");
        if (songs.isEmpty()) {
            return Reply.webFail("本周暂无歌曲");
        }
        JsonObject song = songs.get(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) % songs.size());
        JsonObject r = new JsonObject();
        r.addProperty("title", Store.str(song, "title"));
        r.addProperty("url", req.base + StubServer.WEB_PREFIX + "msg/song?id=" + Store.str(song, "id"));
        return Reply.webOk("", r);
    }

    /** id: the song's audio, a short WAV tune made from the song's notes (frequencies in Hz). */
    private Reply songFile(Req req) {
        JsonObject song = store.byId("songs", req.param("id"));
        if (song == null) {
            return Reply.notFound(req.path);
        }
        List<Integer> notes = Store.ints(song, "notes");
        if (notes.isEmpty()) {
            notes.add(440);
        }
        return new Reply(200, "audio/wav", wav(notes));
    }

    /** token[, opid]: the growth-tree page of a child (a parent's own child when no opid is given). */
    private Reply growthTree(Req req) {
        JsonObject user = req.user();
        JsonObject child = null;
        String opid = req.param("opid", "");
        if (opid.isEmpty()) {
            List<Integer> children = Store.ints(user, "childIds");
            child = children.isEmpty() ? null : store.user(children.get(0));
        } else {
            JsonObject c = store.byId("users", opid);
            if (c != null && "student".equals(Store.str(c, "role")) && mayView(user, c)) {
                child = c;
            }
        }
        if (child == null) {
            return Reply.html(page("成长树", "<p>没有可查看的孩子。</p>"));
        }
        return Reply.html(page("成长树",
                "<h3>" + esc(Store.str(child, "name")) + "的成长树</h3>"
                        + "<p>生日：" + esc(Store.str(child, "birthday")) + "</p>"
                        + "<p>身高：" + esc(Store.str(child, "height")) + " cm　体重：" + esc(Store.str(child, "weight")) + " kg</p>"));
    }

    private boolean mayView(JsonObject user, JsonObject child) {
        if (isParent(user)) {
            return Store.ints(user, "childIds").contains(child.get("id").getAsInt());
        }
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            if (Store.ints(child, "classIds").contains(c.get("id").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    // ---- helpers

    private List<JsonObject> childrenOf(int classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.rows("users")) {
            if ("student".equals(Store.str(u, "role")) && Store.ints(u, "classIds").contains(classId)) {
                list.add(u);
            }
        }
        return list;
    }

    private static JsonObject person(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.get("id").getAsInt());
        o.addProperty("username", Store.str(u, "name"));
        return o;
    }

    static boolean isParent(JsonObject user) {
        return "parental".equals(Store.str(user, "role")) || "student".equals(Store.str(user, "role"));
    }

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    static String now() {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date());
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 16-bit mono PCM at 8000 Hz, each note a quarter second. */
    private static byte[] wav(List<Integer> notes) {
        int rate = 8000;
        int perNote = rate / 4;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int f : notes) {
            for (int i = 0; i < perNote; i++) {
                short v = (short) (Math.sin(2 * Math.PI * f * i / rate) * 8000);
                pcm.write(v & 0xff);
                pcm.write((v >> 8) & 0xff);
            }
        }
        byte[] data = pcm.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + data.length);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, rate);
        writeInt(out, rate * 2);
        writeShort(out, 2);
        writeShort(out, 16);
        writeAscii(out, "data");
        writeInt(out, data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        for (char c : s.toCharArray()) {
            out.write(c);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
