/*
 * Abstract log entry that adds a one-byte completion status to a named entry. The status is read
 * from a buffer and shown in toString next to the index, id, name and timestamp values that the
 * parent supplies.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Locale;

public abstract class AuthLogEntry extends AbstractNamedEntry {
    public short completionStatus;

    public AuthLogEntry(Session session) {
        super(session);
    }

    public short getCompletionStatus() {
        return this.completionStatus;
    }

    /**
     * Maps known codes to labels, e.g. 8 gives "Incomplete", 224 gives "Invalid code" and 255
     * gives "Unknown". Any other code becomes uppercase hex, so 18 gives "0x12".
     */
    public String statusToString(short status) {
        return status != 0 ? status != 8 ? status != 224 ? status != 2 ? status != 3 ? status != 4 ? status != 254 ? status != 255 ? "0x" + Integer.toHexString(status).toUpperCase(Locale.ENGLISH) : "Unknown" : "Other" : "Busy" : "Too recent" : "Canceled" : "Invalid code" : "Incomplete" : "Success";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{index=" + getSecondaryValue() + ", authId=" + getPrimaryValue() + ", name='" + getName() + "', timestamp=" + getTypedValue() + ", completionStatus=" + ((int) this.completionStatus) + "/" + statusToString(this.completionStatus) + "}";
    }

    /**
     * Masks with 255 so a byte of 0xFF is stored as 255, not -1. Reading it advances the buffer by
     * one byte.
     */
    public final void readCompletionStatus(ByteBuffer buf) {
        this.completionStatus = (short) (buf.get() & 255);
    }
}
