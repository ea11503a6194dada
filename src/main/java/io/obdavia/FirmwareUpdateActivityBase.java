/*
 * Base activity that injects FirmwareUpdateActivity through FirmwareActivityComponent. The
 * constructor registers a context-available listener that injects once, guarded by the injected
 * flag. The component manager is built lazily under componentLock and serves both
 * generatedComponent and the view-model holder. After super.onCreate, injectOnCreate fetches the
 * holder and creates it if needed; onDestroy clears it when one was set. The default view-model
 * factory is wrapped by the Hilt activity factory.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;
import io.obdavia.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.firmware.FirmwareUpdateActivity;

public abstract class FirmwareUpdateActivityBase extends BaseActivity
        implements ComponentManager {
  public ViewModelHolder viewModelLifecycle;

  /** The lazily-initialized cached reference to the top level component manager. */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // If true, the activity has already been injected.
  public boolean injected = false;

  public FirmwareUpdateActivityBase() {
    // Registered in the constructor so the listener is in place before the activity's context
    // first becomes available.
    registerInjectCallback();
  }

  private void registerInjectCallback() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  private void injectOnCreate() {
    // viewModelLifecycle is assigned only when the application implements ComponentManager, so it may
    // stay null for the whole lifetime.
    if (getApplication() instanceof ComponentManager) {
      viewModelLifecycle = getComponentManager().getViewModelHolder();
      if (viewModelLifecycle.needsCreation()) {
        viewModelLifecycle.create(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The volatile read lets later calls skip the lock, and the second null check inside the lock
    // stops two threads from each creating a manager.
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
    // The flag is set before inject runs, so a repeated callback injects at most once.
    if (!injected) {
      injected = true;
      ((FirmwareActivityComponent) generatedComponent()).inject((FirmwareUpdateActivity) ComponentLookup.lookup(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.createActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs only after super.onCreate returns, so holder setup follows the framework's own creation
    // steps.
    injectOnCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The null check is needed because the holder is never assigned when the application is not a
    // ComponentManager.
    if (viewModelLifecycle != null) {
      viewModelLifecycle.clear();
    }
  }
}
