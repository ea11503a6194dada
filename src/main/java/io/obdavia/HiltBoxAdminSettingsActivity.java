/*
 * Base activity that injects BoxAdminSettingsActivity through BoxActivityComponent. A listener
 * registered in the constructor triggers injectActivity when a context becomes available, and the
 * injected flag limits injection to one run. The component manager is created lazily with
 * double-checked locking on componentLock. After super.onCreate, a view-model holder is fetched
 * from the manager and created if needed; onDestroy clears it if it exists.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;
import io.obdavia.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;

public abstract class HiltBoxAdminSettingsActivity extends BaseActivity
        implements ComponentManager {
  public ViewModelHolder viewModelLifecycle;

  /** The lazily-initialized cached reference to the top level component manager. */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // If true, the activity has already been injected.
  public boolean injected = false;

  public HiltBoxAdminSettingsActivity() {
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
    // The holder is assigned only when the application is an ApplicationComponentManagerHolder;
    // otherwise viewModelLifecycle stays null for the activity's whole lifetime.
    if (getApplication() instanceof ApplicationComponentManagerHolder) {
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
    // The first check avoids locking once the manager exists. The check repeated inside the lock
    // prevents a second manager when two threads race past the first one.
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
    // Setting the flag first makes any later call a no-op, so the activity's members are injected
    // once.
    if (!injected) {
      injected = true;
      ((BoxActivityComponent) generatedComponent()).inject((BoxAdminSettingsActivity) ComponentLookup.lookup(this));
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
    // Guards against the case where injectOnCreate never assigned a holder.
    if (viewModelLifecycle != null) {
      viewModelLifecycle.clear();
    }
  }
}
