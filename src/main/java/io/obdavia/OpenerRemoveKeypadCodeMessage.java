package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Removes a keypad code from an opener: the code id (2 bytes), the device's 32-byte challenge and
 * the opener's security pin (2 bytes). Command 71, as the smart lock's removal ({@link KeyedCommand}).
 */
public class OpenerRemoveKeypadCodeMessage extends BaseCommand {

    public final int codeId;
    public final byte[] nonce;
    public final short securityPin;

    public OpenerRemoveKeypadCodeMessage(int codeId, byte[] nonce, short securityPin) {
        this.codeId = codeId;
        this.nonce = nonce;
        this.securityPin = securityPin;
    }

    @Override
    public short getCommandId() {
        return 71;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putChar((char) codeId);
        buffer.put(nonce, 0, 32);
        buffer.putShort(securityPin);
    }
}
