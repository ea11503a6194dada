/*
 * Adds dependency injection to a SmartLockBaseFragment subclass. On attach it wraps the host
 * context once, then injects the looked-up object, cast to AppNameInputFragment, through the
 * component it provides. getContext and views made by the layout inflater receive that wrapper,
 * and the injected flag limits injection to the first attach.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.AppNameInputFragmentInjector;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class AppNameInputFragmentBase
    extends SmartLockBaseFragment {
  /**
   * Built lazily from the host context and kept afterwards, so repeated attaches reuse it.
   */
  public ContextWrapper componentContext;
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
      // Raised before the call so that a second onAttach overload skips injection.
      injected = true;
      ((AppNameInputFragmentInjector) ((ComponentManager) ComponentLookup.lookup(this))
          .generatedComponent()).
          inject((AppNameInputFragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Before any attach the host context is null and the flag is false, so this returns null
    // instead of building a wrapper.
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

    // Only a null wrapper or one tied to this same activity passes, which rejects reattaching to
    // another host.
    Preconditions4.checkState((wrapper == null) ||
        (HiltContextHelper.getActivity(wrapper) == activity),
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
