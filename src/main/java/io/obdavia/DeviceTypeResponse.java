package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The device information service's model number string, which names the device type
 * (DeviceInfoCommand.DEVICE_INFO_DEVICE_TYPE), read as the characteristic holds it, trailing zero bytes dropped.
 */
public class DeviceTypeResponse extends BleResponse {

    public String modelNumber;

    public DeviceTypeResponse(byte[] message) {
        parse(message);
    }

    @Override
    public short getCommandId() {
        return 2;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        byte[] bytes = new byte[payload.remaining()];
        payload.get(bytes);
        modelNumber = new String(bytes, StandardCharsets.UTF_8).replace("\u0000", "");
    }

    public String getModelNumber() {
        return modelNumber;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", modelNumber=" + modelNumber + "}";
    }
}
