/*
 * Incoming packet of command code 7 whose toString shows its channel, a readable name for the
 * error code and the error type as upper-case hex, such as ErrorResponse{channel=2,
 * errorCode=ERROR_BAD_CRC, errorType=0x1F}.
 */
package io.obdavia;

import java.util.Locale;

public class ErrorResponse extends IncomingPacket{

	public ErrorResponse(byte[] data) {
		super(data);
	}

	@Override
	public short getCommandCode() {
		return 7;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getSimpleName());
		sb.append("{");
		sb.append("channel=");
		sb.append(this.getChannel());
		sb.append(", ");
		sb.append("errorCode=");
		sb.append(this.errorName(this.getErrorCode()));
		sb.append(", ");
		sb.append("errorType=");
		sb.append("0x");
		// Locale.ENGLISH keeps the hex letters as plain A-F whatever the device locale.
		sb.append(Integer.toHexString(this.getErrorType()).toUpperCase(Locale.ENGLISH));
		sb.append("}");
		return sb.toString();
	}

	private String errorName(short code) {
		switch (code) {
			case 3:
				return "ERROR_FLASH_MEMORY";
			case 5:
				return "ERROR_BAD_AUTHENTICATOR";
			case 32:
				return "ERROR_NOT_AUTHORIZED";
			case 33:
				return "ERROR_BAD_PARAMETER";
			case 34:
				return "ERROR_INVALID_AUTH_ID";
			case 35:
				return "ERROR_BAD_FW_SIZE";
			case 253:
				return "ERROR_BAD_CRC";
			case 254:
				return "ERROR_BAD_LENGTH";
			case 255:
				return "ERROR_UNKNOWN";
			default:
				// Unlisted codes fall back to hex, e.g. 36 gives 0x24; %02X pads to two digits but
				// never truncates, so 300 gives 0x12C.
				return String.format("0x%02X", code);
		}
	}
}
