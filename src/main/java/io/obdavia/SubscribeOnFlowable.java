package io.obdavia;

import io.reactivex.Observable;
import io.reactivex.SingleSource;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the upstream source on the specified scheduler; when requestOn is set,
 * requests coming from other threads are also issued on that scheduler.
 * @param <T> the value type
 */
public final class SubscribeOnFlowable<T> extends UpstreamFlowable<T, T> {
    public final Scheduler2 scheduler;
    public final boolean requestOn;

    public SubscribeOnFlowable(Observable<T> source, Scheduler2 scheduler, boolean requestOn) {
        super(source);
        this.scheduler = scheduler;
        this.requestOn = requestOn;
    }

    @Override
    public void subscribeActual(final SubscriberBase<? super T> observer) {
        Scheduler2.Worker2 w = scheduler.createWorker();

        final SubscribeOnSubscriber<T> parent = new SubscribeOnSubscriber<>(observer, w, source, requestOn);
        // onSubscribe runs before the upstream subscription is scheduled, so early requests are
        // held in requested.
        observer.onSubscribe(parent);

        w.schedule(parent);
    }

    public static final class SubscribeOnSubscriber<T> extends AtomicReference<Thread> implements Subscriber<T>, Requester, Runnable {

        public final SubscriberBase<? super T> downstream;
        public final Scheduler2.Worker2 worker;
        public SingleSource<T> source;
        public final AtomicReference<Requester> upstream;
        public final AtomicLong requested;
        public final boolean nonScheduledRequests;

        public SubscribeOnSubscriber(SubscriberBase<? super T> actual, Scheduler2.Worker2 worker, SingleSource<T> source, boolean requestOn) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            this.upstream = new AtomicReference<>();
            this.requested = new AtomicLong();
            this.nonScheduledRequests = !requestOn;
        }

        @Override
        public void onSubscribe(Requester s) {
            // Sends everything requested before upstream arrived, in one call: requests of 5 and 3
            // go up as a single request(8).
            if (SubscriptionHelper.setOnce(upstream, s)) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    requestUpstream(r, s);
                }
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);

            // The worker is released only after downstream has the terminal signal.
            worker.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();

            worker.dispose();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                Requester s = upstream.get();
                if (s != null) {
                    requestUpstream(n, s);
                } else {
                    // Re-reads upstream after adding. A request racing with onSubscribe is then
                    // not lost, and getAndSet lets only one side send it.
                    BackpressureHelper.add(requested, n);
                    s = upstream.get();
                    if (s != null) {
                        long r = requested.getAndSet(0L);
                        if (r != 0L) {
                            requestUpstream(r, s);
                        }
                    }
                }
            }
        }

        public void requestUpstream(final long n, final Requester s) {
            // Requests go straight upstream when requestOn is false or when already on the thread
            // running run. Otherwise they are scheduled on the worker.
            if (nonScheduledRequests || Thread.currentThread() == get()) {
                s.request(n);
            } else {
                worker.schedule(new UpstreamRequest(s, n));
            }
        }

        @Override
        public void cancel() {
            // Cancels upstream first, then releases the worker.
            SubscriptionHelper.cancel(upstream);
            worker.dispose();
        }

        @Override
        public void run() {
            // The thread is recorded before subscribing, so requests made synchronously during
            // subscribe go straight upstream.
            lazySet(Thread.currentThread());
            SingleSource<T> src = source;
            // Cleared before subscribing, so this subscriber drops its reference to the source.
            source = null;
            src.subscribe(this);
        }

        public static final class UpstreamRequest implements Runnable {

            public final Requester subscription;
            public final long amount;

            public UpstreamRequest(Requester subscription, long amount) {
                this.subscription = subscription;
                this.amount = amount;
            }

            @Override
            public void run() {
                subscription.request(amount);
            }
        }
    }
}
