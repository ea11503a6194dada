package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Reads one characteristic of the device information service (channel 8 firmware revision, 9 serial number, 10
 * model number, device type 14): nothing is written, the value read comes back as the reply of its
 * DeviceInfoCommand.
 */
public class DeviceInfoReadCommand extends BaseCommand {

    private final DeviceInfoCommand command;

    public DeviceInfoReadCommand(DeviceInfoCommand command) {
        this.command = command;
    }

    @Override
    public short getCommandId() {
        return command.getId();
    }

    @Override
    public void serialize(ByteBuffer out) {
        // No payload: the characteristic is read.
    }
}
