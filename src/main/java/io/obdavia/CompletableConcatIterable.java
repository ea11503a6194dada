/*
 * Runs the CompletableSources of an Iterable one after another, subscribing to the next only after
 * the previous one completes. The inner observer both subscribes to each source and drives the
 * loop. Its atomic counter turns completions that arrive during subscribe into further loop passes
 * instead of nested calls. Errors from a source, from the iterator or from a null element go
 * straight downstream, and an exhausted iterator completes the downstream observer.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Concatenates a sequence of CompletableSources, i.e., subscribes to
 * the first source then when it completes, subscribes to the next
 * and so on until the last source completes. Any error will terminate
 * the entire sequence and go directly to the child's onError().
 */
public final class CompletableConcatIterable extends Completable {
    public final Iterable<? extends CompletableSource> sources;

    public CompletableConcatIterable(Iterable<? extends CompletableSource> sources) {
        this.sources = sources;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        Iterator<? extends CompletableSource> it;

        try {
            // If the iterator cannot be obtained, or is null, the error is reported at once
            // through an empty disposable.
            it = ObjectHelper.requireNonNull(sources.iterator(), "The iterator returned is null");
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, s);
            return;
        }

        ConcatInnerObserver parent = new ConcatInnerObserver(s, it);
        // Downstream gets the SequentialDisposable, so disposing it stops drain before the next
        // source is taken.
        s.onSubscribe(parent.disposables);
        parent.drain();
    }

    public static final class ConcatInnerObserver extends AtomicInteger implements CompletableObserver {

        public final CompletableObserver downstream;

        public final Iterator<? extends CompletableSource> sourceIterator;

        public final SequentialDisposable disposables;

        public ConcatInnerObserver(CompletableObserver actual, Iterator<? extends CompletableSource> sourceIterator) {
            this.downstream = actual;
            this.sourceIterator = sourceIterator;
            this.disposables = new SequentialDisposable();
        }
        @Override
        public void onSubscribe(Disposable d) {
            // Swaps in the current source's disposable so that a downstream dispose reaches the
            // running source.
            disposables.replace(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            drain();
        }

        public void drain() {
            if (disposables.isDisposed()) {
                return;
            }

            // Only one caller runs the loop. A reentrant call from a source that completes inside
            // subscribe just increments the counter and returns. The running loop sees that
            // increment at decrementAndGet and goes on, which keeps the stack flat over long runs
            // of synchronous sources.
            if (getAndIncrement() != 0) {
                return;
            }

            Iterator<? extends CompletableSource> sources = this.sourceIterator;

            do {
                if (disposables.isDisposed()) {
                    return;
                }

                boolean b;

                try {
                    b = sources.hasNext();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    downstream.onError(e);
                    return;
                }

                // An empty iterable reaches this point on the first pass and completes at once.
                if (!b) {
                    downstream.onComplete();
                    return;
                }

                CompletableSource c;

                try {
                    c = ObjectHelper.requireNonNull(sources.next(), "The CompletableSource returned is null");
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    downstream.onError(e);
                    return;
                }

                // Can call onComplete before it returns; the counter handles that reentrant case.
                c.subscribe(this);

            } while (decrementAndGet() != 0);
        }
    }
}
