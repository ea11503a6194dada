package io.obdavia;

/**
 * What reading a smart lock's configuration needs (ReadConfigOperation): the lock it addresses, nothing more.
 */
public class ConfigReadRequest extends SecureCommand {

    public ConfigReadRequest(int transactionId) {
        super(transactionId);
    }
}
