package io.obdavia;

import io.reactivex.Scheduler;

/**
 * Supplies three schedulers: the main thread, I/O work and computation.
 */
public interface SchedulerProvider2 {

    Scheduler getFirst();

    Scheduler getSecond();

    Scheduler getThird();

    // The same, under the names the view models call them by.
    default Scheduler mainThread() {
        return getFirst();
    }

    default Scheduler main() {
        return getFirst();
    }

    default Scheduler ui() {
        return getFirst();
    }

    default Scheduler observeScheduler() {
        return getFirst();
    }

    default Scheduler io() {
        return getSecond();
    }

    default Scheduler subscribeScheduler() {
        return getSecond();
    }

    default Scheduler computation() {
        return getThird();
    }
}
