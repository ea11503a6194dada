/*
 * Holds UUIDs for a device-information group and a family of custom services, each in its own
 * nested class, plus byte arrays that join one of two hex-decoded prefixes to a ByteEncoder form
 * of a chosen UUID. Nested classes initialise lazily on first use, and their byte arrays call
 * getFlagsPrefix or getManufacturerPrefix, which loads the outer class first if needed; the outer
 * static initialiser touches no nested class, so both prefixes are set before any concatenation
 * runs. An unchecked exception from ByteEncoder surfaces as ExceptionInInitializerError for
 * whichever class was being loaded.
 */
package io.obdavia;

import java.util.UUID;

public final class BleConstants {

    // Advertisement data prefixes that the UUID byte forms below are appended to
    public static final byte[] flagsPrefix = ByteEncoder.hexToBytes("0201061521");
    /**
     * Every array that uses this prefix pairs it with toManufacturerDataBytes, while flagsPrefix
     * above is always paired with toServiceDataBytes; keep each prefix with its encoder when
     * adding entries.
     */
    public static final byte[] manufacturerPrefix = ByteEncoder.hexToBytes("0201061AFF4C000215");

    /**
     * Plain UUIDs only: unlike the other groups, no byte arrays are derived here, so loading this
     * class never reaches ByteEncoder or the outer class.
     */
    public static final class DeviceInfoUuids {
        public static final UUID deviceInfoServiceUuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
        public static final UUID modelNumberUuid = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
        public static final UUID serialNumberUuid = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
        public static final UUID firmwareRevisionUuid = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    }

