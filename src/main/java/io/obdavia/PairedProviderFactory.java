/*
 * Builds a new PairedProduct on each get() from the current values of its two dependency
 * providers. create() and newInstance() let callers build the factory or the product directly.
 */
package io.obdavia;

@SuppressWarnings({
  "unchecked",
  "cast",
  "deprecation",
})
public final class PairedProviderFactory implements Provider<PairedProduct> {
  public final DependencyProvider<ClientConfig> firstProvider;

  public final DependencyProvider<PairedDependency> secondProvider;

  public PairedProviderFactory(
      DependencyProvider<ClientConfig> firstProvider,
      DependencyProvider<PairedDependency> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public PairedProduct get() {
    // Both providers are queried on every call, so no product is cached.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static PairedProviderFactory create(
      DependencyProvider<ClientConfig> firstProvider,
      DependencyProvider<PairedDependency> secondProvider) {
    return new PairedProviderFactory(firstProvider, secondProvider);
  }

  public static PairedProduct newInstance(ClientConfig first, PairedDependency second) {
    return new PairedProduct(first, second);
  }
}
