/*
 * Adds dependency injection to a SmartLockBaseFragment subclass. The first attach creates one
 * wrapper around the host context and injects the looked-up object, cast to
 * LiftUpHandleAdditionalSettings2Fragment, using that component. Afterwards getContext returns the
 * wrapper and the inflater is cloned onto a view context, while the injected flag makes further
 * attaches skip injection.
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
import io.obdavia.LiftUpHandleAdditionalSettings2Injector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class LiftUpHandleAdditionalSettings2FragmentBase
    extends SmartLockBaseFragment {
  public ContextWrapper componentContext;
  /**
   * Recorded together with the wrapper; while false and detached, getContext returns null.
   */
  public boolean isGeneratedContext;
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
      // Set first, so that both onAttach overloads running in turn still inject only once.
      injected = true;
      ((LiftUpHandleAdditionalSettings2Injector) ((ComponentManager) ComponentLookup.lookup(this))
          .generatedComponent()).
          inject((LiftUpHandleAdditionalSettings2Fragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    if ((super.getContext() == null) && (!isGeneratedContext)) {
      return null;
    } else {
      this.initComponentContext();
      return componentContext;
    }
  }

  @Override
  public void onAttach(Context context) {
    // The superclass must attach first so that the wrapper is built from a non-null host context.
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

    // A stored wrapper whose activity differs from the new one makes this check fail.
    Preconditions4.checkState((wrapper == null) ||
        (HiltContextHelper.getActivity(wrapper) == activity),
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
