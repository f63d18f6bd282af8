/*
 * Persists values by key in the "ACache" directory of the app cache folder, one file per key,
 * named after the key's hash code. Every put turns its value into bytes and write replaces that
 * file's whole content. The getters read the bytes back and decode them, returning null on absence
 * or any decode failure instead of throwing. Instances are shared per directory, and reads and
 * writes through one instance are serialized on it.
 */
package com.talnovel.cache;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small key/value cache kept in files: one file per key under the app's cache folder "ACache".
 * Strings and JSON arrays are stored as UTF-8 text, other values as serialized objects.
 */
public class ACache {
    /**
     * Maps an absolute directory path to its one instance; get guards it with the map's own lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        // Every Context of the app yields the same directory, so every caller gets the same
        // instance.
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        try {
            // Errors are printed and swallowed, so the caller cannot tell that the value was not
            // stored.
            write(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /**
     * A String argument still goes to put(String, String), the more specific overload, so strings
     * are stored as text, not serialized.
     */
    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // The bytes are taken only after close, which flushes the object stream into the
            // buffer.
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored text, or null when the key is absent. */
    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** The stored JSON array, or null when the key is absent or holds no array. */
    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) {
            return null;
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The stored object, or null when the key is absent or holds no serialized object. */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            // A text entry lacks the serialization header, so reading it lands in the catch and
            // returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when nothing was stored under the key.
        return file(key).delete();
    }

    private File file(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    /**
     * Synchronized with read so a read through this instance never sees a half-written file;
     * FileOutputStream truncates, so a shorter value leaves no old bytes behind.
     */
    private synchronized void write(String key, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file(key));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(f);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in chunks of up to 4096 bytes until read returns -1 at end of file.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
