/*
 * Passes an int to the SecureCommand constructor and offers get and set access to its own int
 * field.
 */
package io.obdavia;

public class Session2 extends SecureCommand {
    public int value;

    public Session2(int value) {
        super(value);
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
