/*
 * Adds dependency injection to a SmartLockBaseFragment subclass. The first attach wraps the host
 * context once, then injects the looked-up object, cast to SmartLockNameInputFragment, through
 * that component. getContext and the inflater's clone hand out the wrapper, and the injected flag
 * turns later inject calls into no-ops.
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
import io.obdavia.SmartLockNameInputInjector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class SmartLockNameInputFragmentBase
    extends SmartLockBaseFragment {
  /**
   * Assigned once, since initComponentContext skips all work when it is already set.
   */
  public ContextWrapper componentContext;
  public boolean isGeneratedContext;
  public boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = (HiltContextHelper.createContextWrapper(super.getContext(), this));
      // Taken from the same host context as the wrapper and never updated afterwards.
      isGeneratedContext = ContextCheck.isGeneratedContext(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected) {
      // Set before the injector runs, so repeat attaches do not inject again.
      injected = true;
      ((SmartLockNameInputInjector) ((ComponentManager) ComponentLookup.lookup(this))
          .generatedComponent()).
          inject((SmartLockNameInputFragment) ComponentLookup.lookup(this));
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

    // The check fails when a wrapper already exists for a different activity, and passes on the
    // first attach.
    Preconditions4.checkState((wrapper == null) ||
        (HiltContextHelper.getActivity(wrapper) == activity),
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
