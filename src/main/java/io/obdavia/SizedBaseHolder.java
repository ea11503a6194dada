/*
 * Subclass of OperationData that only forwards a size to its constructor.
 */
package io.obdavia;

public class SizedBaseHolder extends OperationData {

    public SizedBaseHolder(int size) {
        super(size);
    }
}
