/*
 * Command 25 whose body is the prefix session key, then the first 32 bytes of key, then the suffix
 * session key.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyExchangeMessage extends BaseCommand {

    public SessionKey prefix;
    public byte[] key;
    public SessionKey suffix;

    public KeyExchangeMessage(SessionKey prefix, byte[] key, SessionKey suffix) {
        this.prefix = prefix;
        this.key = key;
        this.suffix = suffix;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        prefix.writeTo(buffer);
        // key must hold at least 32 bytes, or put throws an IndexOutOfBoundsException; any bytes
        // past 32 are not written.
        buffer.put(key, 0, 32);
        suffix.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return 25;
    }

}
