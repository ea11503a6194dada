package io.obdavia;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers that share one wip counter per observer. Only the caller that moves wip away from 0 may
 * emit, so onSuccess and terminal events never overlap or repeat.
 */
public final class ErrorDrainHelper {

    public static void drainComplete(MaybeObserver<?> actual, AtomicInteger wip, ErrorCollector errors) {
        // A non-zero previous value means an onSuccess is in flight or a terminal signal was
        // already sent. The in-flight emitter delivers the terminal event.
        if (wip.getAndIncrement() != 0) {
            return;
        }
        Throwable ex = errors.takeError();
        if (ex != null) {
            actual.onError(ex);
        } else {
            actual.onComplete();
        }
    }

    public static void drainCompleteSingle(SingleObserver<?> actual, AtomicInteger wip, ErrorCollector errors) {
        if (wip.getAndIncrement() != 0) {
            return;
        }
        Throwable ex = errors.takeError();
        if (ex != null) {
            actual.onError(ex);
        } else {
            actual.onError(new NoSuchElementException());
        }
    }

    public static void emitErrorDelayed(MaybeObserver<?> actual, Throwable exc, AtomicInteger wip, ErrorCollector errors) {
        // A false result means the collector no longer accepts errors, so the error goes to the
        // global handler instead.
        if (!errors.addError(exc)) {
            RxJavaPlugins.onError(exc);
            return;
        }
        if (wip.getAndIncrement() == 0) {
            actual.onError(errors.takeError());
        }
    }

    public static void emitErrorSingle(SingleObserver<?> actual, Throwable exc, AtomicInteger wip, ErrorCollector errors) {
        if (!errors.addError(exc)) {
            RxJavaPlugins.onError(exc);
            return;
        }
        if (wip.getAndIncrement() == 0) {
            actual.onError(errors.takeError());
        }
    }

    public static <T> void drainNext(MaybeObserver<? super T> actual, T value, AtomicInteger wip, ErrorCollector errors) {
        // The plain get() avoids a CAS once the counter is already non-zero.
        if (wip.get() != 0 || !wip.compareAndSet(0, 1)) {
            return;
        }
        actual.onSuccess(value);
        // Non-zero after the decrement means a terminal call incremented wip during onSuccess and
        // returned, so this thread must deliver it.
        if (wip.decrementAndGet() != 0) {
            Throwable ex = errors.takeError();
            if (ex != null) {
                actual.onError(ex);
            } else {
                // onSuccess already terminated the Maybe, so completion needs no further signal.
            }
        }
    }

    public static <T> void drainNextSingle(SingleObserver<? super T> actual, T value, AtomicInteger wip, ErrorCollector errors) {
        if (wip.get() != 0 || !wip.compareAndSet(0, 1)) {
            return;
        }
        actual.onSuccess(value);
        if (wip.decrementAndGet() != 0) {
            Throwable ex = errors.takeError();
            if (ex != null) {
                actual.onError(ex);
            } else {
                // onSuccess already terminated the Single, so completion needs no further signal.
            }
        }
    }
}
