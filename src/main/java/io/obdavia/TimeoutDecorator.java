package io.obdavia;

/**
 * {@link RetryPolicy} decorator that adds a timeout.
 * When the elapsed time plus the delegate's delay reaches the timeout,
 * {@link RetryPolicy.RetryConfig#NOT_RETRY} is returned instead of the delegate's result.
 */
public final class TimeoutDecorator implements RetryPolicy {

    public final long timeoutMillis;
    public final RetryPolicy delegate;

    public TimeoutDecorator(long maxDurationMillis, RetryPolicy delegate) {
        // Zero is allowed and turns the timeout check off.
        Precondition.checkArgument(maxDurationMillis >= 0, "Timeout must be non-negative.");
        timeoutMillis = maxDurationMillis;
        this.delegate = delegate;
    }

    @Override
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public RetryPolicy.RetryConfig evaluate(RetryPolicy.ExecutionState condition) {
        // The delegate is always asked first; its delay counts toward the timeout.
        RetryPolicy.RetryConfig delegateResult = delegate.evaluate(condition);
        // Example: timeout 1000, delegate delay 300, elapsed 700 gives no retry, because the next
        // attempt would start at the limit.
        if (getTimeoutMillis() > 0 && condition.getExecutedTimeInMillis()
                >= (getTimeoutMillis() - delegateResult.getRetryDelayInMillis())) {
            return RetryPolicy.RetryConfig.NOT_RETRY;
        } else {
            return delegateResult;
        }
    }
}
