package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Asks the opener for the nodes of its configuration structure (CommandTable.READ_CONFIG_STRUCTURE): the first
 * and last node index (2 bytes each) and the device's 32-byte challenge; answered by the node count (113), the
 * nodes (114) and a status.
 */
public class ReadConfigStructureCommand extends BaseCommand {

    public final short startIndex;
    public final short endIndex;
    public final byte[] challenge;

    public ReadConfigStructureCommand(short startIndex, short endIndex, byte[] challenge) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.challenge = challenge;
    }

    @Override
    public short getCommandId() {
        return CommandTable.READ_CONFIG_STRUCTURE;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putShort(startIndex);
        buffer.putShort(endIndex);
        buffer.put(challenge, 0, 32);
    }
}
