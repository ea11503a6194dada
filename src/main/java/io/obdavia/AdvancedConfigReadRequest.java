package io.obdavia;

/**
 * What reading a smart lock's advanced configuration needs (ReadAdvancedConfigOperation): the lock it addresses, nothing more.
 */
public class AdvancedConfigReadRequest extends SecureCommand {

    public AdvancedConfigReadRequest(int transactionId) {
        super(transactionId);
    }
}
