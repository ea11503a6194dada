/*
 * Error response with command id 7, built from a raw payload by BleError. describeError turns
 * known error codes into ERROR_ constant names and any other code into hex. toString combines that
 * name with the channel and the hex id of the command that failed.
 */
package io.obdavia;

import java.util.Locale;

public class ErrorResponse3 extends BleError
{
    public ErrorResponse3(byte[] payload)
    {
        super(payload);
    }

    @Override
    public short getCommandId()
    {
        return 7;
    }

    /**
     * Codes above 127 match only when getErrorCode yields them as positive values, for example 254
     * rather than a sign-extended -2.
     */
    private String describeError(short errorCode)
    {
        String value = null;

        switch (errorCode)
        {
            case 3:
                value = "ERROR_BAD_PIN";
                break;
            case 254:
                value = "ERROR_BAD_LENGTH";
                break;
            case 1:
                value = "ERROR_BAD_PARAMETER";
                break;
            case 253:
                value = "ERROR_BAD_CRC";
                break;
            case 5:
                value = "ERROR_BAD_AUTHENTICATOR";
                break;
            case 2:
                value = "ERROR_NOT_AUTHORIZED";
                break;
            case 4:
                value = "ERROR_ALREADY_CONFIGURED";
                break;
            case 17:
                value = "ERROR_FLASH_MEMORY";
                break;
            case 255:
                value = "ERROR_UNKNOWN";
                break;
            case 18:
                value = "ERROR_WIFI_INIT_FAILED";
                break;
            case 16:
                value = "ERROR_WIFI_CONNECT_FAILED";
                break;
            case 19:
                value = "ERROR_MAX_AUTHORIZATIONS";
                break;
            default:
                // Unknown codes print as upper-case hex padded to at least two digits, for example
                // 6 gives 0x06 and 300 gives 0x12C.
                value = String.format("0x%02X", errorCode);
                break;
        }

        return value;
    }

    @Override
    public String toString()
    {
        // The failed command id is hex without padding, for example 10 gives 0xA; Locale.ENGLISH
        // keeps the upper-casing independent of the device locale.
        return this.getClass().getSimpleName() + "{" + "channel=" + getChannel() + ", errorCode=" + describeError(getErrorCode()) + "" + ", errorType=" + "0x" + Integer.toHexString(getErrorCommandId()).toUpperCase(Locale.ENGLISH) + "}";
    }
}
