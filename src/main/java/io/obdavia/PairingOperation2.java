/*
 * Drives the pairing exchange as a state machine. handleResponse sends each BLE response to a
 * handler that stores keys and replaces outgoingMessage, and getNextRequest hands that message
 * out. onPublicKey must run before onChallenge, because the shared key is derived from the key
 * pair and remote key it stores. Errors, cancellation, a failed status and a failed pending
 * response clear sharedKey, which buildResult then reports as an error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.fob.FobAuthorizationResult;
import io.obdavia.core.communication.result.keypad.KeypadAuthorizationResult;

import org.apache.log4j.Logger;

/**
 * Fob and keypad pairing steps: a status request, then a public key is sent once the remote key arrives, then
 * an authenticator on the challenge. A KeypadPendingResponse ends the exchange. A stored sharedKey
 * marks success. A fob (device type 11) is answered by a FobAuthorizationResult, a keypad (12, a keypad 2: 16)
 * by a KeypadAuthorizationResult.
 */
public class PairingOperation2 extends Operation {

    public final Logger logger;
    /**
     * Null until the first challenge; whether it is set at buildResult decides success, so every
     * failure path sets it back to null.
     */
    public byte[] sharedKey = null;
    public CommandPacket outgoingMessage;
    public CryptoKeyPair keyPair;
    public PairingCommand pairingContext;
    public byte[] remotePublicKey;

    public PairingOperation2(final PairingCommand pairingContext) {
        logger = createLogger(PairingOperation2.class, pairingContext);
        setData(pairingContext);
        // The result type is fixed here from the device type: 11 gets the fob result and any other
        // value gets the keypad result; the casts in buildResult rely on this.
        setResult(pairingContext.getDeviceType() == 11 ? new FobAuthorizationResult() : new KeypadAuthorizationResult());
        this.pairingContext = pairingContext;
        // The first request is the public key request, built before any response arrives.
        outgoingMessage = new CommandPacket(1, this.pairingContext.getDeviceType(),
                PacketFactory.createPublicKeyRequest());
    }

    private void onChallenge(final ChallengeResponse2 response) {
        final byte[] challenge = response.getChallenge();
        if (logger.isTraceEnabled()) {
            logger.trace("challenge: " + VersionFormatter.toHex(challenge));
        }
        // The shared key is computed and the authenticator queued only on the first challenge;
        // later challenges while sharedKey is set leave outgoingMessage unchanged.
        if (sharedKey == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("calculating shared key");
            }
            sharedKey = AppContext.getProvider().getStorage().computeSharedSecret(keyPair.getPrivateKey(), remotePublicKey);
            if (logger.isDebugEnabled()) {
                logger.debug("sending authenticator");
            }
            outgoingMessage = new CommandPacket(1, pairingContext.getDeviceType(),
                    new AuthenticatorMessage(keyPair.getPublicKey(),
                            remotePublicKey,
                            challenge,
                            sharedKey));
        }
    }

    private void onPublicKey(final PublicKeyResponse response) {
        remotePublicKey = response.getPublicKey();
        // A fresh key pair is generated for each public key received, so a repeated
        // PublicKeyResponse replaces both keys.
        keyPair = AppContext.getProvider().getStorage().generateKeyPair();
        if (logger.isDebugEnabled()) {
            logger.debug("sending public key");
        }
        outgoingMessage = new CommandPacket(1, pairingContext.getDeviceType(),
                new KeyRequestCommand(new PublicKey(keyPair.getPublicKey())));
    }

    private void resetSharedKey() {
        this.sharedKey = null;
    }

    @Override
    public Result buildResult() {
        // The result is marked before success is decided; when sharedKey is null, the result gets
        // no key and error is set for super.buildResult.
        result.setGeneratedBy(2);
        if (sharedKey == null) {
            error = true;
        } else if (result instanceof KeypadAuthorizationResult) {
            ((KeypadAuthorizationResult) result).setSharedKey(sharedKey);
        } else {
            ((FobAuthorizationResult) result).setSharedKey(sharedKey);
        }
        return super.buildResult();
    }

    @Override
    public CommandPacket getNextRequest() {
        return outgoingMessage;
    }

    @Override
    public int handleError(final BleError report) {
        logger.error("received error report, " + report);

        // Clearing the key after an error report makes buildResult report failure even if a
        // challenge had been answered.
        resetSharedKey();

        return super.handleError(report);
    }

    @Override
    public void onStatusError(final int status) {
        super.onStatusError(status);

        resetSharedKey();

        // Statuses 10 and 11 share one message; statuses outside 10 to 13 are not logged here but
        // still clear the key.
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
                break;
        }
    }

    @Override
    public int handleResponse(final BleResponse response) {
        if (response instanceof PublicKeyResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("received public key");
            }
            onPublicKey((PublicKeyResponse) response);
        } else if (response instanceof ChallengeResponse2) {
            if (logger.isDebugEnabled()) {
                logger.debug("received challenge");
            }
            onChallenge((ChallengeResponse2) response);
        } else if (response instanceof KeypadPendingResponse) {
            if (logger.isDebugEnabled()) {
                logger.debug("fob authorization finished, got state = " + ((KeypadPendingResponse) response).isSuccess());
            }
            final boolean authorizationSucceded = ((KeypadPendingResponse) response).isSuccess();

            // Only an unsuccessful pending response clears the key; a successful one keeps it for
            // buildResult.
            if (!authorizationSucceded) {
                resetSharedKey();
            }

            // A KeypadPendingResponse returns 25. Every other response returns 26 after updating the
            // next request.
            return 25;
        }
        return 26;
    }

    @Override
    public void onCancel() {
        if (logger.isDebugEnabled()) {
            logger.debug("operation has been canceled - resetting variables");
        }

        resetSharedKey();
    }
}
