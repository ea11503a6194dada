/*
 * Parses the firmware version reply (command 41) from a byte array. The constructor prepares the
 * version arrays and defaults, then parse drives readPayload. readPayload reads a fixed header of
 * two three-part versions and an offset, followed by optional trailing fields. Each optional field
 * is read only while bytes remain, so a field missing from a shorter reply keeps its default of
 * false or null.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FirmwareVersionResponse extends BleResponse {
    public short[] currentVersion;
    public short[] partialVersion;
    public short offset;
    public boolean synchronizationSupported;
    public Short mtuSize;
    public DateTimeValue lastUpdate;
    public Byte autoUpdatePending;

    public FirmwareVersionResponse(byte[] data) {
        // The arrays must exist before parse runs, because readPayload fills them in place; their
        // three entries set how many shorts are read for each version.
        this.currentVersion = new short[3];
        this.partialVersion = new short[3];
        this.synchronizationSupported = false;
        // mtuSize stays null unless the reply carries it, so callers can tell a missing value from
        // zero.
        this.mtuSize = null;
        parse(data);
    }

    @Override // io.obdavia.BleResponse
    public short getCommandId() {
        return 41;
    }

    @Override // io.obdavia.BleResponse
    public void readPayload(ByteBuffer byteBuffer) {
        // readShorts fills the current version array first, then the partial one, and the offset
        // short follows both. A payload that ends right after the offset leaves every optional
        // field at its default.
        BleResponse.readShorts(byteBuffer, this.currentVersion);
        BleResponse.readShorts(byteBuffer, this.partialVersion);
        this.offset = byteBuffer.getShort();
        // The remaining fields are optional and only present in newer firmware responses.
        if (byteBuffer.hasRemaining()) {
            // Any byte other than 1 counts as unsupported.
            this.synchronizationSupported = byteBuffer.get() == 1;
        }
        if (byteBuffer.hasRemaining()) {
            this.mtuSize = Short.valueOf(byteBuffer.getShort());
        }
        if (byteBuffer.hasRemaining()) {
            // The last-update timestamp and the pending flag are read as a pair behind a single
            // remaining-bytes check.
            this.lastUpdate = BleResponse.readDateTime(byteBuffer);
            this.autoUpdatePending = Byte.valueOf(byteBuffer.get());
        }
        // Then the main controller type (CommandTable), which the combined smart lock fetch reads.
        if (byteBuffer.hasRemaining()) {
            this.mainControllerType = Byte.valueOf(byteBuffer.get());
        }
    }

    /** The lock's main controller type, or null when the reply ends before it. */
    public Byte getMainControllerType() {
        return this.mainControllerType;
    }

    public Byte mainControllerType;

    public Byte getAutoUpdatePending() {
        return this.autoUpdatePending;
    }

    public short[] getCurrentVersion() {
        return this.currentVersion;
    }

    public DateTimeValue getLastUpdate() {
        return this.lastUpdate;
    }

    public Short getMtuSize() {
        return this.mtuSize;
    }

    public short[] getPartialVersion() {
        return this.partialVersion;
    }

    public short getOffset() {
        return this.offset;
    }

    public boolean isSynchronizationSupported() {
        return this.synchronizationSupported;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder().append(getClass().getSimpleName()).append("{")
                .append("cmd=").append((int) getCommandId())
                .append(", channel=").append(getChannel())
                .append(", currentVersion=").append(Arrays.toString(getCurrentVersion()))
                .append(", partialVersion=").append(Arrays.toString(getPartialVersion()))
                .append(", offset=").append((int) this.offset)
                .append(", synchronizationSupported=").append(this.synchronizationSupported)
                .append(", mtuSize=").append(this.mtuSize)
                .append(", lastUpdate=").append(this.lastUpdate)
                .append(", autoUpdatePending=");
        Object autoUpdatePending = this.autoUpdatePending;
        if (autoUpdatePending == null) {
            autoUpdatePending = "null";
        }
        return sb.append(autoUpdatePending)
                .append("}").toString();
    }
}
