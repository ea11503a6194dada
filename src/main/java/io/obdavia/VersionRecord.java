/*
 * Holds a three-part version of shorts, read from a response buffer, along with the base entry's
 * typed value, which toString prints as timestamp.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class VersionRecord extends AbstractNamedEntry {

    public short[] currentVersion = new short[3];

    /**
     * Returns the live array rather than a copy, so callers share the record's state.
     */
    public short[] getCurrentVersion() {
        return currentVersion;
    }

    public VersionRecord(Session session){
        super(session);

    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // Reads into the existing three-element array instead of allocating a new one.
        BleResponse.readShorts(buffer, currentVersion);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                ", currentVersion=" + Arrays.toString(getCurrentVersion()) +
                ", timestamp=" + getTypedValue() +
                '}';
    }
}
