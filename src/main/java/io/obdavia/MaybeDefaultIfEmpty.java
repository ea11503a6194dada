/*
 * Adapts a FirmwareSource2, which reports success, error or completion, into an RxJava Single.
 * subscribeActual wraps the downstream observer in DefaultIfEmptyObserver and subscribes that
 * wrapper to the source. The wrapper relays success and error unchanged, and turns an empty
 * completion into the default value or a NoSuchElementException. Disposal goes to the upstream
 * Disposable from onSubscribe, which each terminal event replaces with DISPOSED.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

public final class MaybeDefaultIfEmpty<T> extends Single<T> {
   public final FirmwareSource2<T> source;
   public final T defaultValue;

   public MaybeDefaultIfEmpty(FirmwareSource2<T> source, T defaultValue) {
      this.source = source;
      this.defaultValue = defaultValue;
   }

   @Override
   public void subscribeActual(SingleObserver<? super T> observer) {
      this.source.subscribe(new DefaultIfEmptyObserver<>(observer, this.defaultValue));
   }

   public static final class DefaultIfEmptyObserver<T> implements ResultObserver<T>, Disposable {
      public final SingleObserver<? super T> downstream;
      public final T defaultItem;
      public Disposable upstream;

      public DefaultIfEmptyObserver(SingleObserver<? super T> downstream, T defaultItem) {
         this.downstream = downstream;
         this.defaultItem = defaultItem;
      }

      @Override
      public void onSubscribe(Disposable d) {
         // validate rejects a second Disposable while upstream is already set, so
         // downstream.onSubscribe runs at most once.
         if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            this.downstream.onSubscribe(this);
         }

      }

      @Override
      public void dispose() {
         this.upstream.dispose();
         this.upstream = DisposableHelper.DISPOSED;
      }

      @Override
      public boolean isDisposed() {
         return this.upstream.isDisposed();
      }

      @Override
      public void onSuccess(T value) {
         // Swapping in DISPOSED before relaying makes isDisposed report true once the stream has
         // terminated.
         this.upstream = DisposableHelper.DISPOSED;
         this.downstream.onSuccess(value);
      }

      @Override
      public void onError(Throwable e) {
         this.upstream = DisposableHelper.DISPOSED;
         this.downstream.onError(e);
      }

      @Override
      public void onComplete() {
         this.upstream = DisposableHelper.DISPOSED;
         T item = this.defaultItem;
         // A null default leaves nothing to emit, so an empty source becomes an error; with
         // default "x" the downstream gets onSuccess("x").
         if (item != null) {
            this.downstream.onSuccess(item);
         } else {
            this.downstream.onError(new NoSuchElementException("The MaybeSource is empty"));
         }

      }
   }
}
