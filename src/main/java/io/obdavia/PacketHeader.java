/*
 * Command with id 0x16 that writes only the first three bytes of its data array, which must
 * therefore hold at least three bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class PacketHeader extends BaseCommand  {

    public PacketHeader(byte[] data) {
        this.data = data;

    }

    public byte[] data;

    @Override
    public void serialize(ByteBuffer stream) {
        stream.put(data, 0, 3);
    }

    @Override
    public short getCommandId() {
        return 0x16;
    }
}
