// Stand-in for the app's server (stubs/): the endpoints of the dashboard (team score, karma wall,
// bookmarks, comments, team leaderboard, trends). My score is WayIn's LoggedInUserDetails.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static stubserver.State.num;
import static stubserver.State.str;

/**
 * Records this file reads (as Feedback, Recognition and Settings write them): feedback {id, from,
 * to, ratings, event, feedback_type, do_more, do_less, do_Continue, date}, recognitions {id, from,
 * to [ids], badges [ids], comment, event, date}, broadcasts {id, from, senderName, message, date}
 * (to the whole organisation). Records it writes: comments {type, record, from, comment, date},
 * bookmarks {user, type, record}, wallSeen {user, type, record}.
 * A wall item is named by Type (1 feedback, 2 recognition, 3 broadcast) and ResponseID, its
 * record's id after the letter F, R or B (so items of different kinds never share an id).
 */
final class Dashboard {

    private static final String[] KINDS = {"feedback", "recognitions", "broadcasts"};
    private static final String PREFIXES = "FRB";

    private Dashboard() {
    }

    static void register(StubServer server) {
        server.on("MyTeamDetail", Dashboard::myTeamDetail);
        server.on("getKarmaWallDetails", Dashboard::karmaWall);
        server.on("AddBookmark", Dashboard::addBookmark);
        server.on("getFeedbackComments", Dashboard::comments);
        server.on("CommentAgainst_Feedback", Dashboard::addComment);
        server.on("GetTeamLeaderBoard", Dashboard::leaderBoard);
        server.on("UsercompletencyTrendData", Dashboard::trends);
    }

    // ---- team

    /** The caller's direct reports with their scores, and the team's score over what they received. */
    private static Reply myTeamDetail(Req req, State state) {
        String me = str(req.me, "id");
        JsonArray members = new JsonArray();
        List<JsonObject> received = new ArrayList<>();
        for (JsonObject e : state.select("employees", x -> me.equals(str(x, "supervisor")))) {
            members.add(WayIn.userDetails(state, e));
            received.addAll(state.select("feedback", f -> str(e, "id").equals(str(f, "to"))));
        }
        JsonObject skills = new JsonObject();
        JsonArray goingWell = new JsonArray(), improve = new JsonArray();
        int up = 0, down = 0;
        for (JsonObject c : state.list("competencies")) {
            int[] votes = WayIn.votes(received, c);
            up += votes[0];
            down += votes[1];
            if (votes[0] > votes[1]) goingWell.add(str(c, "name"));
            if (votes[1] > votes[0]) improve.add(str(c, "name"));
        }
        skills.add("going_well", goingWell);
        skills.add("need_to_improve", improve);
        JsonArray clusters = new JsonArray();
        // An employee without a grade: the clusters then list every competency, as a team has all grades.
        for (JsonObject c : state.list("clusters")) clusters.add(WayIn.cluster(state, c, new JsonObject(), received));
        JsonObject score = new JsonObject();
        score.add("overview_skills", skills);
        score.add("cluster", clusters);
        score.addProperty("team_overallscore", WayIn.score(up, down));
        JsonObject data = new JsonObject();
        data.add("team_scores", score);
        data.add("team_member_list", members);
        return Reply.ok(data);
    }

    // ---- wall

