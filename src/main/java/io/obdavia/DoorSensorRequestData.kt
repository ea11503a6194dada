package io.obdavia

// The data of the external door sensor's requests (CommandTable, door sensor section) that the tree gives no class
// for: each is addressed by sendToDoorSensor (the sensor's id, address, device type 15 and the key it shares with
// the app) and picks its operation in OperationDataMapper.

/** Gives the sensor the entry of the smart lock it reports to (DoorSensorAuthorizationOperation2). */
class DoorSensorAuthorizationData(transactionId: Int, val authEntry: DoorSensorAuthEntry) : SecureCommand(transactionId)

/** Reads the sensor's config: its firmware version, timeouts and state (DoorSensorGetConfigOperation). */
class DoorSensorGetConfigData(transactionId: Int) : SecureCommand(transactionId)

/** Resets the sensor to its factory settings (DoorSensorFactoryResetOperation). */
class DoorSensorFactoryResetData(transactionId: Int) : SecureCommand(transactionId)

/** Ends the sensor's maintenance mode (DoorSensorLeaveMaintenanceOperation). */
class DoorSensorLeaveMaintenanceData(transactionId: Int) : SecureCommand(transactionId)

/**
 * Gives the sensor its smart lock's entry (0x10): the lock's id, its device type, the id the lock gave the sensor's
 * entry, the key the lock shares with the sensor (32 bytes) and the lock's name (32 bytes).
 */
class DoorSensorAuthorizationPayload(private val data: DoorSensorAuthorizationData) : BaseCommand() {
    override fun getCommandId(): Short = 0x10

    override fun serialize(buffer: java.nio.ByteBuffer) {
        buffer.putInt(data.authEntry.lockId)
        buffer.put(data.authEntry.deviceType)
        buffer.putInt(data.authEntry.authId)
        buffer.put(data.authEntry.sharedKey ?: ByteArray(32), 0, 32)
        putFixedString(buffer, data.authEntry.name, 32)
    }
}
