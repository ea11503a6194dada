/*
 * Holds one mutable int that serializes and prints as its decimal value.
 */
package io.obdavia;

import java.io.Serializable;

public final class IntHolder3 implements Serializable {
    public int value;
    
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
