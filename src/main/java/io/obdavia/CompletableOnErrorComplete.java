/*
 * RxJava Completable operator that subscribes to a source and passes its subscription and
 * completion through unchanged, while routing each error through a predicate. An accepted error
 * becomes a completion and a rejected one is passed on. The inner observer reads the predicate
 * from the enclosing instance, so one operator instance can serve many subscriptions.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Predicate;

public final class CompletableOnErrorComplete extends Completable {
    public final Predicate<? super Throwable> predicate;
    public final CompletableSource source;

    public CompletableOnErrorComplete(CompletableSource completableSource, Predicate<? super Throwable> predicate) {
        this.source = completableSource;
        this.predicate = predicate;
    }

    @Override // io.obdavia.Completable
    public void subscribeActual(CompletableObserver completableObserver) {
        // Each subscription gets its own wrapping observer around the given downstream.
        this.source.subscribe(new OnError(completableObserver));
    }

    public final class OnError implements CompletableObserver {
        public final CompletableObserver downstream;

        public OnError(CompletableObserver completableObserver) {
            this.downstream = completableObserver;
        }

        @Override // io.obdavia.CompletableObserver
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override // io.obdavia.CompletableObserver
        public void onError(Throwable error) {
            boolean test;
            try {
                test = CompletableOnErrorComplete.this.predicate.test(error);
            } catch (Throwable predicateError) {
                // Fatal errors are rethrown here. Any other failure of the predicate is reported
                // together with the original error in a CompositeException, and nothing else is
                // signalled.
                Exceptions.throwIfFatal(predicateError);
                this.downstream.onError(new CompositeException(error, predicateError));
                return;
            }
            // Errors accepted by the predicate are turned into a normal completion.
            if (test) {
                this.downstream.onComplete();
            } else {
                this.downstream.onError(error);
            }
        }

        @Override // io.obdavia.CompletableObserver
        public void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }
    }
}
