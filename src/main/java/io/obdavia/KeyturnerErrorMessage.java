/*
 * Error message received over BLE that reports command id 18 and prints a readable error code.
 * toString combines the channel, the named error code, the error command id in uppercase hex, and
 * the message text. Codes in the switch get fixed names; every other value prints as hex.
 */
package io.obdavia;

import java.util.Locale;

/**
 * Error message that names its error code in {@link #toString()}.
 */
public class KeyturnerErrorMessage extends BleError {

  public KeyturnerErrorMessage(byte[] data) {
    super(data);
  }

  @Override
  public short getCommandId() {
    // Fixed command id for this message type, whatever the payload holds.
    return (short) 18;
  }

  /**
   * Known codes map to fixed names. Any other code uses %02X, padded to at least two digits: 7
   * gives "0x07", 300 gives "0x12C", and a negative short such as -1 prints unsigned as "0xFFFF".
   */
  private String errorCodeName(short errorCode) {
    switch (errorCode) {
      case 1:
        return "ERROR_BAD_PARAMETER";
      case 2:
        return "ERROR_NOT_AUTHORIZED";
      case 3:
        return "ERROR_BAD_PIN";
      case 4:
        return "ERROR_ALREADY_CONFIGURED";
      case 5:
        return "ERROR_BAD_AUTHENTICATOR";
      case 16:
        return "PAIRING_ERROR_NOT_PAIRING";
      case 17:
        return "PAIRING_ERROR_BAD_AUTHENTICATOR";
      case 18:
        return "PAIRING_ERROR_BAD_PARAMETER";
      case 19:
        return "PAIRING_ERROR_MAX_USER";
      case 32:
        return "SD_ERROR_NOT_AUTHORIZED";
      case 33:
        return "SD_ERROR_BAD_PIN";
      case 34:
        return "SD_ERROR_BAD_NONCE";
      case 35:
        return "SD_ERROR_BAD_PARAMETER";
      case 36:
        return "SD_ERROR_INVALID_AUTH_ID";
      case 37:
        return "SD_ERROR_DISABLED";
      case 38:
        return "SD_ERROR_REMOTE_NOT_ALLOWED";
      case 39:
        return "KEYTURNER_TIME_NOT_ALLOWED";
      case 40:
        return "SD_ERROR_TOO_MANY_PIN_ATTEMPTS";
      case 41:
        return "SD_ERROR_TOO_MANY_ENTRIES";
      case 42:
        return "SD_ERROR_CODE_ALREADY_EXISTS";
      case 64:
        return "SD_ERROR_AUTO_UNLOCK_TOO_RECENT";
      case 66:
        return "SD_ERROR_MOTOR_BLOCKED";
      case 69:
        return "SD_ERROR_BUSY";
      case 70:
        return "SD_ERROR_CANCELED";
      case 71:
        return "SD_ERROR_NOT_ACTIVATED";
      case 73:
        return "SD_ERROR_MOTOR_LOW_VOLTAGE";
      case 76:
        return "SD_ERROR_VOLTAGE_TOO_LOW";
      case 78:
        return "SD_ERROR_REJECTED";
      case 79:
        return "SD_ERROR_REJECTED_NIGHT_MODE";
      case 80:
        return "SD_ERROR_PAIRING_BAD_PIN";
      case 81:
        return "SD_ERROR_PAIRING_DOOR_CLOSED";
      case 82:
        return "SD_ERROR_LM_TIMEOUT";
      case 224:
        return "SD_ERROR_NOT_IN_MAINTENANCE_MODE";
      case 225:
        return "SD_ERROR_ALREADY_CONFIGURED";
      case 253:
        return "ERROR_BAD_CRC";
      case 254:
        return "ERROR_BAD_LENGTH";
      case 255:
        return "ERROR_UNKNOWN";
      default:
        return String.format("0x%02X", errorCode);
    }
  }

  public String toString() {
    // Locale.ENGLISH keeps the uppercase hex the same in every device locale; the error code goes
    // through errorCodeName, the command id through Integer.toHexString.
    return (this.getClass().getSimpleName()
      + "{channel="
      + this.getChannel()
      + ", errorCode="
      + this.errorCodeName(this.getErrorCode())
      + ", errorType=0x"
      + Integer.toHexString(this.getErrorCommandId()).toUpperCase(Locale.ENGLISH)
      + ", message='"
      + this.getMessage()
      + '\''
      + '}');
  }
}
