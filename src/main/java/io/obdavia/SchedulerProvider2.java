package io.obdavia;

/**
 * Supplies three schedulers.
 */
public interface SchedulerProvider2 {

    TaskScheduler getFirst();

    TaskScheduler getSecond();

    TaskScheduler getThird();

}
