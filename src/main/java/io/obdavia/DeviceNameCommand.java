/*
 * Response with command ID 28 whose payload holds a name. The constructor hands the raw bytes to
 * the inherited parse, and toString reports command, channel and name.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class DeviceNameCommand extends BleResponse {

    public String name;

    public DeviceNameCommand(byte[] data) {
        parse(data);
    }
    
    @Override
    public short getCommandId() {
        return 28;
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    @Override
    public void readPayload(ByteBuffer data) {
        // Reads the name through BleResponse.readString with a length argument of 32.
        name = BleResponse.readString(data, 32);
    }
    
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "cmd=" + getCommandId() +
                ", channel=" + getChannel() +
                ", name='" + getName() + '\'' +
                '}';
    }
}
