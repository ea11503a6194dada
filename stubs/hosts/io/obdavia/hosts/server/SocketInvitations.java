// Stands in for the account server socket's invitations: the codes that the app's invite pages create
// (CreateInvitationRequest, CreateMultiInvitationRequest) and that "Redeem an invitation" redeems
// (RedeemInvitationRequest), kept in AccountState.
package io.obdavia.hosts.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The invitations over the socket (registered on {@link SocketServer}), from {@link AccountState#invitations}:
 * <ul>
 * <li>CreateInvitationRequest (data: the invitation's JSON as CreateInvitationHandler writes it, with the device, the
 * authorization the inviting phone added on it for the invited user, its auth id and shared key, and the user's
 * rights; deviceType) and CreateMultiInvitationRequest (datas: several such): the server keeps them under a new code
 * of nine letters and digits (never nine digits, which the code page takes for a box's address code) and answers it
 * (CreateInvitationResponse / CreateMultiInvitationResponse: inviteKey).</li>
 * <li>RedeemInvitationRequest (inviteKey, as the code page has it, with or without dashes): a code the server issued
 * and that is still open is redeemed once: RedeemInvitationResponse hands the phone the invitations' JSON (datas, or
 * data alone for a phone that takes one), with which it uses the authorization added for it on the device. Any other
 * code, or one redeemed before, is a wrong parameter (errorCode 2), which the code page shows as its error.</li>
 * </ul>
 */
final class SocketInvitations {

    private static final int WRONG_PARAMETER = 2;
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SocketInvitations() {
    }

    static void register() {
        SocketServer.register("CreateInvitationRequest", (session, message) ->
                session.send(SocketServer.event("CreateInvitationResponse")
                        .put("inviteKey", create(session.state(), List.of(message.getString("data"))).code)));
        SocketServer.register("CreateMultiInvitationRequest", (session, message) -> {
            JSONArray array = message.getJSONArray("datas");
            List<String> datas = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) datas.add(array.getString(i));
            session.send(SocketServer.event("CreateMultiInvitationResponse").put("inviteKey", create(session.state(), datas).code));
        });
        SocketServer.register("RedeemInvitationRequest", SocketInvitations::redeem);
    }

    /** A new open invitation for the invitations' JSON; each must name its device and authorization. */
    private static AccountState.Invitation create(AccountState state, List<String> datas) throws JSONException {
        String code;
        do {
            StringBuilder key = new StringBuilder();
            // a letter first: nine digits would be a box's address code to the code page
            key.append(CODE_LETTERS.charAt(RANDOM.nextInt(24)));
            while (key.length() < 9) key.append(CODE_LETTERS.charAt(RANDOM.nextInt(CODE_LETTERS.length())));
            code = key.toString();
        } while (state.invitations.containsKey(code));
        AccountState.Invitation invitation = new AccountState.Invitation(code, datas);
        for (String data : datas) {
            JSONObject json = new JSONObject(data);
            invitation.nukiIds.add(json.getInt("nukiId"));
            invitation.authIds.add(json.getInt("authId"));
        }
        state.invitations.put(code, invitation);
        return invitation;
    }

    private static void redeem(SocketServer.Session session, JSONObject message) throws JSONException {
        String code = message.optString("inviteKey", "").replace("-", "").toUpperCase();
        AccountState.Invitation invitation = session.state().invitations.get(code);
        JSONObject answer = SocketServer.event("RedeemInvitationResponse");
        if (invitation == null || invitation.redeemed) {
            session.send(answer.put("errorCode", WRONG_PARAMETER));
            return;
        }
        invitation.redeemed = true;
        if (message.optBoolean("supportMulti")) {
            answer.put("datas", new JSONArray(invitation.datas));
        } else {
            answer.put("data", invitation.datas.get(0));
        }
        session.send(answer);
    }
}
