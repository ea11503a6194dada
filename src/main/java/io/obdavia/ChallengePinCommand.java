package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A command of the project's own table ({@link CommandTable}): its id, the body the table gives it, the
 * device's 32-byte challenge and the security PIN (2 bytes for up to four digits, 4 for more).
 */
public class ChallengePinCommand extends BaseCommand {

    public final short commandId;
    public final byte[] body;
    public final byte[] challenge;
    public final SessionKey securityPin;

    public ChallengePinCommand(short commandId, byte[] body, byte[] challenge, SessionKey securityPin) {
        this.commandId = commandId;
        this.body = body;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public short getCommandId() {
        return commandId;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(body);
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }
}
