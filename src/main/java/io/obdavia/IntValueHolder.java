/*
 * A FixedTypeCommand that carries one mutable int value next to the command code given to its
 * superclass.
 */
package io.obdavia;

public class IntValueHolder extends FixedTypeCommand {
    public int value;

    public IntValueHolder(int commandCode) {
        super(commandCode);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
