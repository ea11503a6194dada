// Stands in for the account server's web API of one device (the calls NukiApi and AuthApi make
// through the base address the app's E6 setting names): the device's token, lock actions, state,
// log, authorizations (invitations and fobs added, listed, changed, removed; a user's weekdays kept), admin PIN, config and its subscription,
// answered from AccountState.
package io.obdavia.hosts.server;

import static io.obdavia.hosts.server.AccountServer.json;
import static io.obdavia.hosts.server.AccountServer.status;

import io.obdavia.hosts.server.AccountState.Authorization;
import io.obdavia.hosts.server.AccountState.Device;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each call by its path segments, then by method plus joined path. A token request is
 * answered before any bearer check, and only for a uuid that one of the device's authorizations
 * holds. Every other call needs a bearer token issued that way, whose device id equals the Nuki-Id
 * header; otherwise it gets 401, or 404 when that device is gone. Reads, deletions and payment
 * take the admin PIN as the adminPin query parameter, while writes take it from the JSON body. A
 * path that matches no case falls to the per-authorization update or delete, then to 404. Every
 * change is made directly on the AccountState objects.
 */
final class DeviceApi {

    private DeviceApi() {
    }

    /** The states a lock action leaves (1 locked, 3 unlocked, 5 unlatched), by action (1 unlock, 2 lock, 3 unlatch, 4 and 5 lock'n'go). */
    private static final int[] STATE_AFTER = {0, 3, 1, 5, 1, 1};

