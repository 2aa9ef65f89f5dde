// Stand-in for the app's server (stubs/): the endpoints of feedback (search a colleague, ask for
// feedback, give it, pending with me and with others, delete and remind, provided and received,
// read status, the item a notification is about).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import static stubserver.State.bool;
import static stubserver.State.num;
import static stubserver.State.str;

/**
 * Records this file writes:
 * <ul>
 * <li>requests {id, from (asker), to (rater), answered, event, type (13 open, 14 cluster based),
 * clusters [{cluster, competencies [ids]}], date, reminders}</li>
 * <li>feedback {id, from, to, ratings [{cluster, competency, rating 1 | -1}], event, feedback_type
 * (13 | 14), do_more, do_less, do_Continue, date, read, request (the answered request's id)}</li>
 * <li>notifications {id, to, read, type (1 request, 2 feedback, 5 reminder), action_id, message, date}</li>
 * </ul>
 * A feedback item's ResponseID is its id after the letter F, as on the wall; a request's is its id.
 * Dates are GMT "yyyy-MM-dd'T'HH:mm:ss". List pages: start is the 0-based index of the first row
 * (the app sends the number of rows it holds).
 */
final class Feedback {

    private static final int OPEN = 13, CLUSTER_BASED = 14;

    private Feedback() {
    }

    static void register(StubServer server) {
        server.on("SearchUser", Feedback::searchUser);
        server.on("raise_request", Feedback::raiseRequest);
        server.on("appreciation", Feedback::appreciation);
        server.on("get_raising_feedbackPending_list", (req, state) -> pending(req, state, true));
        server.on("get_raising_feedbackAwaited_list", (req, state) -> pending(req, state, false));
        server.on("get_raising_feedbackrecieved_list", (req, state) -> given(req, state, true));
        server.on("get_feedback_list", (req, state) -> given(req, state, false));
        server.on("delete_raised_request", Feedback::deleteRequest);
        server.on("Feedbackreminder", Feedback::reminder);
        server.on("ReadUnreadFeedback", Feedback::readUnread);
        server.on("EmployeeNotificationDetails", Feedback::notificationDetails);
    }

    // ---- endpoints

