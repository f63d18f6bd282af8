/*
 * Part of the stand-in backend server (see StubServer): the older screens' imprint ("印迹") feed,
 * on the "imprints" table that the new-generation imprint calls (WebMark) use as well: {id, creatorId,
 * schoolId, classId, text, imgs[], thisdate, weather, mood, createDate, topDate, browse, likes[userId],
 * collectors[userId]}. This part adds to an imprint: comments[{id, userId, text, time, replyip}],
 * picCollectors[{userId, pic}] (single pictures a user collected), sharers[userId], readers[userId] (who
 * opened its page) and news (turned into school news, kept in the table "yinjiNews"). Seed keys:
 * yinjiAds (the advert shown once when the feed opens), yinjiWeathers, yinjiMoods (the publish pickers).
 * .ashx actions (arguments by name, as net/API sends them; every one needs a known token):
 *  - Yinjipubliclist (schoolid, classid "" = every class of the user in that school, page, pagesize): the
 *    imprints the user may see (people of the class and the creator), latest first (posted or shared);
 *    a page past the end is refused ("没有更多印迹了"), page 1 of nothing is an empty list.
 *  - Yinjiprivatelist (schoolid, page, pagesize): the user's personal collection: imprints collected
 *    whole, and imprints of which single pictures were collected (showing just those pictures).
 *  - Doyinjilike (newid): a like toggles, one per user and imprint.
 *  - Doyinjicomment (newid, comments, srreplyip): adds the comment.
 *  - Doyinjicollection (newid), Doyinjipiccollection (newid, bigimgurl: one of its pictures): collects.
 *  - Doyinjiturnnews (newid, type): staff (admin, principals, teacher) turn it into school news, once.
 *  - Doyinjidelete (ctable, newid): ctable "yinjipubliclist" deletes the imprint (its creator or the school
 *    management only); "yinjiprivatelist" takes it (and its pictures) out of the user's collection.
 *  - Doyinjishare (yinjiid): the user shares an imprint of the collection back to the top of the feed, once.
 *  - Yinjirelay1 (schoolid, classid ""): staff only: the people an imprint may be forwarded to, in groups.
 *  - Doyinjirelay (touserid "id,id", pkid, pic): staff forward the imprint (or just the picture pic) to
 *    those people's inboxes, as a message of the "messages" table.
 *  - Yinjiedit (urlpkid "" = new): the weather and mood choices, and the imprint as its creator wrote it.
 *  - Doyinjisave (pkid "" = new, schoolid, classid "" = each class of the user in that school, weather,
 *    mood, thisdate, titles, comments, pictures "url,url" (addresses this server gave out by Uploadfile;
 *    anything else is not a picture it has)): publishes, or changes the creator's own imprint.
 * The photos reach this server through Uploadfile (AshxMsg), which answers their addresses.
 * The page an imprint opens (url of a row) is /oldyinji/yinjiview.aspx?newid=..&token=..; opening it marks
 * the imprint as read by that user (isnew 0).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class AshxYinji {

    static final String PUBLIC = "yinjipubliclist";
    static final String PRIVATE = "yinjiprivatelist";
    static final String VIEW_PAGE = "/oldyinji/yinjiview.aspx";
    static final String AD_IMAGE = "/oldyinji/ad.png";
    /** A 1x1 PNG: the advert picture. */
    private static final byte[] AD_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final Store store;

    private AshxYinji(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AshxYinji y = new AshxYinji(server.getStore());
        server.ashx("Yinjipubliclist", y::publicList);
        server.ashx("Yinjiprivatelist", y::privateList);
        server.ashx("Doyinjilike", y::like);
        server.ashx("Doyinjicomment", y::comment);
        server.ashx("Doyinjicollection", y::collect);
        server.ashx("Doyinjipiccollection", y::collectPicture);
        server.ashx("Doyinjiturnnews", y::turnNews);
        server.ashx("Doyinjidelete", y::delete);
        server.ashx("Doyinjishare", y::share);
        server.ashx("Yinjirelay1", y::relayList);
        server.ashx("Doyinjirelay", y::relay);
        server.ashx("Yinjiedit", y::edit);
        server.ashx("Doyinjisave", y::save);
        server.route(VIEW_PAGE, y::page);
        server.route(AD_IMAGE, req -> new Reply(200, "image/png", AD_PNG));
    }

    // ---- the lists

    private Reply publicList(Req req) {
        JsonObject me = req.user();
        String schoolId = req.param("schoolid", "").trim();
        String classId = req.param("classid", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject imprint : newestFirst(store.where("imprints", "schoolId", schoolId))) {
            if (maySee(me, imprint) && (classId.isEmpty() || classId.equals(Store.str(imprint, "classId")))) {
                found.add(imprint);
            }
        }
        List<JsonObject> page = page(found, req);
        if (page.isEmpty() && req.intParam("page", 1) > 1) {
            return Reply.ashxFail("没有更多印迹了");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject imprint : page) {
            rows.add(row(req, me, imprint, null));
        }
        JsonObject result = new JsonObject();
        result.add("alertadlist", ads(req));
        result.add(PUBLIC, rows);
        return Reply.ashxOk(result);
    }

    private Reply privateList(Req req) {
        JsonObject me = req.user();
        String schoolId = req.param("schoolid", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject imprint : newestFirst(store.rows("imprints"))) {
            if (inCollection(me, imprint) && (schoolId.isEmpty() || schoolId.equals(Store.str(imprint, "schoolId")))) {
                found.add(imprint);
            }
        }
        List<JsonObject> page = page(found, req);
        if (page.isEmpty() && req.intParam("page", 1) > 1) {
            return Reply.ashxFail("没有更多印迹了");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject imprint : page) {
            JsonArray pictures = null;
            if (!Store.ints(imprint, "collectors").contains(id(me))) {
                pictures = new JsonArray();
                for (JsonObject pc : objects(imprint, "picCollectors")) {
                    if (Store.str(pc, "userId").equals(Store.str(me, "id"))) {
                        pictures.add(Store.str(pc, "pic"));
                    }
                }
            }
            JsonObject row = row(req, me, imprint, pictures);
            row.addProperty("collectionstate", 0);
            row.addProperty("deletestate", 1);
            row.addProperty("sharestate", Store.ints(imprint, "sharers").contains(id(me)) ? 0 : 1);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("alertadlist", ads(req));
        result.add(PRIVATE, rows);
        return Reply.ashxOk(result);
    }

    /** One row of a list as the user sees it; pictures, when given, are the only pictures shown. */
    private JsonObject row(Req req, JsonObject me, JsonObject imprint, JsonArray pictures) {
        JsonObject creator = store.byId("users", Store.str(imprint, "creatorId"));
        String newid = Store.str(imprint, "id");
        JsonObject row = new JsonObject();
        row.addProperty("newid", newid);
        row.addProperty("schoolid", Store.str(imprint, "schoolId"));
        row.addProperty("classid", Store.str(imprint, "classId"));
        row.addProperty("username", Store.str(creator, "name"));
        row.addProperty("userloginname", Store.str(creator, "code"));
        row.addProperty("photo", Store.str(creator, "logo"));
        row.addProperty("newsdate", Store.str(imprint, "createDate"));
        row.addProperty("contents", Store.str(imprint, "text"));
        JsonArray imglist = new JsonArray();
        for (JsonElement img : pictures != null ? pictures : images(imprint)) {
            JsonObject i = new JsonObject();
            i.addProperty("smallimgurl", img.getAsString());
            i.addProperty("bigimgurl", img.getAsString());
            imglist.add(i);
        }
        row.add("imglist", imglist);
        JsonArray likelist = new JsonArray();
        for (Integer userId : Store.ints(imprint, "likes")) {
            JsonObject like = new JsonObject();
            like.addProperty("userid", String.valueOf(userId));
            like.addProperty("username", Store.str(store.user(userId), "name"));
            like.addProperty("thisdate", "");
            likelist.add(like);
        }
        row.add("likelist", likelist);
        JsonArray comments = new JsonArray();
        for (JsonObject c : objects(imprint, "comments")) {
            JsonObject o = new JsonObject();
            o.addProperty("srid", Store.str(c, "id"));
            o.addProperty("snid", newid);
            o.addProperty("srcontent", Store.str(c, "text"));
            o.addProperty("sr_replyname", Store.str(store.byId("users", Store.str(c, "userId")), "name"));
            o.addProperty("sr_replytime", Store.str(c, "time"));
            o.addProperty("srparentid", "");
            o.addProperty("num", String.valueOf(comments.size() + 1));
            comments.add(o);
        }
        row.add("commentList", comments);
        row.addProperty("num", String.valueOf(comments.size()));
        boolean mine = Store.str(imprint, "creatorId").equals(Store.str(me, "id"));
        row.addProperty("myname", Store.str(me, "name"));
        row.addProperty("islike", Store.ints(imprint, "likes").contains(id(me)) ? 1 : 0);
        row.addProperty("collectionstate", Store.ints(imprint, "collectors").contains(id(me)) ? 0 : 1);
        row.addProperty("deletestate", mine || isManagement(me) ? 1 : 0);
        row.addProperty("isedit", mine ? 1 : 0);
        row.addProperty("isnew", mine || Store.ints(imprint, "readers").contains(id(me)) ? 0 : 1);
        row.addProperty("isturnnews", isStaff(me) && !flag(imprint, "news") ? 1 : 0);
        row.addProperty("relaystate", isStaff(me) ? 1 : 0);
        row.addProperty("sharetitle", "快乐童年印迹");
        row.addProperty("urlpageid", "yinjiview");
        row.addProperty("urlpkid", newid);
        row.addProperty("url", req.base + VIEW_PAGE + "?newid=" + newid + "&token=" + req.param("token"));
        return row;
    }

    private JsonArray ads(Req req) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : store.rows("yinjiAds")) {
            JsonObject o = new JsonObject();
            o.addProperty("title", Store.str(ad, "title"));
            o.addProperty("imgurl", req.base + Store.str(ad, "imgurl"));
            o.addProperty("adate", ad.get("adate").getAsInt());
            o.addProperty("url", "");
            o.addProperty("urlpageid", "");
            o.addProperty("urlpkid", "");
            list.add(o);
        }
        return list;
    }

    /** The imprint's page: date, weather, mood, text, pictures, likes and comments; opening it reads it. */
    private Reply page(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("newid"));
        if (imprint == null) {
            return Reply.html("<html><body><p>该印迹不存在</p></body></html>");
        }
        if (!Store.ints(imprint, "readers").contains(id(me))) {
            array(imprint, "readers").add(id(me));
        }
        imprint.addProperty("browse", imprint.get("browse").getAsInt() + 1);
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        sb.append("<h3>").append(escape(Store.str(store.byId("users", Store.str(imprint, "creatorId")), "name"))).append("</h3>");
        sb.append("<p>").append(escape(Store.str(imprint, "thisdate"))).append(" ").append(escape(Store.str(imprint, "weather")))
                .append(" ").append(escape(Store.str(imprint, "mood"))).append("</p>");
        sb.append("<p>").append(escape(Store.str(imprint, "text"))).append("</p>");
        for (JsonElement img : images(imprint)) {
            sb.append("<p><img src=\"").append(escape(img.getAsString())).append("\" width=\"100%\"/></p>");
        }
        sb.append("<p>赞 ").append(Store.ints(imprint, "likes").size()).append(" · 浏览 ").append(Store.str(imprint, "browse")).append("</p>");
        for (JsonObject c : objects(imprint, "comments")) {
            sb.append("<p>").append(escape(Store.str(store.byId("users", Store.str(c, "userId")), "name"))).append("：")
                    .append(escape(Store.str(c, "text"))).append("</p>");
        }
        return Reply.html(sb.append("</body></html>").toString());
    }

    // ---- actions on one imprint

    private Reply like(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("newid"));
        if (imprint == null) {
            return Reply.ashxFail("该印迹不存在");
        }
        JsonArray likes = array(imprint, "likes");
        if (likes.remove(new JsonPrimitive(id(me)))) {
            return ok("已取消赞");
        }
        likes.add(id(me));
        return ok("点赞成功");
    }

    private Reply comment(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("newid"));
        if (imprint == null) {
            return Reply.ashxFail("该印迹不存在");
        }
        String text = req.param("comments", "").trim();
        if (text.isEmpty()) {
            return Reply.ashxFail("评论内容不能为空");
        }
        JsonArray comments = array(imprint, "comments");
        int next = 1;
        for (JsonObject c : objects(imprint, "comments")) {
            next = Math.max(next, c.get("id").getAsInt() + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", next);
        c.addProperty("userId", id(me));
        c.addProperty("text", text);
        c.addProperty("time", now());
        c.addProperty("replyip", req.param("srreplyip", ""));
        comments.add(c);
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "评论成功");
        return Reply.ashxOk(result);
    }

    private Reply collect(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("newid"));
        if (imprint == null) {
            return Reply.ashxFail("该印迹不存在");
        }
        JsonArray collectors = array(imprint, "collectors");
        if (collectors.contains(new JsonPrimitive(id(me)))) {
            return Reply.ashxFail("已经收藏过了");
        }
        collectors.add(id(me));
        return ok("收藏成功");
    }

    private Reply collectPicture(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("newid"));
        if (imprint == null) {
            return Reply.ashxFail("该印迹不存在");
        }
        String pic = req.param("bigimgurl", "").trim();
        if (!images(imprint).contains(new JsonPrimitive(pic))) {
            return Reply.ashxFail("该图片不存在");
        }
        for (JsonObject pc : objects(imprint, "picCollectors")) {
            if (Store.str(pc, "userId").equals(Store.str(me, "id")) && pic.equals(Store.str(pc, "pic"))) {
                return Reply.ashxFail("已经收藏过了");
            }
        }
        JsonObject pc = new JsonObject();
        pc.addProperty("userId", id(me));
        pc.addProperty("pic", pic);
        array(imprint, "picCollectors").add(pc);
        return ok("图片收藏成功");
    }

    private Reply turnNews(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("newid"));
        if (imprint == null) {
            return Reply.ashxFail("该印迹不存在");
        }
        if (!isStaff(me)) {
            return Reply.ashxFail("没有转新闻的权限");
        }
        if (flag(imprint, "news")) {
            return Reply.ashxFail("已经转为新闻了");
        }
        JsonObject news = new JsonObject();
        news.addProperty("id", store.nextId("yinjiNews", "id"));
        news.addProperty("imprintId", imprint.get("id").getAsInt());
        news.addProperty("type", req.param("type", ""));
        news.addProperty("schoolId", imprint.get("schoolId").getAsInt());
        news.addProperty("userId", id(me));
        news.addProperty("title", shorten(Store.str(imprint, "text")));
        news.addProperty("content", Store.str(imprint, "text"));
        news.add("imgs", images(imprint).deepCopy());
        news.addProperty("date", now());
        store.insert("yinjiNews", news);
        imprint.addProperty("news", true);
        return ok("已转为新闻");
    }

    private Reply delete(Req req) {
        JsonObject me = req.user();
        String ctable = req.param("ctable", "");
        JsonObject imprint = store.byId("imprints", req.param("newid"));
        if (PRIVATE.equals(ctable)) {
            if (imprint == null || !inCollection(me, imprint)) {
                return Reply.ashxFail("没有收藏这条印迹");
            }
            array(imprint, "collectors").remove(new JsonPrimitive(id(me)));
            for (JsonObject pc : objects(imprint, "picCollectors")) {
                if (Store.str(pc, "userId").equals(Store.str(me, "id"))) {
                    array(imprint, "picCollectors").remove(pc);
                }
            }
            return ok("已从个人收藏中删除");
        }
        if (imprint == null || !maySee(me, imprint)) {
            return Reply.ashxFail("该印迹不存在");
        }
        if (!Store.str(imprint, "creatorId").equals(Store.str(me, "id")) && !isManagement(me)) {
            return Reply.ashxFail("只能删除自己发布的印迹");
        }
        store.remove("imprints", imprint);
        return ok("删除成功");
    }

    private Reply share(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("yinjiid"));
        if (imprint == null || !inCollection(me, imprint)) {
            return Reply.ashxFail("该印迹不在个人收藏中");
        }
        JsonArray sharers = array(imprint, "sharers");
        if (sharers.contains(new JsonPrimitive(id(me)))) {
            return Reply.ashxFail("已经分享过了");
        }
        sharers.add(id(me));
        imprint.addProperty("topDate", now());
        imprint.addProperty("topSeq", store.nextId("imprints", "topSeq"));
        return ok("分享成功");
    }

    // ---- forwarding

    private Reply relayList(Req req) {
        JsonObject me = req.user();
        if (!isStaff(me)) {
            return Reply.ashxFail("没有转发的权限");
        }
        return AshxMsg.relayListReply(AshxMsg.recipients(store, me, req.param("schoolid", "").trim(), req.param("classid", "").trim(), true));
    }

    private Reply relay(Req req) {
        JsonObject me = req.user();
        JsonObject imprint = visible(me, req.param("pkid"));
        if (imprint == null) {
            return Reply.ashxFail("该印迹不存在");
        }
        if (!isStaff(me)) {
            return Reply.ashxFail("没有转发的权限");
        }
        List<String> allowed = new ArrayList<>();
        for (List<JsonObject> group : AshxMsg.recipients(store, me, Store.str(imprint, "schoolId"), "", true).values()) {
            for (JsonObject u : group) {
                allowed.add(Store.str(u, "id"));
            }
        }
        JsonArray owners = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String uid : req.param("touserid", "").split(",")) {
            uid = uid.trim();
            if (uid.isEmpty() || seen.contains(uid)) {
                continue;
            }
            if (!allowed.contains(uid)) {
                return Reply.ashxFail("接收人不在可发送的范围内");
            }
            seen.add(uid);
            JsonObject owner = new JsonObject();
            owner.addProperty("userId", Integer.parseInt(uid));
            owner.add("readtime", null);
            owners.add(owner);
        }
        if (owners.size() == 0) {
            return Reply.ashxFail("请选择接收人");
        }
        String pic = req.param("pic", "").trim();
        JsonArray imgs;
        if (pic.isEmpty()) {
            imgs = images(imprint).deepCopy();
        } else if (images(imprint).contains(new JsonPrimitive(pic))) {
            imgs = new JsonArray();
            imgs.add(pic);
        } else {
            return Reply.ashxFail("该图片不存在");
        }
        StringBuilder html = new StringBuilder("<p>").append(escape(Store.str(imprint, "text"))).append("</p>");
        for (JsonElement img : imgs) {
            html.append("<p><img src=\"").append(escape(img.getAsString())).append("\" /></p>");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("msgid", store.nextId("messages", "msgid"));
        msg.addProperty("senderId", id(me));
        msg.addProperty("msgtitle", "转发印迹：" + shorten(Store.str(imprint, "text")));
        msg.addProperty("text", Store.str(imprint, "text"));
        msg.addProperty("msgcontent", html.toString());
        msg.addProperty("updatetime", now());
        msg.addProperty("upday", "0");
        msg.add("imgs", imgs);
        msg.add("owners", owners);
        store.insert("messages", msg);
        return ok("转发成功");
    }

    // ---- publishing

    private Reply edit(Req req) {
        JsonObject me = req.user();
        JsonArray weathers = new JsonArray();
        for (JsonElement w : store.table("yinjiWeathers")) {
            weathers.add(choice(w.getAsString()));
        }
        JsonArray moods = new JsonArray();
        for (JsonElement m : store.table("yinjiMoods")) {
            moods.add(choice(m.getAsString()));
        }
        JsonArray content = new JsonArray();
        JsonObject imprint = store.byId("imprints", req.param("urlpkid", "").trim());
        if (imprint != null && Store.str(imprint, "creatorId").equals(Store.str(me, "id"))) {
            JsonObject c = new JsonObject();
            c.addProperty("newid", Store.str(imprint, "id"));
            c.addProperty("schoolid", Store.str(imprint, "schoolId"));
            c.addProperty("classid", Store.str(imprint, "classId"));
            c.addProperty("contents", Store.str(imprint, "text"));
            c.addProperty("thisdate", Store.str(imprint, "thisdate"));
            c.addProperty("weather", Store.str(imprint, "weather"));
            c.addProperty("mood", Store.str(imprint, "mood"));
            c.addProperty("title", "");
            c.addProperty("roleid", Store.str(me, "role"));
            c.addProperty("rolename", "");
            JsonArray imglist = new JsonArray();
            for (JsonElement img : images(imprint)) {
                JsonObject i = new JsonObject();
                i.addProperty("smallimgurl", img.getAsString());
                i.addProperty("bigimgurl", img.getAsString());
                imglist.add(i);
            }
            c.add("imglist", imglist);
            content.add(c);
        }
        JsonObject result = new JsonObject();
        result.add("weatherlist", weathers);
        result.add("moodlist", moods);
        result.add("yinjiecontent", content);
        return Reply.ashxOk(result);
    }

    private Reply save(Req req) {
        JsonObject me = req.user();
        String text = req.param("comments", "").trim();
        JsonArray imgs = new JsonArray();
        for (String p : req.param("pictures", "").split(",")) {
            p = p.trim();
            if (p.startsWith(req.base + StubServer.FILES_PREFIX) && !imgs.contains(new JsonPrimitive(p))) {
                imgs.add(p);
            }
        }
        if (text.isEmpty() && imgs.size() == 0) {
            return Reply.ashxFail("内容和图片不能同时为空");
        }
        if (imgs.size() > 9) {
            return Reply.ashxFail("最多上传9张图片");
        }
        String thisdate = req.param("thisdate", "").trim();
        if (!isDate(thisdate)) {
            return Reply.ashxFail("日期格式不正确");
        }
        String schoolId = req.param("schoolid", "").trim();
        String classId = req.param("classid", "").trim();
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : WebAccount.classesOf(store, me)) {
            if (Store.str(c, "schoolId").equals(schoolId) && (classId.isEmpty() || classId.equals(Store.str(c, "id")))) {
                classes.add(c);
            }
        }
        String pkid = req.param("pkid", "").trim();
        String msg;
        if (!pkid.isEmpty()) {
            JsonObject imprint = store.byId("imprints", pkid);
            if (imprint == null || !Store.str(imprint, "creatorId").equals(Store.str(me, "id"))) {
                return Reply.ashxFail("只能修改自己发布的印迹");
            }
            if (!classId.isEmpty()) {
                if (classes.isEmpty()) {
                    return Reply.ashxFail("请选择您所在的学校和班级");
                }
                imprint.addProperty("schoolId", classes.get(0).get("schoolId").getAsInt());
                imprint.addProperty("classId", classes.get(0).get("id").getAsInt());
            }
            fill(imprint, text, imgs, thisdate, req);
            msg = "修改成功";
        } else {
            if (classes.isEmpty()) {
                return Reply.ashxFail("请选择您所在的学校和班级");
            }
            for (JsonObject c : classes) {
                JsonObject imprint = new JsonObject();
                imprint.addProperty("id", store.nextId("imprints", "id"));
                imprint.addProperty("creatorId", id(me));
                imprint.addProperty("schoolId", c.get("schoolId").getAsInt());
                imprint.addProperty("classId", c.get("id").getAsInt());
                fill(imprint, text, imgs.deepCopy(), thisdate, req);
                imprint.addProperty("createDate", now());
                imprint.addProperty("topDate", Store.str(imprint, "createDate"));
                imprint.addProperty("topSeq", store.nextId("imprints", "topSeq"));
                imprint.addProperty("browse", 0);
                imprint.add("likes", new JsonArray());
                imprint.add("collectors", new JsonArray());
                store.insert("imprints", imprint);
            }
            msg = "发布成功";
        }
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", msg);
        result.addProperty("urlpageid", PUBLIC);
        result.addProperty("urlpkid", schoolId + "," + classId);
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private static void fill(JsonObject imprint, String text, JsonArray imgs, String thisdate, Req req) {
        imprint.addProperty("text", text);
        imprint.add("imgs", imgs);
        imprint.addProperty("thisdate", thisdate);
        imprint.addProperty("weather", req.param("weather", "").trim());
        imprint.addProperty("mood", req.param("mood", "").trim());
    }

    private static JsonObject choice(String value) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("title", value);
        return o;
    }

    // ---- helpers

    private boolean maySee(JsonObject user, JsonObject imprint) {
        if (Store.str(imprint, "creatorId").equals(Store.str(user, "id"))) {
            return true;
        }
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            if (Store.str(c, "id").equals(Store.str(imprint, "classId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject visible(JsonObject user, String newid) {
        JsonObject imprint = newid == null ? null : store.byId("imprints", newid.trim());
        return imprint != null && maySee(user, imprint) ? imprint : null;
    }

    /** Collected whole, or some of its pictures collected. */
    private static boolean inCollection(JsonObject user, JsonObject imprint) {
        if (Store.ints(imprint, "collectors").contains(id(user))) {
            return true;
        }
        for (JsonObject pc : objects(imprint, "picCollectors")) {
            if (Store.str(pc, "userId").equals(Store.str(user, "id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Latest first: by the time the imprint was posted or last shared; within one second, the one
     * posted or shared last (topSeq) comes first.
     */
    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> {
            int c = Store.str(b, "topDate").compareTo(Store.str(a, "topDate"));
            if (c == 0) {
                c = Integer.compare(topSeq(b), topSeq(a));
            }
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        return sorted;
    }

    private static int topSeq(JsonObject imprint) {
        return imprint.has("topSeq") ? imprint.get("topSeq").getAsInt() : 0;
    }

    /** The page of the list that page / pagesize (default 10) ask for; past the end, none. */
    private static List<JsonObject> page(List<JsonObject> all, Req req) {
        int size = Math.max(1, req.intParam("pagesize", Store.PAGE_SIZE));
        int from = Math.max(0, (req.intParam("page", 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Reply ok(String outputmsg) {
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", outputmsg);
        return Reply.ashxOk(result);
    }

    private static int id(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static boolean isStaff(JsonObject user) {
        String role = Store.str(user, "role");
        return "admin".equals(role) || "principals".equals(role) || "teacher".equals(role);
    }

    private static boolean isManagement(JsonObject user) {
        String role = Store.str(user, "role");
        return "admin".equals(role) || "principals".equals(role);
    }

    /** The array field of the record, created empty when missing. */
    private static JsonArray array(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) {
            o.add(field, new JsonArray());
        }
        return o.getAsJsonArray(field);
    }

    private static List<JsonObject> objects(JsonObject o, String field) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray images(JsonObject imprint) {
        return imprint.has("imgs") && imprint.get("imgs").isJsonArray() ? imprint.getAsJsonArray("imgs") : new JsonArray();
    }

    private static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonPrimitive() && o.get(field).getAsBoolean();
    }

    private static boolean isDate(String text) {
        if (!text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        try {
            f.parse(text);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String shorten(String text) {
        return text.length() > 20 ? text.substring(0, 20) + "…" : text;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
