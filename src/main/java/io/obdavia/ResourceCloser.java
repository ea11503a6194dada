/*
 * Releases a resource according to its kind. AutoCloseable objects are closed; executors,
 * TypedArrays, MediaMetadataRetrievers and MediaDrm objects each get their own release path.
 * Anything else goes to FallbackCloser.
 */
package io.obdavia;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class ResourceCloser {
    public static void closeResource(Object obj) throws IOException {
        try {
            // AutoCloseable is tested first, so a type that would also match a later branch is
            // only closed.
            if (obj instanceof AutoCloseable) {
                ((AutoCloseable) obj).close();
            } else if (obj instanceof ExecutorService) {
                ExecutorCloser.close((ExecutorService) obj);
            } else if (obj instanceof TypedArray) {
                ((TypedArray) obj).recycle();
            } else if (obj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) obj).release();
            } else if (obj instanceof MediaDrm) {
                ((MediaDrm) obj).release();
            } else {
                FallbackCloser.close(obj);
            }
        } catch (Throwable throwable) {
            // Failures from any branch reach the caller unwrapped, with their original type.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, bypassing the checked-exception declaration.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
