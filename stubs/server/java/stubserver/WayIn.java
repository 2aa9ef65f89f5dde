// Stand-in for the app's server (stubs/): the endpoints of the way in (login, settings, terms,
// user details, passwords, sign-out, cache data, action counts) and the help page.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Objects;

import static stubserver.State.bool;
import static stubserver.State.num;
import static stubserver.State.str;

/**
 * Records this file reads (server field names; other areas write them):
 * <ul>
 * <li>employees: id, name, email, password, admin, supervisor (id), department, designation, grade,
 * image, defaultPassword (must change at login), privacyAccepted, termsAccepted</li>
 * <li>clusters: id, name, description; competencies: id, cluster, name, description, grade, division</li>
 * <li>feedback: from, to (employee ids), ratings [{cluster, competency, rating 1 | -1}]</li>
 * <li>requests (one per asker and rater): from (asker), to (rater), answered (bool)</li>
 * <li>recognitions: from, to (array of ids); notifications: to, read (bool)</li>
 * <li>devices: user, deviceId, deviceType, pushToken; appRatings: user, rating, remark</li>
 * <li>passwordResets (written here): email, userid, date</li>
 * </ul>
 */
final class WayIn {

    private WayIn() {
    }

    static void register(StubServer server) {
        server.onOpen("token", WayIn::token);
        server.on("UserPersonalData", WayIn::userPersonalData);
        server.onOpen("getTerms_Condition", (req, state) -> document(state, "terms"));
        server.onOpen("getPrivacy_Policy", (req, state) -> document(state, "privacy"));
        server.on("sendTermConditionAcpRejStatus", WayIn::termsStatus);
        server.on("LoggedInUserDetails", WayIn::loggedInUserDetails);
        server.onOpen("ForgotPassword", WayIn::forgotPassword);
        server.on("ChangeMyPassword", WayIn::changePassword);
        server.on("Signout", WayIn::signOut);
        server.on("AllCacheSetUpData", WayIn::allCacheSetUpData);
        server.on("EmployeeActionSummary", WayIn::actionSummary);
        server.onOpen("help", (req, state) -> Reply.html(str(state.object("help"), "content")));
    }

    // ---- endpoints

    /** OAuth password grant: the app's Token JSON, or HTTP 400 invalid_grant. */
    private static Reply token(Req req, State state) {
        if (!"password".equals(req.str("grant_type"))) return oauthError("unsupported_grant_type", "The grant type is not supported.");
        JsonObject e = state.employee(req.str("userName"));
        if (e == null || !Objects.equals(str(e, "password"), req.str("password")))
            return oauthError("invalid_grant", "The user name or password is incorrect.");
        JsonObject t = new JsonObject();
        t.addProperty("access_token", state.issueToken(e));
        t.addProperty("token_type", "bearer");
        t.addProperty("expires_in", 86399);
        t.addProperty("userName", str(e, "email"));
        t.addProperty("PromptToChangeDefaultPassword", bool(e, "defaultPassword"));
        t.addProperty("DefaultPasswordChanged", !bool(e, "defaultPassword"));
        return Reply.json(200, t);
    }

