/*
 * Executor that runs each task on the calling thread and returns only after it finishes.
 */
package io.obdavia;

import java.util.concurrent.Executor;

public class ImmediateExecutor implements Executor {

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
