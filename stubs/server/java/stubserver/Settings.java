// Stand-in for the app's server (stubs/): the endpoints of Settings and admin (users of the
// organisation, profile image, notification settings, app rating, broadcast messages).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static stubserver.State.bool;
import static stubserver.State.num;
import static stubserver.State.str;

/**
 * Records this file writes (server field names):
 * <ul>
 * <li>employees (added and removed by an admin; a new one has the password {@link #FIRST_PASSWORD}
 * and must change it at login, like the seed's defaultPassword accounts)</li>
 * <li>images: user, path, data (Base64 JPEG), date; the employee's image is set to path</li>
 * <li>notificationSettings: user, type (0-7), enable (bool); a type without a record is on</li>
 * <li>appRatings: user, rating (1-5), remark</li>
 * <li>broadcasts: id, from and sender (the sender's id), senderName, message (both as the app
 * sent them, Java-escaped), date (GMT), org</li>
 * </ul>
 */
final class Settings {

    /** The password a user added by an admin logs in with the first time. */
    static final String FIRST_PASSWORD = "Welcome@1";
    private static final int NOTIFICATION_TYPES = 8;

    private Settings() {
    }

    static void register(StubServer server) {
        server.on("GetUserList", Settings::userList);
        server.on("CreateUser", Settings::createUser);
        server.on("DeleteUser", Settings::deleteUser);
        server.on("uploadUserImage", Settings::uploadImage);
        server.on("GetEmployeePushNotificationOnOff", Settings::notificationSettings);
        server.on("EmployeePushNotificationOnOff", Settings::saveNotificationSettings);
        server.on("GetAPPRating", Settings::rating);
        server.on("SetAPPRating", Settings::setRating);
        server.on("broadcastmsg", Settings::broadcast);
        server.on("GetUserPastBroadcastMessage", Settings::pastBroadcasts);
    }

    // ---- users (admin)

    /** Every user of the organisation (the caller too: each one takes a seat): {"userlist":[{userid, name, email}]}. */
    private static Reply userList(Req req, State state) {
        if (!bool(req.me, "admin")) return Reply.fail("403", "Only an administrator can manage users.");
        JsonArray users = new JsonArray();
        for (JsonObject e : state.list("employees")) {
            JsonObject u = new JsonObject();
            u.addProperty("userid", str(e, "id"));
            u.addProperty("name", str(e, "name"));
            u.addProperty("email", str(e, "email"));
            users.add(u);
        }
        JsonObject data = new JsonObject();
        data.add("userlist", users);
        return Reply.ok(data);
    }

    /**
     * Adds a user {name, Email, empid (the new user's id)} while the organisation has a free seat
     * (allowedusercount). The app reads the message of a refusal from "data".
     */
    private static Reply createUser(Req req, State state) {
        String name = trim(req.str("name")), email = trim(req.str("Email", "email")), id = trim(req.str("empid"));
        if (!bool(req.me, "admin")) return refuse("403", "Only an administrator can add users.");
        if (name.isEmpty() || email.isEmpty() || id.isEmpty()) return refuse("400", "Please enter the name, email and employee ID.");
        int seats = num(state.object("organisation"), "allowedusercount");
        if (state.list("employees").size() >= seats)
            return refuse("409", "You have reached the maximum of " + seats + " users for your organisation.");
        if (state.employee(id) != null || state.employee(email) != null)
            return refuse("409", "A user with this email or employee ID already exists.");
        JsonObject e = new JsonObject();
        e.addProperty("id", id);
        e.addProperty("name", name);
        e.addProperty("email", email);
        e.addProperty("password", FIRST_PASSWORD);
        e.addProperty("admin", false);
        e.addProperty("image", "");
        e.addProperty("defaultPassword", true);
        e.addProperty("privacyAccepted", false);
        e.addProperty("termsAccepted", false);
        state.add("employees", e);
        return Reply.ok(name + " has been added.");
    }

    /** Removes the user named by empid, with that user's settings; an admin cannot remove himself. */
    private static Reply deleteUser(Req req, State state) {
        if (!bool(req.me, "admin")) return Reply.fail("403", "Only an administrator can delete users.");
        JsonObject e = state.employee(req.str("empid"));
        if (e == null) return Reply.fail("404", "User not found.");
        if (e == req.me) return Reply.fail("400", "You cannot delete yourself.");
        String id = str(e, "id");
        state.remove("employees", x -> x == e);
        for (String c : new String[]{"devices", "images", "notificationSettings", "appRatings"})
            state.remove(c, x -> id.equals(str(x, "user")));
        return Reply.ok(1);
    }

    // ---- profile image

    /** Stores the caller's new picture {image: Base64 JPEG} and points the employee's image at it. */
    private static Reply uploadImage(Req req, State state) {
        JsonObject e = WayIn.subject(req, state);
        if (e != req.me) return Reply.fail("403", "You can change only your own picture.");
        byte[] jpeg;
        try {
            jpeg = Base64.getMimeDecoder().decode(trim(req.str("image")));
        } catch (IllegalArgumentException bad) {
            jpeg = new byte[0];
        }
        if (jpeg.length < 3 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8)
            return Reply.fail("400", "The picture is not a JPEG image.");
        String id = str(e, "id");
        String path = "Images/Users/" + id + ".jpg";
        state.remove("images", x -> id.equals(str(x, "user")));
        JsonObject image = new JsonObject();
        image.addProperty("user", id);
        image.addProperty("path", path);
        image.addProperty("data", Base64.getEncoder().encodeToString(jpeg));
        image.addProperty("date", WayIn.now());
        state.add("images", image);
        e.addProperty("image", path);
        return Reply.ok(path);
    }

