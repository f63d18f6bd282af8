/*
 * Part of the stand-in backend server (see StubServer): the older screens' messages, on the
 * shared "messages" table {msgid, senderId, msgtitle, msgcontent (HTML), updatetime, upday (pin days),
 * imgs[] (picture addresses), owners[{userId, readtime}]}. This part adds to a message: text (the text
 * as typed) and senderCollected, and to an owner entry: collected, relayed. Deleting from the inbox takes the
 * user's owner entry away, from the outbox sets senderDeleted (as the new-generation calls do).
 * .ashx actions (arguments by name, as net/API sends them; every one needs a known token):
 *  - Msgshoulist / Msgfalist (page, pagesize): the inbox / outbox, pinned messages first, then the
 *    newest; with the unread counts shounoreadcount (inbox) and fanoreadcount (sent messages that a
 *    recipient has not read yet). A row opens the page "msgview" (the message page /oldmsg/msgview.aspx).
 *  - Domsgshoucang (msgid, typeid msgshoulist|msgfalist): collects or uncollects it in that box.
 *  - Domsgdelete (msgid, typeid): takes it out of that box.
 *  - Msgviewload (typeid, urlpkid = msgid): opening a message; an inbox message becomes read; isedit=1
 *    for the sender.
 *  - Msgedit (msgid): the sender's message as it was written, for editing.
 *  - Domsgsave (msgid "" = new, userids "id,id", topdays, title, contents, pics "url,url"): sends a new
 *    message to the recipients (who must be people the sender may write to), or changes the sender's
 *    own message. Pin days count only for staff (admin, principals, teacher).
 *  - Msgrelaylist (schoolid, classid "" = every class of the school): the people the user may write to,
 *    in groups (principals, teachers, the parents of each class).
 *  - Domsgrelay (userids, msgid): forwards a message of the user's inbox or outbox to those people, as a
 *    new message of the user.
 *  - Uploadfile (files as multipart parts): keeps the pictures and answers their addresses, pics="url,url".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AshxMsg {

    static final String INBOX = "msgshoulist";
    static final String OUTBOX = "msgfalist";
    static final String VIEW_PAGE = "/oldmsg/msgview.aspx";

    private final Store store;

    private AshxMsg(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AshxMsg m = new AshxMsg(server.getStore());
        server.ashx("Msgshoulist", m::inbox);
        server.ashx("Msgfalist", m::outbox);
        server.ashx("Domsgshoucang", m::collect);
        server.ashx("Domsgdelete", m::delete);
        server.ashx("Msgviewload", m::viewLoad);
        server.ashx("Msgedit", m::edit);
        server.ashx("Domsgsave", m::save);
        server.ashx("Msgrelaylist", m::relayList);
        server.ashx("Domsgrelay", m::relay);
        server.ashx("Uploadfile", m::upload);
        server.route(VIEW_PAGE, m::page);
    }

    // ---- lists

    private Reply inbox(Req req) {
        JsonObject me = req.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject msg : sorted()) {
            if (ownerEntry(msg, me) != null) {
                mine.add(msg);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject msg : page(mine, req)) {
            JsonObject owner = ownerEntry(msg, me);
            JsonObject sender = store.byId("users", Store.str(msg, "senderId"));
            JsonObject row = row(req, msg, me);
            row.addProperty("userid", Store.str(msg, "senderId"));
            row.addProperty("username", sender == null ? "" : Store.str(sender, "name"));
            row.addProperty("photo", sender == null ? "" : Store.str(sender, "logo"));
            row.addProperty("relaystatename", isRead(owner) ? "已查看" : "未查看");
            row.addProperty("shoucangstate", flag(owner, "collected") ? 1 : 0);
            rows.add(row);
        }
        JsonObject result = counts(me);
        result.add("msgshoulist", rows);
        return Reply.ashxOk(result);
    }

    private Reply outbox(Req req) {
        JsonObject me = req.user();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject msg : sorted()) {
            if (isSender(msg, me) && !flag(msg, "senderDeleted")) {
                mine.add(msg);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject msg : page(mine, req)) {
            StringBuilder names = new StringBuilder();
            for (JsonElement e : msg.getAsJsonArray("owners")) {
                JsonObject to = store.byId("users", Store.str(e.getAsJsonObject(), "userId"));
                if (to != null) {
                    names.append(names.length() == 0 ? "" : "、").append(Store.str(to, "name"));
                }
            }
            JsonObject row = row(req, msg, me);
            row.addProperty("userid", Store.str(me, "id"));
            row.addProperty("username", names.toString());
            row.addProperty("photo", Store.str(me, "logo"));
            row.addProperty("relaystatename", unreadBy(msg) > 0 ? "已发送" : "已查看");
            row.addProperty("shoucangstate", flag(msg, "senderCollected") ? 1 : 0);
            rows.add(row);
        }
        JsonObject result = counts(me);
        result.add("msgfalist", rows);
        return Reply.ashxOk(result);
    }

    /** The fields an inbox row and an outbox row share. */
    private JsonObject row(Req req, JsonObject msg, JsonObject me) {
        JsonObject row = new JsonObject();
        String msgid = Store.str(msg, "msgid");
        row.addProperty("msgid", msgid);
        row.addProperty("msgtitle", Store.str(msg, "msgtitle"));
        row.addProperty("updatetime", Store.str(msg, "updatetime"));
        row.addProperty("showrelay", isStaff(me) ? 1 : 0);
        row.addProperty("showdelete", 1);
        row.addProperty("urlpageid", "msgview");
        row.addProperty("urlpkid", msgid);
        row.addProperty("url", req.base + VIEW_PAGE + "?msgid=" + msgid + "&token=" + req.param("token"));
        return row;
    }

    /** shounoreadcount: unread messages of the inbox; fanoreadcount: sent messages someone has not read. */
    private JsonObject counts(JsonObject me) {
        int inboxUnread = 0;
        int sentUnread = 0;
        for (JsonObject msg : store.rows("messages")) {
            JsonObject owner = ownerEntry(msg, me);
            if (owner != null && !isRead(owner)) {
                inboxUnread++;
            }
            if (isSender(msg, me) && !flag(msg, "senderDeleted") && unreadBy(msg) > 0) {
                sentUnread++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("shounoreadcount", String.valueOf(inboxUnread));
        result.addProperty("fanoreadcount", String.valueOf(sentUnread));
        return result;
    }

    // ---- one message

    private Reply collect(Req req) {
        JsonObject me = req.user();
        JsonObject msg = message(req.param("msgid"));
        JsonObject holder = boxEntry(msg, me, req.param("typeid"));
        if (holder == null) {
            return Reply.ashxFail("该消息不存在");
        }
        String field = holder == msg ? "senderCollected" : "collected";
        boolean collected = !flag(holder, field);
        holder.addProperty(field, collected);
        JsonObject item = new JsonObject();
        item.addProperty("shoucangstate", collected ? 1 : 0);
        item.addProperty("outputmsg", collected ? "收藏成功" : "已取消收藏");
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject result = new JsonObject();
        result.add("msgshoucangresult", list);
        return Reply.ashxOk(result);
    }

    private Reply delete(Req req) {
        JsonObject me = req.user();
        JsonObject msg = message(req.param("msgid"));
        JsonObject holder = boxEntry(msg, me, req.param("typeid"));
        if (holder == null) {
            return Reply.ashxFail("该消息不存在");
        }
        if (holder == msg) {
            msg.addProperty("senderDeleted", true);
        } else {
            msg.getAsJsonArray("owners").remove(holder);
        }
        JsonObject item = new JsonObject();
        item.addProperty("showdelete", 0);
        item.addProperty("outputmsg", "删除成功");
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject result = counts(me);
        result.add("msgdeleteresult", list);
        return Reply.ashxOk(result);
    }

    private Reply viewLoad(Req req) {
        JsonObject me = req.user();
        JsonObject msg = message(req.param("urlpkid"));
        JsonObject holder = boxEntry(msg, me, req.param("typeid"));
        if (holder == null) {
            return Reply.ashxFail("该消息不存在");
        }
        if (holder != msg && !isRead(holder)) {
            holder.addProperty("readtime", now());
        }
        JsonObject item = new JsonObject();
        item.addProperty("outputmsg", "");
        item.addProperty("f5pagess", 1);
        item.addProperty("isedit", holder == msg ? 1 : 0);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject result = new JsonObject();
        result.add("msgview", list);
        return Reply.ashxOk(result);
    }

    /** The message page a row opens (msgid, token of a sender or recipient). */
    private Reply page(Req req) {
        JsonObject me = req.user();
        JsonObject msg = message(req.param("msgid"));
        if (msg == null || (!isSender(msg, me) && ownerEntry(msg, me) == null)) {
            return Reply.html("<html><body><p>该消息不存在</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        html.append("<h3>").append(escape(Store.str(msg, "msgtitle"))).append("</h3>");
        html.append("<p>").append(escape(Store.str(msg, "updatetime"))).append("</p>");
        html.append(Store.str(msg, "msgcontent"));
        for (JsonElement img : images(msg)) {
            html.append("<p><img src=\"").append(escape(img.getAsString())).append("\" width=\"100%\"/></p>");
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    private Reply edit(Req req) {
        JsonObject me = req.user();
        JsonObject msg = message(req.param("msgid"));
        if (msg == null || !isSender(msg, me) || flag(msg, "senderDeleted")) {
            return Reply.ashxFail("只能编辑自己发送的消息");
        }
        JsonObject c = new JsonObject();
        c.addProperty("msgid", Store.str(msg, "msgid"));
        c.addProperty("updays", intOf(Store.str(msg, "upday")));
        c.addProperty("msgtitle", Store.str(msg, "msgtitle"));
        c.addProperty("contents", msg.has("text") ? Store.str(msg, "text")
                : Store.str(msg, "msgcontent").replaceAll("<[^>]*>", "").trim());
        JsonArray imglist = new JsonArray();
        for (JsonElement img : images(msg)) {
            JsonObject i = new JsonObject();
            i.addProperty("smallimgurl", img.getAsString());
            i.addProperty("bigimgurl", img.getAsString());
            imglist.add(i);
        }
        c.add("imglist", imglist);
        JsonArray list = new JsonArray();
        list.add(c);
        JsonObject result = new JsonObject();
        result.add("msgcontent", list);
        return Reply.ashxOk(result);
    }

    private Reply save(Req req) {
        JsonObject me = req.user();
        String title = req.param("title", "").trim();
        String text = req.param("contents", "").trim();
        JsonArray pics = new JsonArray();
        for (String p : req.param("pics", "").split(",")) {
            if (!p.trim().isEmpty()) {
                if (!p.trim().startsWith("http")) {
                    return Reply.ashxFail("图片未上传");
                }
                pics.add(p.trim());
            }
        }
        if (title.isEmpty()) {
            return Reply.ashxFail("消息标题不能为空");
        }
        if (text.isEmpty() && pics.size() == 0) {
            return Reply.ashxFail("内容和图片不能同时为空");
        }
        if (pics.size() > 9) {
            return Reply.ashxFail("最多9张图片");
        }
        String upday = isStaff(me) ? String.valueOf(Math.max(0, intOf(req.param("topdays", "0")))) : "0";
        String msgid = req.param("msgid", "");
        JsonObject msg;
        if (msgid.isEmpty()) {
            JsonArray owners = owners(me, req.param("userids", ""));
            if (owners == null) {
                return Reply.ashxFail("接收人不在可发送的范围内");
            }
            if (owners.size() == 0) {
                return Reply.ashxFail("请选择消息接收人");
            }
            msg = new JsonObject();
            msg.addProperty("msgid", store.nextId("messages", "msgid"));
            msg.addProperty("senderId", me.get("id").getAsInt());
            msg.add("owners", owners);
            store.insert("messages", msg);
        } else {
            msg = message(msgid);
            if (msg == null || !isSender(msg, me) || flag(msg, "senderDeleted")) {
                return Reply.ashxFail("只能编辑自己发送的消息");
            }
        }
        msg.addProperty("msgtitle", title);
        msg.addProperty("text", text);
        msg.addProperty("msgcontent", text.isEmpty() ? "" : "<p>" + escape(text).replace("\n", "<br/>") + "</p>");
        msg.addProperty("updatetime", now());
        msg.addProperty("upday", upday);
        msg.add("imgs", pics);
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", msgid.isEmpty() ? "发送成功" : "修改成功");
        result.addProperty("urlpageid", OUTBOX);
        result.addProperty("urlpkid", Store.str(msg, "msgid"));
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private Reply relayList(Req req) {
        JsonObject me = req.user();
        return relayListReply(recipients(store, me, req.param("schoolid", ""), req.param("classid", ""), isStaff(me)));
    }

    /** The reply of the relay screens' recipients list (jieshoulist): one group per entry of recipients(). */
    static Reply relayListReply(Map<String, List<JsonObject>> recipients) {
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : recipients.entrySet()) {
            String[] typeAndName = g.getKey().split("\\|", 2);
            JsonArray people = new JsonArray();
            for (JsonObject u : g.getValue()) {
                JsonObject p = new JsonObject();
                p.addProperty("userid", Store.str(u, "id"));
                p.addProperty("username", Store.str(u, "name"));
                p.addProperty("isChoice", false);
                people.add(p);
            }
            JsonObject group = new JsonObject();
            group.addProperty("typeid", typeAndName[0]);
            group.addProperty("typename", typeAndName[1]);
            group.addProperty("isAll", false);
            group.add("peoplelist", people);
            groups.add(group);
        }
        JsonObject result = new JsonObject();
        result.add("jieshoulist", groups);
        return Reply.ashxOk(result);
    }

    private Reply relay(Req req) {
        JsonObject me = req.user();
        JsonObject original = message(req.param("msgid"));
        JsonObject owner = original == null ? null : ownerEntry(original, me);
        if (original == null || (owner == null && !isSender(original, me))) {
            return Reply.ashxFail("该消息不存在");
        }
        JsonArray owners = owners(me, req.param("userids", ""));
        if (owners == null) {
            return Reply.ashxFail("接收人不在可发送的范围内");
        }
        if (owners.size() == 0) {
            return Reply.ashxFail("请选择接收人");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("msgid", store.nextId("messages", "msgid"));
        msg.addProperty("senderId", me.get("id").getAsInt());
        msg.addProperty("msgtitle", Store.str(original, "msgtitle"));
        if (original.has("text")) {
            msg.addProperty("text", Store.str(original, "text"));
        }
        msg.addProperty("msgcontent", Store.str(original, "msgcontent"));
        msg.addProperty("updatetime", now());
        msg.addProperty("upday", "0");
        msg.add("imgs", images(original).deepCopy());
        msg.add("owners", owners);
        store.insert("messages", msg);
        if (owner != null) {
            owner.addProperty("relayed", true);
        }
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "转发成功");
        result.addProperty("urlpageid", OUTBOX);
        result.addProperty("urlpkid", Store.str(msg, "msgid"));
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private Reply upload(Req req) {
        req.user();
        if (req.files.isEmpty()) {
            return Reply.ashxFail("没有要上传的文件");
        }
        StringBuilder pics = new StringBuilder();
        for (Req.Part part : req.files) {
            String url = store.saveFile(req.base, part.filename, part.contentType, part.data);
            pics.append(pics.length() == 0 ? "" : ",").append(url);
        }
        JsonObject result = new JsonObject();
        result.addProperty("pics", pics.toString());
        return Reply.ashxOk(result);
    }

    // ---- who may write to whom

    /**
     * The people the user may write to, in groups keyed "typeid|typename": the school's principals, the
     * teachers of the classes, and with withParents the parents of each class. classid "" means every
     * class of the school that the user belongs to.
     */
    static Map<String, List<JsonObject>> recipients(Store store, JsonObject me, String schoolid, String classid,
                                                    boolean withParents) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : WebAccount.classesOf(store, me)) {
            if ((schoolid.isEmpty() || schoolid.equals(Store.str(c, "schoolId")))
                    && (classid.isEmpty() || classid.equals(Store.str(c, "id")))) {
                classes.add(c);
            }
        }
        String school = schoolid.isEmpty() ? Store.str(me, "schoolId") : schoolid;
        List<JsonObject> principals = new ArrayList<>();
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject u : store.rows("users")) {
            if (Store.str(u, "id").equals(Store.str(me, "id")) || !school.equals(Store.str(u, "schoolId"))) {
                continue;
            }
            String role = Store.str(u, "role");
            if ("principals".equals(role) || "admin".equals(role)) {
                principals.add(u);
            } else if ("teacher".equals(role) && inClasses(u, classes)) {
                teachers.add(u);
            }
        }
        if (!principals.isEmpty()) {
            groups.put("principals|园长", principals);
        }
        if (!teachers.isEmpty()) {
            groups.put("teachers|老师", teachers);
        }
        if (withParents) {
            for (JsonObject c : classes) {
                List<JsonObject> parents = new ArrayList<>();
                for (JsonObject u : store.where("users", "role", "parental")) {
                    if (Store.ints(u, "classIds").contains(c.get("id").getAsInt())) {
                        parents.add(u);
                    }
                }
                if (!parents.isEmpty()) {
                    groups.put("class" + Store.str(c, "id") + "|" + Store.str(c, "name") + "家长", parents);
                }
            }
        }
        return groups;
    }

    /** Owner entries for "id,id" (each once), or null when one of them is not someone the user may write to. */
    private JsonArray owners(JsonObject me, String userids) {
        List<String> allowed = new ArrayList<>();
        // parents write to staff only
        for (List<JsonObject> group : recipients(store, me, "", "", isStaff(me)).values()) {
            for (JsonObject u : group) {
                allowed.add(Store.str(u, "id"));
            }
        }
        JsonArray owners = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String id : userids.split(",")) {
            id = id.trim();
            if (id.isEmpty() || seen.contains(id)) {
                continue;
            }
            if (!allowed.contains(id)) {
                return null;
            }
            seen.add(id);
            JsonObject owner = new JsonObject();
            owner.addProperty("userId", Integer.parseInt(id));
            owner.add("readtime", null);
            owners.add(owner);
        }
        return owners;
    }

    private static boolean inClasses(JsonObject user, List<JsonObject> classes) {
        for (JsonObject c : classes) {
            if (Store.ints(user, "classIds").contains(c.get("id").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStaff(JsonObject user) {
        String role = Store.str(user, "role");
        return "admin".equals(role) || "principals".equals(role) || "teacher".equals(role);
    }

    // ---- the table

    private JsonObject message(String msgid) {
        return msgid == null ? null : store.find("messages", "msgid", msgid.trim());
    }

    /** Pinned messages (updatetime + upday days not yet past) first, then the newest. */
    private List<JsonObject> sorted() {
        List<JsonObject> list = store.rows("messages");
        long nowMs = System.currentTimeMillis();
        list.sort((a, b) -> {
            boolean pa = pinned(a, nowMs);
            boolean pb = pinned(b, nowMs);
            if (pa != pb) {
                return pa ? -1 : 1;
            }
            int byTime = Store.str(b, "updatetime").compareTo(Store.str(a, "updatetime"));
            return byTime != 0 ? byTime : Integer.compare(intOf(Store.str(b, "msgid")), intOf(Store.str(a, "msgid")));
        });
        return list;
    }

    private static boolean pinned(JsonObject msg, long nowMs) {
        int days = intOf(Store.str(msg, "upday"));
        if (days <= 0) {
            return false;
        }
        try {
            Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(Store.str(msg, "updatetime"));
            return at.getTime() + days * 86400000L > nowMs;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The page of the list that page / pagesize (default 10) ask for; past the end, none. */
    private static List<JsonObject> page(List<JsonObject> all, Req req) {
        int size = Math.max(1, req.intParam("pagesize", Store.PAGE_SIZE));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The user's owner entry of the message (the message is in the user's inbox), or null. */
    private static JsonObject ownerEntry(JsonObject msg, JsonObject me) {
        if (msg == null || !msg.has("owners")) {
            return null;
        }
        for (JsonElement e : msg.getAsJsonArray("owners")) {
            JsonObject owner = e.getAsJsonObject();
            if (Store.str(owner, "userId").equals(Store.str(me, "id"))) {
                return owner;
            }
        }
        return null;
    }

    /** What holds the user's state of the message in that box: the owner entry (inbox) or the message (outbox). */
    private static JsonObject boxEntry(JsonObject msg, JsonObject me, String typeid) {
        if (msg == null) {
            return null;
        }
        if (OUTBOX.equals(typeid)) {
            return isSender(msg, me) && !flag(msg, "senderDeleted") ? msg : null;
        }
        return ownerEntry(msg, me);
    }

    private static boolean isSender(JsonObject msg, JsonObject me) {
        return Store.str(msg, "senderId").equals(Store.str(me, "id"));
    }

    private static int unreadBy(JsonObject msg) {
        int n = 0;
        for (JsonElement e : msg.getAsJsonArray("owners")) {
            if (!isRead(e.getAsJsonObject())) {
                n++;
            }
        }
        return n;
    }

    private static boolean isRead(JsonObject owner) {
        return owner.has("readtime") && !owner.get("readtime").isJsonNull();
    }

    private static JsonArray images(JsonObject msg) {
        return msg.has("imgs") && msg.get("imgs").isJsonArray() ? msg.getAsJsonArray("imgs") : new JsonArray();
    }

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonPrimitive() && o.get(field).getAsBoolean();
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
