package io.obdavia;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * First maps to the UI scheduler; second and third map to worker schedulers.
 */
public class SchedulerProvider implements SchedulerProvider2 {
    @Override
    public Scheduler2 getFirst() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler2 getSecond() {
        return WorkerSchedulers.primary();
    }

    @Override
    public Scheduler2 getThird() {
        return WorkerSchedulers.secondary();
    }
}
