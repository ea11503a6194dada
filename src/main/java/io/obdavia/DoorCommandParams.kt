package io.obdavia

// What the door's requests send (CommunicationServiceEndpoint's door methods and door branches); the commands
// and their layouts stand in CommandTable. The door's device type (3) comes from FixedTypeCommand.

/**
 * A door lock action (command 13, LockActionRequest): the app id, the action, auto unlock, force and NFC as its
 * flags; skipComplete ends the operation once the door accepted an auto unlock, without waiting for completion.
 */
class DoorLockActionParams(
    transactionId: Int,
    val appId: Int,
    val action: Byte,
    val autoUnlock: Boolean,
    val force: Boolean,
    val nfc: Boolean,
    val skipComplete: Boolean,
) : FixedTypeCommand(transactionId)

/** Deactivating the door: the security PIN and, where the user gave it, the maintenance PIN (null: none). */
class DoorDeactivationParams(transactionId: Int, val securityPin: Int, val maintenancePin: Int?) : FixedTypeCommand(transactionId)

/** Setting the door's clock (command 33, UpdateTimePayload): the time and the security PIN (timeOffset), as TimestampMessage holds them. */
class DoorUpdateTimeParams(transactionId: Int) : TimestampMessage(transactionId)

/** Setting the door's security PIN (command 25, SetSecurityPinPayload): the current PIN (oldPin) and the new one (newPin). */
class DoorSetSecurityPinParams(transactionId: Int) : SetSecurityPinParams(transactionId)

/** Transferring firmware to the door, as TransferParams holds it for the opener's transfer. */
class DoorFirmwareTransferParams(
    transactionId: Int, firmware: ByteArray?, firmwareChecksum: String?, firmwareSize: Int, blockSize: Int, transferOffset: Int, mtu: Short?,
) : TransferParams(transactionId, 3, firmware, firmwareChecksum, firmwareSize, blockSize, transferOffset, mtu)
