package io.obdavia;

import java.util.ArrayList;
import java.util.List;

/**
 * What a FirmwareSplitter made of an image: the packets still to send, in order, and the counts the transfer's
 * progress is measured by.
 */
public class ChunkSplitResult {

    private final List<byte[]> chunks = new ArrayList<>();
    private int packetCount;
    private int totalChunks;
    private int selectedChunks;

    /** The packets to send, in order; the splitter fills this list and the transfer takes from its front. */
    public List<byte[]> getChunks() {
        return chunks;
    }

    /** The number of steps the whole transfer takes, its progress's denominator. */
    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    /** The number of chunks in the whole image. */
    public int getTotalChunks() {
        return totalChunks;
    }

    public void setTotalChunks(int totalChunks) {
        this.totalChunks = totalChunks;
    }

    /** The number of chunks that are to be sent, the rest of the image after the skipped ones. */
    public int getSelectedChunks() {
        return selectedChunks;
    }

    public void setSelectedChunks(int selectedChunks) {
        this.selectedChunks = selectedChunks;
    }
}
