/*
 * Immutable holder of a retry limit and two flags, read through getters. DEFAULT uses the largest
 * int as its limit but sets both logFailures and allowRetry to false.
 */
package io.obdavia;

public class RetryPolicy
{
    public static final RetryPolicy DEFAULT = new RetryPolicy(Integer.MAX_VALUE, false, false);
    public final int maxRetries;
    public final boolean logFailures;
    public final boolean allowRetry;

    public RetryPolicy(int maxRetries, boolean logFailures, boolean allowRetry)
    {
        this.maxRetries = maxRetries;
        this.logFailures = logFailures;
        this.allowRetry = allowRetry;
    }

    public boolean isAllowRetry()
    {
        return allowRetry;
    }

    public boolean isLogFailures()
    {
        return logFailures;
    }

    public int getMaxRetries()
    {
        return maxRetries;
    }
}
