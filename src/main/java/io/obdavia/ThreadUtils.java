/*
 * Factories for a single-worker background executor and a Handler on the main thread.
 */
package io.obdavia;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    public static ThreadPoolExecutor createThreadPool(String name) {
        ThreadFactory threadFactory = runnable -> {
            Thread thread = new Thread(runnable, name);
            // Priority 10 is Thread.MAX_PRIORITY.
            thread.setPriority(10);
            return thread;
        };
        // With a core size of 0, a maximum of 1 and an unbounded queue, at most one worker runs,
        // and it takes tasks in submission order. The worker ends after 15 idle seconds.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        poolExecutor.allowCoreThreadTimeOut(true);
        return poolExecutor;
    }

    public static Handler createMainHandler() {
        // On API 28 and later the handler is asynchronous, so synchronization barriers on the main
        // looper do not hold back its messages.
        if (Build.VERSION.SDK_INT >= 28) {
            return HandlerApi28.createAsyncHandler(Looper.getMainLooper());
        }
        return new Handler(Looper.getMainLooper());
    }

    public static class HandlerApi28 {
        public static Handler createAsyncHandler(Looper looper) {
            return Handler.createAsync(looper);
        }
    }

}
