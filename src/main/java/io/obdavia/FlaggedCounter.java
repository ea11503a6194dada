/*
 * Holds a public boolean flag and integer counter on a fixed-type command; they stay false and
 * zero until set, and the command code goes straight to the superclass.
 */
package io.obdavia;

public class FlaggedCounter extends FixedTypeCommand {

    public boolean flagged;
    public int     counter;

    public FlaggedCounter(int command) {
        super(command);
    }

    public int getCounter() {
        return counter;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
