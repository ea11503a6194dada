package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The pairing step after the second challenge (command 6, answered by the auth id, 7): the app's
 * id type, app id, name (32 bytes, zero-padded) and a fresh nonce, led by an HMAC-SHA256 with the
 * shared key over those fields and the device's challenge.
 */
public class AuthorizationDataMessage extends BaseCommand {

    public final byte idType;
    public final int appId;
    public final byte[] name;
    public final byte[] nonce;
    public final byte[] authenticator;

    public AuthorizationDataMessage(byte idType, int appId, String name, byte[] nonce, byte[] sharedKey, byte[] challenge) {
        this.idType = idType;
        this.appId = appId;
        this.name = new byte[32];
        byte[] nameBytes = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(nameBytes, 0, this.name, 0, Math.min(nameBytes.length, 32));
        this.nonce = nonce;
        byte[] appIdBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(appId).array();
        this.authenticator = AuthenticatorMessage.hmac(sharedKey, new byte[]{idType}, appIdBytes, this.name, nonce, challenge);
    }

    @Override
    public short getCommandId() {
        return 6;
    }

    @Override
    public int getPayloadLength() {
        return 32 + 1 + 4 + 32 + 32;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(authenticator, 0, 32);
        buffer.put(idType);
        buffer.putInt(appId);
        buffer.put(name, 0, 32);
        buffer.put(nonce, 0, 32);
    }
}
