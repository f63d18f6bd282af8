package com.bralazo.child.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.bralazo.child.config.StringConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers of the app: query strings, cache folders, version, network type, HTML for the web view,
 * and the conversions of the server's role and gender values.
 */
public class AppUtils {

    /** Folder of downloaded updates, below the external storage root. */
    private static final String UPDATE_PATH = "/bralazo_child/update/";

    /**
     * Labels shown to the user; toGender maps them to and from the codes below.
     */
    private static final String GENDER_MALE = "男";
    private static final String GENDER_FEMALE = "女";
    private static final String GENDER_MALE_CODE = "M";
    private static final String GENDER_FEMALE_CODE = "F";

    /**
     * Appends the map to url as a query: "?k=v&k2=v2", or "&k=v…" when url already has a query.
     * Keys and values are URL-encoded; entries with a null value are left out.
     */
    public static String GetRequestParameterUtils(String url, Map<String, String> map) {
        // A null url counts as empty, so the result then starts with "?".
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (map == null) {
            return sb.toString();
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // Searched again for each entry, because the first appended entry adds the "?".
            int q = sb.indexOf("?");
            if (q < 0) {
                sb.append('?');
            } else if (q != sb.length() - 1 && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String text) {
        try {
            // Form encoding: a space becomes "+" and "&" becomes "%26", so a value cannot split
            // the query.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not run in practice.
            return text;
        }
    }

    /**
     * The host name of url ("" when it has none), as compared with the white list's realm_name.
     */
    public static String GetDomainName(String url) {
        if (url == null) {
            return "";
        }
        // A url without a scheme, such as "host/page", has no host and gives "".
        String host = Uri.parse(url.trim()).getHost();
        return host == null ? "" : host;
    }

    /**
     * Deletes the files below file (itself included) whose names end with suffix; folders stay.
     */
    public static void RecursionDeleteFile(File file, String suffix) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles is null when the folder cannot be read; it is then skipped.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    RecursionDeleteFile(child, suffix);
                }
            }
        } else if (suffix == null || file.getName().toLowerCase().endsWith(suffix.toLowerCase())) {
            file.delete();
        }
    }

    /**
     * Absolute folder of temporary files (compressed images, the cropped head image); it is
     * created when missing.
     */
    public static String getAppTempCachePath() {
        String path = Environment.getExternalStorageDirectory().getPath() + StringConfig.TempPath;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Folder of downloaded updates relative to the external storage root (callers prefix it).
     */
    public static String getAppUpdateCachePath() {
        return UPDATE_PATH;
    }

    /**
     * The app's versionName, "" when unknown.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Whether the active network is a connected Wi-Fi network.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts; a mobile or Ethernet network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Wraps an HTML fragment in a page that fits the screen width: images and tables are scaled
     * down to the page width and long words wrap.
     */
    public static String loadHtmlW(String html) {
        // Viewport at device width with zooming off; break-all lets long unbroken text such as
        // links or digit runs wrap anywhere.
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>body{margin:8px;word-wrap:break-word;word-break:break-all;}"
                + "img{max-width:100%;height:auto;}table{max-width:100%;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }

    /**
     * The screens' permission level for a server role: 1 school management (admin, principals),
     * 2 teachers, 3 families (parental, student); -1 for anything else.
     */
    public static int toAuthByStr(String userrole) {
        if (userrole == null) {
            return -1;
        }
        // Trimmed and lower-cased before matching, so "Teacher " gives 2.
        String role = userrole.trim().toLowerCase();
        if ("admin".equals(role) || "principals".equals(role)) {
            return 1;
        } else if ("teacher".equals(role)) {
            return 2;
        } else if ("parental".equals(role) || "student".equals(role)) {
            return 3;
        }
        return -1;
    }

    /**
     * Converts both ways between the gender label shown (男 / 女) and the server's code (M / F);
     * "" when the text is neither.
     */
    public static String toGender(String text) {
        if (text == null) {
            return "";
        }
        // Trimmed first. The codes match in any case, so "m" gives the male label; the labels must
        // match exactly.
        String value = text.trim();
        if (GENDER_MALE.equals(value)) {
            return GENDER_MALE_CODE;
        } else if (GENDER_FEMALE.equals(value)) {
            return GENDER_FEMALE_CODE;
        } else if (GENDER_MALE_CODE.equalsIgnoreCase(value)) {
            return GENDER_MALE;
        } else if (GENDER_FEMALE_CODE.equalsIgnoreCase(value)) {
            return GENDER_FEMALE;
        }
        return "";
    }
}
