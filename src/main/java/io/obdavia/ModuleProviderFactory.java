/*
 * Supplies a ProvidedService on each get call. It takes the service environment from the first
 * provider right away, wraps the other two providers as lazy values, and passes all three to
 * ServiceModule.provideService. The result then goes through
 * Preconditions5.checkNotNullWithMessage.
 */
package io.obdavia;

public final class ModuleProviderFactory implements Provider<ProvidedService> {
    public final ViewModelProvider<ServiceEnvironment> firstProvider;
    public final ViewModelProvider<DefaultServiceImpl> secondProvider;
    public final ViewModelProvider<AlternativeServiceImpl> thirdProvider;

    public ModuleProviderFactory(ViewModelProvider<ServiceEnvironment> argument1, ViewModelProvider<DefaultServiceImpl> argument2, ViewModelProvider<AlternativeServiceImpl> argument3) {
        this.firstProvider = argument1;
        this.secondProvider = argument2;
        this.thirdProvider = argument3;
    }

    public static ModuleProviderFactory create(ViewModelProvider<ServiceEnvironment> argument1, ViewModelProvider<DefaultServiceImpl> argument2, ViewModelProvider<AlternativeServiceImpl> argument3) {
        return new ModuleProviderFactory(argument1, argument2, argument3);
    }

    public static ProvidedService provideValue(ServiceEnvironment argument1, LazyValue<DefaultServiceImpl> argument2, LazyValue<AlternativeServiceImpl> argument3) {
        return Preconditions5.checkNotNullWithMessage(ServiceModule.provideService(argument1, argument2, argument3), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ProvidedService get() {
        // Only firstProvider is resolved here; the other two are handed over as LazyValue wrappers
        // made by LazyProviders.toLazy, not as resolved instances.
        return provideValue(this.firstProvider.get(), LazyProviders.toLazy(this.secondProvider), LazyProviders.toLazy(this.thirdProvider));
    }
}
