/*
 * Injects dependencies into a fragment on attach and hands out a context wrapped by
 * HiltContextHelper. The wrapper is built once, then reused by getContext and onAttach. inject
 * asks ComponentLookup for the component, casts it to BatteryFragment_GeneratedInjector and
 * injects the BatteryFragment that the same lookup returns.
 */
package io.obdavia.battery_detail.fragments;

import android.content.ContextWrapper;

import dagger.hilt.internal.GeneratedComponentManager;

import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.BatteryFragment;
import io.obdavia.BatteryFragment_GeneratedInjector;
import io.obdavia.ComponentLookup;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class HiltBatteryFragment extends ErrorDialogPinRequestFragment {
  /**
   * Set before the injection call, so injection runs at most once per instance even though both
   * onAttach overloads call inject.
   */
  public boolean injected = false;

  /**
   * Built lazily by injectIfNecessary and kept for the fragment's lifetime. A second onAttach
   * reuses it.
   */
  public ContextWrapper componentContext;

  public boolean usesParentContext;

  @Override
  public android.content.Context getContext() {
    // When the fragment has no base context and usesParentContext is false, null is returned
    // rather than a wrapper around a null context.
    if (super.getContext() != null || usesParentContext) {
      injectIfNecessary();
      return componentContext;
    }
    return null;
  }

  private void injectIfNecessary() {
    // The null check keeps the wrapper from being rebuilt, so usesParentContext is also computed
    // only once.
    if (componentContext == null) {
      componentContext = HiltContextHelper.wrap(super.getContext(), this);
      usesParentContext = ContextCheck.usesParentContext(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((BatteryFragment_GeneratedInjector) ((GeneratedComponentManager) ComponentLookup.find(this)).
              generatedComponent()).injectFragment(
              (BatteryFragment) ComponentLookup.find(this));
    }
  };

  @Override public void onAttach(android.content.Context context) {
    super.onAttach(context);
    injectIfNecessary();
    inject();
  }

  @Override
  public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
    android.view.LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the fragment get the wrapped context instead of the host's plain one.
    return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
  }

  @Override
  public void onAttach(android.app.Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Passes only before the first wrap, or when the wrapper's activity is the one now attaching.
    Preconditions4.checkState(
        wrapper == null || HiltContextHelper.getActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectIfNecessary();
    inject();
  }
}
