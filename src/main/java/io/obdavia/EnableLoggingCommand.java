package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Switches an opener's activity log on or off (command 52, as the smart lock's
 * {@link FlagPayloadCommand}): the flag, the 32-byte nonce and the opener's two-byte security pin.
 */
public class EnableLoggingCommand extends BaseCommand {

    public final boolean enabled;
    public final byte[] nonce;
    public final short securityPin;

    public EnableLoggingCommand(boolean enabled, byte[] nonce, short securityPin) {
        this.enabled = enabled;
        this.nonce = nonce;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put((byte) (enabled ? 0x01 : 0x00));
        buffer.put(nonce, 0, 32);
        buffer.putShort(securityPin);
    }

    @Override
    public short getCommandId() {
        return 52;
    }
}
