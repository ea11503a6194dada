/*
 * Holds one scheduling entry: timing bounds, retry and priority values, an optional request code,
 * free-form extras and four PendingIntent handlers, all fixed at construction. findIntent chooses
 * a handler from the PollingConfig interval value: 0 selects the intent1 pair and 1 selects the
 * intent0 pair. It prefers the primary handler and uses the fallback only when isEligible holds,
 * and canHandle reduces that choice to whether any handler came out. The only mutable state is the
 * cancelled flag, which cancel sets and nothing here clears.
 */
package io.obdavia;

import android.app.PendingIntent;

import java.util.Map;

public class AlarmEntry {
    public final int flags;
    public final int retryCount;
    public final int priority;
    public final int maxRetries;
    public final long interval;
    public final long notBefore;
    public final long notAfter;
    public final long timeout;
    public final String tag;
    public final Integer requestCode;
    public final PendingIntent intent0Handler;
    public final PendingIntent intent1Handler;
    public final PendingIntent intent0FallbackHandler;
    public final PendingIntent intent1FallbackHandler;
    public final Map extras;
    /**
     * Set by cancel and never reset here, so an entry stays cancelled for its lifetime.
     */
    public boolean cancelled = false;

    /**
     * Forwards its arguments unchanged to the constructor. Both take tag, priority, maxRetries,
     * retryCount in that order, which differs from the field order, so positional callers must
     * follow the parameter list.
     */
    public static AlarmEntry create(
            String tag,
            int priority,
            int maxRetries,
            int retryCount,
            Integer requestCode,
            int flags,
            long interval,
            long timeout,
            long notBefore,
            long notAfter,
            PendingIntent intent0,
            PendingIntent intent1,
            PendingIntent intent0Fallback,
            PendingIntent intent1Fallback,
            Map extras
    ){
        return new AlarmEntry(
                tag,
                priority,
                maxRetries,
                retryCount,
                requestCode,
                flags,
                interval,
                timeout,
                notBefore,
                notAfter,
                intent0,
                intent1,
                intent0Fallback,
                intent1Fallback,
                extras
        );
    }

    public AlarmEntry(
            String tag,
            int priority,
            int maxRetries,
            int retryCount,
            Integer requestCode,
            int flags,
            long interval,
            long timeout,
            long notBefore,
            long notAfter,
            PendingIntent intent0Handler,
            PendingIntent intent1Handler,
            PendingIntent intent0FallbackHandler,
            PendingIntent intent1FallbackHandler,
            Map extras
    ) {
        this.tag = tag;
        this.priority = priority;
        this.maxRetries = maxRetries;
        this.retryCount = retryCount;
        this.requestCode = requestCode;
        this.flags = flags;
        this.interval = interval;
        this.timeout = timeout;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.intent0Handler = intent0Handler;
        this.intent1Handler = intent1Handler;
        this.intent0FallbackHandler = intent0FallbackHandler;
        this.intent1FallbackHandler = intent1FallbackHandler;
        this.extras = extras;
    }

    public int getPriority(){
        return priority;
    }

    public boolean canHandle(PollingConfig config){
        return findIntent(config) != null;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    /**
     * Example: interval 1, intent0Handler null, config enabled, notBefore 5 and notAfter 10 gives
     * intent0FallbackHandler, which may itself be null and so leave canHandle false. Any interval
     * other than 0 or 1 returns null.
     */
    public final PendingIntent findIntent(PollingConfig config){
        if(config.getInterval() == 0){
            if(intent1Handler != null){
                return intent1Handler;
            }else if(isEligible(config)){
                return intent1FallbackHandler;
            }else{
                return null;
            }
        }else if(config.getInterval() == 1){
            if(intent0Handler != null){
                return intent0Handler;
            }else if(isEligible(config)){
                return intent0FallbackHandler;
            }else{
                return null;
            }
        }
        return null;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled(){
        return cancelled;
    }

    /**
     * Compares the two bounds only with each other, not with a clock. Equal bounds pass, so
     * notBefore 10 with notAfter 10 is eligible while 11 with 10 is not.
     */
    public final boolean isEligible(PollingConfig config){
        return config.isEnabled() && notBefore <= notAfter;
    }
}
