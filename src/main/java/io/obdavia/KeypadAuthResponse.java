/*
 * Command response holding one keypad authorization entry and a count, both filled in through
 * setters after construction. The constructor only passes the value to the parent.
 */
package io.obdavia;

import io.obdavia.core.communication.result.KeypadAuthEntry;

public class KeypadAuthResponse extends FixedTypeCommand {

    public KeypadAuthEntry entry;
    public int count;

    public KeypadAuthResponse(int value) {
        super(value);
    }

    public KeypadAuthEntry getEntry() {
        return entry;
    }

    public int getCount() {
        return count;
    }

    public void setEntry(KeypadAuthEntry entry) {
        this.entry = entry;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
