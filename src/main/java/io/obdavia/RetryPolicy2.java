/*
 * Retry policy contract in which evaluate maps a failure (cause, status, delay) to a RetryResult.
 * The RetryResult says whether to retry, how long to wait, and whether to finish without reporting
 * failure. RetryResult offers shared preset instances. RetryPolicyTracker pairs a policy with the
 * initial delay taken from it and builds the next policy. It asks a device-scoped policy for its
 * own variant, or else wraps the policy in a timeout decorator.
 */
package io.obdavia;

public interface RetryPolicy2 {

    final class RetryResult {
        public static final RetryResult NO_RETRY = new RetryResult(false, 0);
        /**
         * Inside RetryResult this call resolves to RetryResult's own default of 500 ms, not the
         * interface's 6000 ms.
         */
        public static final RetryResult RETRY_DEFAULT = new RetryResult(true);
        public static final RetryResult RETRY_FAST = new RetryResult(true, 100);
        /**
         * Stops retrying but marks the operation as finished without failure.
         */
        public static RetryResult COMPLETE = new RetryResult(false, 0, true);

        public final boolean shouldRetry;
        public final long delayMillis;
        public final boolean completeWithoutFailure;

        public RetryResult(boolean shouldRetry) {
            this(shouldRetry, defaultDelayMillis());
        }

        public static long defaultDelayMillis() {
            return 500;
        }

        public long getDelayMillis() {
            return delayMillis;
        }

        public boolean isCompleteWithoutFailure() {
            return completeWithoutFailure;
        }

        public boolean isRetryable() {
            return shouldRetry;
        }

        public RetryResult(boolean shouldRetry, long delayMillis) {
            this(shouldRetry, delayMillis, false);
        }

        /**
         * Setting completeWithoutFailure together with shouldRetry is rejected, e.g. (true, 0,
         * true) fails the precondition, while (false, 0, true) is accepted.
         */
        public RetryResult(boolean shouldRetry, long delayMillis, boolean completeWithoutFailure) {
            this.shouldRetry = shouldRetry;
            this.delayMillis = delayMillis;
            if (completeWithoutFailure) {
                Precondition.checkArgument(!shouldRetry, "shouldRetry must be false when completeWithoutFailure is set to true");
            }
            this.completeWithoutFailure = completeWithoutFailure;
        }
    }

    /**
     * Initial delay of 0 ms unless overridden, read once by RetryPolicyTracker.
     */
    default long getDelayMillis() {
        return 0;
    }

    RetryResult evaluate(RetryFailure retryFailure);

    RetryPolicy2 NO_RETRY_POLICY = failure -> RetryResult.NO_RETRY;
    /**
     * Both of these policies receive the interface's default of 6000 ms.
     */
    RetryPolicy2 DEFAULT_POLICY = new androidx.camera.core.impl.h.b(defaultDelayMillis());
    RetryPolicy2 ALTERNATE_POLICY = new androidx.camera.core.impl.h(defaultDelayMillis());

    static long defaultDelayMillis() {
        return 6000;
    }

    public interface RetryFailure {
        Throwable getCause();

        int getStatus();

        long getDelayMillis();
    }

    public static final class RetryPolicyTracker {
        public final RetryPolicy2 policy;
        public long accumulatedDelay;

        public RetryPolicyTracker(RetryPolicy2 policy) {
            this.policy = policy;
            // Captured once at construction, and nextPolicy does not change it.
            accumulatedDelay = policy.getDelayMillis();
        }

        /**
         * A DeviceScopedProvider supplies its own variant for the captured delay, and any other
         * policy is wrapped in a TimeoutDecorator with that delay.
         */
        public RetryPolicy2 nextPolicy() {
            if (policy instanceof DeviceScopedProvider) {
                return ((DeviceScopedProvider) policy).forDevice(accumulatedDelay);
            } else {
                return new TimeoutDecorator(accumulatedDelay, policy);
            }
        }
    }
}
