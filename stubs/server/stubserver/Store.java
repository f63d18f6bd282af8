/*
 * Part of the stand-in backend server (see StubServer): all its data, in memory. The seed file's
 * top-level arrays become tables of JSON records (users, schools, classes, messages, ...); areas read
 * and change them through the helpers here. Also holds the login tokens and the uploaded files.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static final int PAGE_SIZE = 10;

    private final JsonObject data;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Reply> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int fileCount;

    public Store(JsonObject data) {
        this.data = data;
    }

    public static Store fromSeed(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Puts every table back as the seed has them; tokens and stored files stay. */
    public synchronized void reset(InputStream seed) throws IOException {
        JsonObject fresh = fromSeed(seed).data;
        for (String key : new ArrayList<>(data.keySet())) {
            data.remove(key);
        }
        for (Map.Entry<String, JsonElement> entry : fresh.entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
    }

    /** seed.json from the class path (the test class path holds it), else stubs/server/seed.json under the working directory. */
    public static InputStream defaultSeed() throws FileNotFoundException {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        return in != null ? in : new FileInputStream(new File("stubs/server/seed.json"));
    }

    // ---- tables

    /** The table of that name (created empty when the seed has none). */
    public JsonArray table(String name) {
        JsonElement t = data.get(name);
        if (t == null || !t.isJsonArray()) {
            t = new JsonArray();
            data.add(name, t);
        }
        return t.getAsJsonArray();
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** Records whose field, as text, equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (value != null && value.equals(str(o, field))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The first record whose field, as text, equals value, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> list = where(table, field, value);
        return list.isEmpty() ? null : list.get(0);
    }

    public JsonObject byId(String table, Object id) {
        return find(table, "id", id == null ? null : String.valueOf(id));
    }

    /** One more than the largest number in that field of the table. */
    public int nextId(String table, String field) {
        int max = 0;
        for (JsonObject o : rows(table)) {
            if (o.has(field) && !o.get(field).isJsonNull()) {
                max = Math.max(max, o.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    public void insert(String table, JsonObject record) {
        table(table).add(record);
    }

    public boolean remove(String table, JsonObject record) {
        return table(table).remove(record);
    }

    /** The text of a field ("" for a missing or null field; numbers without a trailing ".0"). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static List<Integer> ints(JsonObject o, String field) {
        List<Integer> list = new ArrayList<>();
        if (o != null && o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                list.add(e.getAsInt());
            }
        }
        return list;
    }

    /** One page of a list, as the app reads it: {"list":[...], "lastPage":bool}; pageNo counts from 1. */
    public static JsonObject page(List<? extends JsonElement> all, int pageNo) {
        int from = Math.max(0, (pageNo - 1) * PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("lastPage", from + PAGE_SIZE >= all.size());
        return page;
    }

    // ---- users and tokens

    public JsonObject user(int id) {
        return byId("users", id);
    }

    /** Whose inbox a message to that user reaches: a child's parent; anyone else's own. */
    public JsonObject inboxOf(JsonObject user) {
        return user != null && "student".equals(str(user, "role")) ? user(user.get("parentId").getAsInt()) : user;
    }

    /** A new login token for the user. */
    public String login(JsonObject user) {
        String token = new BigInteger(128, random).toString(16);
        tokens.put(token, user.get("id").getAsInt());
        return token;
    }

    public JsonObject userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    /** Ends that token; false when it was not known. */
    public boolean logout(String token) {
        return token != null && tokens.remove(token) != null;
    }

    /** Lower-case hex MD5 of the text, as the app's MD5Utils sends passwords. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean passwordMatches(JsonObject user, String md5Sent) {
        String stored = str(user, "password");
        return !stored.isEmpty() && md5Sent != null && stored.equalsIgnoreCase(md5Sent.trim());
    }

    // ---- files

    /** Keeps an uploaded file; answers its URL under this server (base = "http://host:port"). */
    public String saveFile(String base, String filename, String contentType, byte[] bytes) {
        String name = filename == null || filename.isEmpty() ? "file" : new File(filename).getName();
        String key = (++fileCount) + "/" + name;
        String type = contentType;
        if (type == null || type.isEmpty() || type.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(name);
            type = guessed != null ? guessed : "application/octet-stream";
        }
        files.put(key, new Reply(200, type, bytes));
        try {
            return base + StubServer.FILES_PREFIX + fileCount + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    Reply fileReply(String key) {
        Reply r = files.get(key);
        return r != null ? r : Reply.notFound(StubServer.FILES_PREFIX + key);
    }
}
