// Stand-in for the app's server (stubs/): the push endpoint, which keeps each user's device and
// push token.
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.State.str;

/**
 * Records this file writes: devices {user, deviceId, deviceType, pushToken} (WayIn's Signout
 * removes them by device_id, matched against deviceId or pushToken).
 */
final class Push {

    private Push() {
    }

    static void register(StubServer server) {
        server.on("RegisterDeviceApp", Push::registerDevice);
    }

    /**
     * Keeps the caller's token for its device: a record of the same user and device, or of the
     * same token, is replaced. Answers the record's id.
     */
    private static Reply registerDevice(Req req, State state) {
        String user = str(req.me, "id");
        String deviceId = req.str("device_id");
        String token = req.str("registration_id");
        if (token == null || token.isEmpty()) return Reply.fail("400", "No push token was sent.");
        state.remove("devices", d -> token.equals(str(d, "pushToken"))
                || user.equals(str(d, "user")) && deviceId != null && deviceId.equals(str(d, "deviceId")));
        JsonObject device = new JsonObject();
        device.addProperty("user", user);
        device.addProperty("deviceId", deviceId);
        device.addProperty("deviceType", req.str("device_type"));
        device.addProperty("pushToken", token);
        return Reply.ok(state.add("devices", device).get("id"));
    }
}
