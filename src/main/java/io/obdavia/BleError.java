/*
 * Decodes an error response from a BLE payload and renders it for logs. The constructor hands the
 * payload to the inherited parse. readPayload reads a one-byte error code, then a two-byte command
 * id field, then a 32-byte message if that many bytes follow. The parsed values sit in public
 * fields that the getters return. toString turns the code into a symbolic name through
 * errorCodeName and prints the command id in hex.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.util.Locale;

public class BleError extends BleResponse {
    /**
     * Holds the unsigned error byte widened to a short, so after readPayload it is in 0–255.
     */
    public short errorCode;
    /**
     * Only the low 8 bits of the two-byte field are kept, so after readPayload this is also in
     * 0–255.
     */
    public short errorCommandId;
    /**
     * Stays null unless readPayload finds at least 32 bytes after the command id field.
     */
    public String message = null;

    public BleError(byte[] payload) {
        parse(payload);
    }

    /**
     * Maps a code to its symbolic name for toString; a code with no matching case falls back to
     * hex text, so an unknown value still prints as something readable.
     */
    private String errorCodeName(short errorCode) {
        String errorCodeStr;

        switch (errorCode) {
            case 253:
                errorCodeStr = "ERROR_BAD_CRC";
                break;
            case 254:
                errorCodeStr = "ERROR_BAD_LENGTH";
                break;
            case 255:
                errorCodeStr = "ERROR_UNKNOWN";
                break;
            case 2:
                errorCodeStr = "ERROR_NOT_AUTHORIZED";
                break;
            case 3:
                errorCodeStr = "ERROR_BAD_PIN";
                break;
            case 4:
                errorCodeStr = "ERROR_ALREADY_CONFIGURED";
                break;
            case 5:
                errorCodeStr = "ERROR_BAD_AUTHENTICATOR";
                break;
            case 1:
                errorCodeStr = "ERROR_BAD_PARAMETER";
                break;
            case 16:
                errorCodeStr = "PAIRING_ERROR_NOT_PAIRING";
                break;
            case 17:
                errorCodeStr = "PAIRING_ERROR_BAD_AUTHENTICATOR";
                break;
            case 18:
                errorCodeStr = "PAIRING_ERROR_BAD_PARAMETER";
                break;
            case 19:
                errorCodeStr = "PAIRING_ERROR_MAX_USER";
                break;
            case 32:
                errorCodeStr = "KEYTURNER_ERROR_NOT_AUTHORIZED";
                break;
            case 33:
                errorCodeStr = "KEYTURNER_ERROR_BAD_PIN";
                break;
            case 34:
                errorCodeStr = "KEYTURNER_ERROR_BAD_NONCE";
                break;
            case 35:
                errorCodeStr = "KEYTURNER_ERROR_BAD_PARAMETER";
                break;
            case 36:
                errorCodeStr = "KEYTURNER_ERROR_INVALID_AUTH_ID";
                break;
            case 37:
                errorCodeStr = "KEYTURNER_ERROR_DISABLED";
                break;
            case 38:
                errorCodeStr = "KEYTURNER_ERROR_REMOTE_NOT_ALLOWED";
                break;
            case 39:
                errorCodeStr = "KEYTURNER_TIME_NOT_ALLOWED";
                break;
            case 40:
                errorCodeStr = "KEYTURNER_ERROR_TOO_MANY_PIN_ATTEMPTS";
                break;
            case 41:
                errorCodeStr = "KEYTURNER_ERROR_TOO_MANY_ENTRIES";
                break;
            case 42:
                errorCodeStr = "KEYTURNER_ERROR_CODE_ALREADY_EXISTS";
                break;
            case 64:
                errorCodeStr = "KEYTURNER_ERROR_AUTO_UNLOCK_TOO_RECENT";
                break;
            case 65:
                errorCodeStr = "KEYTURNER_ERROR_POSITION_UNKNOWN";
                break;
            case 66:
                errorCodeStr = "KEYTURNER_ERROR_MOTOR_BLOCKED";
                break;
            case 67:
                errorCodeStr = "KEYTURNER_ERROR_CLUTCH_FAILURE";
                break;
            case 68:
                errorCodeStr = "KEYTURNER_ERROR_MOTOR_TIMEOUT";
                break;
            case 69:
                errorCodeStr = "KEYTURNER_ERROR_BUSY";
                break;
            case 70:
                errorCodeStr = "KEYTURNER_ERROR_CANCELED";
                break;
            case 71:
                errorCodeStr = "KEYTURNER_ERROR_NOT_CALIBRATED";
                break;
            case 72:
                errorCodeStr = "KEYTURNER_MOTOR_POSITION_LIMIT";
                break;
            case 73:
                errorCodeStr = "KEYTURNER_ERROR_MOTOR_LOW_VOLTAGE";
                break;
            case 74:
                errorCodeStr = "KEYTURNER_ERROR_MOTOR_POWER_FAILURE";
                break;
            case 75:
                errorCodeStr = "KEYTURNER_ERROR_CLUTCH_POWER_FAILURE";
                break;
            case 76:
                errorCodeStr = "KEYTURNER_ERROR_VOLTAGE_TOO_LOW";
                break;
            case 77:
                errorCodeStr = "KEYTURNER_ERROR_FIRMWARE_UPDATE_NEEDED";
                break;
            case 78:
                errorCodeStr = "KEYTURNER_ERROR_REJECTED";
                break;
            case 79:
                errorCodeStr = "KEYTURNER_ERROR_REJECTED_NIGHT_MODE";
                break;
            case 96:
                errorCodeStr = "KEYTURNER_ERROR_DS_CALIBRATION_FAILED";
                break;
            case 97:
                errorCodeStr = "KEYTURNER_ERROR_DS_TIMEOUT";
                break;
            case 98:
                errorCodeStr = "KEYTURNER_ERROR_DS_BROKEN";
                break;
            case 224:
                errorCodeStr = "KEYTURNER_ERROR_NOT_IN_MAINTENANCE_MODE";
                break;
            case 225:
                errorCodeStr = "KEYTURNER_ERROR_ALREADY_CONFIGURED";
                break;
            case 47:
                errorCodeStr = "KEYTURNER_ERROR_FIRMWARE_BINARY_MISMATCH";
                break;
            case 130:
                errorCodeStr = "KEYTURNER_ERROR_NO_WIFI_MODULE_AVAILABLE";
                break;
            case 131:
                errorCodeStr = "KEYTURNER_ERROR_WIFI_SCAN_FAILED";
                break;
            case 48:
                errorCodeStr = "ERROR_NOT_PAID";
                break;
            default:
                // Formats as uppercase hex with at least two digits, so 7 gives "0x07" and a field
                // value of 300 gives "0x12C".
                errorCodeStr = String.format("0x%02X", errorCode);
                break;
        }

        return errorCodeStr;
    }

    @Override
    public short getCommandId() {
        // Fixed command id that identifies this response type, independent of the payload.
        return 18;
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // Masking treats the byte as unsigned, so a raw 0xFD becomes 253 rather than -3 and can
        // match the switch cases.
        errorCode = (short)(buffer.get() & 0xFF);
        // getShort consumes two bytes, but the mask keeps only the low byte, so a read value of
        // 0x0112 is stored as 0x12.
        errorCommandId = (short)(buffer.getShort() & 0xFF);
        // The message has a fixed length of 32 bytes; with fewer bytes remaining it is not read at
        // all, and message keeps its null value.
        if(buffer.hasRemaining() && buffer.limit() - buffer.position() >= 32) {
            message = readString(buffer, 32);
        }
    }

    public short getErrorCode() {
        return errorCode;
    }

    public short getErrorCommandId() {
        return errorCommandId;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The command id is printed in unpadded uppercase hex, so 12 shows as C; a null message
        // prints as the text null inside the quotes.
        return getClass().getSimpleName() + "{channel=" + getChannel() +
                ", errorCode=" + errorCodeName(errorCode) +
                ", errorCommandId=0x" + Integer.toHexString(errorCommandId).toUpperCase(Locale.ENGLISH) +
                ", message='" + message + '\'' +
                '}';
    }
}
