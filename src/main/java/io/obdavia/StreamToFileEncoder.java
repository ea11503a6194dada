/*
 * Copies an InputStream into a file through a pooled 64 KiB buffer. It returns true only when the
 * whole copy and the close finish without an IOException, and the input stream is left open for
 * the caller.
 */
package io.obdavia;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamToFileEncoder implements Converter3<InputStream> {
    private static final String TAG = "StreamEncoder";
    private static final int BUFFER_SIZE_BYTES = 64 * 1024;
    public final Gradient byteArrayPool;

    public StreamToFileEncoder(Gradient byteArrayPool) {
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public boolean encode(InputStream data,
                          File file, Options options) {
        // The buffer is borrowed from the pool here and returned in the finally block, on both
        // success and failure.
        byte[] buffer = byteArrayPool.getOrDefault(BUFFER_SIZE_BYTES, byte[].class);
        boolean success = false;

        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            // Only the count returned by each read is written, so a short final read does not copy
            // stale bytes from the buffer.
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing inside the try means a failure in close still leaves success false; the
            // close in the finally block then acts on a stream that is already closed.
            os.close();
            success = true;
        } catch (IOException e) {
            // Failures are logged only when debug logging is enabled for the tag, and the method
            // then returns false.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            byteArrayPool.put(buffer);
        }

        return success;
    }
}
