/*
 * Operation data subclass whose protected constructor passes 0 to FobSecureOperationData.
 */
package io.obdavia;

public class DefaultCommand extends FobSecureOperationData {
    protected DefaultCommand() {
       super(0);
    }
}
