package io.obdavia;

import io.obdavia.core.communication.event.fob.FobAuthEntryEvent;

/**
 * One fob authorization entry of the list, built from the FobAuthEntryEvent that announced it.
 */
public class ListEntry {
    private final int entryId;
    private final String name;
    private final byte type;

    public ListEntry(FobAuthEntryEvent event) {
        this.entryId = event.getNukiId();
        this.name = event.getName();
        this.type = event.getType();
    }

    public int getId() {
        return entryId;
    }

    public int getEntryId() {
        return entryId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public byte getType() {
        return type;
    }
}
