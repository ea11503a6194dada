/*
 * Turns the error carried by a BLE error message into readable log text. The byte array goes
 * unchanged to BleError, which supplies the channel, error code, failing command id and message.
 * toString looks the code up in a fixed table of names and prints unknown codes as hex.
 */
package io.obdavia;

import java.util.Locale;

public class ErrorMessage extends BleError {

  public ErrorMessage(byte[] data) {
    super(data);
  }

  /**
   * Codes 0x01 to 0x05 and 0xfd to 0xff map to general names, 0x10 to 0x13 to pairing errors, and
   * 0x20 to 0xe1 to keyturner errors. Any other value falls to the default, which formats it as at
   * least two uppercase hex digits, so 0x33 becomes "0x33".
   */
  private String errorCodeToName(short errorCode) {
    switch (errorCode) {
      case 0x01:
        return "ERROR_BAD_PARAMETER";
      case 0x02:
        return "ERROR_NOT_AUTHORIZED";
      case 0x03:
        return "ERROR_BAD_PIN";
      case 0x04:
        return "ERROR_ALREADY_CONFIGURED";
      case 0x05:
        return "ERROR_BAD_AUTHENTICATOR";

      case 0xfd:
        return "ERROR_BAD_CRC";
      case 0xfe:
        return "ERROR_BAD_LENGTH";
      case 0xff:
        return "ERROR_UNKNOWN";

      case 0x10:
        return "PAIRING_ERROR_NOT_PAIRING";
      case 0x11:
        return "PAIRING_ERROR_BAD_AUTHENTICATOR";
      case 0x12:
        return "PAIRING_ERROR_BAD_PARAMETER";
      case 0x13:
        return "PAIRING_ERROR_MAX_USER";

      case 0x20:
        return "KEYTURNER_ERROR_NOT_AUTHORIZED";
      case 0x21:
        return "KEYTURNER_ERROR_BAD_PIN";
      case 0x22:
        return "KEYTURNER_ERROR_BAD_NONCE";
      case 0x23:
        return "KEYTURNER_ERROR_BAD_PARAMETER";
      case 0x24:
        return "KEYTURNER_ERROR_INVALID_AUTH_ID";
      case 0x25:
        return "KEYTURNER_ERROR_DISABLED";
      case 0x26:
        return "KEYTURNER_ERROR_REMOTE_NOT_ALLOWED";
      case 0x27:
        return "KEYTURNER_TIME_NOT_ALLOWED";
      case 0x28:
        return "KEYTURNER_ERROR_TOO_MANY_PIN_ATTEMPTS";
      case 0x29:
        return "KEYTURNER_ERROR_TOO_MANY_ENTRIES";
      case 0x2a:
        return "KEYTURNER_ERROR_CODE_ALREADY_EXISTS";

      case 0x40:
        return "KEYTURNER_ERROR_AUTO_UNLOCK_TOO_RECENT";
      case 0x45:
        return "KEYTURNER_ERROR_BUSY";
      case 0x46:
        return "KEYTURNER_ERROR_CANCELED";
      case 0x47:
        return "KEYTURNER_ERROR_NOT_CALIBRATED";
      case 0x48:
        return "KEYTURNER_ERROR_RECORDING_TIMEOUT";
      case 0x49:
        return "KEYTURNER_ERROR_LOW_VOLTAGE";

      case 0x50:
        return "KEYTURNER_ERROR_OPERATING_MODE_UNKNOWN";
      case 0xe0:
        return "KEYTURNER_ERROR_NOT_IN_MAINTENANCE_MODE";
      case 0xe1:
        return "KEYTURNER_ERROR_ALREADY_CONFIGURED";

      default:
        return String.format("0x%02X", errorCode);
    }
  }

  // region overrides

  @Override
  public short getCommandId() {
    // The fixed command id 0x0012 marks this message type.
    return 0x0012;
  }

  @Override
  public String toString() {
    // errorType prints the failing command id in uppercase hex without zero padding, so 0x0C shows
    // as 0xC. Locale.ENGLISH keeps the upper-casing independent of the device locale.
    return getClass().getSimpleName() + "{" +
        "channel=" + getChannel() +
        ", errorCode=" + errorCodeToName(getErrorCode()) +
        ", errorType=0x" + Integer.toHexString(getErrorCommandId()).toUpperCase(Locale.ENGLISH) +
        ", message='" + getMessage() + '\'' +
        '}';
  }

  // endregion
}
