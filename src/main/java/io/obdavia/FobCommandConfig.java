package io.obdavia;

/**
 * The data of FobFirmwareStatusCommand: asking a fob for its firmware status, under the caller's
 * transaction id.
 */
public class FobCommandConfig extends FobSecureOperationData {
    public FobCommandConfig(int transactionId) {
        super(transactionId);
    }
}
