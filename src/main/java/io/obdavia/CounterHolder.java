/*
 * Holds a public count next to the transaction id given to SecureCommand; the protected
 * constructor passes 0.
 */
package io.obdavia;

public class CounterHolder extends SecureCommand {
    public int count;

    protected CounterHolder() {
        super(0);
    }

    public CounterHolder(int transactionId) {
        super(transactionId);
    }

    public int getCount() {
        return this.count;
    }
}
