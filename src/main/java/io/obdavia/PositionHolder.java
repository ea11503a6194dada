/*
 * Typed response that carries two int values, first and second, set and read through plain
 * accessors. Both start at 0.
 */
package io.obdavia;

public class PositionHolder extends TypedResponseBase {
    public int first;
    public int second;

    public PositionHolder(int type) {
        super(type);
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
