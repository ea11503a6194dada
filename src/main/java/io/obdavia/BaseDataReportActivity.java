/*
 * Gives the data-report screen a component manager created once under double-checked locking, and
 * injects the activity from a context-available listener registered in its constructor. That
 * listener fires inside super.onCreate, so injection precedes injectViewModel, which fetches a
 * view-model holder only when the application implements ApplicationComponentManagerHolder.
 * onDestroy clears that holder if one was fetched.
 */
package io.obdavia;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.data_report.ui.DataReportActivity;

/**
 * Base for {@link DataReportActivity}: creates its component manager lazily and injects the activity
 * once a context is available.
 */
public abstract class BaseDataReportActivity extends ComponentActivity implements ComponentManager {

  /**
   * Volatile so the unlocked first null check in getComponentManager sees a fully published
   * manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;
  public ViewModelHolder viewModelComponent;

  public BaseDataReportActivity() {
    initCallbacks();
  }

  private void initCallbacks() {
    // Registered in the constructor so the listener is in place before the activity receives its
    // context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void injectViewModel(){
    Application application = this.getApplication();
    if (application instanceof ApplicationComponentManagerHolder) {
      viewModelComponent = getComponentManager().getViewModelHolder();
      // Extras are set only when the holder reports needing them, using the activity's default
      // creation extras.
      if (viewModelComponent.needsExtras()) {
        viewModelComponent.setExtras(this.getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object getComponent() {
    return getComponentManager().getComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // This second check inside the lock stops two threads that both saw null from each
        // creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager for this activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((DataReportInjector) getComponent()).inject((DataReportActivity) ComponentLookup.cast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectViewModel();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }
}
