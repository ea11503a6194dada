/*
 * Log entry command of a fixed type that holds a timestamp, a status and a timezone offset.
 * toString prints these fields together with the superclass's nukiId, macAddress and
 * transactionId, but leaves out status.
 */
package io.obdavia;

import io.obdavia.core.util.DateTime;

import java.util.Calendar;
import java.util.TimeZone;

public class TimestampedLogEntry extends FixedTypeCommand {

    public DateTime timestamp;
    public int status;
    public int timezoneOffset;

    public TimestampedLogEntry(int type) {
        super(type);
    }

    public DateTime nowGmt() {
        // Returns the current instant in a GMT calendar. It does not set the timestamp field.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        return new DateTime(calendar);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "timestamp=" + timestamp +
                ", nukiId=" + nukiId +
                ", macAddress='" + macAddress + '\'' +
                ", timezoneOffset='" + timezoneOffset + "'" +
                ", transactionId=" + transactionId +
                '}';
    }
}
