package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The device information service's serial number string (DeviceInfoCommand.DEVICE_INFO_SERIAL_NUMBER), read as
 * the characteristic holds it, trailing zero bytes dropped.
 */
public class SerialNumberResponse extends BleResponse {

    public String serialNumber;

    public SerialNumberResponse(byte[] message) {
        parse(message);
    }

    @Override
    public short getCommandId() {
        return 1;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        byte[] bytes = new byte[payload.remaining()];
        payload.get(bytes);
        serialNumber = new String(bytes, StandardCharsets.UTF_8).replace("\u0000", "");
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", serialNumber=" + serialNumber + "}";
    }
}
