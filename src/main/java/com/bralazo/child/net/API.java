/*
 * Declares, as a Retrofit 1 interface, every call the app makes to the old backend. Retrofit
 * builds the implementation, and each method returns an RxJava 1 Observable that sends its POST
 * only when it is subscribed to and then emits the reply parsed into the method's return type.
 * Calls in the first block all share the Config.HOSTPRE path, so the server tells them apart only
 * by their action value. All values are passed in order and almost all are Strings, so the
 * arguments at a call site must follow the parameter order declared here.
 */
package com.bralazo.child.net;

import com.bralazo.child.config.Config;
import com.bralazo.child.domain.*;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import rx.Observable;

/**
 * The old backend (Retrofit 1.9 + RxJava 1). Every request is a POST; replies are
 * {"ret_code", "err_msg", "result"} ("000" = success), except /ztview.
 * <ul>
 * <li>Through {@link RxNet#registerApiService}: all go to Config.HOST + Config.HOSTPRE (the .ashx
 * handler); the first field, "action", names the operation. The five fields calltype ("android"),
 * callver (OS version), deviceid, widthrate and heightrate describe the device.</li>
 * <li>Through {@link RxNet#registerApiService2}: the .php pages on Config.HOST2; hxgsm takes its page
 * path ("/hxgsm.php") as its first argument.</li>
 * </ul>
 */
