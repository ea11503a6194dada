/*
 * Sets up dependency injection for SoundAndVibrationActivity. The constructor registers a
 * context-available listener that injects once, through a component manager that is built lazily.
 * onCreate then takes the view model holder if the application holds a component manager, and
 * onDestroy clears that holder.
 */
package io.obdavia;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity;

/** Base activity that injects the dependencies of {@link SoundAndVibrationActivity}. */
public abstract class SoundAndVibrationHiltActivity extends BaseActivity implements ComponentManager {
  public ViewModelHolder viewModelComponent;

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SoundAndVibrationHiltActivity() {
    super();
    registerInjectionCallback();
  }

  private void registerInjectionCallback() {
    // Injection runs in the context-available callback, which ComponentActivity dispatches during
    // its onCreate, so fields are set before subclass code uses them.
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        SoundAndVibrationHiltActivity.this.injectActivity();
      }
    });
  }

  private void injectIfNeeded() {
    Application owner = getApplication();
    // Without an application-level component manager, no holder is taken and no creation extras
    // are set.
    if (owner instanceof ApplicationComponentManagerHolder) {
      viewModelComponent = getComponentManager().getViewModelHolder();
      // Creation extras are supplied only when the holder asks for them, using the activity's
      // default extras.
      if (viewModelComponent.needsExtras()) {
        viewModelComponent.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /** Returns the managed component for activity. */
  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking on the volatile field means only one manager is created even when
    // several threads ask at once.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager each time it's called. This method can be overridden to create
   * a custom component manager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the dependencies of this activity once.
   */
  public void injectActivity() {
    if (injected) {
      return;
    }
    injected = true;
    ((SoundAndVibrationActivityComponent)generatedComponent()).injectSoundAndVibrationActivity((SoundAndVibrationActivity) ComponentLookup.unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.forActivity(
      this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inject the view model components after super.onCreate()
    injectIfNeeded();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The holder stays null when the application check failed, hence this guard.
    if (viewModelComponent != null) {
      viewModelComponent.clear();
    }
  }

  public boolean injected = false;
}
