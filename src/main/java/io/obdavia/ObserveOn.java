/*
 * Re-emits an upstream source's signals on a worker from the given Scheduler2. Items go into a
 * single-producer queue, or into the upstream's own queue when it accepts fusion, and each signal
 * calls schedule(), which submits this observer as a Runnable only when the inherited work counter
 * rises from zero. The worker then drains to the downstream, item by item or, when the downstream
 * fused with this observer, by signalling it to poll. Disposal stops the drain, empties the queue
 * and releases the upstream and the worker.
 */
package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObserveOn<T> extends AbstractOperator<T, T>
{
    public final Scheduler2 scheduler;
    public final boolean delayError;
    public final int bufferSize;

    public ObserveOn(ObservableSource<T> source, Scheduler2 scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer)
    {
        Scheduler2 scheduler = this.scheduler;
        // An ImmediateScheduler needs no thread hop, so the source subscribes the observer
        // directly and no worker or queue is created.
        if (scheduler instanceof ImmediateScheduler)
        {
            source.subscribe(observer);
        }
        else
        {
            Scheduler2.Worker2 w = scheduler.createWorker();
            source.subscribe(new ObserveOnObserver<>(observer, w, delayError, bufferSize));
        }
    }

    public static final class ObserveOnObserver<T> extends QueueObserverBase<T> implements Observer<T>, Runnable
    {
        public final Observer<? super T> downstream;
        public final Scheduler2.Worker2 worker;
        public final boolean delayError;
        public final int bufferSize;

        /**
         * Either the upstream's fused queue or a new SpscQueue of bufferSize; set before
         * downstream.onSubscribe, so it exists before any drain runs.
         */
        public SimpleQueue2<T> queue;

        public Disposable upstream;

        public Throwable error;
        public volatile boolean done;
        public volatile boolean cancelled;

        /**
         * Stays 0 unless the upstream accepts fusion in onSubscribe.
         */
        public int sourceMode;

        /**
         * Set when the downstream fuses with this observer; run() then only signals and the
         * downstream polls this observer.
         */
        public boolean outputFused;

        public ObserveOnObserver(Observer<? super T> actual, Scheduler2.Worker2 worker, boolean delayError, int bufferSize)
        {
            this.downstream = actual;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }

        @Override
        public void onSubscribe(Disposable d)
        {
            // A second onSubscribe is rejected by validate and the first upstream is kept.
            if (DisposableHelper.validate(upstream, d))
            {
                upstream = d;
                if (d instanceof FusedQueueDisposable)
                {
                    @SuppressWarnings("unchecked") FusedQueue<T> qd = (FusedQueueDisposable<T>) d;

                    // 7 requests any fusion mode across a thread boundary; 1 is sync, 2 is async
                    int m = qd.requestFusion(7);

                    if (m == 1)
                    {
                        // A synchronous queue already holds every item and ends when poll returns
                        // null, so done is set now and a drain starts at once.
                        sourceMode = m;
                        queue = qd;
                        done = true;

                        downstream.onSubscribe(this);
                        schedule();
                        return;
                    }
                    if (m == 2)
                    {
                        // The upstream fills its own queue and calls onNext to announce items, so
                        // no drain is scheduled yet.
                        sourceMode = m;
                        queue = qd;

                        downstream.onSubscribe(this);

                        return;
                    }
                }

                queue = new SpscQueue<>(bufferSize);

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t)
        {
            if (done)
            {
                return;
            }
            // In async fusion the item is already in the upstream's queue, so only a drain is
            // scheduled.
            if (sourceMode != 2)
            {
                queue.offer(t);
            }
            schedule();
        }

        @Override
        public void onError(Throwable e)
        {
            if (done)
            {
                // Late errors go to RxJavaPlugins.onError rather than being dropped.
                RxJavaPlugins.onError(e);
                return;
            }
            // error is written before the volatile done, so a drain that sees done also sees the
            // error.
            error = e;
            done = true;
            schedule();
        }

        @Override
        public void onComplete()
        {
            if (done)
            {
                return;
            }
            done = true;
            schedule();
        }

        @Override
        public void dispose()
        {
            if (!cancelled)
            {
                cancelled = true;

                upstream.dispose();
                worker.dispose();

                // If no drain is running the queue is emptied here; otherwise the increment keeps
                // the running drain looping until checkTerminated sees cancelled and empties it.
                // Nothing is cleared here in output-fused mode.
                if (!outputFused && getAndIncrement() == 0)
                {
                    queue.clear();
                }
            }
        }

        @Override
        public boolean isDisposed()
        {
            return cancelled;
        }

        public void schedule()
        {
            // Only the rise from 0 to 1 submits a run; later calls just raise the count so the
            // active drain loops again.
            if (getAndIncrement() == 0)
            {
                worker.schedule(this);
            }
        }

        @Override
        public void run()
        {
            if (outputFused)
            {
                drainFused();
            }
            else
            {
                drainNormal();
            }
        }

        public boolean checkTerminated(boolean d, boolean empty, Observer<? super T> a)
        {
            // Returns true when the drain must stop; cancelled covers both disposal and an already
            // sent terminal, and the queue is emptied.
            if (cancelled)
            {
                queue.clear();
                return true;
            }
            if (d)
            {
                Throwable e = error;
                // With delayError the terminal waits for an empty queue, so queued items reach the
                // downstream before the error.
                if (delayError)
                {
                    if (empty)
                    {
                        cancelled = true;
                        if (e != null)
                        {
                            a.onError(e);
                        }
                        else
                        {
                            a.onComplete();
                        }
                        worker.dispose();
                        return true;
                    }
                }
                else
                {
                    // Without delayError an error is sent at once and pending items are discarded;
                    // completion still waits for an empty queue.
                    if (e != null)
                    {
                        cancelled = true;
                        queue.clear();
                        a.onError(e);
                        worker.dispose();
                        return true;
                    }
                    else if (empty)
                    {
                        cancelled = true;
                        a.onComplete();
                        worker.dispose();
                        return true;
                    }
                }
            }
            return false;
        }

        public void drainFused()
        {
            int missed = 1;

            for (; ; )
            {
                if (cancelled)
                {
                    return;
                }

                // done is read before the downstream is told to poll, so when d is true that poll
                // has reached every item.
                boolean d = done;

                Throwable ex = error;
                if (!delayError && d && ex != null)
                {
                    cancelled = true;
                    downstream.onError(error);
                    worker.dispose();
                    return;
                }

                // A null onNext is the fused-mode signal for the downstream to poll this
                // observer's queue.
                downstream.onNext(null);

                if (d)
                {
                    cancelled = true;
                    ex = error;
                    if (ex != null)
                    {
                        downstream.onError(ex);
                    }
                    else
                    {
                        downstream.onComplete();
                    }
                    worker.dispose();
                    return;
                }

                // missed counts schedule calls handled so far: if two more arrive during a pass
                // the counter is 3, addAndGet(-1) leaves 2 and the loop runs again, then
                // subtracting 2 reaches 0 and it exits.
                missed = addAndGet(-missed);
                if (missed == 0)
                {
                    break;
                }
            }
        }

        public void drainNormal()
        {
            int missed = 1;

            SimpleQueue2<T> q = queue;
            Observer<? super T> a = downstream;

            for (; ; )
            {
                if (checkTerminated(done, q.isEmpty(), a))
                {
                    return;
                }

                for (; ; )
                {
                    // done is read before poll, so a null poll with d true means the queue really
                    // is drained, not racing a late item.
                    boolean d = done;
                    T v;

                    try
                    {
                        v = q.poll();
                    }
                    catch (Throwable ex)
                    {
                        // Fatal errors are rethrown first; any other failing poll disposes the
                        // upstream, drops queued items and ends the downstream with the error.
                        Exceptions.throwIfFatal(ex);
                        cancelled = true;
                        upstream.dispose();
                        q.clear();
                        a.onError(ex);
                        worker.dispose();
                        return;
                    }

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a))
                    {
                        return;
                    }

                    if (empty)
                    {
                        break;
                    }

                    a.onNext(v);
                }

                // Same missed accounting as drainFused.
                missed = addAndGet(-missed);
                if (missed == 0)
                {
                    break;
                }
            }
        }

        @Override
        public boolean isEmpty()
        {
            return queue.isEmpty();
        }

        @Override
        public T poll() throws Exception
        {
            return queue.poll();
        }

        @Override
        public void clear()
        {
            queue.clear();
        }

        @Override
        public int requestFusion(int mode)
        {
            // only async fusion (2) is supported
            if ((mode & 2) != 0)
            {
                outputFused = true;
                return 2;
            }
            return 0;
        }
    }
}
