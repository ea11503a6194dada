package io.obdavia;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * What a fencing task gets for its run when the dispatcher attaches it: the schedulers its Rx
 * work is observed on (main thread), done on (I/O) and computed on.
 */
public class TaskRunState implements SchedulerProvider2 {

    @Override
    public Scheduler getFirst() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler getSecond() {
        return Schedulers.io();
    }

    @Override
    public Scheduler getThird() {
        return Schedulers.computation();
    }
}
