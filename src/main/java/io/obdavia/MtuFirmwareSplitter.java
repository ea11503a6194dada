package io.obdavia;

/**
 * Splits firmware into 64-byte chunks and packs as many of them as the MTU allows into each
 * packet (transfer version 2, whose offsets count 64-byte chunks).
 */
public class MtuFirmwareSplitter extends ChunkedPacketizer {
    public MtuFirmwareSplitter(byte[] firmware, short mtu, short messageId) {
        super(64, firmware, mtu, messageId);
    }
}
