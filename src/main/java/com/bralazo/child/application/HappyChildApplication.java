package com.bralazo.child.application;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bralazo.child.domain.GetUserInfo;
import com.bralazo.child.domain.RecentlyLoginRecord;
import com.bralazo.child.domain.UserLogin;
import com.talnovel.cache.ACache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Process-wide state and helpers of the old screens: the logged-in user, the device description
 * sent with every request, the accounts remembered on this device, and the page ids of the server
 * mapped to screens. Static members only; no Application subclass is needed.
 */
public class HappyChildApplication {

    /** Id of the campaign just signed up for ("" when none); the campaign list marks it. */
    public static String campaignId = "";

    /** The profile answered by GetUserInfo (the profile-completion screen). */
    public static GetUserInfo.ResultBean.ResultlistBean resultlistBean;

    private static final String KEY_USER_LOGIN = "userlogin";
    private static final String KEY_LOGIN_RECORD = "userLoginRecord";

    private static final String SCREENS = "com.bralazo.child.activity.";
    /** The web page screen, for a page id that has no screen of its own. */
    private static final String WEB_PAGE = SCREENS + "CommonWebViewActivity";

    /**
     * Page id (urlpageid) → screen. The screens are named, not linked, so that this class does
     * not need every screen to compile.
     */
    private static final Map<String, String> PAGES = new HashMap<String, String>();

    static {
        // Several page ids share one screen (msgshoulist and msgfalist, the two yinji lists).
        // getStartIntent passes the page id along as the urlpageid extra, which is the only
        // difference between their intents.
        PAGES.put("msgshoulist", SCREENS + "MsgActivity");
        PAGES.put("msgfalist", SCREENS + "MsgActivity");
        PAGES.put("msgview", SCREENS + "MsgDetailWebViewActivity");
        PAGES.put("msgedit", SCREENS + "MsgPublishActivity");
        PAGES.put("msgto", SCREENS + "MsgRelayActivity");
        PAGES.put("yinjipubliclist", SCREENS + "YinJiActivity");
        PAGES.put("yinjiprivatelist", SCREENS + "YinJiActivity");
        PAGES.put("reportlist", SCREENS + "ReportListActivity");
        PAGES.put("reportview", SCREENS + "ReportDetailWebViewActivity");
        PAGES.put("userfilelist", SCREENS + "ArchivesManageActivity");
        PAGES.put("userfileinfo", SCREENS + "ArchivesEditActivity");
        PAGES.put("childskillinput", SCREENS + "ChildKillInputActivity");
        PAGES.put("gulilist", SCREENS + "EncourageManageActivity");
        PAGES.put("leyuanlist", SCREENS + "LeYuanActivity");
        PAGES.put("leyuancontent", SCREENS + "LeYuanWebViewActivity");
        PAGES.put("answerstudent", SCREENS + "AnswerStudentActivity");
        PAGES.put("answerteacher", SCREENS + "AnswerTeacherActivity");
        PAGES.put("salelist", SCREENS + "PayOnlineActivity");
        PAGES.put("memberpaylsls", SCREENS + "PayOnlineListActivity");
        PAGES.put("memberpayview", WEB_PAGE);
        PAGES.put("syrgnewsclasslist", SCREENS + "ScientificChildRearingActivity");
        PAGES.put("syrgnewsview", WEB_PAGE);
    }

    private static Context context;
    private static UserLogin mUserLoginBean;
    /** The stored login is read back at most once per process. */
    private static boolean storedLoginRead;