    public static final class PairingUuids {
        public static final UUID pairingServiceUuid = UUID.fromString("a92ab000-5501-11e4-916c-0800200c9a66");
        public static final UUID pairingCharacteristicUuid1 = UUID.fromString("a92ab001-5501-11e4-916c-0800200c9a66");
        public static final UUID pairingCharacteristicUuid2 = UUID.fromString("a92ab002-5501-11e4-916c-0800200c9a66");
        public static final UUID pairingCharacteristicUuid3 = UUID.fromString("a92ab003-5501-11e4-916c-0800200c9a66");
        /**
         * Static fields initialise in textual order, so the service UUID above is already set when
         * this runs; moving this line above it would be an illegal forward reference.
         */
        public static final byte[] pairingKeyBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(pairingServiceUuid));
    }

    /**
     * After the a92aa stem, the first UUID group ends in 000 for the service, f00 for status, 100
     * and 101 for control and action, and 200 to 203 for config, log, extra and manufacturer;
     * KeypadUuids and LockControlUuids repeat this layout under a92ae and a92ee.
     */
    public static final class LockUuids {
        public static final UUID lockServiceUuid = UUID.fromString("a92aa000-5501-11e4-916c-0800200c9a66");
        public static final UUID lockStatusUuid = UUID.fromString("a92aaf00-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlUuid = UUID.fromString("a92aa100-5501-11e4-916c-0800200c9a66");
        public static final UUID lockActionUuid = UUID.fromString("a92aa101-5501-11e4-916c-0800200c9a66");
        public static final UUID lockConfigUuid = UUID.fromString("a92aa200-5501-11e4-916c-0800200c9a66");
        public static final UUID lockLogUuid = UUID.fromString("a92aa201-5501-11e4-916c-0800200c9a66");
        public static final UUID lockExtraUuid = UUID.fromString("a92aa202-5501-11e4-916c-0800200c9a66");
        public static final UUID lockManufacturerUuid = UUID.fromString("a92aa203-5501-11e4-916c-0800200c9a66");
        /**
         * Built from lockConfigUuid, not lockManufacturerUuid, with the manufacturer prefix and
         * encoder; the three arrays below use the flags prefix and service-data encoder.
         */
        public static final byte[] lockManufacturerBytes= ByteEncoder.concat(getManufacturerPrefix(),ByteEncoder.toManufacturerDataBytes(lockConfigUuid));
        public static final byte[] lockServiceBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(lockServiceUuid));
        public static final byte[] lockStatusBytes= ByteEncoder.concat(getFlagsPrefix(),ByteEncoder.toServiceDataBytes(lockStatusUuid));
        public static final byte[] lockControlBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(lockControlUuid));
    }

    /**
     * Same field layout as LockUuids; its manufacturer array likewise encodes the config UUID.
     */
    public static final class KeypadUuids {
        public static final UUID keypadServiceUuid = UUID.fromString("a92ae000-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadStatusUuid = UUID.fromString("a92aef00-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadControlUuid = UUID.fromString("a92ae100-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadActionUuid = UUID.fromString("a92ae101-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadConfigUuid = UUID.fromString("a92ae200-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadLogUuid = UUID.fromString("a92ae201-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadExtraUuid = UUID.fromString("a92ae202-5501-11e4-916c-0800200c9a66");
        public static final UUID keypadManufacturerUuid = UUID.fromString("a92ae203-5501-11e4-916c-0800200c9a66");
        public static final byte[] keypadManufacturerBytes = ByteEncoder.concat(getManufacturerPrefix(), ByteEncoder.toManufacturerDataBytes(keypadConfigUuid));
        public static final byte[] keypadServiceBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(keypadServiceUuid));
        public static final byte[] keypadStatusBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(keypadStatusUuid));
        public static final byte[] keypadControlBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(keypadControlUuid));
    }

    /**
     * A service plus three characteristics ending 001 to 003; only the service UUID gets a byte
     * form.
     */
    public static final class ConfigUuids {
        public static final UUID configServiceUuid = UUID.fromString("a92cf000-5501-11e4-916c-0800200c9a66");
        public static final UUID configCharacteristicUuid1 = UUID.fromString("a92cf001-5501-11e4-916c-0800200c9a66");
        public static final UUID configCharacteristicUuid2 = UUID.fromString("a92cf002-5501-11e4-916c-0800200c9a66");
        public static final UUID configCharacteristicUuid3 = UUID.fromString("a92cf003-5501-11e4-916c-0800200c9a66");
        public static final byte[] configBytes = ByteEncoder.concat(getFlagsPrefix(),ByteEncoder.toServiceDataBytes(configServiceUuid));
    }

    /**
     * Same shape as ConfigUuids, with one service-data array for the service UUID.
     */
    public static final class LogUuids {
        public static final UUID logServiceUuid = UUID.fromString("a92ce000-5501-11e4-916c-0800200c9a66");
        public static final UUID logCharacteristicUuid1 = UUID.fromString("a92ce001-5501-11e4-916c-0800200c9a66");
        public static final UUID logCharacteristicUuid2 = UUID.fromString("a92ce002-5501-11e4-916c-0800200c9a66");
        public static final UUID logCharacteristicUuid3 = UUID.fromString("a92ce003-5501-11e4-916c-0800200c9a66");
        public static final byte[] logBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(logServiceUuid));
    }

    /**
     * Same shape again; firmwareBytes is the flags-prefixed service-data form of the service UUID.
     */
    public static final class FirmwareUuids {
        public static final UUID firmwareServiceUuid = UUID.fromString("a92de000-5501-11e4-916c-0800200c9a66");
        public static final UUID firmwareCharacteristicUuid1 = UUID.fromString("a92de001-5501-11e4-916c-0800200c9a66");
        public static final UUID firmwareCharacteristicUuid2 = UUID.fromString("a92de002-5501-11e4-916c-0800200c9a66");
        public static final UUID firmwareCharacteristicUuid3 = UUID.fromString("a92de003-5501-11e4-916c-0800200c9a66");
        public static final byte[] firmwareBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(firmwareServiceUuid));
    }

    /**
     * Five characteristics in two ranges: 001 and 002 next to the service, and 100 to 102 after
     * it.
     */
    public static final class SecurityUuids {
        public static final UUID securityServiceUuid = UUID.fromString("a92be000-5501-11e4-916c-0800200c9a66");
        public static final UUID securityCharacteristicUuid1 = UUID.fromString("a92be001-5501-11e4-916c-0800200c9a66");
        public static final UUID securityCharacteristicUuid2 = UUID.fromString("a92be002-5501-11e4-916c-0800200c9a66");
        /**
         * The only group whose service UUID is encoded as manufacturer data; the fields below
         * initialise after it, but nothing here reads them.
         */
        public static final byte[] securityBytes = ByteEncoder.concat(getManufacturerPrefix(), ByteEncoder.toManufacturerDataBytes(securityServiceUuid));
        public static final UUID securityCharacteristicUuid3 = UUID.fromString("a92be100-5501-11e4-916c-0800200c9a66");
        public static final UUID securityCharacteristicUuid4 = UUID.fromString("a92be101-5501-11e4-916c-0800200c9a66");
        public static final UUID securityCharacteristicUuid5 = UUID.fromString("a92be102-5501-11e4-916c-0800200c9a66");
    }

    /**
     * A service with two characteristics; keyBytes is the flags-prefixed service-data form of the
     * service UUID.
     */
    public static final class KeyUuids {
        public static final UUID keyServiceUuid = UUID.fromString("a92fe000-5501-11e4-916c-0800200c9a66");
        public static final UUID keyCharacteristicUuid1 = UUID.fromString("a92fe001-5501-11e4-916c-0800200c9a66");
        public static final UUID keyCharacteristicUuid2 = UUID.fromString("a92fe002-5501-11e4-916c-0800200c9a66");
        public static final byte[] keyBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(keyServiceUuid));
    }
    /**
     * The first characteristic ends in 400, while the service and second characteristic end in 300
     * and 301; both it and the service get their own service-data array.
     */
    public static final class ButtonUuids {
        public static final UUID buttonCharacteristicUuid1 = UUID.fromString("a92ee400-5501-11e4-916c-0800200c9a66");
        public static final UUID buttonServiceUuid = UUID.fromString("a92ee300-5501-11e4-916c-0800200c9a66");
        public static final UUID buttonCharacteristicUuid2 = UUID.fromString("a92ee301-5501-11e4-916c-0800200c9a66");
        public static final byte[] buttonCharacteristicBytes = ByteEncoder.concat(getFlagsPrefix(),  ByteEncoder.toServiceDataBytes(buttonCharacteristicUuid1));
        public static final byte[] buttonServiceBytes= ByteEncoder.concat(getFlagsPrefix(),ByteEncoder.toServiceDataBytes(buttonServiceUuid));
    }

    /**
     * Repeats the LockUuids layout under the a92ee stem; lockControlUuid here shares a simple name
     * with LockUuids.lockControlUuid but holds a different value, so always qualify it by its
     * nested class.
     */
    public static final class LockControlUuids {
        public static final UUID lockControlServiceUuid = UUID.fromString("a92ee000-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlStatusUuid = UUID.fromString("a92eef00-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlUuid = UUID.fromString("a92ee100-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlActionUuid = UUID.fromString("a92ee101-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlConfigUuid = UUID.fromString("a92ee200-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlLogUuid = UUID.fromString("a92ee201-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlExtraUuid = UUID.fromString("a92ee202-5501-11e4-916c-0800200c9a66");
        public static final UUID lockControlManufacturerUuid = UUID.fromString("a92ee203-5501-11e4-916c-0800200c9a66");
        /**
         * Encodes lockControlConfigUuid with the manufacturer prefix, matching the lock and keypad
         * groups.
         */
        public static final byte[] lockControlManufacturerBytes = ByteEncoder.concat(getManufacturerPrefix(), ByteEncoder.toManufacturerDataBytes(lockControlConfigUuid));
        public static final byte[] lockControlServiceBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(lockControlServiceUuid));
        public static final byte[] lockControlStatusBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(lockControlStatusUuid));
        public static final byte[] lockControlUuidBytes = ByteEncoder.concat(getFlagsPrefix(), ByteEncoder.toServiceDataBytes(lockControlUuid));
    }

    /**
     * Returns the stored array itself rather than a copy, so every caller gets the same instance
     * and must not write to it.
     */
    public static byte[] getManufacturerPrefix( ) {
        return manufacturerPrefix;
    }
    /**
     * Same contract as getManufacturerPrefix; a call from a nested class also initialises the
     * outer class if it has not been initialised yet.
     */
    public static byte[] getFlagsPrefix() {
        return flagsPrefix;
    }
}
