/*
 * Cuts a byte array into fixed-size chunks and packs them into MTU-bounded packets, each led by a
 * 4-byte little-endian header of message id and first-chunk index. split counts every chunk but
 * keeps only those isAfter admits, then drains the kept chunks in order into packets sized by
 * getPayloadCapacity.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChunkedPacketizer implements FirmwareSplitter {
    public final byte[] data;
    public final int mtu;
    public final short messageId;
    public final int chunkSize;

    public ChunkedPacketizer(int chunkSize, byte[] input, int mtu, short messageId)
    {
        this.data = input;
        this.mtu = mtu;
        this.messageId = messageId;
        this.chunkSize = chunkSize;
    }

    @Override
    public ChunkSplitResult split(int skipChunks)
    {
        ChunkSplitResult result = new ChunkSplitResult();

        int totalChunks = 0;
        List<byte[]> selectedChunks = new ArrayList<>(data.length / chunkSize + 1);

        int selectedChunksCount = 0;

        List<byte[]> mtuSizedPackets = result.getChunks();

        int start = 0;
        int end = chunkSize;
        while (start < data.length)
        {
            totalChunks++;
            // copyOfRange zero-pads past the end, so 10 bytes with chunkSize 4 give a third chunk
            // of two data bytes and two zeros.
            byte[] chunk = Arrays.copyOfRange(data, start, end);

            if (isAfter(totalChunks, skipChunks)) {
                selectedChunksCount++;
                selectedChunks.add(chunk);
            }

            start += chunkSize;
            end += chunkSize;
        }

        // Counts skipped chunks too: mtu 23 gives capacity 16, and 10 chunks of 4 bytes give 40 /
        // 16 + 1 = 3.
        final int packetCount = (totalChunks * chunkSize / getPayloadCapacity()) + 1;
        result.setPacketCount(packetCount);
        result.setTotalChunks(totalChunks);
        result.setSelectedChunks(selectedChunksCount);

        // Fill the packetData with fragments while there are some unwritten fragments
        do {
            // The loop runs at least once, so empty data or skipping every chunk still yields one
            // 4-byte header-only packet.
            final int remainingChunkCount = selectedChunks.size();
            // With chunkSize above the payload capacity this is 0 and no chunk fits in a packet.
            final int chunksPerPacket = getPayloadCapacity() / chunkSize;
            if (chunksPerPacket == 0 && remainingChunkCount > 0)
                throw new IllegalArgumentException("chunkSize exceeds the packet payload capacity");
            final int capacity = Math.min(chunksPerPacket, remainingChunkCount);

            // Index of the first chunk carried by this packet
            int neverSentBytes = totalChunks - remainingChunkCount;

            // The top bit of the index is set while the total chunk count is below 32768
            if (totalChunks < 32 * 1024) {
                neverSentBytes |= 0x8000;
            }

            // Example: 10 chunks, 2 skipped and 4 per packet give indexes 2 then 6; the cast keeps
            // the low 16 bits, so 0x8002 is written intact.
            final short startingChunkIndex = (short) neverSentBytes;

            ByteBuffer packetDataBuffer = ByteBuffer.allocate(4 + capacity * chunkSize) // header + chunked data
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort(messageId)
                    .putShort(startingChunkIndex);

            for (int i = 0; i < capacity; i++)
                packetDataBuffer.put(selectedChunks.remove(0));

            mtuSizedPackets.add(packetDataBuffer.array());
        }
        while(!selectedChunks.isEmpty());

        return result;
    }

    public final int getPayloadCapacity() {
        // mtu minus 7 bytes of packet overhead
        return mtu - 7;
    }

    /**
     * Counts are 1-based: skipChunks 2 keeps chunk 3 onward, while zero or a negative value keeps
     * every chunk.
     */
    public final boolean isAfter(int totalChunks, int skipChunks) {
        if (skipChunks > 0)
            return totalChunks > skipChunks;
        else
            return totalChunks >= skipChunks;
    }

}
