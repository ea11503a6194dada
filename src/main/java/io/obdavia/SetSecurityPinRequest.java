/*
 * Adds mutable size and position fields to BaseStatus, whose constructor gets the int argument
 * unchanged. Both fields start at 0.
 */
package io.obdavia;

public class SetSecurityPinRequest extends BaseStatus {
    public int size;
    public int position;

    public SetSecurityPinRequest(int i) {
        super(i);
    }

    public int getPosition() {
        return this.position;
    }

    public int getSize() {
        return this.size;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public void setSize(int i) {
        this.size = i;
    }
}
