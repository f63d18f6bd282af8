/*
 * Part of the stand-in backend server (see StubServer): one HTTP answer, and the two reply envelopes
 * the app reads: {"code","msg","result"} of the new-generation API and {"ret_code","err_msg","result"}
 * of the .ashx interface.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply json(JsonElement element) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** New-generation envelope. */
    public static Reply web(int code, String msg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return json(o);
    }

    public static Reply webOk(String msg, JsonElement result) {
        return web(1, msg, result);
    }

    /** A refusal of the new-generation API (code 0 with the reason). */
    public static Reply webFail(String msg) {
        return web(0, msg, null);
    }

    /** .ashx envelope. */
    public static Reply ashx(String retCode, String errMsg, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", retCode);
        o.addProperty("err_msg", errMsg);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        return json(o);
    }

    public static Reply ashxOk(JsonElement result) {
        return ashx("000", "", result);
    }

    public static Reply ashxFail(String errMsg) {
        return ashx("001", errMsg, null);
    }

    static Reply notFound(String path) {
        return new Reply(404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
    }

    static Reply error(Exception e) {
        return new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
}
