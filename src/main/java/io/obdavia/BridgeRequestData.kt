package io.obdavia

// The data of the bridge's requests (CommandTable, bridge section) that the tree gives no class for: each is
// addressed by sendToBridge (the bridge's address and the key it shares with the app; ChallengeCommand2 gives
// the device type 10, the secure mode and the auth id -1 the request is sealed with) and picks its operation in
// OperationDataMapper.

/** Reads the bridge's config (BridgeReadConfigOperation). */
class BridgeReadConfigData(transactionId: Int) : ChallengeCommand2(transactionId)

/** Writes the bridge's config as the bridge's authorization holds it (BridgeSetConfigOperation). */
class BridgeSetConfigData(transactionId: Int) : ChallengeCommand2(transactionId) {
    var timezoneOffset: Short = 0
    var ledBrightness: Byte = 0
    var dstMode: Byte = 0
    var httpApiEnabled: Boolean = false
    var apiPort: Int = 0
    var apiToken: String? = null
    var discoveryEnabled: Byte = 0
}

/** Reads the bridge's Wi-Fi and server connection state (BridgeConnectionStateOperation). */
class BridgeConnectionStateData(transactionId: Int) : ChallengeCommand2(transactionId)

/** Scans for Wi-Fi networks (BridgeScanWifiOperation). */
class BridgeScanWifiData(transactionId: Int) : ChallengeCommand2(transactionId)

/** Joins a Wi-Fi network (BridgeConnectWifiOperation). */
class BridgeConnectWifiData(transactionId: Int, val ssid: String?, val type: Byte, val password: String?) : ChallengeCommand2(transactionId)

/** Reads the typed list of the devices the bridge is paired with (BridgeTypedAuthorizationsOperation). */
class BridgeTypedAuthorizationsData(transactionId: Int) : ChallengeCommand2(transactionId)

/**
 * Gives the bridge the authorization a device created for it (BridgeAddAuthorizationOperation): the device's id
 * and type, the authorization's id and shared key; typed for the bridges that keep the device's type.
 */
class BridgeAddAuthorizationData(transactionId: Int, val nukiId: Int, val nukiDeviceType: Byte, val authId: Int, val sharedKey: ByteArray,
    val typed: Boolean) : ChallengeCommand2(transactionId)

/** Restarts the bridge (BridgeRebootOperation). */
class BridgeRebootData(transactionId: Int) : ChallengeCommand2(transactionId)

/** Resets the bridge to its factory settings (BridgeFactoryResetOperation). */
class BridgeFactoryResetData(transactionId: Int) : ChallengeCommand2(transactionId)
