package io.obdavia;

/**
 * The data of a smart lock's factory reset: only the transaction and the device it goes to, as
 * every operation's data; the reset itself carries no parameters.
 */
public class FactoryResetData extends OperationData {
    public FactoryResetData(int transactionId) {
        super(transactionId);
    }
}
