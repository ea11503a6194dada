package io.obdavia;

/**
 * Splits firmware into 64-byte chunks sent as frames of at most 20 bytes, for links whose MTU is
 * unknown or too small for MTU-sized packets.
 */
public class FixedFirmwareSplitter extends ChunkedPacketizer2 {
    public FixedFirmwareSplitter(byte[] firmware, short messageId) {
        super(firmware, 64, messageId);
    }
}
