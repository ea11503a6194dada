/*
 * Secure command that carries a slot number and a TimeControlEntry, both plain mutable fields with
 * getters and setters. The constructor passes id only to SecureCommand.
 */
package io.obdavia;

import io.obdavia.core.communication.result.TimeControlEntry;

public class TimeControlEntryHolder extends SecureCommand {

    public TimeControlEntryHolder(final int id) {
        super(id);
    }

    public int slot;
    public TimeControlEntry entry;

    public int getSlot() {
        return slot;
    }

    public TimeControlEntry getEntry() {
        return entry;
    }

    public void setSlot(final int slot) {
        this.slot = slot;
    }

    public void setEntry(final TimeControlEntry entry) {
        this.entry = entry;
    }
}
