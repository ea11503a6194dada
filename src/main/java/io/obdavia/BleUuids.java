package io.obdavia;

import java.util.Locale;
import java.util.UUID;

/**
 * The GATT services and characteristics of each device family, and the service-data UUIDs the
 * devices advertise. Device information uses the Bluetooth SIG's standard UUIDs and the shared
 * pairing service the values of {@link BleConstants}; every other family has its own block
 * a92F____-5501-11e4-916c-0800200c9a66 (F the family), laid out the same way: 0x0000 to 0x3000 the
 * advertised service data, 0xC___ a second (corporate) service, 0xD000 the maintenance service,
 * 0xE___ the pairing service, 0xF___ the device service, each followed by its GDIO (general data
 * input/output) 1, USDIO/EDIO (user-specific/encrypted data input/output) 2 and NRDI 3
 * characteristics.
 */
public final class BleUuids {

    private BleUuids() {
    }

    static UUID uuid(int family, int role) {
        return UUID.fromString(String.format(Locale.ROOT, "a92%x%04x-5501-11e4-916c-0800200c9a66", family, role));
    }

    public static final class DeviceInfoUuids {
        public static final UUID DEVICE_INFO_SERVICE = BleConstants.DeviceInfoUuids.deviceInfoServiceUuid;
        public static final UUID DEVICE_INFO_FIRMWARE = BleConstants.DeviceInfoUuids.firmwareRevisionUuid;
        public static final UUID DEVICE_INFO_SERIAL_NUMBER = BleConstants.DeviceInfoUuids.serialNumberUuid;
        /** The model number string, which names the device type. */
        public static final UUID DEVICE_INFO_DEVICE_TYPE = BleConstants.DeviceInfoUuids.modelNumberUuid;
    }

    public static final class PairingUuids {
        public static final UUID PAIRING_SERVICE = BleConstants.PairingUuids.pairingServiceUuid;
        public static final UUID PAIRING_GDIO = BleConstants.PairingUuids.pairingCharacteristicUuid1;
    }

    public static final class KeyturnerUuids {
        public static final UUID ADVERTISED_SERVICE = uuid(1, 0x0000);
        public static final UUID PRIMARY_SERVICE = uuid(1, 0x1000);
        public static final UUID SECONDARY_SERVICE = uuid(1, 0x2000);
        public static final UUID TERTIARY_SERVICE = uuid(1, 0x3000);
        public static final UUID PAIRING_SERVICE = uuid(1, 0xE000);
        public static final UUID PAIRING_GDIO = uuid(1, 0xE001);
        public static final UUID KEYTURNER_SERVICE = uuid(1, 0xF000);
        public static final UUID KEYTURNER_GDIO = uuid(1, 0xF001);
        public static final UUID KEYTURNER_USDIO = uuid(1, 0xF002);
        public static final UUID KEYTURNER_NRDI = uuid(1, 0xF003);
    }

    public static final class OpenerUuids {
        public static final UUID ADVERTISED_SERVICE = uuid(2, 0x0000);
        public static final UUID PRIMARY_SERVICE = uuid(2, 0x1000);
        public static final UUID SECONDARY_SERVICE = uuid(2, 0x2000);
        public static final UUID TERTIARY_SERVICE = uuid(2, 0x3000);
        public static final UUID PAIRING_SERVICE = uuid(2, 0xE000);
        public static final UUID PAIRING_GDIO = uuid(2, 0xE001);
        public static final UUID OPENER_SERVICE = uuid(2, 0xF000);
        public static final UUID OPENER_GDIO = uuid(2, 0xF001);
        public static final UUID OPENER_USDIO = uuid(2, 0xF002);
        public static final UUID OPENER_NRDI = uuid(2, 0xF003);
        /** Pairing answers come back on the characteristic the pairing requests are written to. */
        public static final UUID gdioServiceUuid = PAIRING_SERVICE;
        public static final UUID gdioCharacteristicUuid = PAIRING_GDIO;
    }

    public static final class DoorUuids {
        public static final UUID ADVERTISED_SERVICE = uuid(3, 0x0000);
        public static final UUID PRIMARY_SERVICE = uuid(3, 0x1000);
        public static final UUID SECONDARY_SERVICE = uuid(3, 0x2000);
        public static final UUID TERTIARY_SERVICE = uuid(3, 0x3000);
        public static final UUID PAIRING_SERVICE = uuid(3, 0xE000);
        public static final UUID PAIRING_GDIO = uuid(3, 0xE001);
        public static final UUID DOOR_SERVICE = uuid(3, 0xF000);
        public static final UUID DOOR_GDIO = uuid(3, 0xF001);
        public static final UUID DOOR_USDIO = uuid(3, 0xF002);
        public static final UUID DOOR_NRDI = uuid(3, 0xF003);
    }

    public static final class BoxUuids {
        public static final UUID ADVERTISED_SERVICE = uuid(4, 0x0000);
        public static final UUID PRIMARY_SERVICE = uuid(4, 0x1000);
        public static final UUID CORPORATE_SERVICE = uuid(4, 0xC000);
        public static final UUID CORPORATE_GDIO = uuid(4, 0xC001);
        public static final UUID CORPORATE_EDIO = uuid(4, 0xC002);
        public static final UUID BOX_SERVICE = uuid(4, 0xF000);
        public static final UUID APP_GDIO = uuid(4, 0xF001);
        public static final UUID APP_EDIO = uuid(4, 0xF002);
    }

    public static final class BridgeUuids {
        public static final UUID PRIMARY_SERVICE = uuid(5, 0x1000);
        // the bridge's service and characteristics are the ones BridgeIndicationRegistrar listens on
        public static final UUID MAINTENANCE_SERVICE = BleConstants.KeyUuids.keyServiceUuid;
        public static final UUID BRIDGE_GDIO = BleConstants.KeyUuids.keyCharacteristicUuid1;
        public static final UUID BRIDGE_EDIO = BleConstants.KeyUuids.keyCharacteristicUuid2;
    }

    public static final class FobUuids {
        public static final UUID PRIMARY_SERVICE = uuid(6, 0x1000);
        public static final UUID MAINTENANCE_SERVICE = uuid(6, 0xD000);
        public static final UUID FOB_GDIO = uuid(6, 0xD001);
        public static final UUID FOB_EDIO = uuid(6, 0xD002);
        public static final UUID FOB_NRDI = uuid(6, 0xD003);
    }

    public static final class GdioUuids {
        public static final UUID PRIMARY_SERVICE = uuid(7, 0x1000);
        public static final UUID MAINTENANCE_SERVICE = uuid(7, 0xD000);
        public static final UUID GDIO = uuid(7, 0xD001);
        public static final UUID EDIO = uuid(7, 0xD002);
        public static final UUID NRDI = uuid(7, 0xD003);
    }

    public static final class GenericUuids {
        public static final UUID MAINTENANCE_SERVICE = uuid(8, 0xD000);
        public static final UUID GDIO = uuid(8, 0xD001);
        public static final UUID EDIO = uuid(8, 0xD002);
        public static final UUID NRDI = uuid(8, 0xD003);
    }

    public static final class DoorSensorUuids {
        public static final UUID PRIMARY_SERVICE = uuid(9, 0x1000);
        public static final UUID MAINTENANCE_SERVICE = uuid(9, 0xD000);
        public static final UUID DOOR_SENSOR_GDIO = uuid(9, 0xD001);
        public static final UUID DOOR_SENSOR_EDIO = uuid(9, 0xD002);
        public static final UUID DOOR_SENSOR_NRDI = uuid(9, 0xD003);
    }
}
