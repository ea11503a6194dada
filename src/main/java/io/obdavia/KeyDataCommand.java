/*
 * Outgoing command with id 0x0019 that carries a sequence id, a 32-byte public key and a checksum.
 * serialize writes them in that order into the caller's ByteBuffer, 2 + 32 + 2 = 36 bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyDataCommand extends BaseCommand {
    public short sequenceId;
    public byte[] publicKey;
    public short checksum;

    public KeyDataCommand(short sequenceId, byte[] publicKey, short checksum) {
        Preconditions2.checkValue(sequenceId);
        Preconditions2.checkValue(checksum);
        this.sequenceId = sequenceId;
        this.publicKey = publicKey;
        this.checksum = checksum;
    }

    @Override
    public short getCommandId() {
        return 0x0019;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putShort(sequenceId);
        // Writes exactly 32 bytes. A shorter array throws IndexOutOfBoundsException, and bytes
        // past 32 are not sent. Both shorts use the buffer's own byte order.
        buffer.put(publicKey, 0, 32);
        buffer.putShort(checksum);
    }
}