    /** Colleagues whose name or email contains SearchText, paged by start and limit. */
    private static Reply searchUser(Req req, State state) {
        String text = req.str("SearchText") == null ? "" : req.str("SearchText").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) return Reply.fail("400", "Please enter a name to search for.");
        List<JsonObject> hits = state.select("employees", e -> contains(e, "name", text) || contains(e, "email", text));
        JsonArray list = new JsonArray();
        for (JsonObject e : page(req, hits)) list.add(WayIn.employee(state, e, req.me));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** One request per person in feedback_from, for the asker in feedback_for (the caller when absent). */
    private static Reply raiseRequest(Req req, State state) {
        JsonArray from = req.list("feedback_from");
        JsonArray forList = req.list("feedback_for");
        JsonObject asker = forList.isEmpty() ? req.me : state.employee(forList.get(0).getAsString());
        if (asker == null) return Reply.fail("404", "User not found.");
        if (from.isEmpty()) return Reply.fail("400", "Please select at least one person to ask for feedback.");
        List<JsonObject> raters = new ArrayList<>();
        for (JsonElement f : from) {
            JsonElement id = Req.field(f.getAsJsonObject(), "feedback_fromid");
            JsonObject rater = id == null ? null : state.employee(id.getAsString());
            if (rater == null) return Reply.fail("404", "A person you asked for feedback was not found.");
            if (rater == asker) return Reply.fail("400", "You cannot ask yourself for feedback.");
            raters.add(rater);
        }
        String date = WayIn.now(), last = null;
        for (int i = 0; i < from.size(); i++) {
            JsonObject f = from.get(i).getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("from", str(asker, "id"));
            r.addProperty("to", str(raters.get(i), "id"));
            r.addProperty("answered", false);
            r.addProperty("event", req.str("event_name"));
            JsonElement type = Req.field(f, "feedback_type");
            r.addProperty("type", type != null && type.getAsInt() == OPEN ? OPEN : CLUSTER_BASED);
            JsonArray clusters = new JsonArray();
            JsonElement asked = Req.field(f, "feedback_cluster");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement c : asked.getAsJsonArray()) {
                    JsonObject cluster = new JsonObject();
                    cluster.addProperty("cluster", Req.field(c.getAsJsonObject(), "Cluster_id").getAsInt());
                    JsonElement competencies = Req.field(c.getAsJsonObject(), "Competency");
                    cluster.add("competencies", competencies != null && competencies.isJsonArray() ? competencies : new JsonArray());
                    clusters.add(cluster);
                }
            }
            r.add("clusters", clusters);
            r.addProperty("date", date);
            r.addProperty("reminders", 0);
            last = str(state.add("requests", r), "id");
            notify(state, str(raters.get(i), "id"), 1, last, str(asker, "name") + " asked you for feedback.");
        }
        return defaultResponse(last);
    }

    /**
     * The caller's feedback for feedback_for: ratings from competency_list (score 1 or -1), the
     * boxes; it answers the request Requestid names, which must be pending with the caller.
     */
    private static Reply appreciation(Req req, State state) {
        String me = str(req.me, "id");
        JsonObject to = state.employee(req.str("feedback_for"));
        if (to == null) return Reply.fail("404", "User not found.");
        if (to == req.me) return Reply.fail("400", "You cannot give feedback to yourself.");
        String requestId = req.str("Requestid");
        JsonObject request = null;
        if (requestId != null && !requestId.isEmpty()) {
            request = state.find("requests", "id", requestId);
            if (request == null || !me.equals(str(request, "to")) || bool(request, "answered"))
                return Reply.fail("404", "This feedback request is no longer pending.");
        }
        int type = req.num("feedback_type", CLUSTER_BASED) == OPEN ? OPEN : CLUSTER_BASED;
        JsonArray ratings = new JsonArray();
        for (JsonElement c : req.list("competency_list")) {
            JsonObject competency = c.getAsJsonObject();
            int score = Req.field(competency, "score") == null ? 0 : Req.field(competency, "score").getAsInt();
            JsonElement id = Req.field(competency, "CompetencyId");
            if (score == 0 || id == null) continue;
            JsonObject rating = new JsonObject();
            JsonElement cluster = Req.field(competency, "ClusterID");
            rating.addProperty("cluster", cluster == null ? 0 : cluster.getAsInt());
            rating.addProperty("competency", id.getAsInt());
            rating.addProperty("rating", score > 0 ? 1 : -1);
            ratings.add(rating);
        }
        String doMore = text(req, "do_more"), doLess = text(req, "do_less"), doContinue = text(req, "do_Continue");
        if (type == CLUSTER_BASED && ratings.isEmpty()) return Reply.fail("400", "Please rate at least one competency.");
        if (type == OPEN && doMore.isEmpty() && doLess.isEmpty() && doContinue.isEmpty())
            return Reply.fail("400", "Please write your feedback.");
        JsonObject f = new JsonObject();
        f.addProperty("from", me);
        f.addProperty("to", str(to, "id"));
        f.add("ratings", ratings);
        f.addProperty("event", req.str("event_name"));
        f.addProperty("feedback_type", type);
        f.addProperty("do_more", doMore);
        f.addProperty("do_less", doLess);
        f.addProperty("do_Continue", doContinue);
        f.addProperty("date", WayIn.now());
        f.addProperty("read", false);
        if (request != null) {
            request.addProperty("answered", true);
            f.addProperty("request", str(request, "id"));
        }
        String id = str(state.add("feedback", f), "id");
        notify(state, str(to, "id"), 2, id, str(req.me, "name") + " gave you feedback.");
        return defaultResponse(id);
    }

    /** Open requests: with me (I am to rate the asker), or with others (I asked them). */
    private static Reply pending(Req req, State state, boolean withMe) {
        String me = str(req.me, "id");
        List<JsonObject> open = state.select("requests", r -> !bool(r, "answered") && me.equals(str(r, withMe ? "to" : "from"))
                && state.employee(str(r, withMe ? "from" : "to")) != null);
        open.sort(newestFirst());
        JsonArray list = new JsonArray();
        for (JsonObject r : page(req, open)) list.add(pendingFeedback(state, r, withMe ? "from" : "to"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** Feedback the caller received, or provided, newest first. */
    private static Reply given(Req req, State state, boolean received) {
        String me = str(req.me, "id");
        List<JsonObject> all = state.select("feedback", f -> me.equals(str(f, received ? "to" : "from"))
                && state.employee(str(f, received ? "from" : "to")) != null);
        all.sort(newestFirst());
        JsonArray list = new JsonArray();
        for (JsonObject f : page(req, all)) list.add(feedbackItem(state, f, received ? "from" : "to"));
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The caller withdraws a request of theirs that is still open. */
    private static Reply deleteRequest(Req req, State state) {
        JsonObject r = openRequestOf(req, state, req.str("Requestid"));
        if (r == null) return Reply.fail("404", "This feedback request is no longer pending.");
        state.remove("requests", x -> x == r);
        state.remove("notifications", n -> num(n, "type") != 2 && str(r, "id").equals(str(n, "action_id")));
        return defaultResponse(str(r, "id"));
    }

    /** Reminds the rater of a request of the caller's that is still open; answers the reminders sent. */
    private static Reply reminder(Req req, State state) {
        JsonObject r = openRequestOf(req, state, req.str("action_id"));
        String to = req.str("employeeid");
        if (r == null) return Reply.fail("404", "This feedback request is no longer pending.");
        if (to != null && !to.isEmpty() && !to.equals(str(r, "to"))) return Reply.fail("400", "This request was not sent to that person.");
        r.addProperty("reminders", num(r, "reminders") + 1);
        notify(state, str(r, "to"), 5, str(r, "id"), str(req.me, "name") + " reminds you of a feedback request.");
        return Reply.ok(num(r, "reminders"));
    }

    /** Marks received feedback read ("RR") or unread. */
    private static Reply readUnread(Req req, State state) {
        JsonObject f = feedbackOf(state, req.str("ResponseID"));
        if (f == null || !str(req.me, "id").equals(str(f, "to"))) return Reply.fail("404", "The feedback was not found.");
        f.addProperty("read", "RR".equalsIgnoreCase(req.str("status")));
        return defaultResponse(str(f, "id"));
    }

    /**
     * The item a notification is about, as a one-row wall: for a request or reminder (action types
     * 1, 5) the request with the asker and the clusters asked for; for feedback (2, 6) the feedback;
     * for a recognition (3, 4, 7) Recognition answers.
     * The notification is marked read.
     */
    private static Reply notificationDetails(Req req, State state) {
        String me = str(req.me, "id");
        int type = req.num("action_type", 0);
        if (type == 3 || type == 4 || type == 7) return Recognition.notificationDetails(req, state);
        JsonObject item;
        if (type == 1 || type == 5) {
            JsonObject r = state.find("requests", "id", req.str("action_id"));
            if (r == null || !me.equals(str(r, "to")) || bool(r, "answered"))
                return Reply.fail("404", "This feedback request is no longer pending.");
            item = pendingFeedback(state, r, "from");
            item.add("my_feedback", clusters(state, array(r, "clusters"), c -> null));
        } else {
            JsonObject f = feedbackOf(state, req.str("action_id"));
            if (f == null || !me.equals(str(f, "to")) && !me.equals(str(f, "from")))
                return Reply.fail("404", "The feedback was not found.");
            item = feedbackItem(state, f, me.equals(str(f, "to")) ? "from" : "to");
        }
        return notificationAnswer(req, state, me, item);
    }

    /** Marks the push's notification read and answers the one wall item it names, as a KarmaWall list. */
    static Reply notificationAnswer(Req req, State state, String me, JsonObject item) {
        JsonObject n = state.find("notifications", "id", req.str("notificationid"));
        if (n != null && me.equals(str(n, "to"))) n.addProperty("read", true);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    // ---- shapes

    /** A PendingFeedback: the other person (field other), the request's id, type, event, date and clusters. */
    private static JsonObject pendingFeedback(State state, JsonObject r, String other) {
        JsonObject o = WayIn.basicUserInfo(state, state.employee(str(r, other)));
        o.addProperty("ResponseID", str(r, "id"));
        o.addProperty("feedback_type", num(r, "type"));
        o.addProperty("status", num(r, "reminders") > 0 ? "RD" : "DL");
        o.addProperty("event_name", str(r, "event"));
        o.addProperty("date", str(r, "date"));
        o.add("feedback_from", ids(str(r, "to")));
        o.add("feedback_for", ids(str(r, "from")));
        JsonArray clusters = new JsonArray();
        for (JsonElement c : array(r, "clusters")) {
            JsonObject cluster = new JsonObject();
            cluster.addProperty("Cluster_id", str(c.getAsJsonObject(), "cluster"));
            cluster.add("Competency", c.getAsJsonObject().get("competencies"));
            clusters.add(cluster);
        }
        o.add("feedback_cluster", clusters);
        return o;
    }

    /** A KarmaWallDetail of feedback: the other person, the boxes, the rated clusters, read status and comments. */
    private static JsonObject feedbackItem(State state, JsonObject f, String other) {
        JsonObject o = WayIn.basicUserInfo(state, state.employee(str(f, other)));
        o.addProperty("ResponseID", "F" + str(f, "id"));
        o.addProperty("Type", 1);
        o.addProperty("feedback_type", num(f, "feedback_type"));
        o.addProperty("status", bool(f, "read") ? "RR" : "DL");
        o.addProperty("isNew", bool(f, "read") ? "N" : "Y");
        o.addProperty("AckApplicable", "Y");
        o.addProperty("event_name", str(f, "event"));
        o.addProperty("date", str(f, "date"));
        o.addProperty("do_more", str(f, "do_more"));
        o.addProperty("do_less", str(f, "do_less"));
        o.addProperty("do_Continue", str(f, "do_Continue"));
        JsonArray rated = new JsonArray();
        for (JsonElement r : array(f, "ratings")) {
            JsonObject cluster = new JsonObject();
            cluster.addProperty("cluster", num(r.getAsJsonObject(), "cluster"));
            JsonArray competencies = new JsonArray();
            competencies.add(num(r.getAsJsonObject(), "competency"));
            cluster.add("competencies", competencies);
            rated.add(cluster);
        }
        o.add("my_feedback", clusters(state, rated, competency -> rating(f, competency)));
        List<JsonObject> comments = state.select("comments", c -> num(c, "type") == 1 && str(f, "id").equals(str(c, "record")));
        comments.sort(newestFirst());
        JsonArray shown = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject comment = WayIn.basicUserInfo(state, state.employee(str(c, "from")));
            comment.addProperty("ResponseID", "F" + str(f, "id"));
            comment.addProperty("comment", str(c, "comment"));
            comment.addProperty("date", str(c, "date"));
            shown.add(comment);
        }
        o.addProperty("commentCount", comments.size());
        o.add("comments", shown);
        return o;
    }

    /**
     * Clusters [{cluster, competencies}] as the app's Clusters, each with its listed competencies
     * (merged per cluster, in the state's order); score gives each competency's score, or none.
     */
    private static JsonArray clusters(State state, JsonArray listed, Function<JsonObject, Integer> score) {
        JsonArray out = new JsonArray();
        for (JsonObject c : state.list("clusters")) {
            JsonArray competencies = new JsonArray();
            for (JsonObject comp : state.list("competencies")) {
                boolean wanted = false;
                for (JsonElement l : listed) {
                    JsonObject entry = l.getAsJsonObject();
                    if (num(entry, "cluster") != num(c, "id")) continue;
                    for (JsonElement id : array(entry, "competencies")) wanted |= id.getAsInt() == num(comp, "id");
                }
                if (!wanted || num(comp, "cluster") != num(c, "id")) continue;
                JsonObject competency = WayIn.competency(comp, null);
                Integer value = score.apply(comp);
                if (value != null) competency.addProperty("score", value);
                competencies.add(competency);
            }
            if (competencies.size() == 0) continue;
            JsonObject cluster = WayIn.cluster(state, c, null, null);
            cluster.add("competency_list", competencies);
            out.add(cluster);
        }
        return out;
    }

    // ---- helpers

    private static Integer rating(JsonObject feedback, JsonObject competency) {
        for (JsonElement r : array(feedback, "ratings"))
            if (num(r.getAsJsonObject(), "competency") == num(competency, "id")) return num(r.getAsJsonObject(), "rating");
        return null;
    }

    private static JsonArray array(JsonObject record, String field) {
        JsonElement a = record.get(field);
        return a != null && a.isJsonArray() ? a.getAsJsonArray() : new JsonArray();
    }

    private static Comparator<JsonObject> newestFirst() {
        return Comparator.comparing((JsonObject r) -> String.valueOf(str(r, "date"))).thenComparing(r -> num(r, "id")).reversed();
    }

    private static JsonObject openRequestOf(Req req, State state, String id) {
        JsonObject r = state.find("requests", "id", id);
        return r == null || bool(r, "answered") || !str(req.me, "id").equals(str(r, "from")) ? null : r;
    }

    /** The feedback a ResponseID names ("F12" or "12"), or null. */
    private static JsonObject feedbackOf(State state, String responseId) {
        return responseId == null ? null : state.find("feedback", "id", responseId.replaceFirst("^[A-Za-z]", ""));
    }

    private static void notify(State state, String to, int type, String actionId, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("to", to);
        n.addProperty("read", false);
        n.addProperty("type", type);
        n.addProperty("action_id", actionId);
        n.addProperty("message", message);
        n.addProperty("date", WayIn.now());
        state.add("notifications", n);
    }

    private static <T> List<T> page(Req req, List<T> all) {
        int start = Math.max(0, req.num("start", 0)), limit = req.num("limit", 10);
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + Math.max(limit, 0)));
    }

    private static boolean contains(JsonObject e, String field, String text) {
        return str(e, field) != null && str(e, field).toLowerCase(Locale.ROOT).contains(text);
    }

    private static String text(Req req, String key) {
        return req.str(key) == null ? "" : req.str(key).trim();
    }

    private static JsonArray ids(String id) {
        JsonArray a = new JsonArray();
        a.add(id);
        return a;
    }

    private static Reply defaultResponse(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("date", WayIn.now());
        return Reply.ok(data);
    }

}
