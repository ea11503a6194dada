package io.obdavia;

/**
 * The data of BridgeAuthorizationsHandler: reading the authorizations stored on a bridge, sent
 * encrypted with the bridge's key (the payload) under the caller's transaction id.
 */
public class SecureCategory extends ChallengeCommand2 {
    public SecureCategory(int transactionId) {
        super(transactionId);
    }
}
