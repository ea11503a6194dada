/*
 * Drives a pairing exchange as a request and response state machine over one reused CommandPacket.
 * getNextRequest hands out the packet and remembers its current request. handleResponse checks
 * each reply against that request, then a handler for the reply's type computes keys and swaps in
 * the next request. A public key reply triggers a fresh key pair, the first challenge derives the
 * shared secret and sends an authenticator, the second challenge sends authorization data, and the
 * auth id reply is verified and confirmed. buildResult turns the collected auth id, shared key and
 * UUID, or a rejection, into the result.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.keyturner.PairingResult;
import io.obdavia.core.communication.result.opener.OpenerPairingResult;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.apache.log4j.Logger;

public class OpenerPairingOperation extends Operation {

    public final Logger logger;

    public OpenerPairingConfig params;

    /**
     * The single packet returned by every getNextRequest; the handlers replace its BLE request
     * instead of creating new packets.
     */
    public CommandPacket command;

    /**
     * Set by getNextRequest and compared in handleResponse, so getNextRequest must run before the
     * first response is handled.
     */
    public BaseCommand lastRequest;

    public CryptoKeyPair keyPair;
    public byte[] remotePublicKey;
    public Integer authId;
    public UUID authUuid;
    public byte[] sharedKey = null;
    public byte[] authenticator = null;

    /**
     * Set from error codes 16 and 19 in handleError and checked first by buildResult, so a
     * rejection outranks any keys already gathered.
     */
    public boolean bleRejected = false;
    public boolean socketRejected = false;


    public OpenerPairingOperation(OpenerPairingConfig params) {
        logger = createLogger(OpenerPairingOperation.class, params);
        this.params = params;
        setData(params);
        setResult(new OpenerPairingResult());
        // a smart lock's pairing (KeyturnerCommands.startPairing) runs the same sequence and answers with the keyturner's result
        if (params.getDevice() != 2) setResult(new PairingResult());
        createInitialCommand();
    }

    private void handleAuthId(AuthIdResponse response) {
        authId = response.getAuthId();

        // The UUID bytes are read as two big-endian longs, the ByteBuffer default, with the most
        // significant half first.
        ByteBuffer buffer = ByteBuffer.wrap(response.getUuidBytes());
        authUuid = new UUID(buffer.getLong(), buffer.getLong());

        if (logger.isDebugEnabled()) logger.debug("got auth id: " + authId + ", uuid: " + authUuid.toString());

        // A failed check clears sharedKey, which makes handleResponse return 25 instead of sending
        // a confirmation.
        if (!response.verify(sharedKey, authenticator)) {
            logger.error("auth id verification failed");
            resetState();
            return;
        }

        if (logger.isDebugEnabled()) logger.debug("sending authorization confirmation");
        command.setBleRequest(new AuthIdConfirmation(authId, sharedKey, response.getNonce()));
    }

    private void handleChallenge(ChallengeResponse2 challenge) {
        byte[] challengeBytes = challenge.getChallenge();

        if (logger.isTraceEnabled()) logger.trace("challenge: " + VersionFormatter.format(challengeBytes));

        // sharedKey tells the two challenges apart. The first, with no key yet, derives the key
        // from our private key and the remote public key. The second, with the key present, sends
        // authorization data with a new nonce that is kept as authenticator for the auth id check.
        if (sharedKey == null) {
            if (logger.isDebugEnabled()) logger.debug("calculating shared key");
            sharedKey = AppContext.getInstance().getCryptoOperations().computeSharedSecret(keyPair.getPrivateKey(), remotePublicKey);
            if (logger.isTraceEnabled()) logger.trace("shared key: " + VersionFormatter.format(sharedKey));

            if (logger.isDebugEnabled()) logger.debug("sending authenticator");
            command.setBleRequest(new AuthenticatorMessage(keyPair.getPublicKey(), remotePublicKey, challengeBytes, sharedKey));
        } else {
            if (logger.isDebugEnabled()) logger.debug("sending authorization data");
            authenticator = AppContext.getInstance().getCryptoOperations().generateNonce();
            command.setBleRequest(new AuthorizationDataMessage(params.getIdType(), params.getAppId(), params.getName(), authenticator, sharedKey, challengeBytes));
        }
    }

    private void handlePublicKey(PublicKeyResponse response) {
        remotePublicKey = response.getPublicKey();

        // A new key pair is generated for every public key response, so a restarted exchange gets
        // a fresh pair.
        keyPair = AppContext.getInstance().getCryptoOperations().generateKeyPair();

        if (logger.isDebugEnabled()) logger.debug("sending public key");
        command.setBleRequest(new KeyRequestCommand(new PublicKey(keyPair.getPublicKey())));
    }

    // Each request of the pairing sequence only accepts its matching response command id
    private boolean isExpectedResponse(BaseCommand lastRequest, BleResponse response) {
        // The accepted request and response id pairs are 1 and 3, 3 and 4, 5 and 4, 6 and 7, and
        // 30 and 14.
        if (lastRequest.isCommand((short) 1) && response.isCommand((short) 3)) {
            return true;
        } else if (lastRequest.isCommand((short) 3) && response.isCommand((short) 4)) {
            return true;
        } else if (lastRequest.isCommand((short) 5) && response.isCommand((short) 4)) {
            return true;
        } else if (lastRequest.isCommand((short) 6) && response.isCommand((short) 7)) {
            return true;
        } else //noinspection RedundantIfStatement
            if (lastRequest.isCommand((short) 30) && response.isCommand((short) 14)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clearing sharedKey and authId makes buildResult report an error unless a rejection flag is
     * set.
     */
    private void resetState() {
        authId = null;
        sharedKey = null;
        authUuid = null;
    }

    private void createInitialCommand() {
        command = new CommandPacket(1, params.getDevice(), PacketFactory.createPublicKeyRequest());
    }

    @Override
    public Result buildResult() {
        result.setGeneratedBy(2);
        // A smart lock's PairingResult is filled by buildPairingResult, which also sets the device
        // type; the opener branch below writes the same fields on an OpenerPairingResult.
        if (result instanceof PairingResult) return buildPairingResult((PairingResult) result);

        if (bleRejected) {
            ((OpenerPairingResult) result).setPairingNotAllowed(true);
        } else if (socketRejected) {
            ((OpenerPairingResult) result).setTooManyUsers(true);
        } else if (sharedKey != null && authId != null) {
            ((OpenerPairingResult) result).setAuthId(authId);
            ((OpenerPairingResult) result).setSharedKey(sharedKey);
            ((OpenerPairingResult) result).setUuid(authUuid);
        } else {
            error = true;
        }

        return super.buildResult();
    }

    /** buildResult's steps for a smart lock, whose result also names its device type. */
    private Result buildPairingResult(PairingResult pairingResult) {
        pairingResult.setDeviceType(params.getDevice());
        if (bleRejected) {
            pairingResult.setPairingNotAllowed(true);
        } else if (socketRejected) {
            pairingResult.setTooManyUsers(true);
        } else if (sharedKey != null && authId != null) {
            pairingResult.setAuthId(authId);
            pairingResult.setSharedKey(sharedKey);
            pairingResult.setUuid(authUuid);
        } else {
            error = true;
        }
        return super.buildResult();
    }

    @Override
    public CommandPacket getNextRequest() {
        lastRequest = command.getBleRequest();
        return command;
    }

    @Override
    public int handleError(BleError error) {
        super.handleError(error);

        logger.error("received error report, " + error);

        // buildResult maps code 16 to pairing not allowed and code 19 to too many users; any error
        // also clears the keys.
        if (error.getErrorCode() == 16) {
            bleRejected = true;
        } else if (error.getErrorCode() == 19) {
            socketRejected = true;
        }

        resetState();

        return 25;
    }

    @Override
    public int handleResponse(BleResponse response) {
        // A mismatch resets state and returns 25 without changing the packet.
        if (!isExpectedResponse(lastRequest, response)) {
            if (logger.isDebugEnabled()) logger.warn("incorrect state, last request was " + lastRequest + " and response was " + response);
            resetState();
            return 25;
        } else if (response instanceof PublicKeyResponse) {
            if (logger.isDebugEnabled()) logger.debug("received public key");
            handlePublicKey((PublicKeyResponse) response);
        } else if (response instanceof ChallengeResponse2) {
            if (logger.isDebugEnabled()) logger.debug("received challenge");
            handleChallenge((ChallengeResponse2) response);
        } else if (response instanceof AuthIdResponse) {
            if (logger.isDebugEnabled()) logger.debug("received auth id");
            handleAuthId((AuthIdResponse) response);
            if (sharedKey == null) {
                return 25;
            }
        } else if (response instanceof StatusCommand) {
            if (logger.isDebugEnabled()) logger.debug("pairing complete = " + ((StatusCommand) response).isComplete());
            // An incomplete final status clears the keys, so buildResult marks the pairing as
            // failed.
            if (!((StatusCommand) response).isComplete()) {
                resetState();
            }

            return 25;
        }

        // 26 after every handled intermediate step; 25 is returned only on mismatch, a failed auth
        // id verification or final status.
        return 26;
    }

    /**
     * Cancelling clears the keys, so a partly finished pairing yields no credentials.
     */
    @Override
    public void onCancel() {
        if (logger.isDebugEnabled()) logger.debug("operation has been canceled - resetting variables");
        resetState();
    }
}
