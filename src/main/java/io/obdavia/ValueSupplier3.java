/*
 * Interface whose single method returns an untyped value on request.
 */
package io.obdavia;

public interface ValueSupplier3 {
    Object get();
}
