/*
 * Completable that runs a Runnable synchronously on the subscribing thread and signals completion
 * or the thrown error.
 */
package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public final class RunnableCompletable2 extends Completable {
    public final Runnable action;

    public RunnableCompletable2(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public void subscribeActual(CompletableObserver completableObserver) {
        // The empty Disposable lets the observer cancel. Once it is disposed, completion is
        // dropped and a non-fatal error goes to RxJavaPlugins.onError instead; fatal errors are
        // rethrown by throwIfFatal.
        Disposable disposable = Disposables.empty();
        completableObserver.onSubscribe(disposable);
        try {
            this.action.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            if (!disposable.isDisposed()) {
                completableObserver.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }
        if (!disposable.isDisposed()) {
            completableObserver.onComplete();
        }
    }
}