    /**
     * The running application, or else the context of the latest caller that passed one.
     */
    public static Context getContext() {
        // This reflects on a hidden platform class. Any failure, or a null result, falls back to
        // the context kept by keepContext, which stays null until some caller has passed one.
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception e) {
            // not reachable this way: fall back to the callers' context
        }
        return context;
    }

    private static void keepContext(Context ctx) {
        if (ctx != null) {
            // The application context is kept instead of the caller's, so this static field does
            // not hold on to an activity. The given context is kept only when that is null.
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    /**
     * The logged-in user, or null when nobody is logged in. After a restart it is read back from
     * the device's cache, where the login screen stores it.
     */
    public static UserLogin getmUserLoginBean() {
        // While no context is reachable, the flag stays false, so a later call tries to read
        // again.
        if (mUserLoginBean == null && !storedLoginRead) {
            Context ctx = getContext();
            if (ctx != null) {
                // The flag is set before reading, so a missing or unreadable entry is not looked
                // up again. Only a stored UserLogin instance is taken.
                storedLoginRead = true;
                Object stored = ACache.get(ctx).getAsObject(KEY_USER_LOGIN);
                if (stored instanceof UserLogin) {
                    mUserLoginBean = (UserLogin) stored;
                }
            }
        }
        return mUserLoginBean;
    }

    /**
     * @param userLogin the user who just logged in, or null at logout
     */
    public static void setUserLoginBean(UserLogin userLogin) {
        mUserLoginBean = userLogin;
        // This marks the store as read, so after a logout with null, getmUserLoginBean does not
        // bring back the stored user.
        storedLoginRead = true;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context ctx) {
        keepContext(ctx);
        // ANDROID_ID can be null; callers get "" instead.
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The app's version as a number ("2.1" of "2.1.3"; "0" when it has none), because callers
     * compare it with the server's version number.
     */
    public static String getVersionName(Context ctx) {
        keepContext(ctx);
        String name = null;
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // If this fails, name stays null and "0" is returned.
            name = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (name != null) {
            // This keeps the leading number with at most one decimal part, after trimming. "2.1.3"
            // gives "2.1", "3" gives "3", and "v2.1" gives "0".
            Matcher m = Pattern.compile("^\\d+(\\.\\d+)?").matcher(name.trim());
            if (m.find()) {
                return m.group();
            }
        }
        return "0";
    }

    /**
     * The accounts that logged in on this device, the latest first.
     */
    public static List<RecentlyLoginRecord> getRecentlyRecordList(Context ctx) throws JSONException {
        keepContext(ctx);
        JSONArray records = readRecords(ctx);
        List<RecentlyLoginRecord> list = new ArrayList<RecentlyLoginRecord>();
        // getString throws JSONException when a record lacks username or password, so one bad
        // record fails the whole list.
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            list.add(new RecentlyLoginRecord(record.getString("username"), record.getString("password")));
        }
        return list;
    }

    /**
     * Remembers an account that just logged in: it moves to the top of the recent accounts.
     */
    public static void saveUserLoginRecord(String username, String password) throws JSONException {
        // No context is passed in, so this relies on getContext having one, either from the
        // platform or from an earlier caller.
        Context ctx = getContext();
        JSONArray records = readRecords(ctx);
        JSONArray updated = new JSONArray();
        JSONObject record = new JSONObject();
        record.put("username", username);
        record.put("password", password);
        updated.put(record);
        // The new record goes first and every older record with the same username is dropped. Each
        // account then appears once, with its latest password. username must not be null.
        for (int i = 0; i < records.length(); i++) {
            JSONObject old = records.getJSONObject(i);
            if (!username.equals(old.optString("username"))) {
                updated.put(old);
            }
        }
        ACache.get(ctx).put(KEY_LOGIN_RECORD, updated);
    }

    private static JSONArray readRecords(Context ctx) throws JSONException {
        String stored = ACache.get(ctx).getAsString(KEY_LOGIN_RECORD);
        // If nothing is stored, the list is empty. Stored text that is not a JSON array throws
        // JSONException to the caller.
        return TextUtils.isEmpty(stored) ? new JSONArray() : new JSONArray(stored);
    }

    /**
     * The screen that a page id of the server (urlpageid) names, with the extras urlpageid,
     * urlpkid, url and title. A page id without a screen opens its url in the web page screen;
     * without a url either, there is nothing to open and the result is null.
     *
     * @param title the screen's title; "" keeps the screen's own title
     */
    public static Intent getStartIntent(Context ctx, String urlpageid, String urlpkid, String url, String title) {
        keepContext(ctx);
        // A null page id counts as unknown and falls back like any page id without a screen.
        String screen = urlpageid == null ? null : PAGES.get(urlpageid);
        if (screen == null) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            screen = WEB_PAGE;
        }
        Intent intent = new Intent();
        // The screen is named by a string, so a screen that is renamed or moved out of SCREENS
        // fails only when the intent is started, not at compile time.
        intent.setClassName(ctx, screen);
        // urlpageid and urlpkid are always put, even when null. url and title are only put when
        // non-empty, so the screen keeps its own defaults.
        intent.putExtra("urlpageid", urlpageid);
        intent.putExtra("urlpkid", urlpkid);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        return intent;
    }
}
