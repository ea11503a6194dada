package io.obdavia;

/**
 * What ending the connection to a smart lock needs (EndBleConnectionOperation): the lock it addresses, sealed with
 * the key of its stored authorization.
 */
public class EndBleConnectionData extends SecureCommand {

    public EndBleConnectionData(int transactionId) {
        super(transactionId);
    }
}
