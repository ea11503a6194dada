// Stands in for the server socket's paid-service and certificate answers that the app's remote-access
// and Matter flows ask for: redeeming a remote-access activation code (RedeemActivationCodeRequest),
// Matter's device certificate for a lock (CertificateDownloadRequest) and its install reported
// (CertificateInstalled); and the shop's remote-access purchase page (the shop_base_url page that the
// Matter purchase page loads), which hands back an activation code once the lock is paid.
package io.obdavia.hosts.server;

import static io.obdavia.hosts.server.AccountServer.status;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The socket's answers (registered on {@link SocketServer}) and the shop's purchase page, from
 * {@link AccountState}:
 * <ul>
 * <li>RedeemActivationCodeRequest: a code is redeemed only if the shop issued it and it was not
 * redeemed before; the lock it is redeemed for is then paid. Any other code is a wrong parameter
 * (errorCode 2, which the app reads as an invalid code).</li>
 * <li>CertificateDownloadRequest: Matter's device certificate for the lock, issued by the stand-in's
 * CA ({@link Attestation}) for a key of the lock's own, once per lock: chunk 0 is the certificate
 * (DER) that the app transfers to the lock, chunk 1 the data its install is verified with (the
 * certificate's SHA-256, which the lock checks the received data against); each with its own
 * SHA-256 as the checksum.</li>
 * <li>CertificateInstalled: kept for a lock whose certificate was issued here, else a wrong
 * parameter.</li>
 * <li>GET /shop_base_url/?nukiId=(hex)...: the shop's remote-access page; while the lock is
 * unpaid it offers the purchase, once paid ({@link AccountServer#pay}) it sends the browser on to
 * its close anchor with an activation code issued for the lock.</li>
 * </ul>
 */
final class SocketPayments {

    private static final int WRONG_PARAMETER = 2;

    private SocketPayments() {
    }

    static void register() {
        SocketServer.register("RedeemActivationCodeRequest", SocketPayments::redeem);
        SocketServer.register("CertificateDownloadRequest", SocketPayments::certificate);
        SocketServer.register("CertificateInstalled", SocketPayments::installed);
    }

    private static void redeem(SocketServer.Session session, JSONObject message) throws JSONException {
        AccountState state = session.state();
        int nukiId = message.getInt("nukiId");
        String code = message.optString("activationCode", "").replace("-", "");
        JSONObject answer = SocketServer.event("RedeemActivationCodeResponse")
                .put("nukiId", nukiId).put("deviceType", message.getInt("deviceType"));
        if (!state.activationCodes.containsKey(code) || state.redeemedCodes.containsKey(code)) {
            session.send(answer.put("errorCode", WRONG_PARAMETER));
            return;
        }
        state.redeemedCodes.put(code, nukiId);
        state.paid.add(nukiId);
        session.send(answer.put("activationCode", code));
    }

    private static void certificate(SocketServer.Session session, JSONObject message) throws JSONException {
        int nukiId = message.getInt("nukiId");
        int chunk = message.getInt("dataChunkType");
        byte[] certificate = matterCertificate(session.state(), nukiId);
        byte[] data = chunk == 0 ? certificate : sha256(certificate);
        session.send(SocketServer.event("CertificateDownloadResponse")
                .put("nukiId", nukiId).put("deviceType", message.getInt("deviceType")).put("type", message.getInt("type"))
                .put("dataChunkType", chunk)
                .put("certificate", Base64.getEncoder().encodeToString(data))
                .put("checksum", Base64.getEncoder().encodeToString(sha256(data))));
    }

    private static void installed(SocketServer.Session session, JSONObject message) throws JSONException {
        AccountState state = session.state();
        int nukiId = message.getInt("nukiId");
        JSONObject answer = SocketServer.event("CertificateInstalledResponse");
        if (!state.matterCertificates.containsKey(nukiId)) {
            session.send(answer.put("errorCode", WRONG_PARAMETER));
            return;
        }
        state.matterInstalled.add(nukiId);
        session.send(answer.put("nukiId", nukiId).put("deviceType", message.getInt("deviceType"))
                .put("type", message.getInt("type")).put("dataChunkType", 0));
    }

    /** The lock's Matter certificate (DER), issued by the stand-in's CA for a key of its own the first time it is asked. */
    static byte[] matterCertificate(AccountState state, int nukiId) {
        return state.matterCertificates.computeIfAbsent(nukiId, id -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(new ECGenParameterSpec("secp256r1"));
                return Attestation.issue(generator.generateKeyPair().getPublic(),
                        "Matter device " + Integer.toHexString(id).toUpperCase()).getEncoded();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("the Matter certificate could not be issued", e);
            }
        });
    }

    /** The shop's remote-access page (path /shop_base_url/...), for the lock its nukiId query names. */
    static MockResponse shopPage(AccountState state, RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String hex = url.queryParameter("nukiId");
        if (hex == null) return status(404);
        int nukiId = (int) Long.parseLong(hex, 16);
        if (!state.paid.contains(nukiId)) {
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html")
                    .setBody("<html><body><h1>Remote access</h1><form method=\"post\"><button>Buy now</button></form></body></html>");
        }
        String code = null;
        for (java.util.Map.Entry<String, Integer> issued : state.activationCodes.entrySet()) {
            if (issued.getValue() == nukiId && !state.redeemedCodes.containsKey(issued.getKey())) code = issued.getKey();
        }
        if (code == null) {
            code = "RA" + AccountServer.token().substring(0, 10).toUpperCase();
            state.activationCodes.put(code, nukiId);
        }
        return new MockResponse().setResponseCode(302)
                .setHeader("Location", AccountServer.BASE_URL + "/shop_base_url/done?activation_code=" + code + "#close");
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
