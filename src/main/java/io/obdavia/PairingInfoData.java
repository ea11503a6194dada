package io.obdavia;

/**
 * What asking a smart lock for its pairing information needs (PairingInfoOperation): its address and nukiId; the
 * request goes plain over the lock's pairing service, as pairing does, since no key is shared yet.
 */
public class PairingInfoData extends OperationData {

    public PairingInfoData(int transactionId) {
        super(transactionId);
    }

    /** The request runs over the device's pairing service, as pairing's first step. */
    @Override
    public String getMode() {
        return "pairing";
    }
}
