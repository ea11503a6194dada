/*
 * Callable adapter that runs a Runnable, noting the running thread while it works.
 */
package io.obdavia;

import java.util.concurrent.Callable;

public final class RunnableFutureTask extends FutureTaskBase implements Callable<Void> {
    public RunnableFutureTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public Void call() throws Exception {
        runner = Thread.currentThread();
        try {
            task.run();
        } finally {
            lazySet(FutureTaskBase.STATE_DONE);
            runner = null;
        }
        return null;
    }
}
