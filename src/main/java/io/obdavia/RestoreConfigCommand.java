package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Restores a smart lock's configuration (CommandTable.RESTORE_CONFIG): what is restored, the device's
 * challenge and the security PIN.
 */
public class RestoreConfigCommand extends BaseCommand {
    public final byte restoreType;
    public final byte[] challenge;
    public final SessionKey securityPin;

    public RestoreConfigCommand(byte restoreType, byte[] challenge, SessionKey securityPin) {
        this.restoreType = restoreType;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(restoreType);
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.RESTORE_CONFIG;
    }
}
