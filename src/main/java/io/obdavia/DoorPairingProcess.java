/*
 * Runs a pairing handshake as an Operation over one reused CommandPacket. Each accepted response
 * makes a handler put the next request on that packet, and getNextRequest returns the same packet
 * again. The steps are a public key exchange, a first challenge answered with an authenticator
 * built from a computed shared key, a second challenge answered with authorization data, then an
 * auth id that is verified and confirmed, and a closing status response. An unexpected response,
 * device error, failed check, incomplete status or cancel clears authId, sharedKey and authUuid,
 * which makes buildResult mark the result as an error.
 */
package io.obdavia;

import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorPairingResult;

import java.nio.ByteBuffer;
import java.util.UUID;

import org.apache.log4j.Logger;

public class DoorPairingProcess extends Operation {

  public final PairingRequest2 pairingRequest;
  public final DoorPairingResult result;

  public CryptoKeyPair keyPair;
  public byte[] remotePublicKey;
  /**
   * Null until the first challenge; handleChallenge checks whether it is null to choose which
   * reply to send.
   */
  public byte[] sharedKey = null;
  public Integer authId;
  public CommandPacket channel;
  public BaseCommand lastRequest;
  public UUID authUuid;

  /**
   * Nonce sent with the authorization data and needed later to verify the auth id response.
   */
  public byte[] authData = null;

  public final Logger logger;

  public DoorPairingProcess(PairingRequest2 pairingRequest) {
    logger = createLogger(DoorPairingProcess.class, pairingRequest);

    this.pairingRequest = pairingRequest;
    result = new DoorPairingResult();
    result.setGeneratedBy(2);
    setData(pairingRequest);
    setResult(result);

    createChannel();
  }

  @Override
  public Result buildResult() {
    // Both values survive only a complete, verified run, because every failure path clears them
    // through resetState.
    if (sharedKey == null || authId == null) {
      error = true;
    } else {
      result.setAuthId(authId);
      result.setSharedKey(sharedKey);
      result.setUuid(authUuid);
    }
    return super.buildResult();
  }

  // Each request command may only be answered by its matching response command.
  public final boolean isExpectedResponse(BaseCommand lastCommand, BleResponse response) {
    // For example, a response with command 4 is accepted after request 3 or request 5, and any
    // pair not listed here returns false.
    if (lastCommand.isCommand((short) 1)
        && response.isCommand((short) 3)) {
      return true;
    }
    if (lastCommand.isCommand((short) 3)
        && response.isCommand((short) 4)) {
      return true;
    }
    if (lastCommand.isCommand((short) 5)
        && response.isCommand((short) 4)) {
      return true;
    }
    if (lastCommand.isCommand((short) 6)
        && response.isCommand((short) 7)) {
      return true;
    }
    if (lastCommand.isCommand((short) 30)
        && response.isCommand((short) 14)) {
      return true;
    }
    return false;
  }

  public final void createChannel() {
    channel = new CommandPacket(1,
            pairingRequest.getDevice(),
            PacketFactory.createPublicKeyRequest());
  }

  @Override
  public CommandPacket getNextRequest() {
    // Records the request now on the channel so that isExpectedResponse can check the next
    // response against it.
    BaseCommand request = channel.getBleRequest();
    lastRequest = request;
    return channel;
  }

  @Override
  public int handleError(BleError packet) {
    super.handleError(packet);
    logger.error("received error report, " + packet);
    // Error code 16 sets the pairing-not-allowed flag and 19 sets the too-many-users flag; other
    // codes only clear the state.
    if (packet.getErrorCode() == 16) {
      result.setPairingNotAllowed(true);
    } else if (packet.getErrorCode() == 19) {
      result.setTooManyUsers(true);
    }
    resetState();
    return 25;
  }

