/*
 * Fragment base that injects dependencies into ExternalDoorSensorCalibrationActivityLogFragment
 * and hands out a wrapped context. On either onAttach overload it builds the context wrapper once
 * through HiltContextHelper, then calls injectFragment(). injectFragment() passes this fragment to
 * the component's onCalibrationLogFragmentReady at most once. getContext() and the layout inflater
 * both use the wrapped context, and the component manager is created lazily under componentLock.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorCalibrationActivityLogFragment;

public abstract class ExternalDoorSensorCalibrationBaseFragment extends Fragment implements ComponentManager {
  public volatile HiltContextHelper componentManager;

  public final Object componentLock = new Object();

  public ContextWrapper contextWrapper;

  /**
   * Result of ContextCheck.check on the base context, recorded when the wrapper is first built;
   * getContext() uses it to decide whether to return null.
   */
  public boolean contextAttached;

  public boolean injected = false;

  public ExternalDoorSensorCalibrationBaseFragment() {
  }

  public ExternalDoorSensorCalibrationBaseFragment(final int contentLayoutId) {
    super(contentLayoutId);
  }

  private void setupContext() {
    // The wrapper and flag are built only the first time; later calls keep the existing ones.
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
      contextAttached = ContextCheck.check(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while there is no base context and the flag is false; otherwise it builds
    // the wrapper if needed and returns it.
    if (super.getContext() == null && !contextAttached) {
      return null;
    }
    setupContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrapper = contextWrapper;
    // On a repeated attach, the existing wrapper must belong to the same activity; a first attach,
    // with no wrapper yet, always passes.
    Preconditions4.checkState(wrapper == null || HiltContextHelper.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    setupContext();
    injectFragment();
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    setupContext();
    injectFragment();
  }

  public void injectFragment() {
    if (!injected) {
      // The flag is set first, so a second attach does not inject again.
      injected = true;
      ((ExternalDoorSensorCalibrationLogListener) generatedComponent()).onCalibrationLogFragmentReady((ExternalDoorSensorCalibrationActivityLogFragment) ComponentLookup.cast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so that inflated views receive the wrapped context.
    return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Created lazily and only once, guarded by double-checked locking.
  public final HiltContextHelper componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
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
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
