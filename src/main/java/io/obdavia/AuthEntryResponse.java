package io.obdavia;

import java.nio.ByteBuffer;

/**
 * One authorization the device holds (AUTH_ENTRY, 10): its id and name (32 bytes, zero-padded
 * UTF-8), its type, whether it is enabled and may act remotely, when it was created and last
 * active, how many lock actions it ran, and its time limits (a date range, the allowed weekdays,
 * Monday 0x40 down to Sunday 0x01, and a daily time window), in that order.
 */
public class AuthEntryResponse extends BleResponse {

    public int authId;
    public String name;
    public byte type;
    public boolean enabled;
    public boolean remoteAllowed;
    public DateTimeValue created;
    public DateTimeValue lastActive;
    public int lockCount;
    public boolean timeLimited;
    public DateTimeValue allowedFrom;
    public DateTimeValue allowedUntil;
    public byte allowedWeekdays;
    public byte allowedFromHour;
    public byte allowedFromMinute;
    public byte allowedUntilHour;
    public byte allowedUntilMinute;

    public AuthEntryResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 10;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        authId = payload.getInt();
        name = BleResponse.readString(payload, 32);
        type = payload.get();
        enabled = payload.get() == 1;
        remoteAllowed = payload.get() == 1;
        created = BleResponse.readDateTime(payload);
        lastActive = BleResponse.readDateTime(payload);
        lockCount = payload.getChar();
        timeLimited = payload.get() == 1;
        allowedFrom = BleResponse.readDateTime(payload);
        allowedUntil = BleResponse.readDateTime(payload);
        allowedWeekdays = payload.get();
        allowedFromHour = payload.get();
        allowedFromMinute = payload.get();
        allowedUntilHour = payload.get();
        allowedUntilMinute = payload.get();
    }

    public int getAuthId() {
        return authId;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", authId=" + authId + ", name='" + name
                + "', enabled=" + enabled + ", timeLimited=" + timeLimited + "}";
    }
}
