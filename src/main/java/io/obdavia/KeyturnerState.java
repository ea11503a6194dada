package io.obdavia;

/**
 * Operation data for pushing a keyturner's state change to the server; the keyturner is named by
 * its nukiId.
 */
public class KeyturnerState extends SecureCommand {

    public KeyturnerState(int transactionId) {
        super(transactionId);
    }
}
