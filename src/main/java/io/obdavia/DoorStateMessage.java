/*
 * Reads a status value through readStatus and turns its id into display text.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Locale;

public class DoorStateMessage extends StatusResponse2 {

    public DoorStateMessage(Session session) {
        super(session);
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        readStatus(buffer);
    }

    @Override
    public String describeStatus(short id) {
        // Id 1 gives an empty string, 2 gives "Door closed" and 255 gives "Unknown". Any other id
        // becomes upper-case hex, for example 171 becomes "AB".
        switch (id) {
            case 1:
                return "";
            case 2:
                return "Door closed";
            case 255:
                return "Unknown";
            default:
                return "" + Integer.toHexString(id).toUpperCase(Locale.ENGLISH);
        }
    }
}
