/*
 * Serializable mutable box for one float, whose toString prints only the value.
 */
package io.obdavia;

import java.io.Serializable;

public final class FloatHolder implements Serializable {

    public float value;

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
