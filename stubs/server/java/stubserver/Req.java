// Stand-in for the app's server (stubs/): one request as the endpoints see it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * The posted body, JSON or form-urlencoded, as a case-insensitive view of its top-level keys,
 * plus the employee the Authorization header names (null without a valid token).
 */
public final class Req {

    public final String endpoint;
    public final String authorization;
    public final JsonObject me;
    private final Map<String, JsonElement> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Req(String endpoint, String authorization, String contentType, String body, State state) {
        this.endpoint = endpoint;
        this.authorization = authorization;
        this.me = state.bearer(authorization);
        String b = body == null ? "" : body.trim();
        if (b.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(b).getAsJsonObject().entrySet())
                params.put(e.getKey(), e.getValue());
        } else if (!b.isEmpty() && (contentType == null || contentType.contains("form") || b.contains("="))) {
            for (String pair : b.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, new JsonPrimitive(v));
            }
        }
    }

    public JsonElement get(String key) {
        JsonElement v = params.get(key);
        return v == null || v.isJsonNull() ? null : v;
    }

    /** The value of the first of the keys that is present, as text, or null. */
    public String str(String... keys) {
        for (String k : keys) {
            JsonElement v = get(k);
            if (v != null) return v.isJsonPrimitive() ? v.getAsString() : v.toString();
        }
        return null;
    }

    public int num(String key, int absent) {
        String s = str(key);
        try {
            return s == null || s.isEmpty() ? absent : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return absent;
        }
    }

    public JsonArray list(String key) {
        JsonElement v = get(key);
        return v != null && v.isJsonArray() ? v.getAsJsonArray() : new JsonArray();
    }

    /** A member of a posted nested object, its key matched ignoring case. */
    public static JsonElement field(JsonObject o, String key) {
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) return e.getValue();
        return null;
    }
}
