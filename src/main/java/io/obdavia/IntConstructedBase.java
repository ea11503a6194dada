/*
 * FixedTypeCommand subclass whose only constructor passes an int to its superclass.
 */
package io.obdavia;

public class IntConstructedBase extends FixedTypeCommand {
    public IntConstructedBase(int value) {
        super(value);
    }
}
