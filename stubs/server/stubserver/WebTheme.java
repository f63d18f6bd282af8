/*
 * Part of the stand-in backend server (see StubServer): the calls of the theme and course tabs of
 * the new-generation API (WebConfig: GetThemeListUrl, GetMovieTypeUrl, GetMovieListUrl,
 * GetMovieDescUrl, GetPicBookTypeUrl, GetPicBookListUrl, GetPicBookByIdUrl, GetActivityListUrl,
 * GetPlayInfoByIdUrl, PostSignUpInfoUrl, GetLessonPlanUrl, GetDataStatisicsListUrl,
 * GetGoodhabitStudentUrl, PostSaveGoodhabitUrl, AnswerQuestionUrl, StuEvaFamUrl, QuestionnaireUrl,
 * KindergartenUrl, PostSaveAnswerUrl) and the statistics page a row opens.
 * Tables: themes {id, type, title, icon}; movieTypes/picbookTypes {id, name}; movies {id, typeId,
 * title, cover, updated, desc, episodes[]}; picbooks {id, typeId, title, cover, desc, pages[], bgm};
 * plays {id, title, cover, publishtime, desc, price, places (places left)}; playSignups; lessonPlans
 * {id, schoolId, name, start, end, creator, skills[{id, name}]}; statReports {id, ercid, schoolId,
 * classId, student, object, date, range}; goodHabitRecords {classId, date, skills[], students[]};
 * questionnaires {id, type 1-4, name, summary, questions[{id, no, text, required, categoryId,
 * answers[{id, text, fraction}]}]}; answerSheets.
 * Media paths in the seed ("/media/...") are answered as addresses on this server, which serves
 * placeholder pictures and a tone for the music there.
 * Statistics: ercid 6 lists the good-habit records besides the seeded rows, 8 the answer sheets of
 * questionnaire types 1 and 2, 9 those of types 3 and 4.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

public class WebTheme {

    /** The id the app gives its own "leave" column of the good-habit sheet. */
    private static final String LEAVE_SKILL = "999";

    private final Store store;

    private WebTheme(Store store) {
        this.store = store;
    }

    static void register(StubServer server) {
        WebTheme t = new WebTheme(server.getStore());
        server.web("thm/searchtheme", t::themes);
        server.web("thm/searchemovietype", r -> t.types(r, "movieTypes"));
        server.web("thm/searchMovie", t::movies);
        server.web("thm/searchmovies", t::movie);
        server.web("thm/searchebooktype", r -> t.types(r, "picbookTypes"));
        server.web("thm/searchEbook", t::picbooks);
        server.web("thm/serachcount", t::picbook);
        server.web("thm/searchallhuodong", t::plays);
        server.web("thm/searchhuodong", t::play);
        server.web("thm/baoming", t::signUp);
        server.web("thm/searchLessonplan", t::lessonPlans);
        server.web("rep/searchGher", t::statistics);
        server.web("rep/stat", t::statisticsPage);
        server.web("gha/searchGoodhabit", t::habitSheet);
        server.web("gha/saveGoodhabit", t::saveHabits);
        server.web("gha/searchquestion", r -> t.questionnaire(r, 1));
        server.web("gha/searchStuEvaFam", r -> t.questionnaire(r, 2));
        server.web("gha/searchQuestionnaire", r -> t.questionnaire(r, 3));
        server.web("gha/searchKindergarten", r -> t.questionnaire(r, 4));
        server.web("gha/saveAnswer", t::saveAnswers);
        for (String path : t.mediaPaths()) {
            server.route(path, r -> media(r.path));
        }
    }

    // ---- media of the seed

    /** Every "/media/..." path that the seed's theme tables name. */
    private Set<String> mediaPaths() {
        Set<String> paths = new LinkedHashSet<>();
        for (String table : new String[]{"themes", "movies", "picbooks", "plays"}) {
            for (JsonObject o : store.rows(table)) {
                for (String field : o.keySet()) {
                    JsonElement e = o.get(field);
                    for (JsonElement v : e.isJsonArray() ? e.getAsJsonArray() : singleton(e)) {
                        if (v.isJsonPrimitive() && v.getAsString().startsWith("/media/")) {
                            paths.add(v.getAsString());
                        }
                    }
                }
            }
        }
        return paths;
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /**
     * A seeded media file: pictures are plain placeholder images of a colour of their own, music a
     * short tone (WAV); films have no stand-in content and are not found.
     */
    private static Reply media(String path) throws IOException {
        if (path.endsWith(".png")) {
            BufferedImage img = new BufferedImage(320, 192, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x808080 | (path.hashCode() & 0x7F7F7F);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new Reply(200, "image/png", out.toByteArray());
        }
        if (path.endsWith(".mp3")) {
            return new Reply(200, "audio/wav", tone(523, 2));
        }
        return Reply.notFound(path);
    }

    /** A sine tone of that frequency and length as 8 kHz 16-bit mono WAV. */
    private static byte[] tone(int hz, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        }
        return b.array();
    }

    // ---- theme grid, films, picture books

    /** Every theme item; the app drops the ones the user's role doesn't use. */
    private Reply themes(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject th : store.rows("themes")) {
            JsonObject o = new JsonObject();
            o.addProperty("type", Store.str(th, "type"));
            o.addProperty("title", Store.str(th, "title"));
            o.addProperty("icon", media(req, Store.str(th, "icon")));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** Categories of films or picture books: [{typeid, typename}]. */
    private Reply types(Req req, String table) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject ty : store.rows(table)) {
            JsonObject o = new JsonObject();
            o.addProperty("typeid", ty.get("id").getAsInt());
            o.addProperty("typename", Store.str(ty, "name"));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** typeid: the films of that category. */
    private Reply movies(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject m : store.where("movies", "typeId", req.param("typeid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsInt());
            o.addProperty("url", media(req, Store.str(m, "cover")));
            o.addProperty("title", Store.str(m, "title"));
            o.addProperty("updatatime", Store.str(m, "updated"));
            o.addProperty("count", m.getAsJsonArray("episodes").size());
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** id: a film with its episodes. */
    private Reply movie(Req req) {
        req.user();
        JsonObject m = store.byId("movies", req.param("id"));
        if (m == null) {
            return Reply.webFail("影片不存在");
        }
        JsonObject movie = new JsonObject();
        movie.addProperty("title", Store.str(m, "title"));
        movie.addProperty("updatatime", Store.str(m, "updated"));
        movie.addProperty("desc", Store.str(m, "desc"));
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : m.getAsJsonArray("episodes")) {
            JsonObject ep = new JsonObject();
            ep.addProperty("movieindex", ++index);
            ep.addProperty("url", media(req, e.getAsString()));
            list.add(ep);
        }
        JsonObject result = new JsonObject();
        result.add("movie", movie);
        result.add("list", list);
        return Reply.webOk("", result);
    }

    /** typeid: the picture books of that category. */
    private Reply picbooks(Req req) {
        req.user();
        JsonArray result = new JsonArray();
        for (JsonObject b : store.where("picbooks", "typeId", req.param("typeid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b.get("id").getAsInt());
            o.addProperty("url", media(req, Store.str(b, "cover")));
            o.addProperty("title", Store.str(b, "title"));
            o.addProperty("desc", Store.str(b, "desc"));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** id: a picture book's pages and its background music. */
    private Reply picbook(Req req) {
        req.user();
        JsonObject b = store.byId("picbooks", req.param("id"));
        if (b == null) {
            return Reply.webFail("绘本不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("pages")) {
            JsonObject page = new JsonObject();
            page.addProperty("url", media(req, e.getAsString()));
            list.add(page);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        String bgm = Store.str(b, "bgm");
        result.addProperty("bgmurl", bgm.isEmpty() ? null : media(req, bgm));
        return Reply.webOk("", result);
    }

    // ---- activities and sign-up

    private Reply plays(Req req) {
        req.user();
        JsonArray list = new JsonArray();
        for (JsonObject p : store.rows("plays")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("id").getAsInt());
            o.addProperty("url", media(req, Store.str(p, "cover")));
            o.addProperty("title", Store.str(p, "title"));
            o.addProperty("publishtime", Store.str(p, "publishtime"));
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("huodonglist", list);
        return Reply.webOk("", result);
    }

    /** id: an activity; xianzhi is the number of places still free. */
    private Reply play(Req req) {
        req.user();
        JsonObject p = store.byId("plays", req.param("id"));
        if (p == null) {
            return Reply.webFail("活动不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsInt());
        o.addProperty("price", p.get("price").getAsInt());
        o.addProperty("xianzhi", p.get("places").getAsInt());
        o.addProperty("title", Store.str(p, "title"));
        o.addProperty("publishtime", Store.str(p, "publishtime"));
        o.addProperty("desc", Store.str(p, "desc"));
        o.addProperty("url", media(req, Store.str(p, "cover")));
        return Reply.webOk("", o);
    }

    /** huodongid, xingming, shuliang, yutongxueguanxi, lianxirendianhua: takes that many places. */
    private Reply signUp(Req req) {
        JsonObject user = req.user();
        JsonObject p = store.byId("plays", req.param("huodongid"));
        if (p == null) {
            return Reply.webFail("活动不存在");
        }
        String name = req.param("xingming", "").trim();
        String relation = req.param("yutongxueguanxi", "").trim();
        String phone = req.param("lianxirendianhua", "").trim();
        int count = req.intParam("shuliang", 0);
        int places = p.get("places").getAsInt();
        if (name.isEmpty() || relation.isEmpty()) {
            return Reply.webFail("请填写完整的报名信息");
        }
        if (!phone.matches("1\\d{10}")) {
            return Reply.webFail("联系电话格式不正确");
        }
        if (count < 1) {
            return Reply.webFail("参加人数至少为1");
        }
        if (count > places) {
            return Reply.webFail("报名人数超过剩余名额（剩余" + places + "个）");
        }
        int price = p.get("price").getAsInt();
        JsonObject s = new JsonObject();
        s.addProperty("id", store.nextId("playSignups", "id"));
        s.addProperty("playId", p.get("id").getAsInt());
        s.addProperty("userId", user.get("id").getAsInt());
        s.addProperty("name", name);
        s.addProperty("count", count);
        s.addProperty("relationship", relation);
        s.addProperty("phone", phone);
        s.addProperty("total", count * price);
        s.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        store.insert("playSignups", s);
        p.addProperty("places", places - count);
        return Reply.webOk("报名成功，共" + count + "人，合计" + (count * price) + "元", null);
    }

    // ---- lesson plans and statistics

    /** The lesson plans of the user's schools, newest first as seeded. */
    private Reply lessonPlans(Req req) {
        JsonObject user = req.user();
        Set<String> schools = schoolIds(user);
        JsonArray result = new JsonArray();
        for (JsonObject lp : store.rows("lessonPlans")) {
            if (!schools.contains(Store.str(lp, "schoolId"))) {
                continue;
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("EPH_ID", lp.get("id").getAsInt());
            plan.addProperty("EPH_Name", Store.str(lp, "name"));
            plan.addProperty("EPH_StartDate", Store.str(lp, "start"));
            plan.addProperty("EPH_EndDate", Store.str(lp, "end"));
            plan.addProperty("EPH_CreatedName", Store.str(lp, "creator"));
            JsonObject o = new JsonObject();
            o.add("lessonplan", plan);
            o.add("skill", skillsJson(lp.getAsJsonArray("skills")));
            result.add(o);
        }
        return Reply.webOk("", result);
    }

    /** pageNo, nsid, ciid, ercid: statistics rows of a class, paged. */
    private Reply statistics(Req req) {
        JsonObject user = req.user();
        String classId = req.param("ciid", "");
        JsonObject cls = classOf(user, classId);
        if (cls == null || !Store.str(cls, "schoolId").equals(req.param("nsid", ""))) {
            return Reply.webFail("没有该班级的权限");
        }
        List<JsonObject> rows = statRows(req.param("ercid", ""), classId);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("url", req.base + StubServer.WEB_PREFIX + "rep/stat?ercid=" + Store.str(r, "ercid")
                    + "&ciid=" + classId + "&key=" + Store.str(r, "key"));
            o.addProperty("UER_TestUserName", Store.str(r, "student"));
            o.addProperty("UER_TestObjectName", Store.str(r, "object"));
            o.addProperty("UER_TestDate", Store.str(r, "date"));
            o.addProperty("UER_TestRange", Store.str(r, "range"));
            items.add(o);
        }
        return Reply.webOk("", Store.page(items, req.intParam("pageNo", 1)));
    }

    /** The page a statistics row opens (ercid, ciid, key; with the token). */
    private Reply statisticsPage(Req req) {
        JsonObject user = req.user();
        String classId = req.param("ciid", "");
        JsonObject row = null;
        if (classOf(user, classId) != null) {
            for (JsonObject r : statRows(req.param("ercid", ""), classId)) {
                if (Store.str(r, "key").equals(req.param("key"))) {
                    row = r;
                }
            }
        }
        if (row == null) {
            return Reply.html("<html><body><p>统计不存在或没有权限查看。</p></body></html>");
        }
        return Reply.html("<html><head><meta charset=\"utf-8\"><title>" + esc(Store.str(row, "object"))
                + "</title></head><body><h3>" + esc(Store.str(row, "student")) + " · " + esc(Store.str(row, "object"))
                + "</h3><p>日期：" + esc(Store.str(row, "date")) + "</p><p>" + esc(Store.str(row, "range"))
                + "</p></body></html>");
    }

    /**
     * The rows of one statistics kind for a class, newest date first: the seeded rows, and for 6 a
     * row per child of each saved good-habit sheet, for 8 and 9 a row per saved answer sheet.
     * Each row: {ercid, key, student, object, date, range}.
     */
    private List<JsonObject> statRows(String ercid, String classId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.where("statReports", "ercid", ercid)) {
            if (Store.str(r, "classId").equals(classId)) {
                rows.add(statRow(ercid, "s" + Store.str(r, "id"), Store.str(r, "student"), Store.str(r, "object"),
                        Store.str(r, "date"), Store.str(r, "range")));
            }
        }
        if ("6".equals(ercid)) {
            for (JsonObject rec : store.where("goodHabitRecords", "classId", classId)) {
                int skills = 0;
                for (JsonElement e : rec.getAsJsonArray("skills")) {
                    if (!LEAVE_SKILL.equals(e.getAsString())) {
                        skills++;
                    }
                }
                for (JsonElement e : rec.getAsJsonArray("students")) {
                    JsonObject st = e.getAsJsonObject();
                    JsonObject child = store.user(st.get("userId").getAsInt());
                    String range = st.get("leave").getAsBoolean() ? "请假"
                            : "完成" + st.get("done").getAsInt() + "/" + skills + "项";
                    rows.add(statRow(ercid, "h" + Store.str(rec, "id") + "-" + Store.str(st, "userId"),
                            Store.str(child, "name"), "好习惯记录", Store.str(rec, "date"), range));
                }
            }
        } else if ("8".equals(ercid) || "9".equals(ercid)) {
            for (JsonObject sheet : store.rows("answerSheets")) {
                int type = sheet.get("type").getAsInt();
                boolean kind = "8".equals(ercid) ? type <= 2 : type >= 3;
                JsonObject child = store.user(sheet.get("subjectId").getAsInt());
                if (kind && child != null && Store.ints(child, "classIds").contains(Integer.valueOf(classId))) {
                    String range = sheet.get("left").getAsBoolean() ? "未作答" : "得分" + Store.str(sheet, "score");
                    rows.add(statRow(ercid, "a" + Store.str(sheet, "id"), Store.str(child, "name"),
                            Store.str(sheet, "name"), Store.str(sheet, "date"), range));
                }
            }
        }
        rows.sort((a, b) -> Store.str(b, "date").compareTo(Store.str(a, "date")));
        return rows;
    }

    private static JsonObject statRow(String ercid, String key, String student, String object, String date, String range) {
        JsonObject o = new JsonObject();
        o.addProperty("ercid", ercid);
        o.addProperty("key", key);
        o.addProperty("student", student);
        o.addProperty("object", object);
        o.addProperty("date", date);
        o.addProperty("range", range);
        return o;
    }

    // ---- good habits

    /**
     * ciid, creatDate: the children of the class, and the skills of the lesson plans of its school
     * that run on that date; msg is the confirmation the app shows before saving.
     */
    private Reply habitSheet(Req req) {
        JsonObject user = req.user();
        String classId = req.param("ciid", "");
        JsonObject cls = classOf(user, classId);
        if (cls == null) {
            return Reply.webFail("没有该班级的权限");
        }
        String date = req.param("creatDate", now("yyyy-MM-dd"));
        JsonArray students = new JsonArray();
        for (JsonObject child : studentsOf(classId)) {
            JsonObject o = new JsonObject();
            o.addProperty("userid", child.get("id").getAsInt());
            o.addProperty("username", Store.str(child, "name"));
            o.addProperty("userloginname", Store.str(child, "code"));
            o.addProperty("userphoto", Store.str(child, "logo"));
            students.add(o);
        }
        JsonArray skills = new JsonArray();
        for (JsonObject lp : store.where("lessonPlans", "schoolId", Store.str(cls, "schoolId"))) {
            if (Store.str(lp, "start").compareTo(date) <= 0 && Store.str(lp, "end").compareTo(date) >= 0) {
                skills.addAll(skillsJson(lp.getAsJsonArray("skills")));
            }
        }
        JsonObject result = new JsonObject();
        result.add("students", students);
        result.add("skills", skills);
        String msg = habitRecord(classId, date) != null
                ? Store.str(cls, "name") + date + "已录入过好习惯，确定覆盖吗？"
                : "确定提交" + Store.str(cls, "name") + date + "的好习惯记录吗？";
        return Reply.webOk(msg, result);
    }

    /**
     * nsid, ciid, creatDate, skill ("3,7,999,"), user ("uid,0,1,0;..." one state per skill): keeps
     * the class's sheet of that date (a second save replaces it). Staff only.
     */
    private Reply saveHabits(Req req) {
        JsonObject user = req.user();
        if (isParent(user)) {
            return Reply.webFail("只有老师可以录入好习惯");
        }
        String classId = req.param("ciid", "");
        JsonObject cls = classOf(user, classId);
        if (cls == null || !Store.str(cls, "schoolId").equals(req.param("nsid", ""))) {
            return Reply.webFail("没有该班级的权限");
        }
        String date = req.param("creatDate", "");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Reply.webFail("请选择日期");
        }
        List<String> skills = new ArrayList<>();
        for (String s : req.param("skill", "").split(",")) {
            if (!s.trim().isEmpty()) {
                skills.add(s.trim());
            }
        }
        if (skills.isEmpty()) {
            return Reply.webFail("没有可录入的习惯项目");
        }
        Set<String> classChildren = new LinkedHashSet<>();
        for (JsonObject child : studentsOf(classId)) {
            classChildren.add(Store.str(child, "id"));
        }
        JsonArray students = new JsonArray();
        for (String rec : req.param("user", "").split(";")) {
            if (rec.trim().isEmpty()) {
                continue;
            }
            String[] parts = rec.trim().split(",");
            if (parts.length != skills.size() + 1 || !classChildren.contains(parts[0])) {
                return Reply.webFail("提交的数据有误");
            }
            JsonObject st = new JsonObject();
            st.addProperty("userId", Integer.parseInt(parts[0]));
            JsonObject states = new JsonObject();
            int done = 0;
            boolean leave = false;
            for (int i = 0; i < skills.size(); i++) {
                boolean ticked = "1".equals(parts[i + 1]);
                states.addProperty(skills.get(i), ticked ? 1 : 0);
                if (LEAVE_SKILL.equals(skills.get(i))) {
                    leave = ticked;
                } else if (ticked) {
                    done++;
                }
            }
            st.add("states", states);
            st.addProperty("done", leave ? 0 : done);
            st.addProperty("leave", leave);
            students.add(st);
        }
        JsonObject old = habitRecord(classId, date);
        if (old != null) {
            store.remove("goodHabitRecords", old);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", old != null ? old.get("id").getAsInt() : store.nextId("goodHabitRecords", "id"));
        record.addProperty("classId", Integer.parseInt(classId));
        record.addProperty("date", date);
        record.addProperty("byUserId", user.get("id").getAsInt());
        JsonArray skillIds = new JsonArray();
        for (String s : skills) {
            skillIds.add(s);
        }
        record.add("skills", skillIds);
        record.add("students", students);
        store.insert("goodHabitRecords", record);
        return Reply.webOk("保存成功", null);
    }

    private JsonObject habitRecord(String classId, String date) {
        for (JsonObject r : store.where("goodHabitRecords", "classId", classId)) {
            if (Store.str(r, "date").equals(date)) {
                return r;
            }
        }
        return null;
    }

    // ---- questionnaires

    /** The questionnaire of that type (answerTime, opid: accepted, the same for every child). */
    private Reply questionnaire(Req req, int type) {
        req.user();
        JsonObject qn = store.find("questionnaires", "type", String.valueOf(type));
        if (qn == null) {
            return Reply.webFail("暂无问卷");
        }
        JsonObject object = new JsonObject();
        object.addProperty("TO_ID", qn.get("id").getAsInt());
        object.addProperty("app_TO_Name", Store.str(qn, "name"));
        object.addProperty("TO_Summary", Store.str(qn, "summary"));
        JsonArray listMap = new JsonArray();
        for (JsonElement e : qn.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            JsonObject question = new JsonObject();
            question.addProperty("QT_ID", q.get("id").getAsInt());
            question.addProperty("QT_NO", q.get("no").getAsInt());
            question.addProperty("QT_Text", Store.str(q, "text"));
            question.addProperty("QT_isReply", q.get("required").getAsBoolean());
            question.addProperty("QC_ID", q.get("categoryId").getAsInt());
            JsonArray answers = new JsonArray();
            for (JsonElement a : q.getAsJsonArray("answers")) {
                JsonObject ans = a.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("DA_ID", ans.get("id").getAsInt());
                o.addProperty("DA_Text", Store.str(ans, "text"));
                o.addProperty("DA_Fraction", ans.get("fraction").getAsInt());
                answers.add(o);
            }
            JsonObject item = new JsonObject();
            item.add("tAcQuestions", question);
            item.add("acAnswers", answers);
            listMap.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("tBdTestobject", object);
        result.add("listMap", listMap);
        return Reply.webOk("", result);
    }

    /**
     * TO_ID, startTime, endTime, answer ("QT_ID,DA_ID,QT_NO,QC_ID,score;" per question, DA_ID 0 =
     * unanswered), opid (the child; a parent may leave it out for their own child), answerperson.
     * All questions unanswered is kept as "left"; otherwise every required question needs an answer.
     */
    private Reply saveAnswers(Req req) {
        JsonObject user = req.user();
        JsonObject qn = store.byId("questionnaires", req.param("TO_ID"));
        if (qn == null) {
            return Reply.webFail("问卷不存在");
        }
        JsonObject child = null;
        String opid = req.param("opid", "");
        if (isParent(user)) {
            List<Integer> children = Store.ints(user, "childIds");
            if (opid.isEmpty() && !children.isEmpty()) {
                opid = String.valueOf(children.get(0));
            }
            if (!opid.isEmpty() && children.contains(Integer.valueOf(opid))) {
                child = store.user(Integer.parseInt(opid));
            }
        } else if (!opid.isEmpty()) {
            JsonObject c = store.user(Integer.parseInt(opid));
            for (Integer classId : Store.ints(c, "classIds")) {
                if (classOf(user, String.valueOf(classId)) != null) {
                    child = c;
                }
            }
        }
        if (child == null) {
            return Reply.webFail("请选择学生");
        }
        JsonArray answers = new JsonArray();
        int score = 0;
        int answered = 0;
        String missing = null;
        for (JsonElement e : qn.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String[] sent = sentAnswer(req.param("answer", ""), Store.str(q, "id"));
            String answerId = sent == null ? "0" : sent[1];
            JsonObject chosen = null;
            for (JsonElement a : q.getAsJsonArray("answers")) {
                if (Store.str(a.getAsJsonObject(), "id").equals(answerId)) {
                    chosen = a.getAsJsonObject();
                }
            }
            if (chosen == null && !"0".equals(answerId)) {
                return Reply.webFail("提交的答案有误");
            }
            if (chosen == null && q.get("required").getAsBoolean() && missing == null) {
                missing = Store.str(q, "no");
            }
            JsonObject o = new JsonObject();
            o.addProperty("questionId", q.get("id").getAsInt());
            o.addProperty("answerId", chosen == null ? 0 : chosen.get("id").getAsInt());
            answers.add(o);
            if (chosen != null) {
                answered++;
                score += chosen.get("fraction").getAsInt();
            }
        }
        boolean left = answered == 0;
        if (!left && missing != null) {
            return Reply.webFail("第" + missing + "题是必答题，请先作答");
        }
        String start = req.param("startTime", now("yyyy-MM-dd HH:mm:ss"));
        JsonObject sheet = new JsonObject();
        sheet.addProperty("id", store.nextId("answerSheets", "id"));
        sheet.addProperty("questionnaireId", qn.get("id").getAsInt());
        sheet.addProperty("type", qn.get("type").getAsInt());
        sheet.addProperty("name", Store.str(qn, "name"));
        sheet.addProperty("byUserId", user.get("id").getAsInt());
        sheet.addProperty("subjectId", child.get("id").getAsInt());
        sheet.addProperty("date", start.length() >= 10 ? start.substring(0, 10) : start);
        sheet.addProperty("startTime", start);
        sheet.addProperty("endTime", req.param("endTime", ""));
        sheet.addProperty("answerperson", req.param("answerperson", ""));
        sheet.addProperty("left", left);
        sheet.addProperty("score", score);
        sheet.add("answers", answers);
        store.insert("answerSheets", sheet);
        return Reply.webOk(left ? "已记录为未作答" : "提交成功，得分" + score, null);
    }

    /** The sent record of that question ("QT_ID,DA_ID,QT_NO,QC_ID,score"), split; null when absent. */
    private static String[] sentAnswer(String answer, String questionId) {
        for (String rec : answer.split(";")) {
            String[] parts = rec.trim().split(",");
            if (parts.length >= 2 && parts[0].trim().equals(questionId)) {
                for (int i = 0; i < parts.length; i++) {
                    parts[i] = parts[i].trim();
                }
                return parts;
            }
        }
        return null;
    }

    // ---- helpers

    private static boolean isParent(JsonObject user) {
        String role = Store.str(user, "role");
        return "parental".equals(role) || "student".equals(role);
    }

    /** The class with that id when the user may see it, else null. */
    private JsonObject classOf(JsonObject user, String classId) {
        for (JsonObject c : WebAccount.classesOf(store, user)) {
            if (Store.str(c, "id").equals(classId)) {
                return c;
            }
        }
        return null;
    }

    private Set<String> schoolIds(JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject s : WebAccount.schoolsOf(store, user)) {
            ids.add(Store.str(s, "id"));
        }
        return ids;
    }

    /** The children in that class. */
    private List<JsonObject> studentsOf(String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : store.where("users", "role", "student")) {
            if (Store.ints(u, "classIds").contains(Integer.valueOf(classId))) {
                list.add(u);
            }
        }
        return list;
    }

    private static JsonArray skillsJson(JsonArray skills) {
        JsonArray list = new JsonArray();
        for (JsonElement e : skills) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("CS_ID", s.get("id").getAsInt());
            o.addProperty("app_CS_Name", Store.str(s, "name"));
            list.add(o);
        }
        return list;
    }

    /** A seeded media path ("/media/x.png") as an address on this server; other text as it is. */
    private static String media(Req req, String path) {
        return path.startsWith("/") ? req.base + path : path;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