    // ---- notification settings

    /** The caller's Notification: BasicUserInfo, device_id, device_type, list [{type, enable "True"/"False"}]. */
    private static Reply notificationSettings(Req req, State state) {
        JsonObject o = WayIn.basicUserInfo(state, req.me);
        o.addProperty("device_id", trim(req.str("device_id")));
        o.addProperty("device_type", trim(req.str("device_type")));
        JsonArray list = new JsonArray();
        for (int type = 0; type < NOTIFICATION_TYPES; type++) {
            JsonObject t = new JsonObject();
            t.addProperty("type", type);
            t.addProperty("enable", enabled(state, str(req.me, "id"), type) ? "True" : "False");
            list.add(t);
        }
        o.add("list", list);
        return Reply.ok(o);
    }

    /** Stores each {type, enable} of the posted list for the caller; answers how many were stored. */
    private static Reply saveNotificationSettings(Req req, State state) {
        String id = str(req.me, "id");
        JsonArray list = req.list("list");
        if (list.isEmpty()) return Reply.fail("400", "No notification settings were sent.");
        int saved = 0;
        for (JsonElement item : list) {
            JsonElement type = Req.field(item.getAsJsonObject(), "type");
            JsonElement enable = Req.field(item.getAsJsonObject(), "enable");
            if (type == null || enable == null || type.getAsInt() < 0 || type.getAsInt() >= NOTIFICATION_TYPES) continue;
            int t = type.getAsInt();
            state.remove("notificationSettings", x -> id.equals(str(x, "user")) && num(x, "type") == t);
            JsonObject s = new JsonObject();
            s.addProperty("user", id);
            s.addProperty("type", t);
            s.addProperty("enable", State.truthy(enable.getAsString()));
            state.add("notificationSettings", s);
            saved++;
        }
        return saved == 0 ? Reply.fail("400", "No valid notification setting was sent.") : Reply.ok(saved);
    }

    /** Whether the user wants push notifications of the type (on unless switched off). */
    static boolean enabled(State state, String user, int type) {
        for (JsonObject s : state.list("notificationSettings"))
            if (user.equals(str(s, "user")) && num(s, "type") == type) return bool(s, "enable");
        return true;
    }

    // ---- app rating

    /** [RateUsData] with the caller's rating and remark (rating 0 before the first one). */
    private static Reply rating(Req req, State state) {
        JsonObject r = state.find("appRatings", "user", str(req.me, "id"));
        JsonObject o = WayIn.basicUserInfo(state, req.me);
        o.addProperty("rating", num(r, "rating"));
        o.addProperty("remark", r == null ? "" : str(r, "remark"));
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok(data);
    }

    /** Keeps the caller's rating (1-5) and comment as the remark, replacing an earlier one. */
    private static Reply setRating(Req req, State state) {
        int rating = req.num("rating", 0);
        String remark = trim(req.str("comment", "remark"));
        if (rating < 1 || rating > 5) return Reply.fail("400", "Please give a rating from 1 to 5.");
        if (remark.isEmpty()) return Reply.fail("400", "Please enter a comment.");
        String id = str(req.me, "id");
        state.remove("appRatings", x -> id.equals(str(x, "user")));
        JsonObject r = new JsonObject();
        r.addProperty("user", id);
        r.addProperty("rating", rating);
        r.addProperty("remark", remark);
        state.add("appRatings", r);
        return Reply.ok("Thank you for rating the app.");
    }

    // ---- broadcast (admin)

    /** An admin's message {senderName, message} to the whole organisation; answers DefaultResponse {id, date}. */
    private static Reply broadcast(Req req, State state) {
        if (!bool(req.me, "admin")) return Reply.fail("403", "Only an administrator can broadcast messages.");
        String senderName = trim(req.str("senderName")), message = trim(req.str("message"));
        if (senderName.isEmpty()) return Reply.fail("400", "Please enter the sender name.");
        if (message.isEmpty()) return Reply.fail("400", "Please enter a message.");
        JsonObject b = new JsonObject();
        b.addProperty("from", str(req.me, "id"));
        b.addProperty("sender", str(req.me, "id"));
        b.addProperty("senderName", senderName);
        b.addProperty("message", message);
        b.addProperty("date", WayIn.now());
        b.addProperty("org", str(state.object("organisation"), "id"));
        state.add("broadcasts", b);
        JsonObject data = new JsonObject();
        data.addProperty("id", str(b, "id"));
        data.addProperty("date", str(b, "date"));
        return Reply.ok(data);
    }

    /** The caller's earlier broadcasts, newest first: BroadcastList {list:[{senderName, message, date}]}. */
    private static Reply pastBroadcasts(Req req, State state) {
        String id = str(req.me, "id");
        List<JsonObject> mine = state.select("broadcasts", b -> id.equals(str(b, "from")));
        JsonArray list = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject b = new JsonObject();
            b.addProperty("senderName", str(mine.get(i), "senderName"));
            b.addProperty("message", str(mine.get(i), "message"));
            b.addProperty("date", str(mine.get(i), "date"));
            list.add(b);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    // ---- helpers

    /** A refusal whose message is also the data, where the app reads it (CreateUser). */
    private static Reply refuse(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("error_message", message);
        JsonObject response = new JsonObject();
        response.addProperty("isSuccess", false);
        response.addProperty("data", message);
        response.add("error", error);
        JsonObject root = new JsonObject();
        root.add("response", response);
        return Reply.json(200, root);
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

}
