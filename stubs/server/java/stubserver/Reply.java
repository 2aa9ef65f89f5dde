// Stand-in for the app's server (stubs/): what an endpoint answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The app's envelope {"response":{"isSuccess","data","error":{"error_code","error_message"}}}
 * with HTTP 200, or a raw status and body for the few answers outside it.
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final int status;
    final String contentType;
    final String body;

    private Reply(int status, String contentType, String body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply ok(Object data) {
        return envelope(true, data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data), "", "");
    }

    public static Reply fail(String code, String message) {
        return envelope(false, JsonNull.INSTANCE, code, message);
    }

    /** The answer to a request without a valid bearer token. */
    public static Reply unauthorized() {
        return fail("401", "Authentication failed. Please log in again.");
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    public static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html);
    }

    private static Reply envelope(boolean success, JsonElement data, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_message", message);
        JsonObject response = new JsonObject();
        response.addProperty("isSuccess", success);
        response.add("data", data);
        response.add("error", error);
        JsonObject root = new JsonObject();
        root.add("response", response);
        return json(200, root);
    }
}
