/*
 * Request payload carrying a mutable position and checked flag besides the command code given to
 * RequestPayload; both start at 0 and false until set.
 */
package io.obdavia;

public class CheckablePosition extends RequestPayload{
    public int position;
    public boolean checked;

    public CheckablePosition(int command) {
        super(command);
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
