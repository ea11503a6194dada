/*
 * Holds one mutable int value next to the op code passed to FixedTypeCommand, read and written
 * through a plain getter and setter.
 */
package io.obdavia;

public class CounterBase extends FixedTypeCommand {

    public int value;


    public CounterBase(final int opCode) {
        super(opCode);
    }


    public int getValue() {
        return value;
    }


    public void setValue(final int value) {
        this.value = value;
    }
}
