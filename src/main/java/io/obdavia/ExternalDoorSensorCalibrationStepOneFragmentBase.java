/*
 * Base fragment that wires dependency injection into the first step of the external door sensor
 * calibration. Attaching wraps the host context and then injects the concrete fragment through the
 * component taken from a lazily created holder. Later getContext calls return that wrapper. View
 * model factories and inflaters are routed through the helper as well.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationStepOneFragment;

public abstract class ExternalDoorSensorCalibrationStepOneFragmentBase extends Fragment implements ComponentManager {

  /**
   * Volatile so that a holder assigned inside the lock is seen fully built by threads that skip
   * the lock.
   */
  public volatile HiltContextHelper componentManager;
  public final Object componentManagerLock = new Object();
  public ContextWrapper componentContext;
  public boolean disableGetContextFix;
  public boolean injected = false;

  public ExternalDoorSensorCalibrationStepOneFragmentBase() {}

  public ExternalDoorSensorCalibrationStepOneFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Double-checked locking. The first null test avoids the lock on later calls, and the second
   * test inside the lock keeps racing threads from building two holders.
   */
  public final HiltContextHelper columnNamesOf() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public HiltContextHelper createComponentManager() {
    return new HiltContextHelper(this);
  }

  @Override
  public final Object generatedComponent() {
    return columnNamesOf().generatedComponent();
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
      // Read once, from the context at the time of the first wrap. Later attaches do not update
      // it.
      disableGetContextFix = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      // Marked before calling the injector, so repeated attach calls inject only once.
      injected = true;
      ((ExternalDoorSensorComponent) generatedComponent())
          .injectCalibrationStepOneFragment(
              (ExternalDoorSensorCalibrationStepOneFragment) ComponentLookup.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // When the fragment is detached, null is returned unless the flag was set. With the flag set,
    // the cached wrapper from the earlier attach is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Wrapping comes before injection. Both are idempotent, so running both onAttach overloads for
    // one attach does no double work.
    ensureComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects reattaching to a different activity once a wrapper exists, because the wrapper and
    // the injected members are tied to the first activity.
    Preconditions4.checkState(
        componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so that inflated views receive the helper's context.
    return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
  }
}
