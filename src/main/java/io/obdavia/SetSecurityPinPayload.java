package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The set-security-PIN command (0x0019, as KeyDataCommand sends it with short PINs): the new PIN,
 * a 32-byte nonce, then the PIN in force.
 */
public class SetSecurityPinPayload extends BaseCommand {

    public final SessionKey newPin;
    public final byte[] nonce;
    public final SessionKey oldPin;

    public SetSecurityPinPayload(SessionKey newPin, byte[] nonce, SessionKey oldPin) {
        this.newPin = newPin;
        this.nonce = nonce;
        this.oldPin = oldPin;
    }

    @Override
    public short getCommandId() {
        return 0x0019;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        newPin.writeTo(buffer);
        buffer.put(nonce, 0, 32);
        oldPin.writeTo(buffer);
    }
}
