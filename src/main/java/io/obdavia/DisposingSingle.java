/*
 * Wraps a SingleSource so that disposing a subscription first runs a given Action and then
 * disposes the upstream. Each subscriber gets its own DisposingObserver, which stores the Action
 * as its AtomicReference value and passes success and error through unchanged. Because dispose
 * takes the Action with getAndSet(null), only the first dispose call finds it, runs it and
 * disposes upstream; later calls do nothing. Ending with success or error does not run the Action.
 */
package io.obdavia;

import io.reactivex.functions.Action;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Calls the specified Action exactly once, when the downstream {@link Disposable#dispose()} is called.
 */
public final class DisposingSingle<T> extends Single<T>
{
    public final SingleSource<T> source;

    public final Action onDispose;

    public DisposingSingle(SingleSource<T> source, Action onDispose)
    {
        this.source = source;
        this.onDispose = onDispose;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> downstream)
    {
        source.subscribe(new DisposingObserver<T>(downstream, onDispose));
    }

    public static final class DisposingObserver<T> extends AtomicReference<Action> implements SingleObserver<T>, Disposable
    {

        public final SingleObserver<? super T> downstream;

        public Disposable upstream;

        public DisposingObserver(SingleObserver<? super T> downstream, Action onDispose)
        {
            this.downstream = downstream;
            this.lazySet(onDispose);
        }

        @Override
        public void onSubscribe(Disposable d)
        {
            // validate refuses a second onSubscribe: when upstream is already set it disposes the
            // new Disposable and reports the protocol error, so upstream keeps the first one.
            if (DisposableHelper.validate(upstream, d))
            {
                upstream = d;
                // Downstream receives this observer rather than upstream, so its dispose goes
                // through the Action.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value)
        {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e)
        {
            downstream.onError(e);
        }

        @Override
        public void dispose()
        {
            Action action = getAndSet(null);
            if (action != null)
            {
                try
                {
                    action.run();
                }
                catch (Throwable ex)
                {
                    // Fatal errors are rethrown; any other failure of the Action goes to the
                    // global RxJava error handler, and upstream is still disposed afterwards.
                    Exceptions.throwIfFatal(ex);
                    RxJavaPlugins.onError(ex);
                }

                // Inside the null check, so upstream is disposed at most once; onSubscribe must
                // have set upstream before dispose reaches here.
                upstream.dispose();
            }
        }

        @Override
        public boolean isDisposed()
        {
            // Reflects the upstream state only, not whether the Action has run.
            return upstream.isDisposed();
        }
    }
}
