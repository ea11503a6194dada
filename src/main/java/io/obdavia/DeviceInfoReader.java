/*
 * Picks the firmware revision or the serial number once, from the class of the item it is built
 * with, and sets the matching empty result. getNextRequest asks for that one characteristic, and
 * handleResponse fills the result only from a reply of the matching kind.
 */
package io.obdavia;

import io.obdavia.core.communication.result.info.DeviceFirmwareVersionResult;
import io.obdavia.core.communication.result.info.DeviceIdResult;

import org.apache.log4j.Logger;

/**
 * Reads the device information service of a device known by its address: its firmware revision
 * (DeviceInfoFirmware, answered by a DeviceFirmwareVersionResult) or its serial number, the device's id
 * (DeviceInfoId, answered by a DeviceIdResult).
 */
public class DeviceInfoReader extends Operation {

    public final Logger logger;

    /**
     * Any item that is not a DeviceInfoFirmware takes the serial number path.
     */
    private final boolean firmware;

    public DeviceInfoReader(FixedTypeItem item) {
        logger = createLogger(DeviceInfoReader.class, item);
        setData(item);
        firmware = item instanceof DeviceInfoFirmware;
        setResult(firmware ? new DeviceFirmwareVersionResult() : new DeviceIdResult());
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("reading device info " + data.getMode());
        }
        // Channel 8 reads the firmware revision and channel 9 the serial number.
        return firmware ? new CommandPacket(8, 14, new DeviceInfoReadCommand(DeviceInfoCommand.DEVICE_INFO_FIRMWARE))
                : new CommandPacket(9, 14, new DeviceInfoReadCommand(DeviceInfoCommand.DEVICE_INFO_SERIAL_NUMBER));
    }

    @Override
    public int handleResponse(BleResponse response) {
        // A reply of the wrong kind, such as a serial number answering a firmware read, falls
        // through to 29.
        if (response instanceof DeviceFirmwareVersionResponse && firmware) {
            ((DeviceFirmwareVersionResult) result).setFirmwareVersion(((DeviceFirmwareVersionResponse) response).getVersion());
        } else if (response instanceof SerialNumberResponse && !firmware) {
            ((DeviceIdResult) result).setDeviceIdHex(((SerialNumberResponse) response).getSerialNumber());
        } else {
            return 29;
        }
        // Reached only after a matching reply has filled the result.
        result.setGeneratedBy(2);
        return 25;
    }
}
