package io.obdavia

import java.nio.ByteBuffer

/**
 * Asks the smart lock to join a Wi-Fi network: the network name (32-byte field), its security
 * type, the passphrase (64-byte field), the device's 32-byte challenge and the security pin.
 * Command 130, between the scan result (129) and the connection status result (132).
 */
class ConnectWifiPayload(
    val ssid: String,
    val securityType: Byte,
    val passphrase: String,
    val nonce: ByteArray,
    val securityPin: SessionKey
) : BaseCommand() {

    override fun getCommandId(): Short = 130

    override fun serialize(data: ByteBuffer) {
        putFixedString(data, ssid, 32)
        data.put(securityType)
        putFixedString(data, passphrase, 64)
        data.put(nonce, 0, 32)
        securityPin.writeTo(data)
    }
}
