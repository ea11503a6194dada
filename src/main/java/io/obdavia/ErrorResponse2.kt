/*
 * Represents an error reply with command id 7, turning known error codes into names and printing
 * all other codes as hex.
 */
package io.obdavia

import java.util.Locale

open class ErrorResponse2(msg: ByteArray) : BleError(msg) {
    override fun getCommandId(): Short {
        return 7
    }

    /**
     * Codes not listed fall back to uppercase hex with at least two digits: 0x41 gives "0x41", 300
     * gives "0x12C".
     */
    fun errorCodeName(errorCode: Int): String {
        return when (errorCode) {
            0xFF -> "ERROR_UNKNOWN"
            0xFE -> "ERROR_BAD_LENGTH"
            0xFD -> "ERROR_BAD_CRC"
            0x20 -> "ERROR_NOT_AUTHORIZED"
            0x21 -> "ERROR_BAD_PARAMETER"
            0x22 -> "ERROR_INVALID_AUTH_ID"
            0x23 -> "ERROR_BAD_FW_SIZE"
            0x02 -> "ERROR_NO_NUKI_ID"
            0x03 -> "ERROR_FLASH_MEMORY"
            0x05 -> "ERROR_BAD_AUTHENTICATOR"
            0x40 -> "ERROR_PAIRING_FAILED"
            0x30 -> "ERROR_MAG_CALIB_TIMEOUT"
            0x31 -> "ERROR_MAG_CALIB_FAILED"
            0x32 -> "ERROR_MAG_BROKEN"
            else -> String.format("0x%02X", errorCode)
        }
    }

    /**
     * The English locale keeps the hex uppercasing the same on every device locale; errorCommandId
     * 26 prints as "1A".
     */
    override fun toString(): String {
        return javaClass.simpleName + "{" +
                "channel=" + channel +
                ", errorCode=" + errorCodeName(errorCode.toInt()) +
                ", errorType=0x" + Integer.toHexString(errorCommandId.toInt()).uppercase(Locale.ENGLISH) +
                "}"
    }

    companion object {}
}
