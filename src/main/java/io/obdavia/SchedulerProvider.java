/*
 * Maps the three scheduler slots to fixed RxJava schedulers: the first is the Android main thread,
 * the second the I/O pool and the third the computation pool.
 */
package io.obdavia;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerProvider implements SchedulerProvider2 {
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
