/*
 * OperationData subtype whose protected constructor always passes 0 to its superclass.
 */
package io.obdavia;

public class ZeroIdBase extends OperationData {

    protected ZeroIdBase() {
        super(0);
    }

}
