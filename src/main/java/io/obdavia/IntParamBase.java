/*
 * Passes a single int straight to the FobSecureOperationData constructor and adds nothing.
 */
package io.obdavia;

public class IntParamBase extends FobSecureOperationData {

    public IntParamBase(int intParam) {
        super(intParam);
    }


}
