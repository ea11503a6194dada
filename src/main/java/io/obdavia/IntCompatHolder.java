/*
 * Typed response that holds a single int, passed straight to the base class.
 */
package io.obdavia;

public class IntCompatHolder extends TypedResponseBase {
    public IntCompatHolder(int value) {
        super(value);
    }
}