    /**
     * The feedback, recognitions and broadcasts the wall user received, newest first, paged by
     * start and limit; bookmark "Y" keeps only the caller's bookmarks. On the caller's own wall an
     * item is new until it has been sent once.
     */
    private static Reply karmaWall(Req req, State state) {
        String me = str(req.me, "id");
        JsonObject owner = state.employee(req.str("wallUserid"));
        if (owner == null) return Reply.fail("404", "User not found.");
        String wallUser = str(owner, "id");
        boolean bookmarkedOnly = "Y".equalsIgnoreCase(req.str("bookmark"));
        List<JsonObject[]> items = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            for (JsonObject r : state.list(KINDS[type - 1])) {
                boolean onWall = type == 3 || (type == 1 ? wallUser.equals(str(r, "to")) : WayIn.names(r, wallUser));
                if (!onWall || bookmarkedOnly && marked(state, "bookmarks", me, type, r) == null) continue;
                JsonObject kind = new JsonObject();
                kind.addProperty("type", type);
                items.add(new JsonObject[]{kind, r});
            }
        }
        items.sort(Comparator.comparing((JsonObject[] i) -> date(i[1])).reversed());
        int start = Math.max(0, req.num("start", 0)), limit = req.num("limit", 10);
        JsonArray list = new JsonArray();
        for (int i = start; i < items.size() && i < start + limit; i++) {
            int type = num(items.get(i)[0], "type");
            JsonObject r = items.get(i)[1];
            boolean fresh = me.equals(wallUser) && marked(state, "wallSeen", me, type, r) == null;
            if (fresh) state.add("wallSeen", mark(me, type, r));
            list.add(wallItem(state, type, r, me, fresh));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    private static JsonObject wallItem(State state, int type, JsonObject r, String viewer, boolean fresh) {
        JsonObject giver = state.employee(str(r, "from"));
        JsonObject o = WayIn.basicUserInfo(state, giver);
        if (type == 3) o.addProperty("name", text(r, "senderName"));
        o.addProperty("ResponseID", PREFIXES.charAt(type - 1) + str(r, "id"));
        o.addProperty("Type", type);
        o.addProperty("date", date(r));
        o.addProperty("event_name", text(r, "event"));
        o.addProperty("isNew", fresh ? "Y" : "N");
        o.addProperty("AckApplicable", type == 3 ? "N" : "Y");
        o.addProperty("bookmark", marked(state, "bookmarks", viewer, type, r) == null ? 0 : 1);
        List<JsonObject> comments = commentsOf(state, type, str(r, "id"));
        JsonArray shown = new JsonArray();
        for (JsonObject c : comments) shown.add(comment(state, c, o));
        o.addProperty("commentCount", comments.size());
        o.add("comments", shown);
        if (type == 1) {
            o.addProperty("feedback_type", num(r, "feedback_type") == 13 ? 13 : 14);
            o.addProperty("do_more", text(r, "do_more"));
            o.addProperty("do_less", text(r, "do_less"));
            o.addProperty("do_Continue", text(r, "do_Continue"));
            JsonArray clusters = new JsonArray();
            for (JsonObject c : state.list("clusters")) {
                JsonObject cluster = WayIn.cluster(state, c, null, null);
                JsonArray rated = new JsonArray();
                int up = 0, down = 0;
                for (JsonObject comp : state.list("competencies")) {
                    int[] votes = WayIn.votes(List.of(r), comp);
                    if (num(comp, "cluster") != num(c, "id") || votes[0] + votes[1] == 0) continue;
                    up += votes[0];
                    down += votes[1];
                    rated.add(WayIn.competency(comp, votes));
                }
                cluster.addProperty("score", WayIn.score(up, down));
                cluster.add("competency_list", rated);
                if (rated.size() > 0) clusters.add(cluster);
            }
            o.add("my_feedback", clusters);
        } else if (type == 2) {
            // The wall reads a badge's id from its badge_name.
            JsonArray badges = new JsonArray();
            for (JsonElement id : r.getAsJsonArray("badges")) {
                JsonObject badge = new JsonObject();
                badge.addProperty("BadgeID", id.getAsInt());
                badge.addProperty("badge_name", id.getAsString());
                badges.add(badge);
            }
            o.add("badges_details", badges);
            o.addProperty("comment", text(r, "comment"));
        } else {
            o.addProperty("broadcastMessage", text(r, "message"));
        }
        return o;
    }

    /** The caller bookmarks (bookmark 1) or unbookmarks (0) a wall item. */
    private static Reply addBookmark(Req req, State state) {
        String me = str(req.me, "id");
        int type = kind(req);
        JsonObject r = record(state, type, req.str("ResponseID"));
        if (r == null) return Reply.fail("404", "The post was not found.");
        JsonObject old = marked(state, "bookmarks", me, type, r);
        if (req.num("bookmark", 1) == 1 && old == null) state.add("bookmarks", mark(me, type, r));
        if (req.num("bookmark", 1) == 0 && old != null) state.remove("bookmarks", b -> b == old);
        return defaultResponse(str(r, "id"));
    }

    // ---- comments

    /** One page (start, limit) of an item's comments, newest first. */
    private static Reply comments(Req req, State state) {
        int type = kind(req);
        JsonObject r = record(state, type, req.str("ResponseID"));
        if (r == null) return Reply.fail("404", "The post was not found.");
        List<JsonObject> all = commentsOf(state, type, str(r, "id"));
        int start = Math.max(0, req.num("start", 0)), limit = req.num("limit", 10);
        JsonArray page = new JsonArray();
        JsonObject item = new JsonObject();
        item.addProperty("ResponseID", req.str("ResponseID"));
        for (int i = start; i < all.size() && i < start + limit; i++) page.add(comment(state, all.get(i), item));
        JsonObject data = new JsonObject();
        data.add("comments", page);
        return Reply.ok(data);
    }

    /** The caller comments on an item; an empty comment is refused. */
    private static Reply addComment(Req req, State state) {
        String text = req.str("comment");
        if (text == null || text.trim().isEmpty()) return Reply.fail("400", "Please enter a comment.");
        int type = kind(req);
        JsonObject r = record(state, type, req.str("ResponseID"));
        if (r == null) return Reply.fail("404", "The post was not found.");
        JsonObject c = mark(str(req.me, "id"), type, r);
        c.addProperty("from", str(req.me, "id"));
        c.addProperty("comment", text.trim());
        c.addProperty("date", now());
        return defaultResponse(str(state.add("comments", c), "id"));
    }

    private static List<JsonObject> commentsOf(State state, int type, String record) {
        List<JsonObject> list = state.select("comments", c -> num(c, "type") == type && record.equals(str(c, "record")));
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "date")).thenComparing(c -> num(c, "id")).reversed());
        return list;
    }

    private static JsonObject comment(State state, JsonObject c, JsonObject item) {
        JsonObject o = WayIn.basicUserInfo(state, state.employee(str(c, "from")));
        o.addProperty("ResponseID", str(item, "ResponseID"));
        o.addProperty("comment", str(c, "comment"));
        o.addProperty("date", str(c, "date"));
        return o;
    }

    // ---- leaderboard

    /**
     * Every employee with the feedback received from and provided to each group: supervisor, peers,
     * subordinates, others; -1 where the employee has no one in that group.
     */
    private static Reply leaderBoard(Req req, State state) {
        JsonArray received = new JsonArray(), provided = new JsonArray();
        for (JsonObject e : state.list("employees")) {
            String id = str(e, "id");
            received.add(counts(state, e, state.select("feedback", f -> id.equals(str(f, "to"))), "from"));
            provided.add(counts(state, e, state.select("feedback", f -> id.equals(str(f, "from"))), "to"));
        }
        JsonObject data = new JsonObject();
        data.add("feedback_received", received);
        data.add("feedback_provided", provided);
        return Reply.ok(data);
    }

    private static JsonObject counts(State state, JsonObject e, List<JsonObject> feedback, String otherSide) {
        int[] n = new int[4]; // DH supervisor, PR peer, DR subordinate, OT other
        for (JsonObject f : feedback) {
            JsonObject other = state.employee(str(f, otherSide));
            if (other != null) n["DH PR DR OT".indexOf(WayIn.relation(other, e)) / 3]++;
        }
        String id = str(e, "id"), head = str(e, "supervisor");
        JsonObject o = WayIn.basicUserInfo(state, e);
        o.addProperty("supervisor_Feedbackcount", head == null ? -1 : n[0]);
        o.addProperty("peer_Feedbackcount", head == null || state.count("employees", x -> head.equals(str(x, "supervisor"))) < 2 ? -1 : n[1]);
        o.addProperty("subordinate_count", state.count("employees", x -> id.equals(str(x, "supervisor"))) == 0 ? -1 : n[2]);
        o.addProperty("others_Feedbackcount", n[3]);
        return o;
    }

    // ---- trends

    /**
     * The clusters of the member named by loggedInUserID (the caller when absent), as their score
     * card has them, for the rater group filterType (A, S, P, O): each cluster and competency with
     * its score month by month over the last six months, and each competency with its last five
     * feedbacks.
     */
    private static Reply trends(Req req, State state) {
        String who = req.str("loggedInUserID");
        JsonObject e = who == null || who.isEmpty() ? req.me : state.employee(who);
        if (e == null) return Reply.fail("404", "User not found.");
        int filter = "ASPO".indexOf(String.valueOf(req.str("filterType")).toUpperCase(Locale.ROOT));
        String group = new String[]{"all", "supervisor", "peer", "other"}[Math.max(filter, 0)];
        List<JsonObject> fb = new ArrayList<>();
        for (JsonObject f : state.select("feedback", f -> str(e, "id").equals(str(f, "to")))) {
            JsonObject giver = state.employee(str(f, "from"));
            if (group.equals("all") || giver != null && group.equals(WayIn.raterGroup(giver, e))) fb.add(f);
        }
        fb.sort(Comparator.comparing(Dashboard::date).reversed());
        JsonArray clusters = new JsonArray();
        for (JsonObject c : state.list("clusters")) {
            JsonObject cluster = WayIn.cluster(state, c, e, fb);
            List<JsonObject> comps = new ArrayList<>();
            for (JsonObject comp : WayIn.competenciesFor(state, e)) if (num(comp, "cluster") == num(c, "id")) comps.add(comp);
            JsonArray list = cluster.getAsJsonArray("competency_list");
            for (int i = 0; i < comps.size(); i++) {
                JsonObject comp = list.get(i).getAsJsonObject();
                comp.add("trendsList", months(fb, comps.subList(i, i + 1)));
                JsonArray lastFive = new JsonArray();
                for (JsonObject f : fb) {
                    int[] votes = WayIn.votes(List.of(f), comps.get(i));
                    if (votes[0] + votes[1] == 0 || lastFive.size() == 5) continue;
                    JsonObject feedback = WayIn.basicUserInfo(state, state.employee(str(f, "from")));
                    feedback.addProperty("behaviourType", votes[0] >= votes[1] ? 1 : -1);
                    lastFive.add(feedback);
                }
                comp.add("lastFiveFeedback", lastFive);
            }
            cluster.add("trendsList", months(fb, comps));
            clusters.add(cluster);
        }
        JsonObject data = new JsonObject();
        data.add("cluster", clusters);
        return Reply.ok(data);
    }

    /** Six points, the last six months up to this one: the score of the competencies then and the feedbacks rating them. */
    private static JsonArray months(List<JsonObject> feedback, List<JsonObject> competencies) {
        JsonArray points = new JsonArray();
        Calendar month = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
        month.add(Calendar.MONTH, -5);
        SimpleDateFormat key = gmt("yyyy-MM"), name = gmt("MMM");
        for (int i = 0; i < 6; i++, month.add(Calendar.MONTH, 1)) {
            String k = key.format(month.getTime());
            int up = 0, down = 0, count = 0;
            for (JsonObject f : feedback) {
                if (!date(f).startsWith(k)) continue;
                int before = up + down;
                for (JsonObject c : competencies) {
                    int[] votes = WayIn.votes(List.of(f), c);
                    up += votes[0];
                    down += votes[1];
                }
                if (up + down > before) count++;
            }
            JsonObject point = new JsonObject();
            point.addProperty("time", name.format(month.getTime()));
            point.addProperty("percent", WayIn.score(up, down));
            point.addProperty("totalfeedbackCount", count);
            points.add(point);
        }
        return points;
    }

    // ---- helpers

    /** The wall item kind of a request's Type: 2 recognition, 3 broadcast, anything else feedback. */
    private static int kind(Req req) {
        int type = req.num("Type", 1);
        return type == 2 || type == 3 ? type : 1;
    }

    /** The record a ResponseID names ("F12" or just "12"), or null. */
    private static JsonObject record(State state, int type, String responseId) {
        if (responseId == null) return null;
        String id = responseId.replaceFirst("^[A-Za-z]", "");
        return state.find(KINDS[type - 1], "id", id);
    }

    private static JsonObject marked(State state, String collection, String user, int type, JsonObject r) {
        for (JsonObject m : state.list(collection))
            if (user.equals(str(m, "user")) && num(m, "type") == type && str(r, "id").equals(str(m, "record"))) return m;
        return null;
    }

    private static JsonObject mark(String user, int type, JsonObject r) {
        JsonObject m = new JsonObject();
        m.addProperty("user", user);
        m.addProperty("type", type);
        m.addProperty("record", str(r, "id"));
        return m;
    }

    private static Reply defaultResponse(String id) {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("date", now());
        return Reply.ok(data);
    }

    /** A record's field as text, "" when absent. */
    private static String text(JsonObject r, String field) {
        return str(r, field) == null ? "" : str(r, field);
    }

    /** A record's date in the app's format (GMT); a record without one counts as made now. */
    private static String date(JsonObject r) {
        String d = str(r, "date");
        return d == null || d.isEmpty() ? now() : d;
    }

    private static String now() {
        return gmt("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static SimpleDateFormat gmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }
}
