/*
 * Adds a mutable size, zero until set, to a BaseState built from state.
 */
package io.obdavia;

public class SizedMessage extends BaseState {

    public int size;

    public SizedMessage(int state) {
        super(state);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
