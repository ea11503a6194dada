/*
 * Builds single-worker pools whose threads carry a fixed name and an Android thread priority, and
 * runs Callables in one of two ways: with the result delivered through a Handler, or by blocking
 * the caller until a result arrives or a timeout expires. executeWithCallback wraps the task in a
 * CallbackTask that runs on the executor thread and then posts the callback to the Handler from
 * HandlerProvider.obtain, so the callback runs on that Handler's thread rather than on the worker.
 */
package io.obdavia;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ExecutorUtils {
    public static ThreadPoolExecutor newNamedThreadPool(String prefix, int priority, int aliveTime) {
        NamedThreadFactory factory = new NamedThreadFactory(prefix, priority);
        // Core size 0, maximum 1 and an unbounded queue: at most one worker exists, tasks run one
        // at a time in submission order, and the worker exits after aliveTime milliseconds idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                0,
                1,
                aliveTime, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(),
                factory
        );
        // ThreadPoolExecutor rejects this with IllegalArgumentException unless the keep-alive is
        // positive, so aliveTime must be above zero.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public int priority;
        public String namePrefix;

        public NamedThreadFactory(String prefix, int priority) {
            this.namePrefix = prefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Every thread gets exactly namePrefix as its name, with no counter appended.
            Thread t = new PriorityThread(
                r, 
                namePrefix, 
                priority
            );
            return t;
        }

        public static class PriorityThread extends Thread {
            public final int priority;

            public PriorityThread(Runnable runnable, String name, int priority) {
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // Process.setThreadPriority(int) changes the calling thread, so it has to run here
                // on the new thread and not in the constructor.
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    public static <T> void executeWithCallback(
        Executor executor, 
        Callable<T> task, 
        Listener2<T> callback
    ) {
        // The handler is obtained here, on the calling thread, before the task is queued.
        Handler handler = HandlerProvider.obtain();
        executor.execute(new CallbackTask<T>(handler, task, callback));
    }

    public static <T> T submitAndAwait(
        ExecutorService executor, 
        Callable<T> task, 
        int timeout
    ) throws InterruptedException {
        Future<T> future = executor.submit(task);
        // The timeout is read as milliseconds. An ExecutionException is rethrown wrapped in a
        // RuntimeException, and an expired wait surfaces as an InterruptedException with the
        // message "timeout".
        long timeoutMillis = timeout; 
        try {
            return future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw e;
        } catch (java.util.concurrent.TimeoutException e) {
            throw new java.lang.InterruptedException("timeout");
        }
    }

    public static class CallbackTask<T> implements Runnable {
        public Handler handler;
        public Callable<T> task;
        public Listener2<T> callback;

        public CallbackTask(Handler handler, Callable<T> task, Listener2<T> callback) {
            this.task = task;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void run() {
            T result = null;
            try {
                result = (T) task.call();
            } catch (Exception e) {
                // a failed task hands null to the callback
            }
            // Copied into locals so the anonymous Runnable captures the current callback and
            // result.
            Listener2<T> cb = callback;
            T res = result;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cb.accept(res);
                }
            });
        }
    }
}