    static MockResponse answer(AccountState state, RecordedRequest request, List<String> path) throws JSONException {
        String method = request.getMethod();
        // POST smartlock/{nukiId}/token: a token for an authorization the server holds for the device
        if (path.size() == 3 && path.get(2).equals("token")) {
            Device device = state.deviceByNukiId(Integer.parseInt(path.get(1)));
            String uuid = AccountServer.json(request).optString("uuid");
            if (device == null || find(device, uuid) == null) return status(403);
            String token = AccountServer.token();
            state.deviceTokens.put(token, device.nukiId);
            return json(200, new JSONObject().put("token", token));
        }
        Integer nukiId = state.deviceTokens.get(Routes.bearer(request));
        if (nukiId == null || !String.valueOf(nukiId).equals(request.getHeader("Nuki-Id"))) return status(401);
        Device device = state.deviceByNukiId(nukiId);
        if (device == null) return status(404);
        String what = String.join("/", path);
        String pin = request.getRequestUrl().queryParameter("adminPin");
        switch (method + " " + what) {
            case "GET smartlock":
                return json(200, new JSONObject().put("name", device.name).put("serverState", 0)
                        .put("state", new JSONObject().put("mode", device.mode).put("state", device.lockState)
                                .put("trigger", device.trigger))
                        .put("config", new JSONObject().put("name", device.name).put("latitude", device.latitude)
                                .put("longitude", device.longitude)));
            case "PUT smartlock/action":
                int action = AccountServer.json(request).getInt("action");
                if (action < 1 || action >= STATE_AFTER.length) return status(400);
                device.lockState = STATE_AFTER[action];
                device.trigger = 1;
                device.log.add(0, new JSONObject().put("id", AccountServer.token()).put("action", action)
                        .put("trigger", 1).put("state", 0).put("name", "Web").put("autoUnlock", false)
                        .put("date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()));
                return status(204);
            case "GET smartlock/log":
                if (!pinMatches(device, pin)) return status(401);
                JSONArray log = new JSONArray();
                int limit = request.getRequestUrl().queryParameter("limit") == null ? device.log.size()
                        : Integer.parseInt(request.getRequestUrl().queryParameter("limit"));
                // a page goes on after the entry of the id given (the oldest the app holds)
                int from = 0;
                for (int i = 0; i < device.log.size(); i++) {
                    if (device.log.get(i).getString("id").equals(request.getRequestUrl().queryParameter("id"))) from = i + 1;
                }
                for (JSONObject entry : device.log.subList(from, Math.min(from + limit, device.log.size()))) log.put(entry);
                return json(200, log);
            case "GET smartlock/auth":
                if (!pinMatches(device, pin)) return status(401);
                JSONArray list = new JSONArray();
                for (Authorization authorization : device.authorizations) {
                    list.put(new JSONObject().put("id", authorization.id).put("authId", authorization.authId)
                            .put("name", authorization.name).put("enabled", authorization.enabled)
                            .put("remoteAllowed", authorization.remoteAllowed).put("lockCount", 0)
                            .putOpt("allowedWeekDays", authorization.allowedWeekDays));
                }
                return json(200, list);
            case "POST smartlock/auth":
                // an invitation to the person named (the web sends it to the address): a user whose app is still to come,
                // answered with the invitation's key
                JSONObject invitation = AccountServer.json(request);
                if (invitation.optInt("adminPin", -1) != device.adminPin) return status(401);
                Authorization invited = new Authorization(AccountServer.token(), nextAuthId(device), invitation.getString("name"), 0);
                invited.remoteAllowed = invitation.optBoolean("remoteAllowed");
                invited.allowedWeekDays = invitation.isNull("allowedWeekDays") ? null : invitation.getInt("allowedWeekDays");
                invited.inviteKey = AccountServer.token().substring(0, 12).toUpperCase(Locale.ROOT);
                device.authorizations.add(invited);
                return json(200, JSONObject.quote(invited.inviteKey));
            case "POST smartlock/auth/fob":
                // a fob's authorization: its auth id and the key the fob is to share with the box
                JSONObject fob = AccountServer.json(request);
                if (fob.optInt("adminPin", -1) != device.adminPin) return status(401);
                Authorization added = new Authorization(AccountServer.token(), nextAuthId(device), fob.getString("name"), 2);
                added.remoteAllowed = fob.optBoolean("remoteAllowed");
                byte[] secret = new byte[32];
                new SecureRandom().nextBytes(secret);
                JSONArray authSecret = new JSONArray();
                for (byte b : secret) authSecret.put(b & 0xff);
                device.authorizations.add(added);
                return json(200, new JSONObject().put("authId", added.authId).put("authSecret", authSecret));
            case "PUT smartlock/admin/pin":
                JSONObject body = AccountServer.json(request);
                if (body.getInt("adminPin") != device.adminPin) return status(401);
                if (body.has("newAdminPin")) device.adminPin = body.getInt("newAdminPin");
                return status(204);
            case "PUT smartlock/config":
                JSONObject config = AccountServer.json(request);
                if (config.getInt("adminPin") != device.adminPin) return status(401);
                device.name = config.optString("name", device.name);
                device.latitude = (float) config.optDouble("latitude", device.latitude);
                device.longitude = (float) config.optDouble("longitude", device.longitude);
                return status(204);
            case "GET account/subscription":
                if (!pinMatches(device, pin)) return status(401);
                // the device's subscription as the account holds it: deactivated until it is paid
                return json(200, new JSONArray().put(new JSONObject().put("id", "sub-" + device.nukiId)
                        .put("subscriptionId", 1).put("quantity", 1).put("period", 12)
                        .put("status", state.paid.contains(device.nukiId) ? "active" : "deactivated")));
            case "PUT account/subscription/pay":
                if (!pinMatches(device, pin)) return status(401);
                return json(200, JSONObject.quote(AccountServer.BASE_URL + "/pay/sub-" + device.nukiId));
            case "GET subscription/1":
                return json(200, new JSONObject().put("length", "P12M").put("price", 59.0).put("quantity", 1)
                        .put("titles", new JSONObject().put("en", "Box subscription"))
                        .put("descriptions", new JSONObject().put("en", "A year of box service")));
            default:
                break;
        }
        if (path.size() == 3 && path.get(1).equals("auth")) {
            Authorization authorization = null;
            for (Authorization each : device.authorizations) {
                if (each.id.equals(path.get(2))) authorization = each;
            }
            if (authorization == null) return status(404);
            if (method.equals("DELETE")) {
                if (!pinMatches(device, pin)) return status(401);
                device.authorizations.remove(authorization);
                return status(204);
            }
            JSONObject update = AccountServer.json(request);
            if (update.optInt("adminPin", -1) != device.adminPin) return status(401);
            authorization.name = update.optString("name", authorization.name);
            authorization.enabled = update.optBoolean("enabled", authorization.enabled);
            authorization.remoteAllowed = update.optBoolean("remoteAllowed", authorization.remoteAllowed);
            authorization.allowedWeekDays = update.isNull("allowedWeekDays") ? null : update.getInt("allowedWeekDays");
            return status(204);
        }
        return status(404);
    }

    private static int nextAuthId(Device device) {
        int authId = 0;
        for (Authorization authorization : device.authorizations) authId = Math.max(authId, authorization.authId);
        return authId + 1;
    }

    private static boolean pinMatches(Device device, String pin) {
        return pin != null && Integer.parseInt(pin) == device.adminPin;
    }

    private static Authorization find(Device device, String uuid) {
        for (Authorization authorization : device.authorizations) {
            if (uuid.equals(authorization.uuid)) return authorization;
        }
        return null;
    }
}
