/*
 * Dagger factory that builds a new Scheduler on each get call from four providers. newInstance
 * performs the same construction from plain values, and create wraps the constructor.
 */
package io.obdavia;

import dagger.internal.Factory;
import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory<Scheduler> {
    public final ViewModelProvider<Executor> executorProvider;
    public final ViewModelProvider<Store> storeProvider;
    /**
     * Supplies the third Scheduler constructor argument despite the field's name.
     */
    public final ViewModelProvider<ProgressListener> clockProvider;
    public final ViewModelProvider<Logger2> loggerProvider;

    public SchedulerFactory(ViewModelProvider<Executor> executorProvider, ViewModelProvider<Store> storeProvider, ViewModelProvider<ProgressListener> clockProvider, ViewModelProvider<Logger2> loggerProvider) {
        this.executorProvider = executorProvider;
        this.storeProvider = storeProvider;
        this.clockProvider = clockProvider;
        this.loggerProvider = loggerProvider;
    }

    public static SchedulerFactory create(ViewModelProvider<Executor> executorProvider, ViewModelProvider<Store> storeProvider, ViewModelProvider<ProgressListener> clockProvider, ViewModelProvider<Logger2> loggerProvider) {
        return new SchedulerFactory(executorProvider, storeProvider, clockProvider, loggerProvider);
    }

    public static Scheduler newInstance(Executor executor, Store store, ProgressListener clock, Logger2 logger) {
        return new Scheduler(executor, store, clock, logger);
    }

    @Override
    public Scheduler get() {
        // All four providers are queried on every call and nothing is cached, so two calls yield
        // two separate Scheduler instances.
        return newInstance(executorProvider.get(), storeProvider.get(), clockProvider.get(), loggerProvider.get());
    }
}
