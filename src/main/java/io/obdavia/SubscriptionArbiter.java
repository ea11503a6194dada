/*
 * Keeps one downstream demand intact while the upstream Requester it pulls from is swapped.
 * request adds demand, produced subtracts delivered items, and setSubscription installs a new
 * source and asks it for the outstanding demand. The inherited AtomicInteger counts work in
 * progress. The caller that takes it from 0 edits the fields directly. Others park their change in
 * nextSubscription, pendingRequests or pendingProduced, and drainLoop applies those changes.
 * cancelCurrent decides whether a replaced source is cancelled.
 */
package io.obdavia;

import io.reactivex.internal.util.BackpressureHelper;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.internal.functions.ObjectHelper;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class SubscriptionArbiter extends AtomicInteger implements Requester {
    public Requester currentSubscription;
    /**
     * Outstanding demand. Once it reaches Long.MAX_VALUE it is never decreased again.
     */
    public long requested;
    public volatile boolean cancelled;
    public boolean unbounded;
    public final boolean cancelCurrent;
    public final AtomicReference<Requester> nextSubscription;
    public final AtomicLong pendingRequests;
    public final AtomicLong pendingProduced;

    public SubscriptionArbiter(boolean cancelCurrent) {
        this.cancelCurrent = cancelCurrent;
        this.nextSubscription = new AtomicReference<>();
        this.pendingRequests = new AtomicLong();
        this.pendingProduced = new AtomicLong();
    }

    /**
     * Only the call that raises the counter from 0 runs drainLoop. Later calls just leave their
     * increment for that loop to see.
     */
    public final void drain() {
        if (getAndIncrement() != 0) {
            return;
        }
        drainLoop();
    }

    @Override
    public void cancel() {
        // Repeated cancels return early. The flag is set before draining so that drainLoop cancels
        // both the current and any queued subscription.
        if (this.cancelled) {
            return;
        }
        this.cancelled = true;
        drain();
    }

    public final void drainLoop() {
        // The loop gathers one Requester and an amount, and the single request call is made after
        // the loop has exited.
        Requester requester = null;
        int missed = 1;
        long toRequest = 0L;
        do {
            Requester nextSo = this.nextSubscription.get();
            if (nextSo != null) {
                nextSo = this.nextSubscription.getAndSet(null);
            }
            long nextPr = this.pendingRequests.get();
            if (nextPr != 0L) {
                nextPr = this.pendingRequests.getAndSet(0L);
            }
            long nextPp = this.pendingProduced.get();
            if (nextPp != 0L) {
                nextPp = this.pendingProduced.getAndSet(0L);
            }
            Requester current = this.currentSubscription;
            if (this.cancelled) {
                if (current != null) {
                    current.cancel();
                    this.currentSubscription = null;
                }
                if (nextSo != null) {
                    nextSo.cancel();
                }
            } else {
                long requested = this.requested;
                // Example: requested 5, queued demand 3 and queued production 6 give 5 + 3 - 6 =
                // 2. Production of 10 would give -2, which is reported and clamped to 0.
                if (requested != Long.MAX_VALUE) {
                    requested = BackpressureHelper.addCap(requested, nextPr);
                    if (requested != Long.MAX_VALUE) {
                        requested -= nextPp;
                        if (requested < 0L) {
                            SubscriptionHelper.reportMoreProduced(requested);
                            requested = 0L;
                        }
                    }
                    this.requested = requested;
                }
                if (nextSo != null) {
                    if (current != null && this.cancelCurrent) {
                        current.cancel();
                    }
                    this.currentSubscription = nextSo;
                    // A new source has not been asked for anything yet, so it receives the whole
                    // outstanding demand. An existing source, in the branch below, receives only
                    // the newly queued increment.
                    if (requested != 0L) {
                        toRequest = BackpressureHelper.addCap(toRequest, requested);
                        requester = nextSo;
                    }
                } else if (current != null) {
                    if (nextPr != 0L) {
                        toRequest = BackpressureHelper.addCap(toRequest, nextPr);
                        requester = current;
                    }
                }
            }
            // Subtracts the increments this pass accounted for. A non-zero result means more calls
            // arrived in the meantime, so the loop runs again.
            missed = this.addAndGet(-missed);
        } while (missed != 0);
        if (toRequest != 0L) {
            requester.request(toRequest);
        }
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void produced(long n) {
        // Fast path when no one holds the counter: subtract directly, so requested 10 and n 4
        // leave 6. Otherwise n is queued in pendingProduced for the drain owner.
        if (!this.unbounded) {
            if (this.get() == 0 && this.compareAndSet(0, 1)) {
                long requested = this.requested;
                if ((requested != Long.MAX_VALUE)) {
                    requested -= n;
                    if (requested < 0L) {
                        SubscriptionHelper.reportMoreProduced(requested);
                        requested = 0L;
                    }
                    this.requested = requested;
                }
                if (this.decrementAndGet() != 0) {
                    this.drainLoop();
                }
                return;
            }
            BackpressureHelper.add(this.pendingProduced, n);
            this.drain();
        }
    }

    public final void setSubscription(Requester s) {
        if (this.cancelled) {
            // Once cancelled, an incoming source is cancelled at once and never stored.
            s.cancel();
            return;
        } else {
            ObjectHelper.requireNonNull(s, "s is null");
            if (this.get() == 0 && this.compareAndSet(0, 1)) {
                Requester current = this.currentSubscription;
                if (current != null && this.cancelCurrent) {
                    current.cancel();
                }
                this.currentSubscription = s;
                long requested = this.requested;
                if (this.decrementAndGet() != 0) {
                    this.drainLoop();
                }
                // The request is made after the counter is released, using the full outstanding
                // demand read while it was held.
                if (requested != 0L) {
                    s.request(requested);
                }
                return;
            }
            // Only the newest queued source is kept. A source it displaces before drainLoop picks
            // it up is cancelled if cancelCurrent is set.
            Requester displaced = this.nextSubscription.getAndSet(s);
            if (displaced != null && this.cancelCurrent) {
                displaced.cancel();
            }
            this.drain();
        }
    }

    @Override
    public final void request(long n) {
        if (SubscriptionHelper.validate(n) && !this.unbounded) {
            if (this.get() == 0 && this.compareAndSet(0, 1)) {
                long requested = this.requested;
                if (requested != Long.MAX_VALUE) {
                    // addCap saturates: 3 plus 4 gives 7, but a sum past Long.MAX_VALUE stays at
                    // Long.MAX_VALUE and sets unbounded, after which later requests are ignored.
                    requested = BackpressureHelper.addCap(requested, n);
                    this.requested = requested;
                    if (requested == Long.MAX_VALUE) {
                        this.unbounded = true;
                    }
                }
                Requester current = this.currentSubscription;
                if (this.decrementAndGet() != 0) {
                    this.drainLoop();
                }
                if (current != null) {
                    // Forwards n itself, not the total, because the current subscription was already
                    // given the earlier demand.
                    current.request(n);
                }
                return;
            }
            BackpressureHelper.add(this.pendingRequests, n);
            this.drain();
        }
    }
}
