/*
 * Decodes an InputStream into a Bitmap resource by delegating to a Glide Downsampler. The stream
 * is buffered in a RecyclableBufferedInputStream unless it already is one, then wrapped in a
 * PooledInputStream and an InputStreamImageReader. It is paired with callbacks that rethrow any
 * IOException the pooled stream recorded. Wrappers created here are released whether decode
 * returns or throws.
 */
package io.obdavia;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("WeakerAccess")
public class StreamBitmapDecoder2 implements ResourceDecoder<InputStream, Bitmap>
{
    /**
     * Performs the actual decode; handles also delegates to it.
     */
    public final Downsampler decoderPool;
    /**
     * Passed to RecyclableBufferedInputStream only when a new buffer has to be created.
     */
    public final Gradient bitmapPool;

    public StreamBitmapDecoder2(Downsampler decoderPool, Gradient bitmapPool)
    {
        this.decoderPool = decoderPool;
        this.bitmapPool = bitmapPool;
    }

    @SuppressWarnings("resource")
    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height, Options options) throws IOException
    {
        final RecyclableBufferedInputStream bufferedStream;
        final boolean ownsBufferedStream;
        // A stream that is already buffered belongs to the caller, so it is reused and not
        // released here.
        if (source instanceof RecyclableBufferedInputStream)
        {
            bufferedStream = (RecyclableBufferedInputStream)source;
            ownsBufferedStream = false;
        }
        else
        {
            bufferedStream = new RecyclableBufferedInputStream(source, bitmapPool);
            ownsBufferedStream = true;
        }

        final PooledInputStream pooledStream = PooledInputStream.obtain(bufferedStream);
        final InputStreamImageReader reader = new InputStreamImageReader(pooledStream);

        // The callbacks hold both streams so that they can reach the buffer and the recorded
        // exception during decoding.
        final BitmapCallback callbacks = new BitmapCallback(bufferedStream, pooledStream);
        try
        {
            return decoderPool.decode(reader, width, height, options, callbacks);
        }
        finally
        {
            // pooledStream is always released; the buffered stream is released only when it was
            // created here.
            pooledStream.release();
            if (ownsBufferedStream)
            {
                bufferedStream.release();
            }
        }
    }

    @Override
    public boolean handles(InputStream source, Options options)
    {
        return decoderPool.handles(source);
    }

    public static class BitmapCallback implements Downsampler.DecodeCallbacks
    {
        public final RecyclableBufferedInputStream stream;
        public final PooledInputStream reader;

        public BitmapCallback(RecyclableBufferedInputStream stream, PooledInputStream reader)
        {
            this.stream = stream;
            this.reader = reader;
        }

        @Override
        public void onHeaderDecoded()
        {
            // Called once the image header has been decoded, to fix the buffer's mark limit.
            stream.fixMarkLimit();
        }

        @Override
        public void onResourceDecoded(BitmapPool bitmapPool, Bitmap downsampled)
                throws IOException
        {
            // If the pooled stream recorded a read error, the decoded bitmap goes back to the
            // BitmapPool and the exception propagates out of decode.
            IOException e = reader.getException();
            if (e != null)
            {
                if (downsampled != null)
                {
                    bitmapPool.put(downsampled);
                }
                throw e;
            }
        }
    }
}
