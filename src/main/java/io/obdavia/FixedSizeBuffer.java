/*
 * Passes the given size straight to TypedResponseBase and adds nothing else.
 */
package io.obdavia;

public class FixedSizeBuffer extends TypedResponseBase {
    public FixedSizeBuffer(int size) {
        super(size);
    }
}
