/*
 * Drives a pairing exchange as a series of requests: getNextRequest always returns pendingCommand,
 * and each handled response replaces it with the next step. The sequence starts with a public-key
 * request, answers the remote public key with a freshly generated local one, answers the first
 * challenge with an authenticator built from a newly computed shared key, and answers a later
 * challenge with authorization data. sharedKey both picks the challenge branch and becomes the
 * result, so every error, status failure, cancel or unsuccessful final response clears it and
 * buildResult then flags an error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.bridge.BridgeAuthorizationResult;

import org.apache.log4j.Logger;

public class PairingOperation extends Operation {

    /**
     * Built per connection by the inherited createLogger.
     */
    public final Logger logger;

    public BridgePairingConfig connection;
    public CommandPacket pendingCommand;

    public CryptoKeyPair keyPair;
    public byte[] remotePublicKey;
    /**
     * Set by error codes 16 and 19 respectively; they decide which failure flag buildResult sets.
     */
    public boolean keyRejected = false;
    public boolean notAuthorized = false;
    /**
     * Null until the first challenge; once set, it routes a later challenge to the
     * authorization-data step.
     */
    public byte[] sharedKey = null;

    public PairingOperation(BridgePairingConfig connection) {

        this.logger = createLogger(PairingOperation.class, connection);
        setData(connection);
        setResult(new BridgeAuthorizationResult());

        this.connection = connection;
        // The constructor sets the first command so getNextRequest has a request before any
        // response is handled.
        this.pendingCommand = new CommandPacket(1, this.connection.getChannel(), PacketFactory.createPublicKeyRequest());
    }

    @Override
    public Result buildResult() {
        // Fixed precedence: a rejected key wins over too many users, both win over a missing key,
        // and only when none apply is the shared key set on the result.
        result.setGeneratedBy(2);
        if (keyRejected) {
            error = true;
            ((BridgeAuthorizationResult) result).setPairingNotAllowed(true);
        }
        else if (notAuthorized) {
            error = true;
            ((BridgeAuthorizationResult) result).setTooManyUsers(true);
        }
        else if (sharedKey == null) {
            error = true;
        } else {
            ((BridgeAuthorizationResult) result).setSharedKey(sharedKey);
        }
        return super.buildResult();
    }

    public final void resetSharedKey() {
        this.sharedKey = null;
    }

    @Override
    public CommandPacket getNextRequest() {
        return this.pendingCommand;
    }

    @Override
    public int handleError(BleError error) {
        logger.error("received error report, " + error);
        // Any other error code only clears the shared key, which still makes buildResult report an
        // error.
        if (error.getErrorCode() == 16) {
            keyRejected = true;
        }
        else if (error.getErrorCode() == 19) {
            notAuthorized = true;
        }
        resetSharedKey();
        return super.handleError(error);
    }

    @Override
    public void onStatusError(int status) {
        // The shared key is cleared for every status; only 10 to 13 also get a specific log line.
        super.onStatusError(status);
        resetSharedKey();
        switch (status) {
            case 10:
            case 11:
                logger.error("ble connection failure, aborting pairing");
                break;
            case 12:
                logger.error("failure when writing request");
                break;
            case 13:
                logger.error("failure when reading response");
        }
    }

    @Override
    public int handleResponse(BleResponse response) {

        // Returns 25 only after a KeypadPendingResponse; every other response, handled or not,
        // yields 26.
        if (response instanceof PublicKeyResponse) {
            if (logger.isDebugEnabled())
            {
                logger.debug("received public key");
            }
            onPublicKeyReceived((PublicKeyResponse) response);
        }
        else if (response instanceof ChallengeResponse2) {
            if (logger.isDebugEnabled())
            {
                logger.debug("received challenge");
            }
            onChallengeReceived((ChallengeResponse2) response);
        }
        else if (response instanceof KeypadPendingResponse) {
            if (logger.isDebugEnabled())
            {
                logger.debug("authorization finished, got state = " + ((KeypadPendingResponse) response).isSuccess());
            }
            // A failed final response clears the key so buildResult reports an error instead of
            // handing out the key.
            if (!((KeypadPendingResponse) response).isSuccess()) {
                resetSharedKey();
            }
            return 25;
        }
        return 26;
    }

    public final void onPublicKeyReceived(PublicKeyResponse response) {

        // Both the remote key and the new key pair must be stored before any challenge arrives,
        // since the challenge step reads them.
        remotePublicKey = response.getPublicKey();
        keyPair = AppContext.getInstance().getCryptoOperations().generateKeyPair();

        if (logger.isDebugEnabled()) {
            logger.debug("sending public key");
        }
        pendingCommand = new CommandPacket(1, connection.getChannel(),
                new KeyRequestCommand(new PublicKey(keyPair.getPublicKey())));
    }

    public final void onChallengeReceived(ChallengeResponse2 response) {

        byte[] challenge = response.getChallenge();
        if (logger.isTraceEnabled()) {
            logger.trace("challenge: " + VersionFormatter.format(challenge));
        }

        // A null key means this is the first challenge: derive the secret from the local private
        // key and the remote public key, then send an authenticator over both public keys, the
        // challenge and the secret.
        if (sharedKey == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("calculating shared key");
            }
            sharedKey = AppContext.getInstance().getCryptoOperations().computeSharedSecret(
                    keyPair.getPrivateKey(), remotePublicKey);

            if (logger.isTraceEnabled()) {
                logger.trace("shared key calculated");
            }

            if (logger.isDebugEnabled()) {
                logger.debug("sending authenticator");
            }
            pendingCommand = new CommandPacket(1, connection.getChannel(),
                    new AuthenticatorMessage(keyPair.getPublicKey(), remotePublicKey, challenge, sharedKey));
        }
        else {
            // Later challenge: send the client's type, id and name with a fresh nonce, the shared
            // key and the challenge.
            if (logger.isDebugEnabled())
            {
                logger.debug("sending authorization data");
            }

            byte[] challengeHmac = AppContext.getInstance().getCryptoOperations().generateNonce();
            pendingCommand = new CommandPacket(1, connection.getChannel(),
                    new AuthorizationDataMessage(connection.getClientType(), connection.getClientId(),
                            connection.getClientName(), challengeHmac, sharedKey, challenge));
        }
    }

    @Override
    public void onCancel() {
        if (logger.isDebugEnabled()) {
            logger.debug("operation has been canceled - resetting variables");
        }

        resetSharedKey();
    }
}
