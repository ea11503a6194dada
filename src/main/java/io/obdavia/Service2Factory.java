/*
 * Builds Service2 instances from nine providers, one for each Service2 constructor argument. The
 * constructor or the static create helper stores the providers in public final fields. get() then
 * reads every provider and hands the nine values to newInstance, which calls the Service2
 * constructor. Nothing is cached here, so each get() call builds a new Service2 and queries every
 * provider again; whether a provider returns a shared object is up to that provider.
 */
package io.obdavia;

import android.content.Context;

import java.util.concurrent.Executor;

public final class Service2Factory implements InstanceFactory<Service2> {
    /**
     * Each provider is stored as given, with no null check, and is first used inside get(), so a
     * null provider fails with a NullPointerException at get() time rather than at construction.
     */
    public final InstanceProvider<Context> contextProvider;
    public final InstanceProvider<TaskList> clockProvider;
    public final InstanceProvider<Store> storeProvider;
    public final InstanceProvider<ProgressListener> progressListenerProvider;
    public final InstanceProvider<Executor> executorProvider;
    public final InstanceProvider<Logger2> loggerProvider;
    /**
     * handlerProvider feeds the seventh argument of newInstance and handlerAltProvider the eighth;
     * swapping them at a call site still compiles.
     */
    public final InstanceProvider<MillisClock> handlerProvider;
    public final InstanceProvider<MillisClock> handlerAltProvider;
    public final InstanceProvider<Config> configProvider;

    /**
     * The argument order must match the field order; the two MillisClock arguments in particular
     * cannot be told apart by type.
     */
    public Service2Factory(InstanceProvider<Context> contextProvider,
                           InstanceProvider<TaskList> clockProvider,
                           InstanceProvider<Store> storeProvider,
                           InstanceProvider<ProgressListener> progressListenerProvider,
                           InstanceProvider<Executor> executorProvider,
                           InstanceProvider<Logger2> loggerProvider,
                           InstanceProvider<MillisClock> handlerProvider,
                           InstanceProvider<MillisClock> handlerAltProvider,
                           InstanceProvider<Config> configProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
        this.progressListenerProvider = progressListenerProvider;
        this.executorProvider = executorProvider;
        this.loggerProvider = loggerProvider;
        this.handlerProvider = handlerProvider;
        this.handlerAltProvider = handlerAltProvider;
        this.configProvider = configProvider;
    }

    /**
     * A static alternative to the constructor with the same argument order; it adds no checks and
     * returns a new factory on every call.
     */
    public static Service2Factory create(InstanceProvider<Context> contextProvider,
                                         InstanceProvider<TaskList> clockProvider,
                                         InstanceProvider<Store> storeProvider,
                                         InstanceProvider<ProgressListener> progressListenerProvider,
                                         InstanceProvider<Executor> executorProvider,
                                         InstanceProvider<Logger2> loggerProvider,
                                         InstanceProvider<MillisClock> handlerProvider,
                                         InstanceProvider<MillisClock> handlerAltProvider,
                                         InstanceProvider<Config> configProvider) {
        return new Service2Factory(contextProvider, clockProvider, storeProvider, progressListenerProvider, executorProvider, loggerProvider, handlerProvider, handlerAltProvider, configProvider);
    }

    /**
     * Builds a Service2 directly from ready values and bypasses the providers; get() delegates
     * here, so the argument order for Service2 is written out in this call.
     */
    public static Service2 newInstance(Context context,
                                       TaskList clock,
                                       Store store,
                                       ProgressListener progressListener,
                                       Executor executor,
                                       Logger2 logger,
                                       MillisClock handler,
                                       MillisClock handlerAlt,
                                       Config config) {
        return new Service2(context, clock, store, progressListener, executor, logger, handler, handlerAlt, config);
    }

    /**
     * Java evaluates all nine provider calls before newInstance runs, so an exception from any
     * provider ends the call before a Service2 is created.
     */
    @Override
    public Service2 get() {
        // Providers are read in parameter order, which matters if any of them has side effects.
        // The two MillisClock values come from separate providers and stay separate.
        return newInstance(contextProvider.get(),
                clockProvider.get(),
                storeProvider.get(),
                progressListenerProvider.get(),
                executorProvider.get(),
                loggerProvider.get(),
                handlerProvider.get(),
                handlerAltProvider.get(),
                configProvider.get());
    }
}
