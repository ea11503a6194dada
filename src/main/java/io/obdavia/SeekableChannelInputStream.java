/*
 * Exposes at most byteLimit bytes of a seekable byte channel as an InputStream, starting at the
 * channel's current position. Reads go through one reusable ByteBuffer that fillBuffer refills.
 * remaining counts down, and at zero every read reports end of stream. close does nothing, so the
 * channel stays open.
 */
package io.obdavia;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;

public class SeekableChannelInputStream extends InputStream {

    public final SeekableByteChannel channel;

    public long remaining;

    public final ByteBuffer buffer;

    public SeekableChannelInputStream(SeekableByteChannel channel, long byteLimit) {
        this.channel = channel;
        remaining = byteLimit;
        // The buffer is sized to byteLimit when that is 1 to 8191 bytes, so a 100-byte limit gets
        // a 100-byte buffer. Zero, negative or larger limits get 8 KiB.
        if (byteLimit < 8 * 1024 && byteLimit > 0) {
            buffer = ByteBuffer.allocate((int) byteLimit);
        } else {
            buffer = ByteBuffer.allocate(8 * 1024);
        }
    }

    /**
     * Rewinds the buffer and limits it to count so at most count bytes are read, then flips it so
     * the bytes just read can be fetched with get. count must not exceed the capacity.
     */
    public final int fillBuffer(int count) throws IOException {
        ((Buffer) buffer).rewind().limit(count);

        int read = channel.read(buffer);

        ((Buffer) buffer).flip();

        return read;
    }

    @Override
    public void close() {
    }

    @Override
    public int read() throws IOException {
        if (remaining > 0) {
            // remaining drops before the read, so a byte is counted even when the channel is
            // already at its end.
            remaining--;

            int read = fillBuffer(1);
            if (read < 0) {
                return read;
            }

            return buffer.get() & 0xff;
        }

        return -1;
    }

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }

        if (remaining <= 0) {
            return -1;
        }

        // Clamping to remaining keeps the int cast in range and stops reads past the limit: with
        // 100 bytes left, a request for 500 reads at most 100.
        if (length > remaining) {
            length = (int) remaining;
        }

        ByteBuffer buffer;
        int read;
        // Lengths that fit reuse the shared buffer; larger ones get a one-off buffer of exactly
        // that length.
        if (length <= this.buffer.capacity()) {
            buffer = this.buffer;
            read = fillBuffer(length);
        } else {
            buffer = ByteBuffer.allocate(length);
            read = channel.read(buffer);
            ((Buffer) buffer).flip();
        }

        // A negative count means end of channel and is returned without touching b or remaining.
        if (read >= 0) {
            buffer.get(b, offset, read);
            remaining -= read;
        }

        return read;
    }
}
