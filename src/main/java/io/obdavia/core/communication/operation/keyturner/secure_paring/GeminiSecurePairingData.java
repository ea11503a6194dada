package io.obdavia.core.communication.operation.keyturner.secure_paring;

import io.obdavia.OperationData;
import io.obdavia.SessionKey;

/**
 * What a smart lock's pairing with a key already shared with it needs (GeminiSecurePairingOperation): the app id
 * and name its authorization is made for, the lock's security PIN and the shared key; it runs plain over the lock's
 * pairing service, as the key-exchange pairing does.
 */
public class GeminiSecurePairingData extends OperationData {

    public final int appId;
    public final String name;
    public final SessionKey securePin;
    public final byte[] sharedKey;

    public GeminiSecurePairingData(int transactionId, int appId, String name, SessionKey securePin, byte[] sharedKey) {
        super(transactionId);
        this.appId = appId;
        this.name = name;
        this.securePin = securePin;
        this.sharedKey = sharedKey;
    }

    /** Pairing runs over the device's pairing service. */
    @Override
    public String getMode() {
        return "pairing";
    }
}
