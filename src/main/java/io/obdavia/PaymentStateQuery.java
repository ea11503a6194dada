package io.obdavia;

/**
 * What asking the server for a device's payment state needs (PaymentStateOperation): the device (the
 * data's nukiId and type) and the signature it gave for the request.
 */
public class PaymentStateQuery extends SecureCommand {

    public byte[] signature;

    public PaymentStateQuery(int transactionId) {
        super(transactionId);
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
