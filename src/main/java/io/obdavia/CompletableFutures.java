/*
 * Bridges RxJava Completable and Single sources into CompletableFuture objects. Each adapter
 * subscribes itself in its constructor, completes the future from the observer callbacks, and
 * disposes the upstream subscription when the future is cancelled. The shared disposed flag stops
 * callbacks from completing a future that was already cancelled.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CompletableFuture;

public final class CompletableFutures {
    public static CompletableFuture<Void> completableToFuture(Completable completable) {
        return new CompletableToFuture(completable);
    }

    public static <T> CompletableFuture<T> singleToFuture(Single<T> single) {
        return new SingleToFuture<>(single);
    }

    public static class SingleToFuture<T> extends DisposableFuture<T> implements SingleObserver<T> {
        public SingleToFuture(Single<T> single) {
            // Subscribing in the constructor starts the source as soon as the future exists, and a
            // synchronous source can call onSuccess before the constructor returns.
            single.subscribe(this);
        }

        @Override
        public void onSuccess(T t) {
            if (!this.disposed) {
                this.complete(t);
            }
        }
    }

    public static class CompletableToFuture extends DisposableFuture<Void> implements CompletableObserver {
        public CompletableToFuture(Completable completable) {
            completable.subscribe(this);
        }

        @Override
        public void onComplete() {
            if (!this.disposed) {
                this.complete(null);
            }
        }
    }

    public abstract static class DisposableFuture<T> extends CompletableFuture<T> {
        public volatile Disposable disposable;
        public volatile boolean disposed;

        public void onError(Throwable error) {
            if (!this.disposed) {
                this.completeExceptionally(error);
            }
        }

        /**
         * cancel can run before the Disposable arrives, so the flag is checked after storing it
         * and a late subscription is disposed at once.
         */
        public void onSubscribe(Disposable d) {
            this.disposable = d;
            if (this.disposed) {
                d.dispose();
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // The flag is set before disposing, so any callback that races with cancel skips
            // completing the future.
            this.disposed = true;
            if (this.disposable != null) {
                this.disposable.dispose();
            }
            return super.cancel(mayInterruptIfRunning);
        }
    }
}
