/*
 * Sets up the application's dependency component through a holder given a supplier, then runs a
 * one-time init hook on that component before the platform onCreate chain continues.
 */
package io.obdavia;

/**
 * Application base that lazily builds its component and injects itself before {@code onCreate} continues.
 */
public abstract class BaseApplication extends AppContext implements ComponentManager, ApplicationComponentManagerHolder {

  public boolean injected = false;

  /**
   * The supplier is handed to the holder, not called here; it builds the component around this
   * application instance.
   */
  public final LazyComponent componentHolder = new LazyComponent(new ValueSupplier3() {
      @Override
      public Object get() {
          return FragmentInjectors.builder()
                  .appModule(new ContextHolder(BaseApplication.this))
                  .build();
      }
  });

  @Override
  public final Object getComponent() { return getComponentHolder().getComponent(); }
  public final LazyComponent getComponentHolder() { return componentHolder; }

  public void inject() {
    // The flag makes repeat calls no-ops, so the init hook runs at most once per instance.
    if (!injected) {
      injected = true;
      ((AppInitListener)  getComponent()).onAppInit((App) ComponentLookup.cast(this));
    }
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate so superclass work already sees the initialized
    // component.
    inject();
    super.onCreate();
  }
}
