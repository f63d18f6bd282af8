/*
 * Lazily created singleton that gathers device and app identity strings from an Android Context
 * and caches them in fields that the getters return. a(Context) runs the collection in b(Context)
 * once, guarded by a_3, while b(Context) can be called directly to collect again. The getters a(),
 * b(), c() and d() return whatever the last collection stored, or null before any has run.
 * c(Context) reads a byte state on its own through cn.jiguang.b.d.b and keeps the last one in h.
 */
package cn.jiguang.b.f;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.jiguang.api.SdkType;
import cn.jiguang.b.a.a;
import cn.jiguang.b.d.r;
import cn.jiguang.e.j;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b {

    private static final String[] z;
    private static final Object j_2;
    /**
     * Single shared instance; volatile so that the double-checked locking in e() hands other
     * threads a fully constructed object.
     */
    private static volatile b i = null;

    private String b_3;
    private String d_2;
    private String f;
    private String g;
    /**
     * Last state byte read by c(Context); it keeps its previous value when a lookup yields no
     * Byte, so it reads 0 until a Byte is found.
     */
    private byte h = 0;
    private String e;
    private String c;

    /**
     * Set after the first collection in a(Context); transient so Java serialization leaves it out.
     */
    private transient AtomicBoolean a_3 = new AtomicBoolean(false);

    private b() {
    }

    /**
     * The unsynchronized read skips the lock once the instance exists; the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static b e() {
        if (i == null) {
            synchronized (j_2) {
                if (i == null) {
                    i = new b();
                }
            }
        }
        return i;
    }

    public final String a() {
        return d_2;
    }

    /**
     * A null context returns without setting the flag, so a later call with a real context still
     * collects. The get and the set are separate steps, so two threads that both see false may
     * each run b(Context).
     */
    public final void a(Context context) {
        if (!a_3.get()) {
            if (context == null) {
                return;
            }

            b(context);
            a_3.set(true);
        }
    }

    public final String b() {
        return e;
    }

    /**
     * Fills c, b_3, d_2, g, e and f in that order; a null context only logs and returns, leaving
     * all earlier values in place.
     */
    public final void b(Context context) {
        if (context == null) {
            cn.jiguang.c.d.h(z[0], z[4]);
            return;
        }

        // The current value of c (null on the first run) is passed into the call whose result
        // replaces it.
        c = cn.jiguang.e.a_2.e(context, c);

        // Any exception from the content resolver is swallowed; b_3 then keeps its earlier value
        // or stays null, and the check below turns null or empty into "".
        try {
            b_3 = Settings.Secure.getString(context.getContentResolver(), z[3]);
        } catch (Exception exception) {
        }

        if (TextUtils.isEmpty(b_3)) {
            b_3 = "";
        }

        String imei = cn.jiguang.e.a_2.e(context);
        String imsi = cn.jiguang.e.a_2.f(context, "");
        // Empty parts become a single space so the joined string always has the same number of
        // fields.
        String imeiValue = TextUtils.isEmpty(imei) ? " " : imei;
        String imsiValue = TextUtils.isEmpty(imsi) ? " " : imsi;

        // Four fields separated by z[6]: imeiValue, imsiValue, the package name and the result of
        // cn.jiguang.b.a.d.i.
        d_2 = imeiValue + z[6] + imsiValue + z[6] +
                context.getPackageName() + z[6] + cn.jiguang.b.a.d.i(context);
        g = r.a(context);
        cn.jiguang.b.d.b.a();
        // Joins the four lookups in the order JPUSH, JANALYTICS, JSHARE, JCORE, each with " " as
        // its default, and hands the joined text to a_2.a.
        String sdkTags = cn.jiguang.b.d.b.d(SdkType.JPUSH.name(), " ") + "";
        sdkTags = sdkTags + cn.jiguang.b.d.b.d(SdkType.JANALYTICS.name(), " ") + "";
        sdkTags = sdkTags + cn.jiguang.b.d.b.d(SdkType.JSHARE.name(), " ") + "";
        this.e = cn.jiguang.e.a_2.a(context, sdkTags + cn.jiguang.b.d.b.d(SdkType.JCORE.name(), " "));

        String hardwareId = cn.jiguang.e.a_2.g(context);
        String imsi1 = cn.jiguang.e.a_2.f(context);
        String simOp = cn.jiguang.e.a_2.c(context, " ");
        String cachedId = cn.jiguang.e.a_2.e(context, " ");
        String serial = Build.SERIAL;
        // Each part is normalized before joining: parts that j.a accepts become " " or "", and
        // simOp is cleared when j.e rejects it.
        if (j.a(hardwareId)) {
            hardwareId = " ";
        }

        if (j.a(imsi1)) {
            imsi1 = "";
        }

        if (!j.e(simOp)) {
            simOp = "";
        }

        if (j.a(cachedId)) {
            cachedId = "";
        }

        // serial is also blanked when it equals z[5], ignoring case.
        if (j.a(serial) || z[5].equalsIgnoreCase(serial)) {
            serial = " ";
        }

        // a.a receives the normalized values, not the raw ones.
        a.a(cachedId, imsi1, simOp);
        // Six fields separated by z[6], starting with the static a_2.a_3.
        f = cn.jiguang.e.a_2.a_3 + z[6] + hardwareId + z[6] + cachedId + z[6] + imsi1 + z[6] + simOp + z[6] + serial;
    }

    /**
     * Asks cn.jiguang.b.d.b for a list with the arguments JPUSH, 17, z[1] and 1 and takes its
     * first element. It stores that element in h only when it is a Byte; an empty list or another
     * type leaves h unchanged. In every case it logs and returns h.
     */
    public final byte c(Context context) {
        ArrayList<Object> pushStateArray = cn.jiguang.b.d.b.a().a(context,
                SdkType.JPUSH.name(), 17, z[1], 1);
        Object state = null;
        if (pushStateArray.size() > 0) {
            state = pushStateArray.get(0);
        }

        if (state != null && state instanceof Byte) {
            h = (Byte) state;
        }

        cn.jiguang.c.d.a(z[0], z[2] + h);
        return h;
    }


    public final String c() {
        return f;
    }


    public final String d() {
        return g;
    }

    static {
        // Builds z by XOR-ing each character with a key chosen by position mod 5 (66, 90, 119, 43,
        // 70) and interning the result. j_2 is created here as well, during class initialization
        // and so before e() can lock on it.
        String[] table = new String[7];
        String[] encoded = {"", "", "", "", "", "", ""};
        // Decodes the XOR-obfuscated string table
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int keyChar = 0;
                switch (pos % 5) {
                    case 0: keyChar = 66; break;
                    case 1: keyChar = 90; break;
                    case 2: keyChar = 119; break;
                    case 3: keyChar = 43; break;
                    default: keyChar = 70; break;
                }
                chars[pos] = (char) (chars[pos] ^ keyChar);
            }
            table[index] = new String(chars).intern();
        }
        z = table;
        j_2 = new Object();
    }
}
