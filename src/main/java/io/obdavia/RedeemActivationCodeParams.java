package io.obdavia;

/**
 * The bridge activation code to redeem over the socket for the addressed lock: the code and the lock's signature.
 */
public class RedeemActivationCodeParams extends SecureCommand {
    public final String activationCode;
    public final byte[] signature;

    public RedeemActivationCodeParams(int transactionId, String activationCode, byte[] signature) {
        super(transactionId);
        this.activationCode = activationCode;
        this.signature = signature;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public byte[] getSignature() {
        return signature;
    }
}
