package io.obdavia;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Completes with the result of the future that function builds from inputFuture's value. run must
 * be invoked, typically once the input is done, or the chain never advances.
 */
public class TransformingFuture<I, O> extends BaseFuture<O>
        implements Runnable {

    /** Transformer for transforming input into the value set into this future. */
    public Transformer<? super I, ? extends O> function;
    /** Input future. */
    public ValueFuture<? extends I> inputFuture;
    /** Output future. */
    public volatile ValueFuture<? extends O> nextFuture;

    /**
     * Holds the mayInterruptIfRunning flag passed to cancel, so that run can pass it on to the output future.
     */
    public final BlockingQueue<Boolean> cancelQueue = new LinkedBlockingQueue<>(1);
    
    /**
     * Counted down once run has finished.
     */
    public final CountDownLatch doneLatch = new CountDownLatch(1);

    /**
     * Create a chaining future to asynchronously transform input into output.
     *
     * @param function   The transformer for converting an input value into an output.
     * @param inputFuture The original input future.
     */
    public TransformingFuture(Transformer<? super I, ? extends O> function, ValueFuture<? extends I> inputFuture) {
        this.function = Precondition.checkNotNull(function);
        this.inputFuture = Precondition.checkNotNull(inputFuture);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first successful cancel records the flag and cancels the input and output
        // futures. Later calls return false and do nothing.
        if (super.cancel(mayInterruptIfRunning)) {
            // The flag is stored before the other futures are cancelled, because run may already
            // be blocked in takeUninterruptibly waiting for it.
            putUninterruptibly(cancelQueue, mayInterruptIfRunning);
            cancelFuture(inputFuture, mayInterruptIfRunning);
            cancelFuture(nextFuture, mayInterruptIfRunning);
            return true;
        }
        return false;
    }

    public final void cancelFuture(Future<?> future, boolean mayInterruptIfRunning) {
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public O get() throws InterruptedException, ExecutionException {
        if (!isDone()) {
            // Waits on the input first, so the input's own failure surfaces from this call. It
            // then waits for run to finish and for the output future, before reading this future's
            // result.
            Future<? extends I> sourceFuture = inputFuture;
            if (sourceFuture != null) {
                sourceFuture.get();
            }
            doneLatch.await();
            Future<? extends O> nextTaskFuture = nextFuture;
            if (nextTaskFuture != null) {
                nextTaskFuture.get();
            }
        }
        return super.get();
    }

    /**
     * Putting elements into blocking queues uninterruptibly.
     *
     * @param queue   The queue to insert
     * @param element The element to insert
     * @param <E>     The type of elements contained in the queue
     */
    public final <E> void putUninterruptibly(BlockingQueue<E> queue, E element) {
        // Retries after an interrupt until the put succeeds, then restores the interrupt flag so
        // callers still see it.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    queue.put(element);
                    return;
                } catch (InterruptedException ex) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Taking elements from blocking queues uninterruptibly.
     *
     * @param queue The queue to take value
     * @param <E>   The type of elements contained in the queue
     *
     * @return The value taken from the queue
     */
    public final <E> E takeUninterruptibly(BlockingQueue<E> queue) {
        // Like putUninterruptibly, but retries the take. It blocks until cancel has stored its
        // flag.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return queue.take();
                } catch (InterruptedException ex) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        try {
            I sourceResult;
            try {
                // Blocks until the input completes, so calling run too early holds the calling
                // thread.
                sourceResult = Futures.getUninterruptibly(inputFuture);
            } catch (CancellationException ex) {
                // A cancelled input cancels this future without interrupting.
                cancel(false);
                return;
            } catch (ExecutionException ex) {
                setException(ex.getCause());
                return;
            }
            // A null return from function makes the next use throw NullPointerException, which the
            // catch below stores as this future's exception.
            final ValueFuture<? extends O> outputFuture = function.apply(sourceResult);
            // nextFuture is volatile and written before the isCancelled check. Either a concurrent
            // cancel sees it and cancels it, or this check sees the cancellation.
            nextFuture = outputFuture;
            if (isCancelled()) {
                // The flag passed to cancel is forwarded, so an interrupting cancel of this future
                // also interrupts the output.
                outputFuture.cancel(takeUninterruptibly(cancelQueue));
                nextFuture = null;
                return;
            }
            // The direct executor runs the listener on whichever thread completes outputFuture.
            outputFuture.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        setResult(Futures.getUninterruptibly(outputFuture));
                    } catch (CancellationException ex) {
                        cancel(false);
                    } catch (ExecutionException exception) {
                        setException(exception.getCause());
                    } finally {
                        nextFuture = null;
                    }
                }
            }, ExecutorUtils.directExecutor());
        } catch (UndeclaredThrowableException undeclaredThrowableException) {
            // Set the cause of the exception as this future's exception
            setException(undeclaredThrowableException.getCause());
        } catch (Exception e) {
            setException(e);
        } catch (Error error) {
            setException(error);
        } finally {
            // Don't pin inputs beyond completion
            function = null;
            // The latch is counted down last, after both references are cleared.
            inputFuture = null;
            doneLatch.countDown();
        }
    }

    @Override
    public O get(long timeout, TimeUnit unit) throws TimeoutException, ExecutionException, InterruptedException {
        if (!isDone()) {
            TimeUnit nanoTimeUnit = TimeUnit.NANOSECONDS;
            if (unit != nanoTimeUnit) {
                // The budget is kept in nanoseconds so elapsed time can be subtracted directly.
                // For example, 2 seconds becomes 2,000,000,000 ns.
                timeout = nanoTimeUnit.convert(timeout, unit);
                unit = nanoTimeUnit;
            }
            Future<? extends I> sourceFuture = inputFuture;
            if (sourceFuture != null) {
                long nanoSeconds = System.nanoTime();
                sourceFuture.get(timeout, unit);
                // Elapsed time is subtracted from the budget. If the input took 0.5 s of a 2 s
                // budget, 1,500,000,000 ns remain. Math.max stops a backwards clock reading from
                // adding time.
                timeout -= Math.max(0L, System.nanoTime() - nanoSeconds);
            }
            long nanoSeconds = System.nanoTime();
            // A budget that is already spent makes await return at once. It returns true only if
            // run has already finished.
            if (doneLatch.await(timeout, unit)) {
                timeout -= Math.max(0L, System.nanoTime() - nanoSeconds);
                Future<? extends O> nextTaskFuture = nextFuture;
                if (nextTaskFuture != null) {
                    nextTaskFuture.get(timeout, unit);
                }
            } else {
                throw new TimeoutException();
            }
        }
        return super.get(timeout, unit);
    }
}
