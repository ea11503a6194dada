/*
 * Holds one current value, or an error wrapped in ErrorState, and pushes changes to observers,
 * each on its own Executor. subscribe registers one Subscriber per observer under the lock and
 * schedules its first delivery. dispatchValue swaps the value, bumps a version counter and
 * notifies each Subscriber of the new version. Only one thread walks the subscriber set at a time;
 * other setters just bump the version, and the walking thread loops until no newer version
 * appears. Subscribers read the shared reference when they run, so intermediate values may be
 * skipped, and a value equal to the last delivered one is not sent again.
 */
package io.obdavia;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class StateHolder<T> implements StateSource<T>
{
    /**
     * Guards version, dispatching and the subscriptions HashMap.
     */
    public final Object lock = new Object();
    public final AtomicReference<Object> valueRef;
    /**
     * Counts distinct value changes; Subscribers compare it against their own lastVersion.
     */
    public int version = 0;
    /**
     * True while one thread is iterating subscribers, so that concurrent setters do not iterate as
     * well.
     */
    public boolean dispatching = false;
    public final Map<StateSource.Observer<? super T>, Subscriber<T>> subscriptions = new HashMap<>();
    /**
     * Iterators of a CopyOnWriteArraySet are snapshots, so iteration can run outside the lock
     * while subscribe and unsubscribe change the set.
     */
    public final CopyOnWriteArraySet<Subscriber<T>> subscriberSet = new CopyOnWriteArraySet<>();

    public StateHolder(Object value, boolean error)
    {
        if (error)
        {
            // An initial error must be a Throwable; it is stored wrapped so that readers can tell
            // it from a value.
            ArgumentChecks.checkArgument(value instanceof Throwable, "Initial errors must be Throwable");
            valueRef = new AtomicReference<>(ErrorState.ofError((Throwable)value));
        }
        else
        {
            valueRef = new AtomicReference<>(value);
        }
    }

    @Override
    public void subscribe(Executor executor, StateSource.Observer<? super T> observer)
    {
        Subscriber<T> sub;
        synchronized (lock)
        {
            // Subscribing the same observer again cancels its old Subscriber first, so each
            // observer has at most one live Subscriber.
            removeSubscriber(observer);
            sub = new Subscriber<>(valueRef, executor, observer);
            subscriptions.put(observer, sub);
            subscriberSet.add(sub);
        }
        // Version 0 beats the initial lastVersion of -1, so a new Subscriber is scheduled to get
        // the current value; this happens outside the lock.
        sub.notifyVersion(0);
    }

    @Override
    public void unsubscribe(StateSource.Observer<? super T> observer)
    {
        synchronized (lock)
        {
            removeSubscriber(observer);
        }
    }

    public void setValue(T value)
    {
        dispatchValue(value);
    }

    public Single<T> toSingle()
    {
        // Reads the value once, so the Single reflects only the value at call time.
        Object value = valueRef.get();
        if (value instanceof ErrorState)
        {
            return SingleFactory.error(((ErrorState)value).getError());
        }
        return SingleFactory.just((T)value);
    }

    /**
     * Must be called with the lock held, because subscriptions is a plain HashMap.
     */
    public final void removeSubscriber(StateSource.Observer<? super T> observer)
    {
        Subscriber<T> old = subscriptions.remove(observer);
        if (old != null)
        {
            // Cancelling stops any run still queued on the executor from delivering.
            old.cancel();
            subscriberSet.remove(old);
        }
    }

    public final void dispatchValue(Object value)
    {
        int ver;
        Iterator<Subscriber<T>> iter;
        synchronized (lock)
        {
            // don't dispatch if unchanged, check-then-set must be locked
            T old = (T)valueRef.getAndSet(value);
            // getAndSet replaces the reference even when the new value is equal, but equal values
            // leave the version unchanged and notify no one.
            if (Objects.equals(old, value))
            {
                return;
            }
            ver = ++version;
            // The thread already dispatching will see the higher version in its check below and
            // walk the set again.
            if (dispatching)
            {
                return;
            }
            dispatching = true;
            iter = subscriberSet.iterator();
        }

        while (true)
        {
            while (iter.hasNext())
            {
                Subscriber<T> subscriber = iter.next();
                // Notification happens outside the lock, so executors never run while the lock is
                // held.
                subscriber.notifyVersion(ver);
            }
            synchronized (lock)
            {
                // Example: thread A dispatches version 3; meanwhile B sets a value, making version
                // 4, and returns at the dispatching check. A sees 4 != 3, takes a fresh iterator
                // and notifies with 4.
                if (version == ver)
                {
                    dispatching = false;
                    break;
                }
                else
                {
                    iter = subscriberSet.iterator();
                    ver = version;
                }
            }
        }
    }

    /**
     * Wraps a Throwable so that errors can share valueRef with ordinary values and be told apart
     * by type.
     */
    public abstract static class ErrorState
    {
        public static ErrorState ofError(Throwable error)
        {
            return new ThrowableErrorState(error);
        }

        public abstract Throwable getError();
    }

    /**
     * Delivers the latest value from the shared reference to one observer on its executor, with at
     * most one run scheduled at a time.
     */
    public static final class Subscriber<T> implements Runnable
    {
        /**
         * Sentinel that no real value equals, not even null, so the first run always delivers.
         */
        public final static Object NOT_SET = new Object();

        public final AtomicReference<Object> valueRef;
        public final Executor executor;
        public final StateSource.Observer<? super T> observer;
        public final AtomicBoolean active = new AtomicBoolean(true);
        /**
         * Read and written only inside run, which never overlaps itself because scheduled stays
         * true until it ends.
         */
        public Object lastValue = NOT_SET;
        public int lastVersion = -1;
        /**
         * True from scheduling until run clears it; it prevents a second queued run.
         */
        public boolean scheduled = false;

        public Subscriber(AtomicReference<Object> valueRef, Executor executor, StateSource.Observer<? super T> observer)
        {
            this.valueRef = valueRef;
            this.executor = executor;
            this.observer = observer;
        }

        public void cancel()
        {
            active.set(false);
        }

        public void notifyVersion(int versionNumber)
        {
            synchronized (this)
            {
                if (!active.get())
                {
                    return;
                }
                // skip stale notifications
                if (versionNumber <= lastVersion)
                {
                    return;
                }
                // The version is recorded even when a run is already scheduled, so that a running
                // run() notices it and loops.
                lastVersion = versionNumber;
                if (scheduled)
                {
                    return;
                }
                scheduled = true;
            }

            try
            {
                // execute is called outside the monitor, so an executor that runs inline can enter
                // run without deadlock.
                executor.execute(this);
            }
            catch (Throwable t)
            {
                // allow future retry
                synchronized (this)
                {
                    // lastVersion has already advanced, so only a later, higher version triggers a
                    // new attempt.
                    scheduled = false;
                }
            }
        }

        @Override
        public void run()
        {
            Object value;
            int version;
            synchronized (this)
            {
                if (!active.get())
                {
                    scheduled = false;
                    return;
                }

                // Value and version are captured together; a later notifyVersion shows up as a
                // changed lastVersion.
                value = valueRef.get();
                version = lastVersion;
            }

            while (true)
            {
                // Delivery is skipped when the value equals the last one delivered; for example, a
                // change from A to B and back to A between runs delivers nothing.
                if (!Objects.equals(lastValue, value))
                {
                    lastValue = value;
                    if (value instanceof ErrorState)
                    {
                        observer.onError(((ErrorState)value).getError());
                    }
                    else
                    {
                        observer.onValue((T)value);
                    }
                }
                synchronized (this)
                {
                    // If a newer version arrived during delivery, the loop rereads and delivers
                    // again; otherwise clearing scheduled under the monitor lets the next
                    // notifyVersion schedule anew.
                    if (version != lastVersion && active.get())
                    {
                        value = valueRef.get();
                        version = lastVersion;
                    }
                    else
                    {
                        scheduled = false;
                        break;
                    }
                }
            }
        }
    }
}
