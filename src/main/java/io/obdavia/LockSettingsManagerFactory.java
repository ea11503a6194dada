/*
 * Builds a LockSettingsManager from five InstanceProviders. The factory keeps the providers, and
 * each get() call asks every provider once, in constructor order, then hands the results to
 * newInstance. create is a static shortcut to the constructor, and newInstance builds the manager
 * from values that are already resolved. Nothing is cached here, so repeated get() calls build
 * separate managers.
 */
package io.obdavia;

public final class LockSettingsManagerFactory implements InstanceFactory<LockSettingsManager> {
    /**
     * Both MillisClock providers share a type, so only their position tells them apart: this one
     * feeds the first constructor argument.
     */
    public final InstanceProvider<MillisClock> setLockSystemVariableHandlerProvider;
    /**
     * Feeds the second MillisClock argument; swapping the two providers still compiles but changes
     * which clock goes where.
     */
    public final InstanceProvider<MillisClock> setLockConfigAdvancedHandlerProvider;
    public final InstanceProvider<SystemStatusObserverFactory> systemStatusObserverFactoryProvider;
    public final InstanceProvider<Service2> callbackHandlerProvider;
    public final InstanceProvider<OnDemandProcessHandler> onDemandProcessHandlerProvider;

    /**
     * Provider order must match the LockSettingsManager constructor: two MillisClock providers first,
     * then observer factory, callback service and on-demand handler.
     */
    public LockSettingsManagerFactory(InstanceProvider<MillisClock> firstProvider,
                      InstanceProvider<MillisClock> secondProvider,
                      InstanceProvider<SystemStatusObserverFactory> thirdProvider,
                      InstanceProvider<Service2> fourthProvider,
                      InstanceProvider<OnDemandProcessHandler> fifthProvider) {

        this.setLockSystemVariableHandlerProvider = firstProvider;
        this.setLockConfigAdvancedHandlerProvider = secondProvider;
        this.systemStatusObserverFactoryProvider = thirdProvider;
        this.callbackHandlerProvider = fourthProvider;
        this.onDemandProcessHandlerProvider = fifthProvider;
    }


    /**
     * Takes its arguments in the same order as the constructor and only forwards them.
     */
    public static LockSettingsManagerFactory create(InstanceProvider<MillisClock> instanceProvider, InstanceProvider<MillisClock> instanceProvider2, InstanceProvider<SystemStatusObserverFactory> instanceProvider3, InstanceProvider<Service2> instanceProvider4, InstanceProvider<OnDemandProcessHandler> instanceProvider5) {
        return new LockSettingsManagerFactory(instanceProvider, instanceProvider2, instanceProvider3, instanceProvider4, instanceProvider5);
    }

    /**
     * Lets callers that already hold the five values skip the providers; the argument order
     * matches the LockSettingsManager constructor.
     */
    public static LockSettingsManager newInstance(MillisClock firstHandler, MillisClock secondHandler, SystemStatusObserverFactory observerFactory, Service2 processHandler, OnDemandProcessHandler onDemandProcessHandler) {
        return new LockSettingsManager(firstHandler, secondHandler, observerFactory, processHandler, onDemandProcessHandler);
    }

    @Override
    public LockSettingsManager get() {

        // Java evaluates arguments left to right, so the providers' get() calls, and any side
        // effects they have, run first to fifth.
        return newInstance(
                setLockSystemVariableHandlerProvider.get(),
                setLockConfigAdvancedHandlerProvider.get(),
                systemStatusObserverFactoryProvider.get(),
                callbackHandlerProvider.get(),
                onDemandProcessHandlerProvider.get()
        );
    }
}