    private static Reply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return Reply.json(400, o);
    }

    /** Configuration of the user (form userid = email): settings, versions, terms acceptance. */
    private static Reply userPersonalData(Req req, State state) {
        JsonObject e = subject(req, state);
        if (e == null) return Reply.fail("404", "User not found.");
        JsonObject c = basicUserInfo(state, e);
        c.add("Configlist", State.array(state.list("Configlist")));
        String os = req.str("device_type");
        JsonArray versions = new JsonArray();
        for (JsonObject v : state.list("InAppDetails"))
            if (os == null || os.equalsIgnoreCase(str(v, "MobileOS"))) versions.add(v);
        c.add("InAppDetails", versions);
        JsonArray terms = new JsonArray();
        terms.add(termsItem(state, "privacy", bool(e, "privacyAccepted")));
        terms.add(termsItem(state, "terms", bool(e, "termsAccepted")));
        c.add("TermPrivacylist", terms);
        c.add("FeedbackBoxSetting", State.array(state.list("FeedbackBoxSetting")));
        c.add("OpenFeedbackBoxSetting", State.array(state.list("OpenFeedbackBoxSetting")));
        c.add("ChildApplicationlist", State.array(state.select("ChildApplicationlist", a -> State.truthy(str(a, "IsActive")))));
        c.addProperty("ClientLogoImage", state.value("ClientLogoImage") == null ? "" : state.value("ClientLogoImage").getAsString());
        c.addProperty("range", state.value("range") == null ? 0 : state.value("range").getAsInt());
        return Reply.ok(c);
    }

    private static JsonObject termsItem(State state, String document, boolean accepted) {
        JsonObject t = new JsonObject();
        t.addProperty("name", str(state.object(document), "name"));
        t.addProperty("IsAccepted", accepted);
        return t;
    }

    private static Reply document(State state, String name) {
        JsonObject d = state.object(name);
        JsonObject data = new JsonObject();
        data.addProperty("name", str(d, "name"));
        data.addProperty("content", str(d, "content"));
        return Reply.ok(data);
    }

    /** Stores the acceptance of TermPrivacylist: an item named like a document, else [0] privacy, [1] terms. */
    private static Reply termsStatus(Req req, State state) {
        JsonObject e = subject(req, state);
        JsonArray list = req.list("TermPrivacylist");
        if (e == null) return Reply.fail("404", "User not found.");
        if (list.isEmpty()) return Reply.fail("400", "No terms or privacy status was sent.");
        for (int i = 0; i < list.size(); i++) {
            JsonObject item = list.get(i).getAsJsonObject();
            JsonElement name = Req.field(item, "name");
            String doc = i == 0 ? "privacy" : "terms";
            if (name != null && name.getAsString().equalsIgnoreCase(str(state.object("privacy"), "name"))) doc = "privacy";
            if (name != null && name.getAsString().equalsIgnoreCase(str(state.object("terms"), "name"))) doc = "terms";
            JsonElement accepted = Req.field(item, "IsAccepted");
            e.addProperty(doc + "Accepted", accepted != null && State.truthy(accepted.getAsString()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(e, "id"));
        data.addProperty("date", now());
        return Reply.ok(data);
    }

    /** UserDetails of the user named by userid (email or id; the caller when absent). */
    private static Reply loggedInUserDetails(Req req, State state) {
        JsonObject e = subject(req, state);
        return e == null ? Reply.fail("404", "User not found.") : Reply.ok(userDetails(state, e));
    }

    private static Reply forgotPassword(Req req, State state) {
        String email = req.str("email");
        if (email == null || email.trim().isEmpty()) return Reply.fail("400", "Please enter your email address.");
        JsonObject e = state.find("employees", "email", email.trim());
        if (e == null) return Reply.fail("404", "No account is registered with " + email.trim() + ".");
        JsonObject reset = new JsonObject();
        reset.addProperty("email", str(e, "email"));
        reset.addProperty("userid", str(e, "id"));
        reset.addProperty("date", now());
        state.add("passwordResets", reset);
        return Reply.ok("A link to reset your password has been sent to " + str(e, "email") + ".");
    }

    private static Reply changePassword(Req req, State state) {
        JsonObject e = subject(req, state);
        String oldPassword = req.str("oldPassword");
        String newPassword = req.str("newPassword");
        if (e != req.me) return Reply.fail("403", "You can change only your own password.");
        if (!Objects.equals(str(e, "password"), oldPassword)) return Reply.fail("400", "The current password is incorrect.");
        if (newPassword == null || newPassword.isEmpty()) return Reply.fail("400", "Please enter a new password.");
        if (!newPassword.equals(req.str("confirmPassword")))
            return Reply.fail("400", "The new password and the confirmation password do not match.");
        e.addProperty("password", newPassword);
        e.addProperty("defaultPassword", false);
        JsonObject data = new JsonObject();
        data.addProperty("userid", str(e, "id"));
        data.addProperty("date", now());
        return Reply.ok(data);
    }

    /** Forgets the caller's device (all of them when device_id is empty) and the session token. */
    private static Reply signOut(Req req, State state) {
        String id = str(req.me, "id");
        String device = req.str("device_id");
        int removed = state.remove("devices", d -> id.equals(str(d, "user"))
                && (device == null || device.isEmpty() || device.equals(str(d, "deviceId")) || device.equals(str(d, "pushToken"))));
        state.revokeToken(req.authorization);
        return Reply.ok(removed);
    }

    /** The lists the app caches after login: colleagues, clusters, competencies, badges, child apps. */
    private static Reply allCacheSetUpData(Req req, State state) {
        JsonArray employees = new JsonArray();
        for (JsonObject e : state.list("employees"))
            if (e != req.me) employees.add(employee(state, e, req.me));
        JsonArray clusters = new JsonArray();
        for (JsonObject c : state.list("clusters")) clusters.add(cluster(state, c, null, null));
        JsonArray competencies = new JsonArray();
        for (JsonObject c : state.list("competencies")) competencies.add(competency(c, null));
        JsonObject data = new JsonObject();
        data.add("EmployeeList", employees);
        data.add("ClusterList", clusters);
        data.add("CompetencyList", competencies);
        data.add("BadgesList", State.array(state.list("badges")));
        data.add("ChildApplicationlist", State.array(state.select("ChildApplicationlist", a -> State.truthy(str(a, "IsActive")))));
        return Reply.ok(data);
    }

    /** The counts of the drawer and Home, from what the state holds for the caller. */
    private static Reply actionSummary(Req req, State state) {
        String me = str(req.me, "id");
        JsonObject s = new JsonObject();
        s.addProperty("feedbak_pending", state.count("requests", r -> me.equals(str(r, "to")) && !bool(r, "answered")));
        s.addProperty("feedbacks_awaited", state.count("requests", r -> me.equals(str(r, "from")) && !bool(r, "answered")));
        s.addProperty("feedbacks_request", state.count("requests", r -> me.equals(str(r, "from"))));
        s.addProperty("feedbacks_received", state.count("feedback", f -> me.equals(str(f, "to"))));
        s.addProperty("feedbacks_provided", state.count("feedback", f -> me.equals(str(f, "from"))));
        s.addProperty("recognization_shared", state.count("recognitions", r -> me.equals(str(r, "from"))));
        s.addProperty("recognization_received", state.count("recognitions", r -> names(r, me)));
        s.addProperty("notification_count", state.count("notifications", n -> me.equals(str(n, "to")) && !bool(n, "read")));
        JsonObject rating = state.find("appRatings", "user", me);
        if (rating != null) {
            JsonObject rate = new JsonObject();
            rate.addProperty("RATE", num(rating, "rating"));
            rate.addProperty("REMARK", str(rating, "remark"));
            s.add("Rate", rate);
        }
        return Reply.ok(s);
    }

    // ---- shapes other areas reuse

    /** The employee a request names by "userid" (email or id), else the caller. */
    static JsonObject subject(Req req, State state) {
        String who = req.str("userid");
        return who == null || who.isEmpty() ? req.me : state.employee(who);
    }

    /** BasicUserInfo keys of an employee. */
    static JsonObject basicUserInfo(State state, JsonObject e) {
        String org = str(state.object("organisation"), "id");
        JsonObject o = new JsonObject();
        o.addProperty("userid", str(e, "id"));
        o.addProperty("orgid", org);
        o.addProperty("OrganizationID", org);
        o.addProperty("name", str(e, "name"));
        o.addProperty("email", str(e, "email"));
        o.addProperty("userimageURL", str(e, "image") == null ? "" : str(e, "image"));
        return o;
    }

    /** An Employee as the app reads it; relation and recent are as seen by viewer (may be null). */
    static JsonObject employee(State state, JsonObject e, JsonObject viewer) {
        JsonObject o = basicUserInfo(state, e);
        o.addProperty("department", str(e, "department"));
        o.addProperty("designation", str(e, "designation"));
        o.addProperty("grade", str(e, "grade"));
        o.addProperty("relation", relation(e, viewer));
        String v = str(viewer, "id");
        o.addProperty("recent", v != null && state.count("requests", r -> v.equals(str(r, "from")) && str(e, "id").equals(str(r, "to"))) > 0 ? 1 : 0);
        return o;
    }

    /** "DR" direct report of the viewer, "DH" the viewer's head, "PR" peer (same head), "OT" anyone else. */
    static String relation(JsonObject e, JsonObject viewer) {
        if (viewer == null) return "OT";
        String id = str(e, "id"), head = str(e, "supervisor"), viewerHead = str(viewer, "supervisor");
        if (Objects.equals(head, str(viewer, "id"))) return "DR";
        if (Objects.equals(id, viewerHead)) return "DH";
        if (head != null && head.equals(viewerHead)) return "PR";
        return "OT";
    }

    /** The rater group of feedback from giver to receiver: "supervisor", "peer" or "other". */
    static String raterGroup(JsonObject giver, JsonObject receiver) {
        String rel = relation(receiver, giver);
        return rel.equals("DR") ? "supervisor" : rel.equals("PR") ? "peer" : "other";
    }

    /**
     * UserDetails: BasicUserInfo, DRCOUNT, isAdmin, allowedusercount, grade, overview_skills and
     * the score groups all/supervisor/peer/other, each {"cluster":[Cluster]} with every cluster.
     */
    static JsonObject userDetails(State state, JsonObject e) {
        String id = str(e, "id");
        JsonObject o = basicUserInfo(state, e);
        o.addProperty("DRCOUNT", state.count("employees", x -> id.equals(str(x, "supervisor"))));
        o.addProperty("isAdmin", bool(e, "admin") ? 1 : 0);
        o.addProperty("allowedusercount", num(state.object("organisation"), "allowedusercount"));
        o.addProperty("grade", str(e, "grade"));
        o.addProperty("department", str(e, "department"));
        o.addProperty("designation", str(e, "designation"));
        List<JsonObject> received = state.select("feedback", f -> id.equals(str(f, "to")));
        JsonObject skills = new JsonObject();
        JsonArray goingWell = new JsonArray(), improve = new JsonArray();
        for (JsonObject c : competenciesFor(state, e)) {
            int[] votes = votes(received, c);
            if (votes[0] > votes[1]) goingWell.add(str(c, "name"));
            if (votes[1] > votes[0]) improve.add(str(c, "name"));
        }
        skills.add("going_well", goingWell);
        skills.add("need_to_improve", improve);
        o.add("overview_skills", skills);
        for (String group : new String[]{"all", "supervisor", "peer", "other"}) {
            List<JsonObject> fb = new ArrayList<>();
            for (JsonObject f : received) {
                JsonObject giver = state.employee(str(f, "from"));
                if (group.equals("all") || giver != null && group.equals(raterGroup(giver, e))) fb.add(f);
            }
            JsonArray clusters = new JsonArray();
            for (JsonObject c : state.list("clusters")) clusters.add(cluster(state, c, e, fb));
            JsonObject g = new JsonObject();
            g.add("cluster", clusters);
            o.add(group, g);
        }
        return o;
    }

    /**
     * A Cluster. With an employee, its competencies are those of the employee's grade (all when
     * none has it) and the scores come from the given feedback; without one, no competency list.
     */
    static JsonObject cluster(State state, JsonObject c, JsonObject e, List<JsonObject> feedback) {
        JsonObject o = new JsonObject();
        o.addProperty("ClusterID", num(c, "id"));
        o.addProperty("cluster_name", str(c, "name"));
        o.addProperty("ClusterDescription", str(c, "description"));
        if (e == null) return o;
        JsonArray list = new JsonArray();
        int up = 0, down = 0;
        for (JsonObject comp : competenciesFor(state, e)) {
            if (num(comp, "cluster") != num(c, "id")) continue;
            int[] votes = votes(feedback, comp);
            up += votes[0];
            down += votes[1];
            list.add(competency(comp, votes));
        }
        o.addProperty("score", score(up, down));
        o.add("competency_list", list);
        return o;
    }

    /** A Competency; with votes {up, down} it carries its score. */
    static JsonObject competency(JsonObject c, int[] votes) {
        JsonObject o = new JsonObject();
        o.addProperty("CompetencyId", num(c, "id"));
        o.addProperty("completency_name", str(c, "name"));
        o.addProperty("CompetencyDescription", str(c, "description"));
        o.addProperty("des", str(c, "description"));
        o.addProperty("grade", str(c, "grade"));
        o.addProperty("division", str(c, "division"));
        o.addProperty("ClusterID", num(c, "cluster"));
        if (votes != null) o.addProperty("score", score(votes[0], votes[1]));
        return o;
    }

    /** The competencies of the employee's grade, or all of them when none has that grade. */
    static List<JsonObject> competenciesFor(State state, JsonObject e) {
        List<JsonObject> graded = state.select("competencies", c -> Objects.equals(str(c, "grade"), str(e, "grade")));
        return graded.isEmpty() ? state.list("competencies") : graded;
    }

    /** {positive, negative} ratings of the competency in the feedback records. */
    static int[] votes(List<JsonObject> feedback, JsonObject competency) {
        int[] votes = new int[2];
        for (JsonObject f : feedback) {
            JsonElement ratings = f.get("ratings");
            if (ratings == null || !ratings.isJsonArray()) continue;
            for (JsonElement r : ratings.getAsJsonArray()) {
                JsonObject rating = r.getAsJsonObject();
                if (num(rating, "competency") != num(competency, "id")) continue;
                if (num(rating, "rating") > 0) votes[0]++;
                if (num(rating, "rating") < 0) votes[1]++;
            }
        }
        return votes;
    }

    /** Percentage of positive ratings, 0 when there is none. */
    static int score(int up, int down) {
        return up + down == 0 ? 0 : Math.round(100f * up / (up + down));
    }

    static boolean names(JsonObject record, String id) {
        JsonElement to = record.get("to");
        if (to == null || to.isJsonNull()) return false;
        if (to.isJsonArray()) {
            for (JsonElement x : to.getAsJsonArray()) if (id.equals(x.getAsString())) return true;
            return false;
        }
        return id.equals(to.getAsString());
    }

    /** Server time as the app parses it: GMT, "yyyy-MM-dd'T'HH:mm:ss". */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }
}
