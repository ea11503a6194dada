/*
 * Generic supplier of a P value that also takes timeout configuration typed to itself.
 */
package io.obdavia;

public interface ValueSupplier2<P> extends TimeoutConfigurable<ValueSupplier2<P>> {
    P getValue();
}
