package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Asks for the authorizations of one type (see CommandTable.REQUEST_AUTHORIZATION_ENTRIES_BY_TYPE): the
 * offset of the first entry, how many, the type, the device's challenge and the security PIN.
 */
public class AuthorizationEntriesByTypeCommand extends BaseCommand {
    public short offset;
    public short count;
    public byte type;
    public byte[] challenge;
    public SessionKey securityPin;

    public AuthorizationEntriesByTypeCommand(short offset, short count, byte type, byte[] challenge, SessionKey securityPin) {
        this.offset = offset;
        this.count = count;
        this.type = type;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putShort(offset);
        buffer.putShort(count);
        buffer.put(type);
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.REQUEST_AUTHORIZATION_ENTRIES_BY_TYPE;
    }
}
