package io.obdavia;

public final class NullResultCallable2 extends Observable2<Object> implements ResultCallable<Object> {
   public static final Observable2<Object> INSTANCE = new NullResultCallable2();

   public Object call() {
      return null;
   }

   public void subscribeActual(DownstreamSubscriber<? super Object> subscriber) {
      CompletedSubscription.complete(subscriber);
   }
}
