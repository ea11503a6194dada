/*
 * Holds application-wide ServiceHandle instances. Each is set up during class initialization by
 * handing a provider to an ErrorHandler2 init hook. The Eu and Ha getters pass the stored handle
 * through ErrorHandler2 again before returning it. Each provider returns its own holder's
 * instance, which the JVM creates only when that holder is first touched.
 */
package io.obdavia;

public final class ServiceProviders {
  public static ServiceHandle getEuServices() {
    return ErrorHandler2.onEuServices(euServices);
  }

  public static ServiceHandle getHaServices() {
    return ErrorHandler2.onHaServices(haServices);
  }

  /** Created only on first access. */
  public static final class SingleHolder {
    public static final ServiceHandle instance =
        new SingleScheduler();
  }

  public static final class EuHolder {
    public static final ServiceHandle instance = new EuService();
  }

  public static final class HaHolder {
    public static final ServiceHandle instance = new HaService();
  }

  /**
   * The hook receives a provider rather than a service, so the service object is created only when
   * get is called on that provider.
   */
  public static final ServiceHandle singleServices =
      ErrorHandler2.initSingleServices(new SingleProvider());
  public static final ServiceHandle euServices =
      ErrorHandler2.initEuServices(new EuProvider());
  public static final ServiceHandle haServices =
      ErrorHandler2.initHaServices(new HaProvider());
  /**
   * Built directly, with no provider or hook.
   */
  public static final ServiceHandle defaultServices = DefaultProviders.newDefaultServices();
  public static final ServiceHandle rwServices =
      ErrorHandler2.initRwServices(new RwProvider());
  
    public static final class RwHolder {
    public static final ServiceHandle instance = new RwService();
  }

    public static final class SingleProvider implements ServiceFactory<ServiceHandle> {

    @Override
    public ServiceHandle get() {
      return SingleHolder.instance;
    }
  }

    public static final class EuProvider implements ServiceFactory<ServiceHandle> {

    @Override
    public ServiceHandle get() {
      return EuHolder.instance;
    }
  }

    public static final class HaProvider implements ServiceFactory<ServiceHandle> {

    @Override
    public ServiceHandle get() {
      return HaHolder.instance;
    }
  }
  
    public static final class RwProvider implements ServiceFactory<ServiceHandle> {

    @Override
    public ServiceHandle get() {
      return RwHolder.instance;
    }
  }
}
