/*
 * Shared source whose call yields null and whose subscribers are handed straight to
 * CompletedSubscription.complete.
 */
package io.obdavia;

import io.reactivex.Observable;

public final class NullResultCallable2 extends Observable<Object> implements ResultCallable<Object> {
   public static final Observable<Object> INSTANCE = new NullResultCallable2();

   public Object call() {
      return null;
   }

   public void subscribeActual(DownstreamSubscriber<? super Object> subscriber) {
      CompletedSubscription.complete(subscriber);
   }
}
