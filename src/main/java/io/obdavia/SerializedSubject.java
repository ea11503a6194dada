package io.obdavia;

import io.reactivex.disposables.Disposable;

public final class SerializedSubject<T> extends DelegatingBase<T> implements LinkedValueQueue.ValuePredicate<Object> {
   public final DelegatingBase<T> actual;
   public boolean emitting;
   public LinkedValueQueue<Object> queue;
   public volatile boolean terminated;

   public SerializedSubject(DelegatingBase<T> actual) {
      this.actual = actual;
   }

   // Replays queued signals until the queue stays empty, then releases the emitter role.
   public void drainLoop() {
      while(true) {
         LinkedValueQueue<Object> pending;
         synchronized(this) {
            pending = this.queue;
            if (pending == null) {
               this.emitting = false;
               return;
            }

            this.queue = null;
         }

         pending.forEachWhile(this);
      }
   }

   public void onComplete() {
      if (!this.terminated) {
         LinkedValueQueue<Object> pending;
         synchronized(this) {
            if (this.terminated) {
               return;
            }

            this.terminated = true;
            if (this.emitting) {
               pending = this.queue;
               if (pending == null) {
                  pending = new LinkedValueQueue<>(4);
                  this.queue = pending;
               }

               pending.add(NotificationCodec.complete());
               return;
            }

            this.emitting = true;
         }

         this.actual.onComplete();
      }
   }

   public void onError(Throwable error) {
      if (this.terminated) {
         ErrorHandler2.onError(error);
      } else {
         boolean alreadyTerminated;
         LinkedValueQueue<Object> pending;
         synchronized(this) {
            alreadyTerminated = true;
            if (!this.terminated) {
               this.terminated = true;
               if (this.emitting) {
                  pending = this.queue;
                  if (pending == null) {
                     pending = new LinkedValueQueue<>(4);
                     this.queue = pending;
                  }

                  pending.setFirst(NotificationCodec.error(error));
                  return;
               }

               this.emitting = true;
               alreadyTerminated = false;
            }
         }

         if (alreadyTerminated) {
            ErrorHandler2.onError(error);
            return;
         }

         this.actual.onError(error);
      }
   }

   public void onNext(T value) {
      if (!this.terminated) {
         LinkedValueQueue<Object> pending;
         synchronized(this) {
            if (this.terminated) {
               return;
            }

            if (this.emitting) {
               pending = this.queue;
               if (pending == null) {
                  pending = new LinkedValueQueue<>(4);
                  this.queue = pending;
               }

               pending.add(NotificationCodec.next(value));
               return;
            }

            this.emitting = true;
         }

         this.actual.onNext(value);
         this.drainLoop();
      }
   }

   public void onSubscribe(Disposable disposable) {
      boolean wasTerminated = this.terminated;
      boolean dispose = true;
      if (!wasTerminated) {
         synchronized(this) {
            if (!this.terminated) {
               if (this.emitting) {
                  LinkedValueQueue<Object> pending = this.queue;
                  if (pending == null) {
                     pending = new LinkedValueQueue<>(4);
                     this.queue = pending;
                  }

                  pending.add(NotificationCodec.disposable(disposable));
                  return;
               }

               this.emitting = true;
               dispose = false;
            }
         }
      }

      if (dispose) {
         disposable.dispose();
      } else {
         this.actual.onSubscribe(disposable);
         this.drainLoop();
      }
   }

   public void subscribeActual(DownstreamObserver<? super T> observer) {
      this.actual.subscribe(observer);
   }

   public boolean test(Object notification) {
      return NotificationCodec.acceptFull(notification, this.actual);
   }
}
