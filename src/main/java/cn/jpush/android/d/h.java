/*
 * Reads a string by loading the class named z[1] through the context's class loader and calling
 * its two-String method z[0] by reflection with key and fallback.
 */
package cn.jpush.android.d;

import android.content.Context;

public final class h {

    private static final String[] z;

    /**
     * Every failure except IllegalArgumentException returns fallback, including the
     * NullPointerException a null context causes. If z[0] is not static, invoke rejects clazz as
     * the receiver with an IllegalArgumentException, and that one is rethrown.
     */
    public static String a(Context context, String key, String fallback) {

        try {
            Class clazz  = context.getClassLoader().loadClass(z[1]);
            return (String)clazz.getMethod(z[0], String.class, String.class)
                    .invoke(clazz, new String(key), new String(fallback));
        } catch (IllegalArgumentException iae) {
            throw iae;
        } catch (Exception exception) {
            return fallback;
        }
    }

    static {
        // XORs each character with a key chosen by position mod 5 (97, 90, 94, 37, 95) and interns
        // the result into z.
        String[] table = new String[2];
        String[] encoded = {"", ""};
        // Decodes the XOR-obfuscated string table
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int keyChar = 0;
                switch (pos % 5) {
                    case 0: keyChar = 97; break;
                    case 1: keyChar = 90; break;
                    case 2: keyChar = 94; break;
                    case 3: keyChar = 37; break;
                    default: keyChar = 95; break;
                }
                chars[pos] = (char) (chars[pos] ^ keyChar);
            }
            table[index] = new String(chars).intern();
        }
        z = table;
    }
}
