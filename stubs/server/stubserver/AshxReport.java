/*
 * Part of the stand-in backend server (see StubServer): the older report screens on the .ashx
 * interface (arguments by name, as net/API sends them; every call needs a known token). Who may see
 * what: staff (admin, principals, teacher) the children of their classes, a parent his own children.
 *  - Reports (tables oldReportTypes {typeid, typename}, oldReportLevels {ercid, ercname; ercid "0" =
 *    every level}, oldReports {id, typeid, ercid, studentId, classId, title, content (HTML), date,
 *    reads [{userId, readtime, sign}]}):
 *    Reportload (usertype = the level to preselect, schoolid, classid) answers the type tabs with the
 *    user's unread counts (the first type selected; pickers shown to staff only), the students (for
 *    staff "全部学生" first), the levels and the first page of the first type;
 *    Reportlist (ercid, typeid, schoolid, classid, userid "" = all, page, pagesize) one page, newest
 *    first; a row opens "reportview" with urlpkid "reportid=N&studentid=M" and the page
 *    /oldreport/report.aspx; Reportcontent (reportid, studentid) marks the report read and answers
 *    isshowsign=1 while its child's parent has not signed it; Doreportsign (reportid, message) signs
 *    it (parents of the report's child only) and sends the app back to the report list.
 *  - Growth files (users of role "student", the shared table growthRecords): Userfilelist (schoolid,
 *    classid, page, pagesize), Userfileinfo (urlpkid = child id) with the growth records,
 *    Douserinfosave (urlpkid, username, userpetname, sex, birthday, nationvaluename, origin,
 *    fathersname, fatherstel, mothersname, motherstel, userphoto), Usergrowthrecord and
 *    Dousergrowthrecordsave (urlpkid "childId," for a new record or "childId,recordId"; editdate,
 *    height, weights, vision), Dousergrowthrecorddelete (urlpkid = record id). Uploadfile is AshxMsg's.
 *  - Good habits (oldSkillQuestions {questionid, questionname}; the last one, "均未做到", excludes the
 *    others; oldSkillRecords {classId, date, userId, states "1,0,0,1", questionids}): ChildSkillinput
 *    (schoolid, classid, activitydate) answers inputstate 0 (no entry: parents, future dates), 2 (that
 *    day is entered already; saving again replaces it) or 1; DochildSkillsave (questionids, inputstate
 *    "userid,1,0,..;userid,..") stores the day of the class.
 *  - Encouragement (oldGuliTypes {typeid, title}, oldGuliPoints {userId, typeid, points}): a child's
 *    points of a type are its base points plus, for type "1" (好习惯), every habit ticked in the good
 *    habit entry; levels: a star per point, 4 stars make a moon, 4 moons a sun, 4 suns a crown.
 *    Guliload (schoolid, classid, typeid), Gulilist (schoolid, classid, userid "" = all, typeid, page).
 *  - Tests (oldTests {testid, testname, testtitle, contents, classIds, questions [{questionid,
 *    questionno, contents, isradio, isreply, answers [{answerid, answertitle, answerscore}]}]},
 *    oldTestSheets {testid, studentId, answerdate, isleave, answers "qid,aid;..", inlistinfo, byUserId}):
 *    DTteacherLoad (schoolid, classid, testid "" = the first test of the class), DTteacherverify (testid,
 *    studentid, answerdate): state 0 (already answered: hidden) or 1; Dodtteachersave (testid, userid,
 *    answerdate, isleave, answerlist, inlistinfo): required questions checked (state 2 with the numbers),
 *    then stored (state 4, back to the page "answerdefault").
 *  - Parenting news (the shared tables docCategories / documents): Syrgnewslist (classvalue, page):
 *    a row opens "syrgnewsview" on /oldreport/news.aspx, which counts the visit.
 *  - Growth tree: Leyuanlist (schoolid, classid, page) one row per child; Leyuancontent (urlpkid =
 *    child id): the child's page /oldreport/leyuan.aspx (growth records and encouragement levels).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AshxReport {

    static final String REPORT_PAGE = "/oldreport/report.aspx";
    static final String NEWS_PAGE = "/oldreport/news.aspx";
    static final String RECORD_PAGE = "/oldreport/growthrecord.aspx";
    static final String LEYUAN_PAGE = "/oldreport/leyuan.aspx";

    private final Store store;

    private AshxReport(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        AshxReport r = new AshxReport(server.getStore());
        server.ashx("Reportload", r::reportLoad);
        server.ashx("Reportlist", r::reportList);
        server.ashx("Reportcontent", r::reportContent);
        server.ashx("Doreportsign", r::reportSign);
        server.ashx("Userfilelist", r::fileList);
        server.ashx("Userfileinfo", r::fileInfo);
        server.ashx("Douserinfosave", r::fileSave);
        server.ashx("Usergrowthrecord", r::record);
        server.ashx("Dousergrowthrecordsave", r::recordSave);
        server.ashx("Dousergrowthrecorddelete", r::recordDelete);
        server.ashx("ChildSkillinput", r::skillInput);
        server.ashx("DochildSkillsave", r::skillSave);
        server.ashx("Guliload", r::guliLoad);
        server.ashx("Gulilist", r::guliList);
        server.ashx("DTteacherLoad", r::testLoad);
        server.ashx("DTteacherverify", r::testVerify);
        server.ashx("Dodtteachersave", r::testSave);
        server.ashx("Syrgnewslist", r::newsList);
        server.ashx("Leyuanlist", r::leyuanList);
        server.ashx("Leyuancontent", r::leyuanContent);
        server.route(REPORT_PAGE, r::reportPage);
        server.route(NEWS_PAGE, r::newsPage);
        server.route(RECORD_PAGE, r::recordPage);
        server.route(LEYUAN_PAGE, r::leyuanPage);
    }

    // ---- reports

    private Reply reportLoad(Req req) {
        JsonObject me = req.user();
        String classId = req.param("classid", "");
        List<JsonObject> types = store.rows("oldReportTypes");
        JsonObject result = new JsonObject();
        result.add("typelist", typeList(me, classId, types.isEmpty() ? "" : Store.str(types.get(0), "typeid")));
        JsonArray students = new JsonArray();
        if (isStaff(me)) {
            students.add(pair("userid", "", "username", "全部学生"));
        }
        for (JsonObject s : visibleStudents(me, classId)) {
            students.add(pair("userid", Store.str(s, "id"), "username", Store.str(s, "name")));
        }
        result.add("studentlist", students);
        JsonArray levels = new JsonArray();
        for (JsonObject l : store.rows("oldReportLevels")) {
            levels.add(pair("ercid", Store.str(l, "ercid"), "ercname", Store.str(l, "ercname")));
        }
        result.add("erclist", levels);
        String ercid = req.param("usertype", "0");
        result.add("reportlist", reportRows(req, me, classId, types.isEmpty() ? "" : Store.str(types.get(0), "typeid"),
                ercid, "", 1, Store.PAGE_SIZE));
        result.addProperty("outputmsg", "");
        return Reply.ashxOk(result);
    }

    private Reply reportList(Req req) {
        JsonObject me = req.user();
        String classId = req.param("classid", "");
        String typeid = req.param("typeid", "");
        JsonObject result = new JsonObject();
        result.add("typelist", typeList(me, classId, typeid));
        result.add("reportlist", reportRows(req, me, classId, typeid, req.param("ercid", "0"), req.param("userid", ""),
                req.intParam("page", 1), req.intParam("pagesize", Store.PAGE_SIZE)));
        result.addProperty("outputmsg", "");
        return Reply.ashxOk(result);
    }

    private JsonArray typeList(JsonObject me, String classId, String selected) {
        JsonArray list = new JsonArray();
        for (JsonObject t : store.rows("oldReportTypes")) {
            String typeid = Store.str(t, "typeid");
            int unread = 0;
            for (JsonObject r : visibleReports(me, classId, typeid, "0", "")) {
                if (readEntry(r, me) == null) {
                    unread++;
                }
            }
            JsonObject o = pair("typeid", typeid, "typename", Store.str(t, "typename"));
            o.addProperty("unreadcount", String.valueOf(unread));
            o.addProperty("isselect", typeid.equals(selected) ? 1 : 0);
            o.addProperty("isshowselect", isStaff(me) ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    private JsonArray reportRows(Req req, JsonObject me, String classId, String typeid, String ercid, String studentId,
                                 int page, int size) {
        List<JsonObject> all = visibleReports(me, classId, typeid, ercid, studentId);
        JsonArray rows = new JsonArray();
        for (JsonObject r : slice(all, page, size)) {
            JsonObject row = new JsonObject();
            JsonObject child = store.byId("users", Store.str(r, "studentId"));
            String id = Store.str(r, "id");
            row.addProperty("pkid", id);
            row.addProperty("title", Store.str(r, "date") + " " + Store.str(child, "name") + "：" + Store.str(r, "title")
                    + (readEntry(r, me) == null ? "（未读）" : ""));
            row.addProperty("outputmsg", "");
            row.addProperty("urlpageid", "reportview");
            row.addProperty("urlpkid", "reportid=" + id + "&studentid=" + Store.str(r, "studentId"));
            row.addProperty("url", req.base + REPORT_PAGE + "?reportid=" + id + "&token=" + req.param("token"));
            rows.add(row);
        }
        return rows;
    }

    /** The user's reports of that class and type (ercid "0"/"" every level, studentId "" every child), newest first. */
    private List<JsonObject> visibleReports(JsonObject me, String classId, String typeid, String ercid, String studentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.rows("oldReports")) {
            String child = Store.str(r, "studentId");
            if (!maySee(me, child)
                    || (isStaff(me) && !classId.isEmpty() && !classId.equals(Store.str(r, "classId")))
                    || !typeid.equals(Store.str(r, "typeid"))
                    || (!ercid.isEmpty() && !"0".equals(ercid) && !ercid.equals(Store.str(r, "ercid")))
                    || (!studentId.isEmpty() && !studentId.equals(child))) {
                continue;
            }
            list.add(r);
        }
        list.sort((a, b) -> {
            int c = Store.str(b, "date").compareTo(Store.str(a, "date"));
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        return list;
    }

    private Reply reportContent(Req req) {
        JsonObject me = req.user();
        JsonObject r = store.byId("oldReports", req.param("reportid", ""));
        if (r == null || !maySee(me, Store.str(r, "studentId"))) {
            return Reply.ashxFail("该报告不存在");
        }
        JsonObject read = readEntry(r, me);
        if (read == null) {
            read = new JsonObject();
            read.addProperty("userId", me.get("id").getAsInt());
            read.addProperty("readtime", now());
            read.addProperty("sign", "");
            if (!r.has("reads")) {
                r.add("reads", new JsonArray());
            }
            r.getAsJsonArray("reads").add(read);
        }
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "");
        result.addProperty("f5pagess", 1);
        result.addProperty("title", Store.str(r, "title"));
        result.addProperty("classname", Store.str(r, "title"));
        result.addProperty("isshowsign", isParentOf(me, Store.str(r, "studentId")) && Store.str(read, "sign").isEmpty() ? 1 : 0);
        return Reply.ashxOk(result);
    }

    private Reply reportSign(Req req) {
        JsonObject me = req.user();
        JsonObject r = store.byId("oldReports", req.param("reportid", ""));
        if (r == null || !isParentOf(me, Store.str(r, "studentId"))) {
            return Reply.ashxFail("只有孩子的家长可以签收");
        }
        String message = req.param("message", "").trim();
        if (message.isEmpty()) {
            return Reply.ashxFail("请填写签收内容");
        }
        JsonObject read = readEntry(r, me);
        if (read == null) {
            read = new JsonObject();
            read.addProperty("userId", me.get("id").getAsInt());
            read.addProperty("readtime", now());
            if (!r.has("reads")) {
                r.add("reads", new JsonArray());
            }
            r.getAsJsonArray("reads").add(read);
        }
        read.addProperty("sign", message);
        read.addProperty("signtime", now());
        JsonObject result = new JsonObject();
        result.addProperty("reportsignresult", "签收成功");
        result.addProperty("urlpageid", "reportlist");
        result.addProperty("urlpkid", "");
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private Reply reportPage(Req req) {
        JsonObject me = req.user();
        JsonObject r = store.byId("oldReports", req.param("reportid", ""));
        if (r == null || !maySee(me, Store.str(r, "studentId"))) {
            return Reply.html("<html><body><p>该报告不存在</p></body></html>");
        }
        JsonObject child = store.byId("users", Store.str(r, "studentId"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        html.append("<h3>").append(esc(Store.str(r, "title"))).append("</h3><p>").append(esc(Store.str(child, "name")))
                .append(" ").append(esc(Store.str(r, "date"))).append("</p>").append(Store.str(r, "content"));
        if (r.has("reads")) {
            for (JsonElement e : r.getAsJsonArray("reads")) {
                JsonObject read = e.getAsJsonObject();
                if (!Store.str(read, "sign").isEmpty()) {
                    html.append("<p>家长签收：").append(esc(Store.str(read, "sign"))).append("（")
                            .append(esc(Store.str(read, "signtime"))).append("）</p>");
                }
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    private static JsonObject readEntry(JsonObject report, JsonObject me) {
        if (report.has("reads")) {
            for (JsonElement e : report.getAsJsonArray("reads")) {
                if (Store.str(e.getAsJsonObject(), "userId").equals(Store.str(me, "id"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- growth files

    private Reply fileList(Req req) {
        JsonObject me = req.user();
        JsonArray rows = new JsonArray();
        List<JsonObject> students = visibleStudents(me, req.param("classid", ""));
        int num = 0;
        for (JsonObject s : slice(students, req.intParam("page", 1), req.intParam("pagesize", Store.PAGE_SIZE))) {
            JsonObject row = new JsonObject();
            JsonObject last = latestRecord(Store.str(s, "id"));
            row.addProperty("num", String.valueOf(++num));
            row.addProperty("userid", Store.str(s, "id"));
            row.addProperty("username", Store.str(s, "name"));
            row.addProperty("userphoto", Store.str(s, "logo"));
            row.addProperty("userheight", last == null ? Store.str(s, "height") : Store.str(last, "height"));
            row.addProperty("userweights", last == null ? Store.str(s, "weight") : Store.str(last, "weights"));
            row.addProperty("editdate", last == null ? "" : recordDate(last));
            row.addProperty("urlpageid", "userfileinfo");
            row.addProperty("urlpkid", Store.str(s, "id"));
            row.addProperty("url", "");
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("userfilelist", rows);
        return Reply.ashxOk(result);
    }

    private Reply fileInfo(Req req) {
        JsonObject me = req.user();
        JsonObject child = store.byId("users", req.param("urlpkid", ""));
        if (child == null || !mayChange(me, Store.str(child, "id"))) {
            return Reply.ashxFail("没有该孩子的档案");
        }
        JsonObject info = new JsonObject();
        info.addProperty("userid", Store.str(child, "id"));
        info.addProperty("userloginname", Store.str(child, "code"));
        info.addProperty("username", Store.str(child, "name"));
        info.addProperty("userpetname", Store.str(child, "petname"));
        info.addProperty("userphoto", Store.str(child, "logo"));
        info.addProperty("birthday", Store.str(child, "birthday"));
        info.addProperty("zodiac", zodiac(Store.str(child, "birthday")));
        info.addProperty("sex", Store.str(child, "sex"));
        info.addProperty("sexname", "F".equals(Store.str(child, "sex")) ? "女" : "男");
        info.addProperty("nationvaluename", Store.str(child, "nation"));
        info.addProperty("origin", Store.str(child, "origin"));
        for (String f : new String[] {"fathersname", "fatherstel", "mothersname", "motherstel"}) {
            info.addProperty(f, Store.str(child, f));
        }
        info.addProperty("isshowinsertgrowthrecord", 1);
        JsonArray infos = new JsonArray();
        infos.add(info);
        JsonArray records = new JsonArray();
        for (JsonObject rec : recordsOf(Store.str(child, "id"))) {
            JsonObject row = new JsonObject();
            String id = Store.str(rec, "id");
            row.addProperty("growthrecordid", id);
            row.addProperty("studentid", Store.str(child, "id"));
            row.addProperty("editdate", recordDate(rec));
            row.addProperty("height", Store.str(rec, "height"));
            row.addProperty("weights", Store.str(rec, "weights"));
            row.addProperty("vision", Store.str(rec, "vision"));
            row.addProperty("isdelete", 1);
            row.addProperty("isedit", 1);
            row.addProperty("urlpageid", "growthrecordview");
            row.addProperty("urlpkid", id);
            row.addProperty("url", req.base + RECORD_PAGE + "?id=" + id + "&token=" + req.param("token"));
            records.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("userinfo", infos);
        result.add("growthrecordlist", records);
        return Reply.ashxOk(result);
    }

    private Reply fileSave(Req req) {
        JsonObject me = req.user();
        JsonObject child = store.byId("users", req.param("urlpkid", ""));
        if (child == null || !mayChange(me, Store.str(child, "id"))) {
            return Reply.ashxFail("没有该孩子的档案");
        }
        String name = req.param("username", "").trim();
        if (name.isEmpty()) {
            return Reply.ashxFail("姓名不能为空");
        }
        child.addProperty("name", name);
        child.addProperty("petname", req.param("userpetname", ""));
        child.addProperty("sex", "F".equals(req.param("sex")) ? "F" : "M");
        child.addProperty("birthday", req.param("birthday", Store.str(child, "birthday")));
        child.addProperty("nation", req.param("nationvaluename", ""));
        child.addProperty("origin", req.param("origin", ""));
        for (String f : new String[] {"fathersname", "fatherstel", "mothersname", "motherstel"}) {
            child.addProperty(f, req.param(f, ""));
        }
        if (req.param("userphoto") != null) {
            child.addProperty("logo", req.param("userphoto"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "保存成功");
        result.addProperty("urlpageid", "");
        result.addProperty("urlpkid", "");
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private Reply record(Req req) {
        JsonObject me = req.user();
        String[] ids = req.param("urlpkid", "").split(",", -1);
        JsonObject rec = ids.length > 1 ? store.byId("growthRecords", ids[1]) : null;
        if (rec == null || !mayChange(me, Store.str(rec, "userId"))) {
            return Reply.ashxFail("该记录不存在");
        }
        JsonObject info = new JsonObject();
        for (String f : new String[] {"address", "baoyuyuan", "character", "classname", "dream", "height", "laoshi", "mymsg",
                "parentsmsg", "specialty", "tel", "vision", "weights", "yuanzhang"}) {
            info.addProperty(f, Store.str(rec, f));
        }
        info.addProperty("editdate", recordDate(rec));
        info.addProperty("growthrecordid", Store.str(rec, "id"));
        info.addProperty("studentid", Store.str(rec, "userId"));
        info.addProperty("isdelete", 1);
        info.addProperty("isedit", 1);
        JsonArray list = new JsonArray();
        list.add(info);
        JsonObject result = new JsonObject();
        result.add("growthrecordinfo", list);
        return Reply.ashxOk(result);
    }

    private Reply recordSave(Req req) {
        JsonObject me = req.user();
        String[] ids = req.param("urlpkid", "").split(",", -1);
        if (ids.length < 2 || !mayChange(me, ids[0])) {
            return Reply.ashxFail("没有该孩子的档案");
        }
        String height = req.param("height", "").trim();
        String weights = req.param("weights", "").trim();
        if (!number(height) || !number(weights)) {
            return Reply.ashxFail("身高和体重须为数字");
        }
        JsonObject rec;
        if (ids[1].isEmpty()) {
            rec = new JsonObject();
            rec.addProperty("id", store.nextId("growthRecords", "id"));
            rec.addProperty("userId", Integer.parseInt(ids[0]));
            rec.addProperty("creatdate", now());
            store.insert("growthRecords", rec);
        } else {
            rec = store.byId("growthRecords", ids[1]);
            if (rec == null || !Store.str(rec, "userId").equals(ids[0])) {
                return Reply.ashxFail("该记录不存在");
            }
        }
        rec.addProperty("editdate", req.param("editdate", now().substring(0, 10)));
        rec.addProperty("height", height);
        rec.addProperty("weights", weights);
        rec.addProperty("vision", req.param("vision", ""));
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "保存成功");
        return Reply.ashxOk(result);
    }

    private Reply recordDelete(Req req) {
        JsonObject me = req.user();
        JsonObject rec = store.byId("growthRecords", req.param("urlpkid", ""));
        if (rec == null || !mayChange(me, Store.str(rec, "userId"))) {
            return Reply.ashxFail("该记录不存在");
        }
        store.remove("growthRecords", rec);
        JsonObject result = new JsonObject();
        result.addProperty("outputmsg", "删除成功");
        return Reply.ashxOk(result);
    }

    private Reply recordPage(Req req) {
        JsonObject me = req.user();
        JsonObject rec = store.byId("growthRecords", req.param("id", ""));
        if (rec == null || !mayChange(me, Store.str(rec, "userId"))) {
            return Reply.html("<html><body><p>该记录不存在</p></body></html>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(recordDate(rec)) + "</h3><p>身高 "
                + esc(Store.str(rec, "height")) + "cm，体重 " + esc(Store.str(rec, "weights")) + "kg，视力 "
                + esc(Store.str(rec, "vision")) + "</p></body></html>");
    }

    private List<JsonObject> recordsOf(String childId) {
        List<JsonObject> list = store.where("growthRecords", "userId", childId);
        list.sort((a, b) -> recordDate(b).compareTo(recordDate(a)));
        return list;
    }

    private JsonObject latestRecord(String childId) {
        List<JsonObject> list = recordsOf(childId);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String recordDate(JsonObject rec) {
        String d = Store.str(rec, "editdate");
        if (d.isEmpty()) {
            d = Store.str(rec, "creatdate");
        }
        return d.length() > 10 ? d.substring(0, 10) : d;
    }

    // ---- good habits

    private Reply skillInput(Req req) {
        JsonObject me = req.user();
        String classId = req.param("classid", "");
        String date = req.param("activitydate", "");
        JsonObject result = new JsonObject();
        JsonArray heads = new JsonArray();
        for (JsonObject q : store.rows("oldSkillQuestions")) {
            heads.add(pair("questionid", Store.str(q, "questionid"), "questionname", Store.str(q, "questionname")));
        }
        result.add("headerlist", heads);
        JsonArray items = new JsonArray();
        for (JsonObject s : visibleStudents(me, classId)) {
            items.add(pair("userid", Store.str(s, "id"), "username", Store.str(s, "name")));
        }
        result.add("itemlist", items);
        int state;
        String msg;
        int entered = skillRecords(classId, date).size();
        if (!isStaff(me) || !inClass(me, classId)) {
            state = 0;
            msg = "只有本班老师可以录入好习惯";
        } else if (date.compareTo(now().substring(0, 10)) > 0) {
            state = 0;
            msg = "不能录入今天以后的好习惯";
        } else if (entered > 0) {
            state = 2;
            msg = date + "已录入" + entered + "名幼儿的好习惯，再次提交将覆盖原有记录，确定提交吗？";
        } else {
            state = 1;
            msg = "";
        }
        JsonObject st = new JsonObject();
        st.addProperty("inputstate", state);
        st.addProperty("inputmsg", msg);
        JsonArray states = new JsonArray();
        states.add(st);
        result.add("inputstatelist", states);
        return Reply.ashxOk(result);
    }

    private Reply skillSave(Req req) {
        JsonObject me = req.user();
        String classId = req.param("classid", "");
        String date = req.param("activitydate", "");
        if (!isStaff(me) || !inClass(me, classId)) {
            return Reply.ashxFail("只有本班老师可以录入好习惯");
        }
        if (date.isEmpty() || date.compareTo(now().substring(0, 10)) > 0) {
            return Reply.ashxFail("不能录入今天以后的好习惯");
        }
        String questionids = req.param("questionids", "");
        int columns = questionids.isEmpty() ? 0 : questionids.split(",").length;
        List<JsonObject> rows = new ArrayList<>();
        for (String one : req.param("inputstate", "").split(";")) {
            String[] parts = one.split(",");
            if (parts.length != columns + 1 || !visible(me, classId, parts[0])) {
                return Reply.ashxFail("录入内容有误");
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("classId", Integer.parseInt(classId));
            rec.addProperty("date", date);
            rec.addProperty("userId", Integer.parseInt(parts[0]));
            rec.addProperty("questionids", questionids);
            rec.addProperty("states", one.substring(parts[0].length() + 1));
            rows.add(rec);
        }
        for (JsonObject old : skillRecords(classId, date)) {
            store.remove("oldSkillRecords", old);
        }
        for (JsonObject rec : rows) {
            store.insert("oldSkillRecords", rec);
        }
        JsonObject result = new JsonObject();
        result.addProperty("childSkillsaveresult", "提交成功，已录入" + rows.size() + "名幼儿的好习惯");
        result.addProperty("urlpageid", "");
        result.addProperty("urlpkid", "");
        result.addProperty("url", "");
        return Reply.ashxOk(result);
    }

    private List<JsonObject> skillRecords(String classId, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.where("oldSkillRecords", "classId", classId)) {
            if (date.equals(Store.str(r, "date"))) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- encouragement

    private Reply guliLoad(Req req) {
        JsonObject me = req.user();
        String classId = req.param("classid", "");
        List<JsonObject> types = store.rows("oldGuliTypes");
        String typeid = req.param("typeid", types.isEmpty() ? "" : Store.str(types.get(0), "typeid"));
        JsonObject result = new JsonObject();
        JsonArray students = new JsonArray();
        for (JsonObject s : visibleStudents(me, classId)) {
            students.add(pair("userid", Store.str(s, "id"), "username", Store.str(s, "name")));
        }
        result.add("studentlist", students);
        JsonArray typeList = new JsonArray();
        for (JsonObject t : types) {
            typeList.add(pair("typeid", Store.str(t, "typeid"), "title", Store.str(t, "title")));
        }
        result.add("typelist", typeList);
        result.add("userlevellist", levelRows(me, classId, "", typeid, 1, Store.PAGE_SIZE));
        return Reply.ashxOk(result);
    }

    private Reply guliList(Req req) {
        JsonObject me = req.user();
        JsonObject result = new JsonObject();
        result.add("userlevellist", levelRows(me, req.param("classid", ""), req.param("userid", ""), req.param("typeid", ""),
                req.intParam("page", 1), req.intParam("pagesize", Store.PAGE_SIZE)));
        return Reply.ashxOk(result);
    }

    private JsonArray levelRows(JsonObject me, String classId, String userid, String typeid, int page, int size) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject s : visibleStudents(me, classId)) {
            if (userid.isEmpty() || userid.equals(Store.str(s, "id"))) {
                students.add(s);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject s : slice(students, page, size)) {
            int points = points(Store.str(s, "id"), typeid);
            JsonObject parent = store.byId("users", Store.str(s, "parentId"));
            JsonObject row = new JsonObject();
            row.addProperty("username", Store.str(s, "name"));
            row.addProperty("guanxi", parent == null ? "" : "(家长：" + Store.str(parent, "name") + ")");
            row.addProperty("level1", String.valueOf(points / 64));
            row.addProperty("level2", String.valueOf(points / 16 % 4));
            row.addProperty("level3", String.valueOf(points / 4 % 4));
            row.addProperty("level4", String.valueOf(points % 4));
            row.addProperty("urlpageid", "leyuancontent");
            row.addProperty("urlpkid", Store.str(s, "id"));
            row.addProperty("url", "");
            rows.add(row);
        }
        return rows;
    }

    /** Base points of the type, plus for type "1" each habit ticked in the good-habit entry (not the last column). */
    int points(String childId, String typeid) {
        int points = 0;
        for (JsonObject p : store.where("oldGuliPoints", "userId", childId)) {
            if (typeid.equals(Store.str(p, "typeid"))) {
                points += p.get("points").getAsInt();
            }
        }
        if ("1".equals(typeid)) {
            for (JsonObject r : store.where("oldSkillRecords", "userId", childId)) {
                String[] states = Store.str(r, "states").split(",");
                for (int i = 0; i < states.length - 1; i++) {
                    if ("1".equals(states[i])) {
                        points++;
                    }
                }
            }
        }
        return points;
    }

    // ---- tests

    private Reply testLoad(Req req) {
        JsonObject me = req.user();
        String classId = req.param("classid", "");
        JsonObject test = null;
        for (JsonObject t : store.rows("oldTests")) {
            if (Store.ints(t, "classIds").contains(intOf(classId))
                    && (req.param("testid", "").isEmpty() || req.param("testid").equals(Store.str(t, "testid")))) {
                test = t;
                break;
            }
        }
        JsonObject result = new JsonObject();
        JsonArray tests = new JsonArray();
        JsonArray questions = new JsonArray();
        JsonObject state = new JsonObject();
        if (test == null) {
            state.addProperty("inputstate", 0);
            state.addProperty("inputmsg", "本班暂无测评");
        } else {
            JsonObject t = new JsonObject();
            for (String f : new String[] {"testid", "testname", "testtitle", "contents"}) {
                t.addProperty(f, Store.str(test, f));
            }
            t.addProperty("testpagesize", String.valueOf(test.getAsJsonArray("questions").size()));
            t.addProperty("to_role", isStaff(me) ? "teacher" : "parental");
            t.addProperty("to_isedit", "1");
            t.addProperty("to_isabc", "1");
            tests.add(t);
            for (JsonElement e : test.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject qo = new JsonObject();
                for (String f : new String[] {"questionid", "questionno", "contents"}) {
                    qo.addProperty(f, Store.str(q, f));
                }
                qo.addProperty("isradio", q.get("isradio").getAsInt());
                qo.addProperty("isreply", q.get("isreply").getAsInt());
                qo.addProperty("testtype", "1");
                JsonArray answers = new JsonArray();
                for (JsonElement a : q.getAsJsonArray("answers")) {
                    JsonObject ao = a.getAsJsonObject().deepCopy();
                    ao.addProperty("questionid", Store.str(q, "questionid"));
                    answers.add(ao);
                }
                qo.add("answerslist", answers);
                questions.add(qo);
            }
            state.addProperty("inputstate", 1);
            state.addProperty("inputmsg", Store.str(test, "contents"));
        }
        result.add("testlist", tests);
        result.add("questionlist", questions);
        JsonArray students = new JsonArray();
        for (JsonObject s : visibleStudents(me, classId)) {
            JsonObject so = pair("userid", Store.str(s, "id"), "username", Store.str(s, "name"));
            so.addProperty("userloginname", Store.str(s, "code"));
            students.add(so);
        }
        result.add("studentlist", students);
        JsonArray in = new JsonArray();
        for (String who : new String[] {"爸爸", "妈妈", "爷爷", "奶奶"}) {
            in.add(pair("name", who, "value", who));
        }
        result.add("inlist", in);
        JsonArray states = new JsonArray();
        states.add(state);
        result.add("inputstatelist", states);
        return Reply.ashxOk(result);
    }

    private Reply testVerify(Req req) {
        JsonObject me = req.user();
        String student = req.param("studentid", "");
        JsonObject state = new JsonObject();
        if (!visible(me, req.param("classid", ""), student)) {
            state.addProperty("inputstate", 0);
            state.addProperty("inputmsg", "不能为该幼儿答题");
        } else {
            JsonObject sheet = sheet(req.param("testid", ""), student, req.param("answerdate", ""));
            state.addProperty("inputstate", sheet == null ? 1 : 0);
            state.addProperty("inputmsg", sheet == null ? "" : req.param("studentname", "") + "已于" + Store.str(sheet, "answerdate")
                    + ("1".equals(Store.str(sheet, "isleave")) ? "请假" : "完成答题"));
        }
        JsonArray states = new JsonArray();
        states.add(state);
        JsonObject result = new JsonObject();
        result.add("inputstatelist", states);
        return Reply.ashxOk(result);
    }

    private Reply testSave(Req req) {
        JsonObject me = req.user();
        String testid = req.param("testid", "");
        String student = req.param("userid", "");
        String date = req.param("answerdate", "");
        JsonObject test = store.find("oldTests", "testid", testid);
        JsonObject state = new JsonObject();
        JsonObject result = new JsonObject();
        if (test == null || !visible(me, req.param("classid", ""), student)) {
            state.addProperty("inputstate", 0);
            state.addProperty("inputmsg", "不能为该幼儿答题");
        } else if (sheet(testid, student, date) != null) {
            state.addProperty("inputstate", 0);
            state.addProperty("inputmsg", "该幼儿已答过此题");
        } else {
            boolean leave = "1".equals(req.param("isleave"));
            Map<String, String> answers = new LinkedHashMap<>();
            for (String one : req.param("answerlist", "").split(";")) {
                int comma = one.indexOf(',');
                if (comma > 0 && comma < one.length() - 1) {
                    answers.put(one.substring(0, comma), one.substring(comma + 1));
                }
            }
            StringBuilder missing = new StringBuilder();
            for (JsonElement e : test.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (!leave && q.get("isreply").getAsInt() == 1 && !answers.containsKey(Store.str(q, "questionid"))) {
                    missing.append(missing.length() == 0 ? "" : "、").append(Store.str(q, "questionno"));
                }
            }
            if (missing.length() > 0) {
                state.addProperty("inputstate", 2);
                state.addProperty("inputmsg", "第" + missing + "题为必答题，请作答");
            } else {
                JsonObject sheet = new JsonObject();
                sheet.addProperty("testid", testid);
                sheet.addProperty("studentId", intOf(student));
                sheet.addProperty("answerdate", date);
                sheet.addProperty("isleave", leave ? "1" : "0");
                sheet.addProperty("answers", leave ? "" : req.param("answerlist", ""));
                sheet.addProperty("inlistinfo", req.param("inlistinfo", ""));
                sheet.addProperty("byUserId", me.get("id").getAsInt());
                store.insert("oldTestSheets", sheet);
                state.addProperty("inputstate", 4);
                state.addProperty("inputmsg", leave ? "已请假" : "提交成功");
                result.addProperty("urlpageid", "answerdefault");
                result.addProperty("urlpkid", testid);
                result.addProperty("url", "");
            }
        }
        JsonArray states = new JsonArray();
        states.add(state);
        result.add("inputstatelist", states);
        return Reply.ashxOk(result);
    }

    private JsonObject sheet(String testid, String student, String date) {
        for (JsonObject s : store.where("oldTestSheets", "testid", testid)) {
            if (Store.str(s, "studentId").equals(student) && Store.str(s, "answerdate").equals(date)) {
                return s;
            }
        }
        return null;
    }

    // ---- parenting news

    private Reply newsList(Req req) {
        req.user();
        List<JsonObject> docs = store.where("documents", "classid", req.param("classvalue", ""));
        docs.sort((a, b) -> Store.str(b, "SN_CreateDate").compareTo(Store.str(a, "SN_CreateDate")));
        JsonArray rows = new JsonArray();
        for (JsonObject d : slice(docs, req.intParam("page", 1), req.intParam("pagesize", Store.PAGE_SIZE))) {
            JsonObject row = new JsonObject();
            String id = Store.str(d, "SN_ID");
            row.addProperty("title", Store.str(d, "SN_Titles"));
            row.addProperty("imgurl", Store.str(d, "imgsrc"));
            String date = Store.str(d, "SN_CreateDate");
            row.addProperty("thisdate", date.length() > 10 ? date.substring(0, 10) : date);
            row.addProperty("viewcount", Store.str(d, "SN_BrowseQTY"));
            row.addProperty("contents", Store.str(d, "SN_Content").replaceAll("<[^>]*>", ""));
            row.addProperty("urlpageid", "syrgnewsview");
            row.addProperty("urlpkid", id);
            row.addProperty("url", req.base + NEWS_PAGE + "?id=" + id);
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("newslist", rows);
        return Reply.ashxOk(result);
    }

    private Reply newsPage(Req req) {
        JsonObject d = store.find("documents", "SN_ID", req.param("id", ""));
        if (d == null) {
            return Reply.html("<html><body><p>该文章不存在</p></body></html>");
        }
        d.addProperty("SN_BrowseQTY", d.get("SN_BrowseQTY").getAsInt() + 1);
        return Reply.html("<html><head><meta charset=\"utf-8\"></head><body><h3>" + esc(Store.str(d, "SN_Titles"))
                + "</h3><p>" + esc(Store.str(d, "SN_CreatorName")) + " " + esc(Store.str(d, "SN_CreateDate")) + "</p>"
                + Store.str(d, "SN_Content") + "</body></html>");
    }

    // ---- growth tree

    private Reply leyuanList(Req req) {
        JsonObject me = req.user();
        JsonArray rows = new JsonArray();
        int num = 0;
        for (JsonObject s : slice(visibleStudents(me, req.param("classid", "")), req.intParam("page", 1),
                req.intParam("pagesize", Store.PAGE_SIZE))) {
            JsonObject row = new JsonObject();
            String id = Store.str(s, "id");
            row.addProperty("num", String.valueOf(++num));
            row.addProperty("userid", id);
            row.addProperty("username", Store.str(s, "name"));
            row.addProperty("userphoto", Store.str(s, "logo"));
            row.addProperty("urlname1", "成长树");
            row.addProperty("urlpageid1", "leyuancontent");
            row.addProperty("urlpkid1", id);
            row.addProperty("url1", "");
            row.addProperty("urlname2", "成长记录 " + recordsOf(id).size() + " 条");
            row.addProperty("urlpageid2", "userfileinfo");
            row.addProperty("urlpkid2", id);
            row.addProperty("url2", "");
            row.addProperty("urlpageid", "leyuancontent");
            row.addProperty("urlpkid", id);
            row.addProperty("url", "");
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.add("leyuanlist", rows);
        return Reply.ashxOk(result);
    }

    private Reply leyuanContent(Req req) {
        JsonObject me = req.user();
        JsonObject child = store.byId("users", req.param("urlpkid", ""));
        if (child == null || !mayChange(me, Store.str(child, "id"))) {
            return Reply.ashxFail("没有该孩子的成长树");
        }
        JsonObject result = new JsonObject();
        result.addProperty("classname", Store.str(child, "name") + "的成长树");
        result.addProperty("url", req.base + LEYUAN_PAGE + "?userid=" + Store.str(child, "id") + "&token=" + req.param("token"));
        return Reply.ashxOk(result);
    }

    private Reply leyuanPage(Req req) {
        JsonObject me = req.user();
        JsonObject child = store.byId("users", req.param("userid", ""));
        if (child == null || !mayChange(me, Store.str(child, "id"))) {
            return Reply.html("<html><body><p>没有该孩子的成长树</p></body></html>");
        }
        String id = Store.str(child, "id");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                .append(esc(Store.str(child, "name"))).append("的成长树</h3><ul>");
        for (JsonObject t : store.rows("oldGuliTypes")) {
            html.append("<li>").append(esc(Store.str(t, "title"))).append("：").append(points(id, Store.str(t, "typeid")))
                    .append(" 颗星</li>");
        }
        html.append("</ul><ul>");
        for (JsonObject rec : recordsOf(id)) {
            html.append("<li>").append(esc(recordDate(rec))).append(" 身高").append(esc(Store.str(rec, "height")))
                    .append("cm 体重").append(esc(Store.str(rec, "weights"))).append("kg</li>");
        }
        return Reply.html(html.append("</ul></body></html>").toString());
    }

    // ---- who may see whom

    /** The children the user may see in that class ("" = every class of the user): staff the class's children, a parent his own. */
    private List<JsonObject> visibleStudents(JsonObject me, String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.where("users", "role", "student")) {
            boolean ofClass = classId.isEmpty() || Store.ints(u, "classIds").contains(intOf(classId));
            if (ofClass && mayChange(me, Store.str(u, "id"))) {
                list.add(u);
            }
        }
        return list;
    }

    private boolean visible(JsonObject me, String classId, String childId) {
        for (JsonObject s : visibleStudents(me, classId)) {
            if (Store.str(s, "id").equals(childId)) {
                return true;
            }
        }
        return false;
    }

    /** Staff: a child of one of their classes; a parent: his own child. */
    private boolean mayChange(JsonObject me, String childId) {
        JsonObject child = store.byId("users", childId);
        if (child == null || !"student".equals(Store.str(child, "role"))) {
            return false;
        }
        if (isStaff(me)) {
            for (int c : Store.ints(child, "classIds")) {
                if (Store.ints(me, "classIds").contains(c)) {
                    return true;
                }
            }
            return false;
        }
        return isParentOf(me, childId);
    }

    private boolean maySee(JsonObject me, String childId) {
        return mayChange(me, childId);
    }

    private static boolean isParentOf(JsonObject me, String childId) {
        return Store.ints(me, "childIds").contains(intOf(childId));
    }

    private static boolean inClass(JsonObject me, String classId) {
        return Store.ints(me, "classIds").contains(intOf(classId));
    }

    private static boolean isStaff(JsonObject user) {
        String role = Store.str(user, "role");
        return "admin".equals(role) || "principals".equals(role) || "teacher".equals(role);
    }

    // ---- small helpers

    private static List<JsonObject> slice(List<JsonObject> all, int page, int size) {
        size = Math.max(1, size);
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static boolean number(String s) {
        try {
            return Double.parseDouble(s) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String zodiac(String birthday) {
        String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        int year = birthday.length() >= 4 ? intOf(birthday.substring(0, 4)) : -1;
        return year < 0 ? "" : animals[((year - 1900) % 12 + 12) % 12];
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