  @Override
  public int handleResponse(BleResponse response) {
    if (!isExpectedResponse(lastRequest, response)) {
      if (logger.isDebugEnabled()) {
        logger.warn(
            "incorrect state, last request was "
                + lastRequest
                + " and response was "
                + response);
      }
      resetState();
      // 25 is returned on this and the other stopping paths; the code reaches 26 after public key
      // handling, challenge handling and a verified auth id.
      return 25;
    }
    if (response instanceof PublicKeyResponse) {
      if (logger.isDebugEnabled()) {
        logger.debug("received public key");
      }
      handlePublicKey((PublicKeyResponse) response);
    } else if (response instanceof ChallengeResponse2) {
      if (logger.isDebugEnabled()) {
        logger.debug("received challenge");
      }
      handleChallenge((ChallengeResponse2) response);
    } else if (response instanceof AuthIdResponse) {
      if (logger.isDebugEnabled()) {
        logger.debug("received auth id");
      }
      handleAuthId((AuthIdResponse) response);
      // A failed verification has already cleared sharedKey, so the exchange stops here.
      if (sharedKey == null) {
        return 25;
      }
    } else if (response instanceof StatusCommand) {
      if (logger.isDebugEnabled()) {
        logger.debug("pairing complete = " + ((StatusCommand) response).isComplete());
      }
      // A complete status keeps the values for buildResult; otherwise they are cleared and the
      // result becomes an error.
      if(!((StatusCommand) response).isComplete()) {
        resetState();
      }
      return 25;
    }
    return 26;
  }

  @Override
  public void onCancel() {
    if (logger.isDebugEnabled()) {
      logger.debug("operation has been canceled - resetting variables");
    }
    resetState();
  }

  private void resetState() {
    authId = null;
    sharedKey = null;
    authUuid = null;
  }

  private void handleAuthId(AuthIdResponse response) {
    authId = response.getAuthId();
    // The UUID is read as two big-endian longs, the ByteBuffer default, so the byte array needs at
    // least 16 entries or getLong throws.
    ByteBuffer buff = ByteBuffer.wrap(response.getUuidBytes());
    authUuid = new UUID(buff.getLong(), buff.getLong());
    if (logger.isDebugEnabled()) {
      logger.debug("got auth id: " + authId + ", uuid: " + authUuid.toString());
    }

    // Verification uses the shared key and the authData nonce from the previous step; on failure
    // the state is cleared and no confirmation is queued.
    if (!response.verify(sharedKey, authData)) {
      logger.error("auth id verification failed");
      resetState();
    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("sending authorization confirmation");
      }
      byte[] nonce = response.getNonce();
      channel.setBleRequest(new AuthIdConfirmation(authId, sharedKey, nonce));
    }
  }

  private void handleChallenge(ChallengeResponse2 response) {
    byte[] challenge = response.getChallenge();
    if (logger.isTraceEnabled()) {
      logger.trace("challenge: " + VersionFormatter.toHex(challenge));
    }

    // First challenge: derive the shared key from our private key and the remote public key, then
    // send the authenticator.
    if (sharedKey == null) {
      if (logger.isDebugEnabled()) {
        logger.debug("calculating shared key");
      }
      sharedKey = AppContext
              .getInstance()
              .getCryptoOperations()
              .computeSharedSecret(keyPair.getPrivateKey(), remotePublicKey);

      if (logger.isTraceEnabled()) {
        logger.trace("shared key calculated");
      }
      if (logger.isDebugEnabled()) {
        logger.debug("sending authenticator");
      }
      channel.setBleRequest(
          new AuthenticatorMessage(keyPair.getPublicKey(), remotePublicKey, challenge, sharedKey));
    } else {
      if (logger.isDebugEnabled()) {
        logger.debug("sending authorization data");
      }
      // Later challenge: a fresh nonce becomes authData and is sent with the request's id type,
      // app id and name.
      authData = AppContext.getInstance().getCryptoOperations().generateNonce();
      channel.setBleRequest(
          new AuthorizationDataMessage(
              pairingRequest.getIdType(),
              pairingRequest.getAppId(),
              pairingRequest.getAuthName(),
              authData,
              sharedKey,
              challenge));
    }
  }

  private void handlePublicKey(PublicKeyResponse response) {
    remotePublicKey = response.getPublicKey();
    // A new key pair is made for each public key response. keyPair.getPublicKey() is sent here and again in
    // the authenticator.
    keyPair = AppContext.getInstance().getCryptoOperations().generateKeyPair();
    if (logger.isDebugEnabled()) {
      logger.debug("sending public key");
    }
    channel.setBleRequest(new KeyRequestCommand(new PublicKey(keyPair.getPublicKey())));
  }
}
