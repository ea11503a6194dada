/*
 * Input stream that returns bytes decompressed by a Deflate64Decoder and counts them through the
 * base class as they are read. Reads go to the decoder until it reports end of data with -1. At
 * that point the decoder is closed and dropped, so later reads return -1 at once. Closing releases
 * the decoder, then closes the raw stream if the stream-taking constructor supplied one.
 */
package io.obdavia;

import java.io.IOException;
import java.io.InputStream;

public class Deflate64InputStream extends ByteCountingInputStream {
    public long bytesRead;
    public Deflate64Decoder inflater;
    public InputStream input;
    public final byte[] singleByte = new byte[1];

    public Deflate64InputStream(InputStream inputStream) {
        this(new Deflate64Decoder(inputStream));
        // Only this constructor records the raw stream; with the decoder-only constructor, close()
        // shuts just the decoder.
        this.input = inputStream;
    }

    public Deflate64InputStream(Deflate64Decoder decoder) {
        this.inflater = decoder;
    }

    @Override
    public int available() throws IOException {
        Deflate64Decoder decoder = this.inflater;
        return decoder != null ? decoder.available() : 0;
    }

    @Override
    public void close() throws IOException {
        try {
            releaseInflater();
        } finally {
            InputStream inputStream = this.input;
            if (inputStream != null) {
                inputStream.close();
                this.input = null;
            }
        }
    }

    public final void releaseInflater() {
        StreamUtils.closeQuietly(this.inflater);
        this.inflater = null;
    }

    @Override
    public int read() throws IOException {
        int read;
        do {
            read = read(this.singleByte);
            if (read == -1) {
                return -1;
            }
        } while (read == 0);
        if (read == 1) {
            // Masking gives 0..255, so a 0xFF byte is not mistaken for -1.
            return this.singleByte[0] & 255;
        }
        throw new IllegalStateException("Invalid return value from read: " + read);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        Deflate64Decoder decoder = this.inflater;
        if (decoder != null) {
            int read;
            try {
                read = decoder.decode(buffer, offset, length);
            } catch (RuntimeException e) {
                // Runtime failures from the decoder on bad data reach callers as IOException.
                throw new IOException("Invalid Deflate64 input", e);
            }
            this.bytesRead = this.inflater.getBytesRead();
            count(read);
            if (read == -1) {
                releaseInflater();
            }
            return read;
        }
        return -1;
    }
}
