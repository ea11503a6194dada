package io.obdavia;

import io.obdavia.core.communication.operation.keyturner.aid.GeminiRedeemInvitationResult;

import org.apache.log4j.Logger;

/**
 * Redeems an invitation on the smart lock for this installation (CommandTable.REDEEM_GEMINI_INVITE): the lock answers
 * with the authorization's new shared key (0x128's layout: key 32, count) and its completed status. The result carries
 * the key and the operation data, whose initial operation its handler (RedeemingInvitationWriter) resends.
 */
public class GeminiRedeemInvitationOperation extends BaseBleOperation {

    public final Logger logger;
    public final GeminiRedeemInvitationOperationData request;

    public GeminiRedeemInvitationOperation(GeminiRedeemInvitationOperationData request) {
        logger = createLogger(GeminiRedeemInvitationOperation.class, request);
        setOperationData(request);
        GeminiRedeemInvitationResult redeemResult = new GeminiRedeemInvitationResult();
        redeemResult.setOperationData(request);
        setResult(redeemResult);
        this.request = request;
    }

    @Override
    public CommandPacket buildRequestWithChallenge() {
        if (logger.isInfoEnabled()) {
            logger.info("redeeming invitation on device");
        }
        return new CommandPacket(3, request.getDeviceType(), new GeminiRedeemInvitationCommand(request.getInstallationId(), getChallenge()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        GeminiRedeemInvitationResult redeemResult = (GeminiRedeemInvitationResult) result;
        if (response instanceof ReadKeyResponse) {
            redeemResult.setPayload(((ReadKeyResponse) response).getReadKey());
            redeemResult.setRedeemed(true);
            return 29;
        }
        if (response instanceof StatusCommand) {
            result.applyGeneratedBy(response);
            redeemResult.setAccepted(((StatusCommand) response).isComplete());
            error = !redeemResult.getAccepted() || redeemResult.getPayload() == null;
            return 25;
        }
        return 29;
    }
}
