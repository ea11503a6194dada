package io.obdavia;

import io.obdavia.BaseActivity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.web.NukiWebActivity;

/** Base Activity that exposes the generated component and injects {@link NukiWebActivity}. */
public abstract class HiltWebActivityBase extends BaseActivity
    implements ComponentManager {

  // Lock used to guard the lazy creation of the component manager below.
  public final Object componentLock = new Object();
  public volatile ActivityComponentManager componentManager;
  // Whether the activity has already been injected.
  public boolean injected = false;

  public HiltWebActivityBase() {
    super();
    registerInjectionListener();
  }

  // Injection happens as soon as a context is available.
  private void registerInjectionListener() {
    addOnContextAvailableListener(
      new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          injectActivity();
        }
      }
    );
  }

  private void injectIfNeeded() {
    if (getApplication() instanceof ApplicationComponentManagerHolder) {
      hiltStateHolder = getComponentManager().getStateHolder();
      if (hiltStateHolder.isInvalid()) {
        hiltStateHolder.initialize(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Get or create a new component manager.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((HiltWebActivityBaseInjector) generatedComponent()).inject((NukiWebActivity) ComponentLookup.lookup(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the factory used for creating ViewModels of this activity.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  public ViewModelHolder hiltStateHolder;

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (null != hiltStateHolder) {
        hiltStateHolder.clear();
    }
  }
}
