/*
 * Splits firmware data into fixed-size chunks and each chunk into short frames. split walks data
 * in chunkSize steps and numbers chunks from 0. Every chunk at or past the requested index goes to
 * addFrames, which encodes it with ByteEncoder, slices it into frames of at most 20 bytes and
 * appends them to the result's chunk list. The result also records the total chunk count, how many
 * chunks were framed, and a packet count of four per chunk.
 */
package io.obdavia;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;

public class ChunkedPacketizer2 implements FirmwareSplitter {

    public final byte[] data;

    public final int chunkSize;

    public final short channelId;

    public ChunkedPacketizer2(byte[] data, int chunkSize, short channelId){
        this.data = data;
        this.chunkSize = chunkSize;
        this.channelId = channelId;
    }

    @Override
    public ChunkSplitResult split(int offset) {
        ChunkSplitResult result = new ChunkSplitResult();
        int totalOffset=0;
        int sentChunks = 0;
        int totalChunks = 0;
        while(totalOffset<data.length) {
            // copyOfRange pads past the end with zeros, so every chunk is chunkSize bytes long;
            // 250 bytes with chunkSize 100 give three 100-byte chunks, and the last holds 50 data
            // bytes and 50 zeros.
            byte[] chunkData = Arrays.copyOfRange(data, totalOffset, totalOffset + chunkSize);
            totalChunks++;

            // chunks before the given index are skipped
            if(totalChunks>offset){
                // totalChunks is 1-based at this point, so offset 1 skips only chunk 0; with 3
                // chunks that frames chunks 1 and 2, and selectedChunks becomes 2.
                sentChunks++;
                short chunkNum = (short)(totalChunks-1);
                addFrames(result.getChunks(), chunkNum, chunkData);

            }
             totalOffset+=chunkSize;
        }
        // Counts four packets for every chunk, skipped ones included; the figure is not taken from
        // the frames actually built.
        result.setPacketCount(totalChunks * 4);
        result.setTotalChunks(totalChunks);
        result.setSelectedChunks(sentChunks);
        return result;
    }

    public final void addFrames(List<byte[]> target, int chunkNum, byte[] src){
        int totalOffset = 0;
        byte[] encodedSrc = ByteEncoder.encode(src);

        byte iter = 0;
        // The 20-byte capacity caps each frame's size; little-endian order applies to the two-byte
        // channel id.
        ByteBuffer sideBuffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
        // Each pass builds one frame: the first has a 4-byte header (channel id, chunk number,
        // frame index) and 16 payload bytes, later ones a 2-byte header and up to 18 bytes; 40
        // encoded bytes give frames of 20, 20 and 8 bytes.
        while (totalOffset < encodedSrc.length) {
            ((Buffer) sideBuffer).clear();

            // only the first frame of a chunk carries the channel id
            if(totalOffset == 0){
                sideBuffer.putShort(channelId);
            }

            // Only the low byte of the chunk number is sent, so chunk 256 is framed with the same
            // number as chunk 0.
            sideBuffer.put((byte)(chunkNum & 0xFF));
            sideBuffer.put((byte)(iter&0xff));


            // This local shadows the chunkSize field and holds only this frame's payload length.
            int chunkSize = Math.min(sideBuffer.remaining(), encodedSrc.length-totalOffset);
            sideBuffer.put(encodedSrc, totalOffset, chunkSize);

            // position() equals header plus payload length, so only the filled part of the backing
            // array is copied into the new frame.
            int frameSize = sideBuffer.position();
            byte[] frame = new byte[frameSize];
            System.arraycopy(sideBuffer.array(), 0, frame, 0, frameSize);

            target.add(frame);
            totalOffset+=chunkSize;
            iter++;
        }
    }

}
