package io.obdavia;

import java.util.UUID;

/**
 * Listens on one characteristic of the device information service. Its value is a plain string,
 * not a framed command, so it is handed on as the reply of the {@link DeviceInfoCommand} that reads
 * that characteristic: firmware revision, serial number or model number (the device type).
 */
public abstract class CharacteristicListener extends CharacteristicIndication {

    public CharacteristicListener(UUID service, UUID characteristic) {
        super(service, characteristic);
    }

    @Override
    public void onData(byte[] data) {
        if (data == null) {
            onStatusChanged();
            return;
        }
        onNotification(commandFor(getCharacteristic()).getId(), data);
    }

    static DeviceInfoCommand commandFor(UUID characteristic) {
        if (BleConstants.DeviceInfoUuids.serialNumberUuid.equals(characteristic)) {
            return DeviceInfoCommand.DEVICE_INFO_SERIAL_NUMBER;
        }
        if (BleConstants.DeviceInfoUuids.modelNumberUuid.equals(characteristic)) {
            return DeviceInfoCommand.DEVICE_INFO_DEVICE_TYPE;
        }
        return DeviceInfoCommand.DEVICE_INFO_FIRMWARE;
    }

    /** The characteristic's value, with the id of the device info command it answers. */
    public abstract void onNotification(short commandId, byte[] value);

    /** The value could not be read. */
    public abstract void onStatusChanged();
}
