package io.obdavia;

import java.nio.ByteBuffer;

/**
 * One fingerprint entry the device holds (FINGERPRINT_ENTRY, 0x99), as FingerprintEntryEvent
 * carries it on: the id of the keypad code it belongs to (the event's index, which the readers
 * take as FingerprintEntry.keypadCodeId), its 32-byte fingerprint id and its name (32 bytes,
 * zero-padded UTF-8).
 */
public class FingerprintEntryResponse extends BleResponse {

    public short index;
    public byte[] fingerprint = new byte[32];
    public String name;

    public FingerprintEntryResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x99;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        index = payload.getShort();
        payload.get(fingerprint);
        name = BleResponse.readString(payload, 32);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", index=" + index + ", name=" + name + "}";
    }
}
