/*
 * Protocol error codes with their byte values. toString prints the byte as two uppercase hex
 * digits, for example 0x25 for INVALID_ACCESS_RIGHTS.
 */
package io.obdavia;

public enum ProtocolErrorCode {

    ACCESS_DOCUMENT_REVOKED((byte) 0x00),
    SEND_NFC_FAILED((byte) 0x01),
    CONTROL_FLOW_ERROR((byte) 0x02),
    COMMAND_TIME_EXPIRED((byte) 0x03),
    INVALID_DATA_CONTENT((byte) 0x04),
    INVALID_ACCESS_RIGHTS((byte) 0x25),
    UNKNOWN((byte) 0xff);

    public final byte byteValue;

    ProtocolErrorCode(byte byteValue) {
        this.byteValue = byteValue;
    }

    @Override
    public String toString() {
        return String.format("0x%02X", byteValue);
    }
}
