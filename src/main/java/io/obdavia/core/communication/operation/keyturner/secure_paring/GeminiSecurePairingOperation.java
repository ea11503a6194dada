package io.obdavia.core.communication.operation.keyturner.secure_paring;

import io.obdavia.AppContext;
import io.obdavia.AuthIdConfirmation;
import io.obdavia.AuthIdResponse;
import io.obdavia.AuthorizationDataMessage;
import io.obdavia.BleError;
import io.obdavia.BleResponse;
import io.obdavia.ChallengeResponse2;
import io.obdavia.CommandPacket;
import io.obdavia.Operation;
import io.obdavia.PacketFactory;
import io.obdavia.StatusCommand;
import io.obdavia.core.communication.result.Result;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * A smart lock's pairing with a key already shared with it (CommandTable: the shared-key pairing): the key takes
 * the place of the key exchange, so the steps are those of the key-exchange pairing (OpenerPairingOperation) from
 * the challenge on: the challenge (request data 4), the authorization data under the shared key with the security
 * PIN after it (6), the auth id (7), verified under the shared key, and its confirmation (30), answered complete.
 */
public class GeminiSecurePairingOperation extends Operation {

    public final Logger logger;

    public final GeminiSecurePairingData params;

    /** One packet for the whole sequence; each step swaps its request. */
    public final CommandPacket command;

    public byte[] appNonce;
    public boolean notAllowed = false;
    public boolean tooManyUsers = false;

    public GeminiSecurePairingOperation(GeminiSecurePairingData params) {
        logger = createLogger(GeminiSecurePairingOperation.class, params);
        this.params = params;
        setData(params);
        setResult(new GeminiSecurePairingResults());
        command = new CommandPacket(1, params.getDeviceType(), PacketFactory.createChallengeRequest());
    }

    @Override
    public CommandPacket getNextRequest() {
        return command;
    }

    @Override
    public int handleResponse(BleResponse response) {
        GeminiSecurePairingResults pairing = (GeminiSecurePairingResults) result;
        if (response instanceof ChallengeResponse2 && appNonce == null) {
            if (logger.isDebugEnabled()) logger.debug("sending authorization data");
            appNonce = AppContext.getInstance().getCryptoOperations().generateNonce();
            command.setBleRequest(new PinAuthorizationData(params, appNonce, ((ChallengeResponse2) response).getChallenge()));
            return 26;
        } else if (response instanceof AuthIdResponse && pairing.getSharedKey() == null) {
            AuthIdResponse authId = (AuthIdResponse) response;
            if (!authId.verify(params.sharedKey, appNonce)) {
                logger.error("auth id verification failed");
                error = true;
                return 25;
            }
            ByteBuffer uuid = ByteBuffer.wrap(authId.getUuidBytes());
            pairing.setAuthId(authId.getAuthId());
            pairing.setUuid(new UUID(uuid.getLong(), uuid.getLong()));
            pairing.setSharedKey(params.sharedKey);
            pairing.setEncrypted(true);
            command.setBleRequest(new AuthIdConfirmation(authId.getAuthId(), params.sharedKey, authId.getNonce()));
            return 26;
        } else if (response instanceof StatusCommand && pairing.getSharedKey() != null) {
            pairing.setConfirmed(((StatusCommand) response).isComplete());
            error = !pairing.isConfirmed();
            return 25;
        }
        logger.warn("unexpected response " + response);
        error = true;
        return 25;
    }

    /** 16: the lock is not in pairing mode; 19: it holds no more users. */
    @Override
    public int handleError(BleError bleError) {
        super.handleError(bleError);
        logger.error("received error report, " + bleError);
        notAllowed = bleError.getErrorCode() == 16;
        tooManyUsers = bleError.getErrorCode() == 19;
        return 25;
    }

    @Override
    public Result buildResult() {
        GeminiSecurePairingResults pairing = (GeminiSecurePairingResults) result;
        result.setGeneratedBy(2);
        pairing.setDeviceType(params.getDeviceType());
        pairing.setPairingNotAllowed(notAllowed);
        pairing.setTooManyUsers(tooManyUsers);
        return super.buildResult();
    }

    /** The authorization data (6) of the key-exchange pairing, id type 0 (an app), followed by the security PIN. */
    static final class PinAuthorizationData extends AuthorizationDataMessage {

        private final byte[] pin;

        PinAuthorizationData(GeminiSecurePairingData params, byte[] nonce, byte[] challenge) {
            super((byte) 0, params.appId, params.name, nonce, params.sharedKey, challenge);
            pin = params.securePin.getBytes();
        }

        @Override
        public int getPayloadLength() {
            return super.getPayloadLength() + pin.length;
        }

        @Override
        public void serialize(ByteBuffer buffer) {
            super.serialize(buffer);
            buffer.put(pin);
        }
    }
}
