package io.obdavia

// The data of the fob's requests (CommandTable, fob section) that the tree gives no class for: each is addressed
// by sendToFob (the fob's id, address, device type 11 and shared key) and picks its operation in OperationDataMapper.

/** Removes the fob's authorization entry of the given id (FobRemoveAuthEntryHandler). */
class FobConfig(transactionId: Int, val authId: Int) : FobSecureOperationData(transactionId)

/** Reads a page of the fob's authorization entries: from the offset, at most count (FobAuthEntriesOperation). */
class FobAuthEntriesData(transactionId: Int, val offset: Short, val count: Short) : FobSecureOperationData(transactionId)

/** Reads the fob's name (FobGetConfigOperation). */
class FobGetConfigData(transactionId: Int) : FobSecureOperationData(transactionId)

/** Writes the fob's name (FobSetConfigOperation). */
class FobSetConfigData(transactionId: Int, val name: String?) : FobSecureOperationData(transactionId)

/** Ends the fob's maintenance mode (FobLeaveMaintenanceOperation). */
class FobLeaveMaintenanceData(transactionId: Int) : FobSecureOperationData(transactionId)

/** Has the fob install the transferred firmware (FobFirmwareUpdateOperation). */
class FobFirmwareUpdateData(transactionId: Int, val firmwareData: ByteArray) : FobSecureOperationData(transactionId)

/**
 * Gives the fob an authorization on a device (FobAddAuthorizationOperation): the device's kind as the fob numbers
 * it, its name, the authorization's type and id and the key the device shares with the fob.
 */
class FobAuthorizationData(transactionId: Int, val fobDeviceType: Byte, val name: String?, val type: Byte, val authId: Int, val sharedKey: ByteArray) :
    FobSecureOperationData(transactionId)

/** Asks the server whether the fob has newer firmware than its installed version (FobFirmwareCheckOperation). */
class FobFirmwareCheckData(transactionId: Int, val firmwareVersion: ShortArray?) : FobSecureOperationData(transactionId)

/** Downloads a fob firmware from the server (FobFirmwareDownloadOperation). */
class FobFirmwareDownloadData(transactionId: Int, val versionName: String?) : FobSecureOperationData(transactionId)
