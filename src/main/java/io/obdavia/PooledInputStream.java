/*
 * Wraps an InputStream in a reusable delegate that forwards every call to it. obtain takes an
 * instance from a shared queue or creates one and attaches the given stream; the read and skip
 * methods store any IOException before rethrowing it, so a caller can ask getException afterwards.
 * release clears the stream and the stored exception and returns the instance to the queue, after
 * which it must not be used, since every forwarding call would meet a null stream.
 */
package io.obdavia;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

public final class PooledInputStream extends InputStream {
    /**
     * Shared across callers; obtain and release both synchronize on the queue itself.
     */
    public static final Queue<PooledInputStream> pool = Util.createQueue(0);

    public InputStream stream;
    public IOException exception;

    public static PooledInputStream obtain(InputStream stream) {
        PooledInputStream in;
        synchronized (pool) {
            in = pool.poll();
        }
        if (in == null) {
            in = new PooledInputStream();
        }
        in.setStream(stream);
        return in;
    }

    public IOException getException() {
        return exception;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    /**
     * Closes only the wrapped stream; the instance goes back to the pool only through release.
     */
    @Override
    public void close() throws IOException {
        stream.close();
    }

    public void setStream(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void mark(int limit) {
        stream.mark(limit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return stream.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    public void release() {
        // Both fields are cleared before pooling so a reused instance neither reports the previous
        // caller's exception nor holds its stream.
        exception = null;
        stream = null;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long amount) throws IOException {
        try {
            return stream.skip(amount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return stream.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return stream.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
