/*
 * Adds dependency injection to a SmartLockBaseFragment subclass. On attach it wraps the host
 * context once and injects the looked-up object, cast to SmartlockSetLocationFragment, via its
 * component. getContext returns the wrapper and the layout inflater is cloned onto a view context,
 * while the injected flag limits injection to the first attach.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.SmartlockSetLocationInjector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class SmartlockSetLocationFragmentBase
    extends SmartLockBaseFragment {
  public ContextWrapper componentContext;
  public boolean isGeneratedContext;
  /**
   * Keeps a second onAttach overload from running the injector again.
   */
  public boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = (HiltContextHelper.createContextWrapper(super.getContext(), this));
      isGeneratedContext = ContextCheck.isGeneratedContext(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((SmartlockSetLocationInjector) ((ComponentManager) ComponentLookup.lookup(this))
          .generatedComponent()).
          inject((SmartlockSetLocationFragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when detached and no wrapper-producing attach has happened yet.
    if ((super.getContext() == null) && (!isGeneratedContext)) {
      return null;
    } else {
      this.initComponentContext();
      return componentContext;
    }
  }

  @Override
  public void onAttach(Context context) {
    // Super first, so the host context exists before initComponentContext wraps it.
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(HiltContextHelper.createViewContext(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;

    // A null wrapper or one tied to the same activity passes, and any other activity fails.
    Preconditions4.checkState((wrapper == null) ||
        (HiltContextHelper.getActivity(wrapper) == activity),
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
