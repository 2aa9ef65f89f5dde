// Stand-in for the app's server (stubs/): the in-memory state that every endpoint reads and writes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Named collections of JSON records plus named values, seeded from seed.json on the class path:
 * each top-level array of the seed becomes a collection, every other top-level member a value.
 * Any area adds its own collections by just using a new name (list/add create it). Records carry
 * the server's own field names; the endpoints turn them into the app's keys.
 * All methods are synchronized; the server runs one request at a time under this lock.
 */
public final class State {

    private final Map<String, List<JsonObject>> collections = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, JsonElement> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> tokens = new HashMap<>();
    private final String seed;

    State(String seed) {
        this.seed = seed;
        reset();
    }

    /** Back to the seed: every collection and value as seed.json has it, no sessions. */
    public synchronized void reset() {
        JsonObject root;
        try (InputStream in = State.class.getResourceAsStream(seed)) {
            if (in == null) throw new IllegalStateException(seed + " is not on the class path");
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        collections.clear();
        values.clear();
        tokens.clear();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) list(e.getKey()).add(item.getAsJsonObject());
            } else {
                values.put(e.getKey(), e.getValue());
            }
        }
    }

    // ---- collections

    /** The live list of a collection (created empty on first use). */
    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> select(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) if (test.test(o)) out.add(o);
        return out;
    }

    public synchronized int count(String name, Predicate<JsonObject> test) {
        return select(name, test).size();
    }

    /** The first record whose field equals value (strings compared ignoring case), or null. */
    public synchronized JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : list(name)) if (value.equalsIgnoreCase(str(o, field))) return o;
        return null;
    }

    /** Appends a record; one without an "id" gets the next number of its collection. */
    public synchronized JsonObject add(String name, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId(name));
        list(name).add(record);
        return record;
    }

    public synchronized int remove(String name, Predicate<JsonObject> test) {
        List<JsonObject> l = list(name);
        int before = l.size();
        l.removeIf(test);
        return before - l.size();
    }

    /** One more than the largest numeric id held in the collection. */
    public synchronized int nextId(String name) {
        int max = 0;
        for (JsonObject o : list(name)) {
            JsonElement id = o.get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) max = Math.max(max, id.getAsInt());
        }
        return max + 1;
    }

    // ---- values

    public synchronized JsonElement value(String name) {
        return values.get(name);
    }

    public synchronized JsonObject object(String name) {
        JsonElement v = values.get(name);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    public synchronized void put(String name, JsonElement value) {
        values.put(name, value);
    }

    // ---- accounts and sessions

    /** The employee whose id or email is given (ignoring case), or null. */
    public synchronized JsonObject employee(String idOrEmail) {
        JsonObject e = find("employees", "id", idOrEmail);
        return e != null ? e : find("employees", "email", idOrEmail);
    }

    public synchronized String issueToken(JsonObject employee) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(employee, "id"));
        return token;
    }

    /** The employee an Authorization header ("bearer TOKEN") names, or null. */
    public synchronized JsonObject bearer(String authorization) {
        if (authorization == null) return null;
        String t = authorization.trim();
        int space = t.indexOf(' ');
        if (space > 0 && t.substring(0, space).equalsIgnoreCase("bearer")) t = t.substring(space + 1).trim();
        String id = tokens.get(t);
        return id == null ? null : employee(id);
    }

    public synchronized void revokeToken(String authorization) {
        if (authorization == null) return;
        String t = authorization.trim();
        tokens.remove(t.substring(t.indexOf(' ') + 1).trim());
    }

    // ---- record field helpers

    public static String str(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    public static int num(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        try {
            return v == null || v.isJsonNull() ? 0 : v.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v != null && v.isJsonPrimitive() && truthy(v.getAsString());
    }

    /** "true", "True", "Y", "1" and the like. */
    public static boolean truthy(String s) {
        return s != null && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("y") || s.equalsIgnoreCase("yes") || s.equals("1"));
    }

    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }
}
