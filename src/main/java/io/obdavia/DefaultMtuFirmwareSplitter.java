package io.obdavia;

/**
 * Splits firmware into 16-byte chunks and packs as many of them as the MTU allows into each
 * packet (the first transfer version, whose offsets count 16-byte chunks).
 */
public class DefaultMtuFirmwareSplitter extends ChunkedPacketizer {
    public DefaultMtuFirmwareSplitter(byte[] firmware, short mtu, short messageId) {
        super(16, firmware, mtu, messageId);
    }
}
