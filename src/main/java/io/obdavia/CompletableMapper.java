/*
 * Wraps a CompletableSource so that its completion or error reaches the downstream observer from a
 * task handed to a Scheduler2, not from the upstream thread. MapObserver subscribes upstream and
 * keeps the upstream Disposable in itself. On a terminal signal it saves any error, schedules
 * itself and swaps the scheduled task's Disposable in. run then emits the saved error or a
 * completion. Disposing cancels whichever Disposable it holds at that moment.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableMapper extends Completable
{

    public final CompletableSource source;

    public final Scheduler2 mapper;

    public CompletableMapper(CompletableSource source, Scheduler2 mapper)
    {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletableObserver observer)
    {
        source.subscribe(new MapObserver(observer, mapper));
    }

    public static final class MapObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable, Runnable
    {
        public final CompletableObserver downstream;

        public final Scheduler2 mapper;

        /**
         * The error to emit when run (may be null).
         */
        public Throwable error;

        public MapObserver(CompletableObserver downstream, Scheduler2 mapper)
        {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d)
        {
            // Downstream gets onSubscribe only when setOnce accepts the first upstream Disposable.
            if (DisposableHelper.setOnce(this, d))
            {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose()
        {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed()
        {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete()
        {
            // replace swaps in the scheduled task without disposing the finished upstream; if this
            // observer was already disposed, the new task is disposed instead.
            DisposableHelper.replace(this, mapper.schedule(this));
        }

        @Override
        public void onError(Throwable e)
        {
            // The error is stored before scheduling, so the task reads it when it runs.
            error = e;
            DisposableHelper.replace(this, mapper.schedule(this));
        }

        @Override
        public void run()
        {
            Throwable ex = error;
            if (ex != null)
            {
                // Clearing the field drops the reference to the Throwable once it has been handed
                // on.
                error = null;
                downstream.onError(ex);
            }
            else
            {
                downstream.onComplete();
            }
        }
    }
}
