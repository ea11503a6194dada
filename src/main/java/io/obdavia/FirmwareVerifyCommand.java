package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Verifies a transferred firmware image (CommandTable.VERIFY_FIRMWARE): the image's checksum, the device's
 * challenge and the security PIN.
 */
public class FirmwareVerifyCommand extends BaseCommand {
    public final byte[] checksum;
    public final byte[] challenge;
    public final SessionKey securityPin;

    public FirmwareVerifyCommand(byte[] checksum, byte[] challenge, SessionKey securityPin) {
        this.checksum = checksum;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(checksum);
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.VERIFY_FIRMWARE;
    }
}
