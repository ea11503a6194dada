/*
 * Base activity that wires dependency injection and a view-model holder for
 * AutoUnlockWizardActivity. A listener registered in the constructor calls inject() once the
 * activity's context becomes available. inject() casts the lazily built component and passes this
 * activity to injectMembers. onCreate then fetches the component's ViewModelHolder when the
 * application is an ApplicationComponentManagerHolder, and onDestroy clears that holder.
 */
package io.obdavia;

import io.obdavia.BaseActivity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity;

public abstract class AutoUnlockWizardBaseActivity extends BaseActivity implements ComponentManager {
  /**
   * Volatile, so a thread that passes the unsynchronized null check in componentManager() sees a
   * fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Set before the injection call, so any later call to inject() does nothing.
   */
  public boolean injected = false;

  public ViewModelHolder viewModelHolder;

  public AutoUnlockWizardBaseActivity() {
    setupInjection();
  }

  /**
   * The constructor only registers this listener; the injection itself runs when the context
   * becomes available.
   */
  private void setupInjection() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        AutoUnlockWizardBaseActivity.this.inject();
      }
    });
  }

  private void injectViewModel() {
    // For any other application type the holder stays null, which onDestroy checks for.
    if (AutoUnlockWizardBaseActivity.this.getApplication() instanceof ApplicationComponentManagerHolder) {
      viewModelHolder = componentManager().getViewModelHolder();
      // Extras are supplied only when the holder reports itself invalid; a valid holder is reused
      // as it is.
      if (viewModelHolder.isInvalid()) {
        viewModelHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectViewModel();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModelHolder != null) {
      viewModelHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Created lazily and only once, guarded by double-checked locking.
  public final ActivityComponentManager componentManager() {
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

  public void inject() {
    if (!injected) {
      injected = true;
      ((AutoUnlockWizardMembersInjector) generatedComponent()).injectMembers((AutoUnlockWizardActivity) ComponentLookup.cast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass's default factory rather than replacing it.
    return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
