package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A request that carries nothing but the device's challenge and the security PIN: its id says what the
 * device does (the CommandTable entries that name this class).
 */
public class PinConfirmedCommand extends BaseCommand {
    public final short commandId;
    public final byte[] challenge;
    public final SessionKey securityPin;

    public PinConfirmedCommand(short commandId, byte[] challenge, SessionKey securityPin) {
        this.commandId = commandId;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return commandId;
    }
}
