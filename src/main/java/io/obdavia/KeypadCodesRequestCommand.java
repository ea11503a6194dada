package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Asks for a page of keypad codes (CommandTable.REQUEST_KEYPAD_CODES): the offset of the first code, how
 * many, the device's challenge and the security PIN.
 */
public class KeypadCodesRequestCommand extends BaseCommand {
    public final short offset;
    public final short count;
    public final byte[] challenge;
    public final SessionKey securityPin;

    public KeypadCodesRequestCommand(short offset, short count, byte[] challenge, SessionKey securityPin) {
        this.offset = offset;
        this.count = count;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putShort(offset);
        buffer.putShort(count);
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.REQUEST_KEYPAD_CODES;
    }
}
