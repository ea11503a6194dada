package io.obdavia;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancellableTask implements Disposable4, Runnable {
    public final Job2 task;
    public final InFlightRequestTracker handler;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public static class CancelToken implements Disposable4 {
        public final AtomicBoolean flag = new AtomicBoolean(false);
    }

    public CancellableTask(Job2 task, InFlightRequestTracker handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.release(this.task);
    }

}
