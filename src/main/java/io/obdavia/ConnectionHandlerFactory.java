/*
 * Dagger factory that builds a new ConnectionHandler on every get() call from two clock providers,
 * a config, a manager and a name provider.
 */
package io.obdavia;

import dagger.internal.Factory;

public final class ConnectionHandlerFactory implements Factory<ConnectionHandler> {
  public final Provider<MillisClock> primaryProvider;

  public final Provider<MillisClock> secondaryProvider;

  public final Provider<Config> configProvider;

  public final Provider<Manager> managerProvider;

  public final Provider<String> nameProvider;

  public ConnectionHandlerFactory(Provider<MillisClock> primaryProvider, Provider<MillisClock> secondaryProvider,
                     Provider<Config> configProvider, Provider<Manager> managerProvider,
                     Provider<String> nameProvider) {
    this.primaryProvider = primaryProvider;
    this.secondaryProvider = secondaryProvider;
    this.configProvider = configProvider;
    this.managerProvider = managerProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public ConnectionHandler get() {
    // Four providers are resolved now, but the name Provider itself is passed through, so the
    // handler decides when, or whether, to read the name.
    return newInstance(primaryProvider.get(), secondaryProvider.get(), configProvider.get(), managerProvider.get(), nameProvider);
  }

  public static ConnectionHandlerFactory create(Provider<MillisClock> primaryProvider,
                                  Provider<MillisClock> secondaryProvider, Provider<Config> configProvider,
                                  Provider<Manager> managerProvider, Provider<String> nameProvider) {
    return new ConnectionHandlerFactory(primaryProvider, secondaryProvider, configProvider, managerProvider, nameProvider);
  }

  /**
   * Config and manager arrive as Object and are cast here, so a value of the wrong type fails with
   * ClassCastException during construction.
   */
  public static ConnectionHandler newInstance(MillisClock primary, MillisClock secondary,
                                              Object config, Object manager, Provider<String> name) {
    return new ConnectionHandler(primary, secondary, (Config) config, (Manager) manager, name);
  }
}
