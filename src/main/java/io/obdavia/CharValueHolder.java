/*
 * Holds one char value with plain get and set access, built on BaseValueHolder.
 */
package io.obdavia;

public class CharValueHolder extends BaseValueHolder {
    public char value;

    public char getValue() {
        return this.value;
    }

    public void setValue(char value) {
        this.value = value;
    }
}
