/*
 * Base activity that injects SmartDoorAdminSettingsActivity through SmartDoorActivityComponent.
 * Injection is triggered by a context-available listener added in the constructor and happens only
 * once because of the injected flag. getComponentManager builds the manager lazily under
 * componentLock. After super.onCreate, a view-model holder is taken from the manager and created
 * if needed; onDestroy clears it when set.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;
import io.obdavia.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity;

public abstract class SmartDoorAdminSettingsActivityBase extends BaseActivity
        implements ComponentManager {
  public ViewModelHolder viewModelLifecycle;

  /** The lazily-initialized cached reference to the top level component manager. */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // If true, the activity has already been injected.
  public boolean injected = false;

  public SmartDoorAdminSettingsActivityBase() {
    // Registering here ensures the listener exists before the activity's context first becomes
    // available.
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
    // When the application is not a ComponentManager, viewModelLifecycle is never assigned and
    // remains null.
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
    // The volatile field plus the second check under the lock ensure only one manager is created,
    // even with concurrent first calls.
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
    // Setting the flag before inject means repeated context callbacks cause no second injection.
    if (!injected) {
      injected = true;
      ((SmartDoorActivityComponent) generatedComponent()).inject((SmartDoorAdminSettingsActivity) ComponentLookup.lookup(this));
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
    injectOnCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Required because no holder exists when injectOnCreate skipped assignment.
    if (viewModelLifecycle != null) {
      viewModelLifecycle.clear();
    }
  }
}