public interface API {
    // --- .ashx (registerApiService): POST Config.HOSTPRE on Config.HOST

    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<UserLogin> userLogin(@Field("action") String action,
            @Field("username") String username,
            @Field("password") String password,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Sends the session token in place of a user name and password; the reply is read as Base, the
     * same type baoming uses.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<Base> userLogout(@Field("action") String action,
            @Field("token") String token,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Sends only the user name and the device fields; no token field is part of this request.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<UserFindPassword> findPassword(@Field("action") String action,
            @Field("username") String username,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Sends appversion where most calls send callver, and leaves out widthrate and heightrate.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<AppVersion> updateVersion(@Field("action") String action,
            @Field("appversion") String appversion,
            @Field("calltype") String calltype,
            @Field("deviceid") String deviceid);

    /**
     * Sends the same four leading fields as updateVersion, plus username; no token is sent.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<GetUserInfo> getUserInfo(@Field("action") String action,
            @Field("appversion") String appversion,
            @Field("calltype") String calltype,
            @Field("deviceid") String deviceid,
            @Field("username") String username);

    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<GetUserInfo> updateUserInfo(@Field("action") String action,
            @Field("appversion") String appversion,
            @Field("calltype") String calltype,
            @Field("deviceid") String deviceid,
            @Field("username") String username,
            @Field("sx_code") String sx_code,
            @Field("birthday") String birthday,
            @Field("op_height") Integer op_height,
            @Field("op_weight") Integer op_weight,
            @Field("fatherstel") String fatherstel,
            @Field("opname") String opname);

    /**
     * Adds a type field right after the token; all values go as text.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<GetMainDefault> getmefault(@Field("action") String action,
            @Field("token") String token,
            @Field("type") String type,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * A paged call: page and pagesize come last, after the device fields, and are sent as strings,
     * so the caller formats the numbers.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<Userfilelist> getUserfilelist(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    /**
     * urlpkid picks the record. getUsergrowthrecord, doUsergrowthrecorddelete and getLeYuanContent
     * send the same fields, so only the action value and the reply type separate them.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<Userfileinfo> getUserfileInfo(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Has the most parameters in this interface: eleven profile Strings sit next to each other
     * between urlpkid and the device fields, so swapping two arguments at a call site still
     * compiles and sends values under the wrong keys. userphoto goes as form text, not as a file
     * part.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<Douserinfosave> doUserinfosave(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("username") String username,
            @Field("userpetname") String userpetname,
            @Field("sex") String sex,
            @Field("birthday") String birthday,
            @Field("nationvaluename") String nationvaluename,
            @Field("origin") String origin,
            @Field("fathersname") String fathersname,
            @Field("fatherstel") String fatherstel,
            @Field("mothersname") String mothersname,
            @Field("motherstel") String motherstel,
            @Field("userphoto") String userphoto,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Returns OpearResult, the same type as doYinjiRelay, doLikeClick, doCollectionClick,
     * doCollectionPicClick, doDeleteClick, doYinJiShare and Doyinjiturnnews.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doUsergrowthrecorddelete(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Has the same request shape as doUsergrowthrecorddelete, so passing the other call's action
     * string sends that operation instead, and nothing stops it at compile time.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<GrowthRecord> getUsergrowthrecord(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * editdate, height, weights and vision all go as text; nothing here formats or checks them, so
     * units and date format are up to the caller.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DouserGrowthRecordSave> doUsergrowthrecordsave(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("editdate") String editdate,
            @Field("height") String height,
            @Field("weights") String weights,
            @Field("vision") String vision,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Multipart instead of form-encoded: each String parameter becomes its own part, and each
     * entry of files becomes a file part named by its map key, so the part names the server sees
     * are whatever keys the caller chooses. An empty map sends only the text parts.
     */
    @Multipart
    @POST(Config.HOSTPRE)
    Observable<UploadFileResult> upLoadFile(@Part("action") String action,
            @Part("token") String token,
            @Part("barcode") String barcode,
            @Part("calltype") String calltype,
            @Part("callver") String callver,
            @Part("deviceid") String deviceid,
            @Part("widthrate") String widthrate,
            @Part("heightrate") String heightrate,
            @PartMap Map<String, TypedFile> files);

    /**
     * A paged list with no school or class fields: only the token, the device fields, page and
     * pagesize.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MsgShou> msgShouList(@Field("action") String action,
            @Field("token") String token,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    /**
     * msgid and typeid together pick the message. msgShouDelete sends the same fields, so only the
     * action value decides which of the two runs.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MsgCollection> msgShouCollection(@Field("action") String action,
            @Field("token") String token,
            @Field("msgid") String msgid,
            @Field("typeid") String typeid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Matches msgShouCollection field for field; its reply is read as MsgDelete.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MsgDelete> msgShouDelete(@Field("action") String action,
            @Field("token") String token,
            @Field("msgid") String msgid,
            @Field("typeid") String typeid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * typeid comes before urlpkid here, the reverse of the id-then-typeid order in
     * msgShouCollection, so each call site must follow this signature on its own.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MsgViewLoad> msgViewLoad(@Field("action") String action,
            @Field("token") String token,
            @Field("typeid") String typeid,
            @Field("urlpkid") String urlpkid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Loads by msgid alone; MsgEdit is also the type doyinjicomment's reply is parsed into.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MsgEdit> msgedit(@Field("action") String action,
            @Field("token") String token,
            @Field("msgid") String msgid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * userids, title, contents and pics are single Strings, so several recipients or pictures must
     * be joined into one string before the call; topdays is text too.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DoMsgSave> doMsgSave(@Field("action") String action,
            @Field("token") String token,
            @Field("msgid") String msgid,
            @Field("userids") String userids,
            @Field("topdays") String topdays,
            @Field("title") String title,
            @Field("contents") String contents,
            @Field("pics") String pics,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Scoped by schoolid and classid, and not paged.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<YinJiRelay> yinjiRelay(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * userids comes before msgid here, the reverse of the msgid-then-userids order in doMsgSave.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DoMsgRelay> doMsgrelay(@Field("action") String action,
            @Field("token") String token,
            @Field("userids") String userids,
            @Field("msgid") String msgid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Takes one touserid, one pkid and one pic, each as text.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doYinjiRelay(@Field("action") String action,
            @Field("token") String token,
            @Field("touserid") String touserid,
            @Field("pkid") String pkid,
            @Field("pic") String pic,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Paged and scoped by school and class; getUserfilelist, getLeYuanList and memberPaylist send
     * the same fields in the same order.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<YinJiPublic> getYinJiPublicList(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    /**
     * Looks up one entry by urlpkid; the reply is read as YinJiEditList.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<YinJiEditList> getYinJiEditInfo(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * pkid comes first after the token, then the school and class ids; weather, mood, thisdate,
     * titles, comments and pictures go as text exactly as given.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DoYinjiPublishSave> doYinjiSave(@Field("action") String action,
            @Field("token") String token,
            @Field("pkid") String pkid,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("weather") String weather,
            @Field("mood") String mood,
            @Field("thisdate") String thisdate,
            @Field("titles") String titles,
            @Field("comments") String comments,
            @Field("pictures") String pictures,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Has the same signature as doCollectionClick, so only the action string tells them apart; a
     * wrong action quietly runs the other operation.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doLikeClick(@Field("action") String action,
            @Field("token") String token,
            @Field("newid") String newid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Same fields as doLikeClick; doCollectionPicClick adds bigimgurl to this set.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doCollectionClick(@Field("action") String action,
            @Field("token") String token,
            @Field("newid") String newid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Adds bigimgurl after newid; otherwise it matches doCollectionClick.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doCollectionPicClick(@Field("action") String action,
            @Field("token") String token,
            @Field("newid") String newid,
            @Field("bigimgurl") String bigimgurl,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * ctable is sent before newid and passed on exactly as the caller gives it.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doDeleteClick(@Field("action") String action,
            @Field("token") String token,
            @Field("ctable") String ctable,
            @Field("newid") String newid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Uses yinjiid as its id field, where the nearby calls use newid.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> doYinJiShare(@Field("action") String action,
            @Field("token") String token,
            @Field("yinjiid") String yinjiid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Sends newid plus a type field; the reply is read as OpearResult.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<OpearResult> Doyinjiturnnews(@Field("action") String action,
            @Field("token") String token,
            @Field("newid") String newid,
            @Field("type") String type,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Follows the appversion pattern of updateVersion (no callver, widthrate or heightrate) but
     * still sends a token. status, comments and srreplyip are text supplied by the caller.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MsgEdit> doyinjicomment(@Field("action") String action,
            @Field("appversion") String appversion,
            @Field("calltype") String calltype,
            @Field("deviceid") String deviceid,
            @Field("token") String token,
            @Field("newid") String newid,
            @Field("status") String status,
            @Field("comments") String comments,
            @Field("srreplyip") String srreplyip);

    /**
     * Sends classvalue in place of school and class ids; it is paged like the other list calls.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<SyrgnewsClassList> getSyrgnewsClassList(@Field("action") String action,
            @Field("token") String token,
            @Field("classvalue") String classvalue,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    /**
     * usertype comes before schoolid and classid; not paged, and the reply is read as ReportList,
     * like reportlist.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<ReportList> reportload(@Field("action") String action,
            @Field("token") String token,
            @Field("usertype") String usertype,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Paged and filtered by ercid, typeid, schoolid, classid and userid, all sent as text; it
     * shares ReportList with reportload, so both replies are read into one type.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<ReportList> reportlist(@Field("action") String action,
            @Field("token") String token,
            @Field("ercid") String ercid,
            @Field("typeid") String typeid,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("userid") String userid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<ReportContent> reportContent(@Field("action") String action,
            @Field("token") String token,
            @FieldMap Map<String, String> ids,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Uses the same id map as reportContent, followed by a message field.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<ReportSign> reportSign(@Field("action") String action,
            @Field("token") String token,
            @FieldMap Map<String, String> ids,
            @Field("message") String message,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * typeid follows classid; this call is not paged.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<GuLiLoad> getGuliLoad(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("typeid") String typeid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Sends getGuliLoad's fields with userid placed before typeid, plus page and pagesize at the
     * end.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<GuLiList> getGuliList(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("userid") String userid,
            @Field("typeid") String typeid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    /**
     * Paged and scoped by school and class.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<LeYuanList> getLeYuanList(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    /**
     * Looks up one entry by urlpkid; the reply is read as LeYuanContent.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<LeYuanContent> getLeYuanContent(@Field("action") String action,
            @Field("token") String token,
            @Field("urlpkid") String urlpkid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * activitydate goes as text, so the caller fixes its format.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<ChildSkillInput> childSkillInput(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("activitydate") String activitydate,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * questionids and inputstate are each one String, so several answers travel joined in a single
     * value.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DoChildSkillSave> doChildSkillSave(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("activitydate") String activitydate,
            @Field("questionids") String questionids,
            @Field("inputstate") String inputstate,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * testid follows the school and class ids; not paged.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DTteacherLoad> dtTeacherLoad(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("testid") String testid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Names the child with studentid and studentname, where Dodtteachersave uses userid and
     * username.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<DTteacherverify> dTteacherverify(@Field("action") String action,
            @Field("token") String token,
            @Field("testid") String testid,
            @Field("testname") String testname,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("studentid") String studentid,
            @Field("studentname") String studentname,
            @Field("answerdate") String answerdate,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * isleave, answerlist and inlistinfo are each a single String placed after answerdate; all
     * twelve leading fields are adjacent Strings, so argument order at the call site matters.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<Dodtteachersave> Dodtteachersave(@Field("action") String action,
            @Field("token") String token,
            @Field("testid") String testid,
            @Field("testname") String testname,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("userid") String userid,
            @Field("username") String username,
            @Field("answerdate") String answerdate,
            @Field("isleave") String isleave,
            @Field("answerlist") String answerlist,
            @Field("inlistinfo") String inlistinfo,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Scoped by school and class, and not paged.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<Salelist> salelist(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Sends the same fields as getPayInfoByWx; only the action value and the reply type
     * (AliPayInfo here) differ. userplan is sent as given.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<AliPayInfo> getPayInfoByAlipay(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("userid") String userid,
            @Field("userplan") String userplan,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Mirrors getPayInfoByAlipay; the reply is read as WXPayInfo.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<WXPayInfo> getPayInfoByWx(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("userid") String userid,
            @Field("userplan") String userplan,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate);

    /**
     * Paged and scoped by school and class.
     */
    @FormUrlEncoded
    @POST(Config.HOSTPRE)
    Observable<MemberPayList> memberPaylist(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize);

    // --- pages on Config.HOST2 (registerApiService2)

    @FormUrlEncoded
    @POST("/{pagepath}")
    Observable<GoodHabitsList> hxgsm(@Path(value = "pagepath", encode = false) String pagepath,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize,
            @Field("username") String username);

    /**
     * The path is Config.huodong; an annotation value must be a compile-time constant, so it and
     * the other Config paths must stay static final Strings. After pagesize this call also sends
     * userid and username.
     */
    @FormUrlEncoded
    @POST(Config.huodong)
    Observable<CampaignList> huodong(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize,
            @Field("userid") String userid,
            @Field("username") String username);

    /**
     * Sends the same fields and uses the same reply type as movie; only the constant path differs
     * (Config.movie2 versus Config.movie).
     */
    @FormUrlEncoded
    @POST(Config.movie2)
    Observable<ActionVideoList> movie2(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize,
            @Field("username") String username);

    /**
     * Ends with username after page and pagesize, like ebook and movie2.
     */
    @FormUrlEncoded
    @POST(Config.movie)
    Observable<ActionVideoList> movie(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize,
            @Field("username") String username);

    /**
     * Sends the same field set as movie; the reply is read as DlectronckBookList.
     */
    @FormUrlEncoded
    @POST(Config.ebook)
    Observable<DlectronckBookList> ebook(@Field("action") String action,
            @Field("token") String token,
            @Field("schoolid") String schoolid,
            @Field("classid") String classid,
            @Field("calltype") String calltype,
            @Field("callver") String callver,
            @Field("deviceid") String deviceid,
            @Field("widthrate") String widthrate,
            @Field("heightrate") String heightrate,
            @Field("page") String page,
            @Field("pagesize") String pagesize,
            @Field("username") String username);

    /**
     * Sends no action, token or device fields, only fourteen Strings ending with userid and
     * username; shuliang and huodongjiage are also text, so the caller formats them.
     */
    @FormUrlEncoded
    @POST(Config.baoming)
    Observable<Base> baoming(@Field("huodongid") String huodongid,
            @Field("xingming") String xingming,
            @Field("xingbie") String xingbie,
            @Field("nianling") String nianling,
            @Field("shengao") String shengao,
            @Field("tizhong") String tizhong,
            @Field("jiazhangdianhua") String jiazhangdianhua,
            @Field("lianxiren") String lianxiren,
            @Field("shuliang") String shuliang,
            @Field("huodongjiage") String huodongjiage,
            @Field("yutongxueguanxi") String yutongxueguanxi,
            @Field("lianxirendianhua") String lianxirendianhua,
            @Field("userid") String userid,
            @Field("username") String username);

    /**
     * Sends only userid and username; the reply is read as RegisterationList.
     */
    @FormUrlEncoded
    @POST(Config.baoming2)
    Observable<RegisterationList> baoming2(@Field("userid") String userid, @Field("username") String username);

    /**
     * Sends only three fields (no token, action or device fields), with versioncode as a String
     * like every other value here.
     */
    @FormUrlEncoded
    @POST(Config.ztview)
    Observable<HomeThemeList> ztview(@Field("versioncode") String versioncode, @Field("username") String username, @Field("type") String type);
}
