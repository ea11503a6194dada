package io.obdavia;

import io.reactivex.Scheduler;

/**
 * Supplies three schedulers.
 */
public interface SchedulerProvider2 {

    Scheduler getFirst();

    Scheduler getSecond();

    Scheduler getThird();

}
