/*
 * Immutable holder of a single int value, set once at construction.
 */
package io.obdavia;

public class TimeControlResult {
    public final int value;

    public TimeControlResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
