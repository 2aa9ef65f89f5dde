// Stand-in for the app's server (stubs/): the recognition endpoints (send one, list those provided
// and those received).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.State.num;
import static stubserver.State.str;

/**
 * Records this file writes and reads: recognitions {id, from, to (array of employee ids),
 * badges (array of badge ids), comment, event, team_share ("y"/"n"), team (bool), date}; one
 * record per submit, so a team recognition is one record naming every member. Each recipient gets
 * a notification {to, read, type 3, action_id (the recognition's id), message, date}. A
 * recognition's ResponseID is its id after the letter R, as on the wall; its comments are the
 * Dashboard's comments {type 2, record (its id), from, comment, date}.
 */
final class Recognition {

    private Recognition() {
    }

    static void register(StubServer server) {
        server.on("initiate_recognization", Recognition::initiate);
        server.on("get_recognized_list", (req, state) -> list(req, state, true));
        server.on("get_recognized_Recievedlist", (req, state) -> list(req, state, false));
    }

    /** Stores a recognition from the caller to recognized_members with the badges and comment. */
    private static Reply initiate(Req req, State state) {
        String me = str(req.me, "id");
        JsonArray to = new JsonArray();
        for (JsonElement id : req.list("recognized_members")) {
            JsonObject e = id.isJsonNull() ? null : state.employee(id.getAsString());
            if (e == null) return Reply.fail("404", "The person to recognize was not found.");
            if (me.equals(str(e, "id"))) return Reply.fail("400", "You cannot recognize yourself.");
            to.add(str(e, "id"));
        }
        if (to.isEmpty()) return Reply.fail("400", "Please select the person to recognize.");
        JsonArray badges = new JsonArray();
        for (JsonElement id : req.list("badges")) {
            if (state.find("badges", "BadgeID", id.getAsString()) == null) return Reply.fail("404", "The badge was not found.");
            badges.add(id.getAsInt());
        }
        if (badges.isEmpty()) return Reply.fail("400", "Please select a badge.");
        JsonObject r = new JsonObject();
        r.addProperty("from", me);
        r.add("to", to);
        r.add("badges", badges);
        r.addProperty("comment", req.str("comment") == null ? "" : req.str("comment"));
        r.addProperty("event", req.str("event_name"));
        r.addProperty("team_share", "y".equalsIgnoreCase(req.str("team_share")) ? "y" : "n");
        r.addProperty("team", State.truthy(req.str("teamRequest")));
        r.addProperty("date", WayIn.now());
        state.add("recognitions", r);
        for (JsonElement id : to) {
            JsonObject n = new JsonObject();
            n.addProperty("to", id.getAsString());
            n.addProperty("read", false);
            n.addProperty("type", 3);
            n.addProperty("action_id", str(r, "id"));
            n.addProperty("message", str(req.me, "name") + " recognized you");
            n.addProperty("date", str(r, "date"));
            state.add("notifications", n);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(r, "id"));
        data.addProperty("date", str(r, "date"));
        return Reply.ok(data);
    }

    /**
     * A RecognitionList page, newest first: provided gives one row per recipient (the row's user is
     * the recipient), received one row per recognition naming the caller (the row's user is the
     * sender). start is the 0-based index of the first row, as the app asks for start 10 after ten rows.
     */
    private static Reply list(Req req, State state, boolean provided) {
        String me = str(req.me, "id");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = state.list("recognitions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i);
            if (provided && me.equals(str(r, "from"))) {
                for (JsonElement to : r.getAsJsonArray("to")) {
                    JsonObject recipient = state.employee(to.getAsString());
                    if (recipient != null) rows.add(row(state, r, recipient, recipient));
                }
            } else if (!provided && WayIn.names(r, me) && state.employee(str(r, "from")) != null) {
                rows.add(row(state, r, state.employee(str(r, "from")), req.me));
            }
        }
        int start = Math.max(req.num("start", 0), 0);
        int limit = req.num("limit", 10);
        JsonArray page = new JsonArray();
        for (int i = start; i < rows.size() && page.size() < limit; i++) page.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("list", page);
        return Reply.ok(data);
    }

    /** A RecognitionDetail of recognition r shown as user's (recipient or sender), received by to. */
    private static JsonObject row(State state, JsonObject r, JsonObject user, JsonObject to) {
        JsonObject o = WayIn.basicUserInfo(state, user);
        o.addProperty("ResponseID", "R" + str(r, "id"));
        o.addProperty("event_name", str(r, "event"));
        o.addProperty("date", str(r, "date"));
        o.addProperty("status", "DL");
        o.addProperty("comment", str(r, "comment"));
        o.addProperty("recognized_touserid", str(to, "id"));
        o.addProperty("recognized_toname", str(to, "name"));
        o.addProperty("recognized_toEmail", str(to, "email"));
        o.addProperty("recognized_touserimageURL", str(to, "image") == null ? "" : str(to, "image"));
        JsonArray details = new JsonArray();
        for (JsonElement id : r.getAsJsonArray("badges")) {
            JsonObject b = state.find("badges", "BadgeID", id.getAsString());
            if (b != null) details.add(b);
        }
        o.add("badges", r.get("badges"));
        o.add("badges_details", details);
        List<JsonObject> comments = state.select("comments", c -> num(c, "type") == 2 && str(r, "id").equals(str(c, "record")));
        comments.sort(Comparator.comparing((JsonObject c) -> str(c, "date")).thenComparing(c -> num(c, "id")).reversed());
        JsonArray shown = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject comment = WayIn.basicUserInfo(state, state.employee(str(c, "from")));
            comment.addProperty("ResponseID", "R" + str(r, "id"));
            comment.addProperty("comment", str(c, "comment"));
            comment.addProperty("date", str(c, "date"));
            shown.add(comment);
        }
        o.add("comments", shown);
        return o;
    }

    /**
     * The recognition a notification (types 3, 4, 7; action_id its id) is about, as a one-row wall
     * item seen by the caller, who sent or received it; the notification is marked read.
     */
    static Reply notificationDetails(Req req, State state) {
        String me = str(req.me, "id");
        JsonObject r = state.find("recognitions", "id", req.str("action_id"));
        if (r == null || !me.equals(str(r, "from")) && !WayIn.names(r, me))
            return Reply.fail("404", "The recognition was not found.");
        JsonObject from = state.employee(str(r, "from"));
        JsonObject item = row(state, r, from, WayIn.names(r, me) ? req.me : state.employee(r.getAsJsonArray("to").get(0).getAsString()));
        item.addProperty("Type", 2);
        return Feedback.notificationAnswer(req, state, me, item);
    }
}
