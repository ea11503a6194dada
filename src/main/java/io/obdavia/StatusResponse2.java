/*
 * Base for responses that carry a one-byte status code next to the values inherited from
 * AbstractNamedEntry. readStatus fills the status field from a buffer, describeStatus turns a code
 * into text, and toString combines both with the inherited values.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Locale;

public abstract class StatusResponse2 extends AbstractNamedEntry {
    public short status;

    public StatusResponse2(Session session) {
        super(session);
    }

    public String describeStatus(short status) {
        switch (status) {
            case 0x00:
                return "Success";
            case 0x01:
                return "Motor blocked";
            case 0x02:
                return "Canceled";
            case 0x03:
                return "Too recent";
            case 0x04:
                return "Busy";
            case 0x05:
                return "Low motor voltage";
            case 0x06:
                return "Clutch failure";
            case 0x07:
                return "Motor power failure";
            case 0x08:
                return "Incomplete";
            case 0x09:
                return "Rejected";
            case 0x0A:
                return "Rejected night mode";
            case 0xE0:
                return "Invalid code";
            case 0xFE:
                return "Other";
            case 0xFF:
                return "Unknown";
            default:
                // Unlisted codes print as uppercase hex without padding, e.g. 11 gives "0xB";
                // Locale.ENGLISH keeps the letters the same under any default locale.
                return "0x" + Integer.toHexString(status).toUpperCase(Locale.ENGLISH);
        }
    }

    public short getStatus() {
        return status;
    }

    public final void readStatus(ByteBuffer buffer) {
        // Masking with 0xFF reads the byte as unsigned, so a value read here lies in 0..255; byte
        // 0xE0 becomes 224, not -32, and so hits the 0xE0 case. The buffer position moves forward
        // by one.
        status = (short) (buffer.get() & 0xFF);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "index=" + getSecondaryValue() +
                ", authId=" + getPrimaryValue() +
                ", name='" + getName() + '\'' +
                ", timestamp=" + getTypedValue() +
                ", completionStatus=" + status + '/' + describeStatus(status) +
                '}';
    }
}
