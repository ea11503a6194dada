// Stands in for the account server's endpoints: what each of the app's clients calls (the OpenID
// login and token endpoints, WebApiClient2, the notification API, the shop's smart hosting and
// Guarantee+ endpoints, DeviceAttributesApi, IhdApi, UpgradeProgramApi, the attestation clients,
// the newsletter sign-up, the Alexa link (AlexaAppLinkApi), and the devices' own web API that NukiApi and AuthApi call), answered
// from AccountState.
package io.obdavia.hosts.server;

import static io.obdavia.hosts.server.AccountServer.json;
import static io.obdavia.hosts.server.AccountServer.status;

import io.obdavia.hosts.server.AccountState.Account;
import io.obdavia.hosts.server.AccountState.AddressToken;
import io.obdavia.hosts.server.AccountState.Authorization;
import io.obdavia.hosts.server.AccountState.Device;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Routes {

    private Routes() {
    }

    static MockResponse answer(AccountState state, RecordedRequest request) throws JSONException {
        HttpUrl url = request.getRequestUrl();
        String method = request.getMethod();
        List<String> path = url.pathSegments();
        String first = path.get(0);
        if (first.equals(".well-known")) return discovery();
        if (first.equals("oauth2")) return OpenId.answer(state, request, path.get(1));
        if (first.equals("device")) return DeviceApi.answer(state, request, path.subList(1, path.size()));
        if (!first.equals("v1") || path.size() < 2) return status(404);
        List<String> rest = path.subList(1, path.size());
        switch (rest.get(0)) {
            case "oauth2":
                return OpenId.answer(state, request, rest.get(1));
            case "shop":
                return shop(state, request, rest);
            case "attestation":
                // refused unless a test's own call gave the verdict (Attestation)
                return Attestation.answer(state, request, rest);
            case "devices":
                return eligibility(state, request);
            case "newsletter":
                String email = AccountServer.form(request).get("email");
                if (email == null || !email.contains("@")) return status(400);
                state.newsletter.add(email);
                return status(200);
            case "address":
                if (rest.size() == 3 && method.equals("GET")) return addressToken(state, rest.get(2));
                break;
            case "smartlock":
                if (rest.size() == 3 && rest.get(2).equals("attributes")) return attributes(state, rest.get(1));
                break;
            case "ihd":
                // the app reports a removed delivery entry (IhdNotificationHelper); nothing else reaches the service
                return status(method.equals("DELETE") && rest.size() == 2 && rest.get(1).equals("auth") ? 204 : 404);
            default:
                break;
        }
        if (rest.get(0).equals("account") && rest.size() == 3 && rest.get(2).equals("reset")) {
            return status(AccountServer.json(request).has("email") ? 204 : 400);
        }
        Account account = state.accounts.get(state.accessTokens.get(bearer(request)));
        if (account == null) return json(401, new JSONObject().put("message", "Unauthorized"));
        return WebApi.answer(state, account, request, rest);
    }

    static String bearer(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    /** The OpenID discovery document: its endpoints are the https ones AppAuth may open. */
    private static MockResponse discovery() throws JSONException {
        String base = AccountServer.TLS_BASE_URL;
        return json(200, new JSONObject()
                .put("issuer", base)
                .put("authorization_endpoint", base + "/oauth2/authorize")
                .put("token_endpoint", base + "/oauth2/token")
                .put("revocation_endpoint", base + "/oauth2/revoke")
                .put("jwks_uri", base + "/oauth2/jwks")
                .put("response_types_supported", new JSONArray().put("code"))
                .put("subject_types_supported", new JSONArray().put("public"))
                .put("id_token_signing_alg_values_supported", new JSONArray().put("RS256"))
                .put("code_challenge_methods_supported", new JSONArray().put("S256")));
    }

    /** An address token's address and device names (asked before logging in). */
    private static MockResponse addressToken(AccountState state, String code) throws JSONException {
        AddressToken token = state.addressTokens.get(code);
        if (token == null) return json(404, new JSONObject().put("message", "unknown address token"));
        JSONArray names = new JSONArray();
        for (Device device : token.devices) names.put(device.name);
        return json(200, new JSONObject().put("id", token.addressId).put("addressName", token.addressName)
                .put("smartlockNames", names));
    }

    private static MockResponse attributes(AccountState state, String nukiId) throws JSONException {
        Device device = state.deviceByNukiId(Integer.parseInt(nukiId));
        if (device == null || device.region == null || device.mountingVariant == null) return status(404);
        return json(200, new JSONObject().put("nukiId", device.nukiId).put("region", device.region)
                .put("mountingVariant", device.mountingVariant));
    }

    /** The upgrade program: no device is eligible unless the server knows it as upgradable (a test's own call). */
    private static MockResponse eligibility(AccountState state, RecordedRequest request) throws JSONException {
        JSONArray answers = new JSONArray();
        JSONArray devices = AccountServer.json(request).optJSONArray("devices");
        for (int i = 0; devices != null && i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            boolean eligible = state.upgradable.contains(Integer.parseInt(device.optString("deviceId"), 16));
            answers.put(new JSONObject().put("deviceId", device.optString("deviceId"))
                    .put("deviceType", device.optString("deviceType")).put("isEligible", eligible)
                    .put("upgradeCount", eligible ? 1 : 0).put("reason", eligible ? null : "Device is not of eligible type"));
        }
        return json(200, new JSONObject().put("data", answers));
    }

    /**
     * The shop: smart hosting by nuki id, Guarantee+ by the hexadecimal nuki id. Unpaid until a
     * test pays; an activation code is valid only when the shop sold it, and it sold none.
     */
    private static MockResponse shop(AccountState state, RecordedRequest request, List<String> rest) throws JSONException {
        if (rest.size() < 3) return status(404);
        boolean redeem = rest.size() == 4 && rest.get(3).equals("redeem");
        if (rest.get(1).equals("shs")) {
            int nukiId = Integer.parseInt(rest.get(2));
            if (redeem) return status(404);
            return json(200, new JSONObject().put("status", state.paid.contains(nukiId) ? "active" : "inactive")
                    .put("currency", "EUR").put("price", 4.99).put("trialDays", 0));
        }
        if (rest.get(1).equals("guarantee-plus")) {
            int nukiId = (int) Long.parseLong(rest.get(2), 16);
            if (redeem) return json(400, new JSONObject().put("code", 400).put("message", "invalid code"));
            boolean paid = state.paid.contains(nukiId);
            return json(200, new JSONObject().put("warranty", new JSONObject()
                    .put("status", paid ? "active" : "inactive").put("days", paid ? 0 : 30)
                    .put("price", "49.00").put("currency", "EUR")));
        }
        return status(404);
    }

    /** The web API of an account (WebApiClient2 and the notification API), under /v1. */
    static final class WebApi {

        static MockResponse answer(AccountState state, Account account, RecordedRequest request, List<String> rest)
                throws JSONException {
            String method = request.getMethod();
            String what = rest.get(0);
            if (what.equals("account") && rest.size() == 1) {
                if (method.equals("POST")) {
                    account.name = AccountServer.json(request).optString("name", account.name);
                    return status(204);
                }
                return json(200, new JSONObject().put("email", account.email).put("name", account.name)
                        .put("descent", new JSONObject().put("origin", "")));
            }
            if (what.equals("smartlock")) return smartlock(state, account, request, rest);
            if (what.equals("address") && rest.size() == 4 && rest.get(3).equals("redeem")) {
                AddressToken token = state.addressTokens.get(rest.get(2));
                if (token == null) return status(404);
                if (method.equals("POST")) return redeem(account, token);
                if (token.redeemedBy == null || token.redeemedBy != account.id) return status(404);
                return json(200, new JSONObject().put("addressId", token.addressId)
                        .put("redeemResult", "ok").put("inviteKeys", new JSONArray(token.inviteKeys)));
            }
            if (what.equals("notification")) return notification(account, request, rest);
            if (what.equals("alexa") && rest.size() == 3 && rest.get(2).equals("app2app")) return alexa(state, account, request);
            return status(404);
        }

        /**
         * The account's Alexa link (app-to-app): its state for one of the account's devices, with the addresses
         * that give the two codes (this server's login for the account's code, Amazon's consent for Alexa's, both
         * sending the browser back to the app with the code and the address's state); linking takes the two
         * codes (the account's is one this server's login issued for the account); deleting unlinks.
         */
        private static MockResponse alexa(AccountState state, Account account, RecordedRequest request) throws JSONException {
            String method = request.getMethod();
            if (method.equals("DELETE")) {
                account.alexaLinked = false;
                return status(204);
            }
            if (method.equals("POST")) {
                JSONObject codes = AccountServer.json(request);
                JSONObject issued = state.codes.get(codes.optString("nukiAuthorizationCode"));
                if (codes.optString("alexaAuthorizationCode").isEmpty() || issued == null
                        || issued.getLong("account") != account.id || !issued.optString("client_id").equals(ALEXA_CLIENT)) {
                    return json(400, new JSONObject().put("message", "invalid authorization code"));
                }
                state.codes.remove(codes.getString("nukiAuthorizationCode"));
                account.alexaLinked = true;
                return status(204);
            }
            String smartlockId = request.getRequestUrl().queryParameter("smartlockId");
            Device device = smartlockId == null ? null : state.devices.get(Long.parseLong(smartlockId));
            if (device == null || device.accountId != account.id) return status(404);
            String redirect = AccountServer.urlEncode(ALEXA_REDIRECT);
            String alexaState = AccountServer.token();
            return json(200, new JSONObject()
                    .put("alexaAppUrl", "https://localhost/amazon/alexa/app2app?client_id=" + ALEXA_CLIENT
                            + "&redirect_uri=" + redirect + "&state=" + alexaState)
                    .put("lwaFallbackUrl", "https://localhost/amazon/lwa/authorize?client_id=" + ALEXA_CLIENT
                            + "&redirect_uri=" + redirect + "&state=" + alexaState)
                    .put("nukiAuthUrl", AccountServer.TLS_BASE_URL + "/oauth2/authorize?response_type=code&client_id="
                            + ALEXA_CLIENT + "&redirect_uri=" + redirect + "&state=" + AccountServer.token())
                    .put("alexaHomeConnected", account.alexaLinked));
        }

        /** The skill's client and where its codes go: the app's Alexa linking page (AlexaLinkActivity's link). */
        static final String ALEXA_CLIENT = "alexa-app2app";
        static final String ALEXA_REDIRECT = "https://localhost/alexa/app2app";

        /** Redeeming an address token gives the account one invite key per device of the address. */
        private static MockResponse redeem(Account account, AddressToken token) {
            if (token.redeemedBy != null && token.redeemedBy != account.id) return status(409);
            if (token.redeemedBy == null) {
                token.redeemedBy = account.id;
                for (int i = 0; i < token.devices.size(); i++) {
                    token.inviteKeys.add(String.valueOf(AccountServer.IDS.incrementAndGet()));
                }
            }
            return status(204);
        }

        private static MockResponse smartlock(AccountState state, Account account, RecordedRequest request, List<String> rest)
                throws JSONException {
            String method = request.getMethod();
            if (rest.size() == 1 && method.equals("GET")) {
                JSONArray list = new JSONArray();
                for (Device device : state.devicesOf(account)) list.put(deviceJson(device, account));
                return json(200, list);
            }
            if (rest.size() == 1 && method.equals("PUT")) return addDevice(state, account, AccountServer.json(request));
            Device device = state.devices.get(Long.parseLong(rest.get(1)));
            if (device == null) return status(404);
            if (device.accountId != account.id) return status(403);
            if (rest.size() == 2 && method.equals("DELETE")) {
                state.devices.remove(device.smartlockId);
                return status(204);
            }
            if (rest.size() == 2) return json(200, deviceJson(device, account));
            if (rest.get(2).equals("auth")) {
                JSONArray list = new JSONArray();
                for (Authorization authorization : device.authorizations) {
                    list.put(new JSONObject().put("id", authorization.id).put("authId", authorization.authId)
                            .put("smartLockId", device.smartlockId).put("name", authorization.name)
                            .put("type", authorization.type));
                }
                return json(200, list);
            }
            if (rest.get(2).equals("admin") && method.equals("POST")) {
                device.adminPin = AccountServer.json(request).getInt("adminPin");
                return status(204);
            }
            return status(404);
        }

        /**
         * A device the app adds to the account with the authorization it wrote on it for the web.
         * A device in another account is refused; the same one again answers its id.
         */
        private static MockResponse addDevice(AccountState state, Account account, JSONObject body) throws JSONException {
            Device device = new Device(body.getInt("smartlockId"), body.optInt("type"), body.optString("name"));
            Device known = state.devices.get(device.smartlockId);
            if (known != null && known.accountId != account.id) {
                return json(409, new JSONObject().put("message", "device is in another account"));
            }
            if (known == null) {
                device.accountId = account.id;
                state.devices.put(device.smartlockId, device);
                known = device;
            }
            if (!body.isNull("region")) known.region = body.getInt("region");
            if (!body.isNull("mountingVariant")) known.mountingVariant = body.getInt("mountingVariant");
            Authorization authorization = new Authorization(AccountServer.token(), body.getInt("authId"), "Web", 5);
            authorization.uuid = body.optString("authUuid");
            known.sharedKey = java.util.Base64.getDecoder().decode(body.optString("authSecret", ""));
            known.authorizations.add(authorization);
            return json(200, new JSONObject().put("smartlockId", known.smartlockId));
        }

        static JSONObject deviceJson(Device device, Account account) throws JSONException {
            return new JSONObject().put("smartlockId", device.smartlockId).put("accountId", account.id)
                    .put("type", device.type).put("name", device.name).put("state", device.lockState)
                    .put("authId", device.authorizations.isEmpty() ? 0 : device.authorizations.get(0).authId);
        }

        /** The account's push registrations: created (PUT), listed (GET), changed (POST) and removed (DELETE). */
        private static MockResponse notification(Account account, RecordedRequest request, List<String> rest) throws JSONException {
            String method = request.getMethod();
            if (rest.size() == 1 && method.equals("GET")) {
                return json(200, new JSONArray(new ArrayList<>(account.notifications.values())));
            }
            if (rest.size() == 1 && method.equals("PUT")) {
                JSONObject registration = AccountServer.json(request);
                String id = AccountServer.token();
                registration.put("notificationId", id);
                account.notifications.put(id, registration);
                return json(200, registration);
            }
            JSONObject registration = rest.size() == 2 ? account.notifications.get(rest.get(1)) : null;
            if (registration == null) return status(404);
            if (method.equals("DELETE")) {
                account.notifications.remove(rest.get(1));
                return status(204);
            }
            JSONObject changed = AccountServer.json(request);
            for (String field : new String[] {"pushId", "os", "language", "settings"}) {
                if (changed.has(field)) registration.put(field, changed.get(field));
            }
            return status(204);
        }
    }

    /** The OpenID login: the browser's login page, the token endpoint (all grants) and revocation. */
    static final class OpenId {

        static MockResponse answer(AccountState state, RecordedRequest request, String endpoint) throws JSONException {
            switch (endpoint) {
                case "authorize":
                    return request.getMethod().equals("GET") ? loginPage(request.getRequestUrl(), "") : login(state, request);
                case "token":
                    return token(state, AccountServer.form(request));
                case "revoke":
                    String token = AccountServer.form(request).get("token");
                    boolean known = state.refreshTokens.remove(token) != null | state.accessTokens.remove(token) != null;
                    return status(known ? 200 : 400);
                default:
                    return status(404);
            }
        }

        /** The login form the browser shows; the request's parameters ride along in hidden fields. */
        private static MockResponse loginPage(HttpUrl url, String error) {
            StringBuilder page = new StringBuilder("<html><body><form method=\"post\" action=\"/oauth2/authorize\">");
            if (!error.isEmpty()) page.append("<p class=\"error\">").append(error).append("</p>");
            for (String name : url.queryParameterNames()) {
                page.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(url.queryParameter(name)).append("\"/>");
            }
            page.append("<input name=\"username\"/><input name=\"password\" type=\"password\"/></form></body></html>");
            return new MockResponse().setResponseCode(error.isEmpty() ? 200 : 401)
                    .setHeader("Content-Type", "text/html").setBody(page.toString());
        }

        /** The form sent: a right password sends the browser back to the app with a code. */
        private static MockResponse login(AccountState state, RecordedRequest request) throws JSONException {
            Map<String, String> form = AccountServer.form(request);
            HttpUrl.Builder again = HttpUrl.get(AccountServer.TLS_BASE_URL + "/oauth2/authorize").newBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                if (!field.getKey().equals("username") && !field.getKey().equals("password")) {
                    again.addQueryParameter(field.getKey(), field.getValue());
                }
            }
            Account account = state.accountByEmail(String.valueOf(form.get("username")));
            if (account == null || !account.password.equals(form.get("password"))) {
                return loginPage(again.build(), "Wrong e-mail or password");
            }
            String code = AccountServer.token();
            state.codes.put(code, new JSONObject().put("account", account.id)
                    .put("redirect_uri", form.get("redirect_uri")).put("client_id", form.get("client_id"))
                    .put("code_challenge", form.get("code_challenge")).put("scope", form.get("scope")));
            String redirect = form.get("redirect_uri") + "?code=" + code + "&state=" + form.get("state");
            return new MockResponse().setResponseCode(302).setHeader("Location", redirect);
        }

        private static MockResponse token(AccountState state, Map<String, String> form) throws JSONException {
            String grant = String.valueOf(form.get("grant_type"));
            Account account = null;
            String scope = form.get("scope");
            if (grant.equals("password")) {
                account = state.accountByEmail(String.valueOf(form.get("username")));
                if (account == null || !account.password.equals(form.get("password"))) {
                    return refused("invalid_grant", "wrong username or password");
                }
            } else if (grant.equals("authorization_code")) {
                JSONObject code = state.codes.remove(String.valueOf(form.get("code")));
                if (code == null || !code.optString("redirect_uri").equals(form.get("redirect_uri"))
                        || !code.optString("client_id").equals(form.get("client_id"))) {
                    return refused("invalid_grant", "unknown authorization code");
                }
                String challenge = code.optString("code_challenge");
                if (!challenge.isEmpty() && (form.get("code_verifier") == null
                        || !AccountServer.s256(form.get("code_verifier")).equals(challenge))) {
                    return refused("invalid_grant", "code verifier does not match");
                }
                account = state.accounts.get(code.getLong("account"));
                scope = code.optString("scope", null);
            } else if (grant.equals("refresh_token")) {
                Long id = state.refreshTokens.get(String.valueOf(form.get("refresh_token")));
                if (id == null) return refused("invalid_grant", "unknown refresh token");
                account = state.accounts.get(id);
            } else {
                return refused("unsupported_grant_type", grant);
            }
            String access = AccountServer.token();
            String refresh = AccountServer.token();
            state.accessTokens.put(access, account.id);
            state.refreshTokens.put(refresh, account.id);
            JSONObject answer = new JSONObject().put("access_token", access).put("token_type", "Bearer")
                    .put("expires_in", 3600).put("refresh_token", refresh);
            if (scope != null) answer.put("scope", scope);
            return json(200, answer);
        }

        private static MockResponse refused(String error, String description) throws JSONException {
            return json(400, new JSONObject().put("error", error).put("error_description", description));
        }
    }
}
