/*
 * Typed response built from an int, with a mutable int field and accessors.
 */
package io.obdavia;

public class IntHolder2 extends TypedResponseBase {

    public int value;

    public IntHolder2(int value) {
        super(value);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
