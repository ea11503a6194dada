/*
 * Provider that builds a SelectedOption through OptionModule.provide. The selector is resolved on
 * each get, while the two option providers are passed wrapped in Lazy, so they are resolved only
 * if provide asks for them. The result goes through checkNotNullWithMessage with a message saying
 * null may not be returned.
 */
package io.obdavia;

import dagger.Lazy;

public final class ModuleProviderFactory2 implements Provider<SelectedOption> {

  public final DependencyProvider<OptionSelector> firstProvider;
  public final DependencyProvider<PrimaryOption> secondProvider;
  public final DependencyProvider<AlternateOption> thirdProvider;

  public ModuleProviderFactory2(
DependencyProvider<OptionSelector> firstProvider,DependencyProvider<PrimaryOption> secondProvider,DependencyProvider<AlternateOption> thirdProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public SelectedOption get() {
    // Only the first provider is called here; the other two are handed on unresolved.
    return provideInstance(firstProvider.get(),LazyFactory.lazy(secondProvider),LazyFactory.lazy(thirdProvider));
  }

  public static ModuleProviderFactory2 create(
DependencyProvider<OptionSelector> firstProvider,DependencyProvider<PrimaryOption> secondProvider,DependencyProvider<AlternateOption> thirdProvider) {
    return new ModuleProviderFactory2(firstProvider,secondProvider,thirdProvider);
  }

  public static SelectedOption provideInstance(OptionSelector instance,Lazy<PrimaryOption> second,Lazy<AlternateOption> third) {
    return Preconditions5.checkNotNullWithMessage(OptionModule.provide(instance,second,third), "Cannot return null from a non-@Nullable @Provides method");
  }
}
