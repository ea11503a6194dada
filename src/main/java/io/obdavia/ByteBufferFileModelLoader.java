/*
 * Adapts files into byte-buffer loads for Glide's model-loading pipeline. The loader pairs a cache
 * key built from the file with a fetcher. When enqueue is called, the fetcher reads the whole file
 * into a ByteBuffer and hands either the buffer or the IOException to the callback. The nested
 * Factory returns a new loader each time apply is called, ready for registration.
 */
package io.obdavia;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A {@link ModelLoader} that loads {@link ByteBuffer}s from {@link File}s.
 */

public class ByteBufferFileModelLoader implements ModelLoader<File, ByteBuffer> {


    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File file, int width, int height, Options options) {
        // The cache key wraps only the file, so width, height and options never change it, and two
        // loads of the same file share one key.
        return new ModelLoader.LoadData<>(new ObjectKey(file),
            new FileDataFetcher(file));
    }


    @Override
    public boolean handles(File model) {
        // Every file is accepted.
        return true;
    }

    /**
     * Fetches {@link ByteBuffer}s for a given {@link File}.
     */
    public static final class FileDataFetcher implements RequestCall<ByteBuffer> {
        public final File file;

        public FileDataFetcher(File file) {
            this.file = file;
        }

        @Override
        public void execute() {
            // Nothing to release.
        }

        @Override
        public void cancel() {
            // The file is read synchronously, nothing to cancel.
        }

        /**
         * The read is synchronous: the callback runs on the thread that calls enqueue, before this
         * method returns.
         */
        @Override
        public void enqueue(Priority priority,
                ResponseCallback<? super ByteBuffer> callback) {
            try {
                ByteBuffer result = ByteBufferStreams.fromFile(file);
                callback.onSuccess(result);
            } catch (IOException e) {
                // Only the log line depends on the debug level for this tag; the failure reaches
                // the callback whether or not anything is logged.
                if (Log.isLoggable("ByteBufferFileLoader", Log.DEBUG)) {
                    Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
                }

                callback.onFailure(e);
            }
        }
        @Override
        public DataSource getRequestSpec() {
            // Reports the bytes as coming from local storage.
            return DataSource.LOCAL;
        }

        @Override
        public Class<ByteBuffer> getResultType() {
            return ByteBuffer.class;
        }
    }

    /**
     * Factory for producing {@link ByteBufferFileModelLoader}s from {@link File}s.
     */
    public static class Factory implements Mapper<File, ByteBuffer> {

        @Override
        public ModelLoader<File, ByteBuffer> apply(MultiModelLoaderRegistry multiFactory) {
            // The registry argument is not used; each call builds a new loader.
            return new ByteBufferFileModelLoader();
        }
    }
}
