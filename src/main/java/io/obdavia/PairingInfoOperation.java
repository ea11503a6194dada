package io.obdavia;

import io.obdavia.core.communication.operation.keyturner.authorization_info.AuthorizationInfo;

import org.apache.log4j.Logger;

/**
 * Asks a smart lock for its pairing information: pairing's first step, the request for its public key (request data
 * 3, plain on the pairing channel). A lock in pairing mode gives its key, the key an authorization would be made
 * with, and pairing is allowed; a lock out of pairing mode refuses (16), and pairing is not allowed.
 */
public class PairingInfoOperation extends Operation {

    public final Logger logger;

    public PairingInfoOperation(PairingInfoData data) {
        logger = createLogger(PairingInfoOperation.class, data);
        setData(data);
        setResult(new AuthorizationInfo());
    }

    @Override
    public CommandPacket getNextRequest() {
        return new CommandPacket(1, getData().getDeviceType(), PacketFactory.createPublicKeyRequest());
    }

    @Override
    public int handleError(BleError error) {
        if (error.getErrorCode() == 16) {
            logger.info("the lock is not in pairing mode");
            ((AuthorizationInfo) result).setAllowed(false);
            return 25;
        }
        return super.handleError(error);
    }

    @Override
    public int handleResponse(BleResponse response) {
        if (response instanceof PublicKeyResponse) {
            AuthorizationInfo info = (AuthorizationInfo) result;
            info.setAuthKey(((PublicKeyResponse) response).getPublicKey());
            info.setAllowed(true);
            return 25;
        }
        return 29;
    }
}
