package io.obdavia;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

// Slot 0 holds the parent container, slot 1 the scheduled future, slot 2 the thread running the task.
public final class ScheduledRunnable extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable {
    public static final Object disposedState = new Object();
    public static final Object doneState = new Object();
    public static final Object cancelledState = new Object();
    public static final Object finishedState = new Object();
    public final Runnable runnable;

    /**
     * Stores the future unless the task already finished or was disposed. If dispose came first,
     * the future is cancelled here, with interruption only when dispose ran off the task thread.
     */
    public void setFuture(Future<?> future) {
        Object current;
        do {
            current = this.get(1);
            if (current == finishedState) {
                return;
            }

            if (current == doneState) {
                future.cancel(false);
                return;
            }

            if (current == cancelledState) {
                future.cancel(true);
                return;
            }
        } while (!this.compareAndSet(1, current, future));

    }

    @Override
    public Object call() {
        this.run();
        return null;
    }

    public ScheduledRunnable(Runnable runnable, Disposable parent) {
        super(3);
        this.runnable = runnable;
        this.lazySet(0, parent);
    }

    @Override
    public void dispose() {
        Object o;
        boolean maySafe;
        while (true) {
            o = this.get(1);
            if (o == finishedState) {
                break;
            }

            if (o == doneState) {
                break;
            }

            if (o == cancelledState) {
                break;
            }

            // Called from the task's own thread, dispose cancels without interrupting, so the
            // running task does not interrupt itself.
            maySafe = this.get(2) != Thread.currentThread();
            if (this.compareAndSet(1, o, maySafe ? cancelledState : doneState)) {
                if (o != null) {
                    ((Future)o).cancel(maySafe);
                }
                break;
            }
        }

        // Detaches from the parent at most once; a finished, already disposed or parentless task
        // skips delete.
        do {
            o = this.get(0);
            if (o == finishedState) {
                return;
            }

            if (o == disposedState) {
                return;
            }

            if (o == null) {
                return;
            }
        } while(!this.compareAndSet(0, o, disposedState));
        ((Disposable)o).delete(this);
    }

    @Override
    public boolean isDisposed() {
        Object o = this.get(0);
        return o == disposedState || o == finishedState;
    }


    @Override
    public void run() {
        this.lazySet(2, Thread.currentThread());
        try {
            try {
                this.runnable.run();
            } catch (Throwable t) {
                ErrorHandler2.onError(t);
                throw t;
            }

        } finally {
            this.lazySet(2, null);
            Object o = this.get(0);
            // The compare-and-set lets only one of run and dispose call delete on the parent.
            if (o != disposedState && this.compareAndSet(0, o, finishedState) && o != null) {
                ((Disposable)o).delete(this);
            }

            // Marks the future slot finished unless dispose already set a cancel state, so a later
            // setFuture leaves the future alone.
            do {
                o = this.get(1);
                if (o == doneState) {
                    break;
                }

                if (o == cancelledState) {
                    break;
                }
            } while(!this.compareAndSet(1, o, finishedState));
        }
    }
}
