package io.obdavia;

/**
 * The common head of a device log entry, read before its type-specific payload: the entry's index,
 * its time, the authorization that caused it and that authorization's name. Each entry
 * (AbstractNamedEntry) reads these through from its head.
 */
public final class Session {

    private final int index;
    private final DateTimeValue timestamp;
    private final int authId;
    private final String name;

    public Session(int index, DateTimeValue timestamp, int authId, String name) {
        this.index = index;
        this.timestamp = timestamp;
        this.authId = authId;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The id of the authorization that caused the entry. */
    public int getPrimaryValue() {
        return authId;
    }

    /** The entry's index in the device's log. */
    public int getSecondaryValue() {
        return index;
    }

    public DateTimeValue getTypedValue() {
        return timestamp;
    }
}
