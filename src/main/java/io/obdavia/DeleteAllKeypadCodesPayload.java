package io.obdavia;

/**
 * Deletes all keypad codes (CommandTable.DELETE_ALL_KEYPAD_CODES): the device's challenge and the security
 * PIN.
 */
public class DeleteAllKeypadCodesPayload extends PinConfirmedCommand {

    public DeleteAllKeypadCodesPayload(byte[] challenge, SessionKey securityPin) {
        super(CommandTable.DELETE_ALL_KEYPAD_CODES, challenge, securityPin);
    }
}
