/*
 * Adds dependency injection to an AuthListFragment subclass. The first attach wraps the host
 * context once, then injects the object that ComponentLookup returns, cast to
 * SmartHostingSubscriptionSelectDeviceFragment. getContext and the layout inflater hand out that
 * wrapper instead of the host context, and the injected flag makes later attaches skip injection.
 */
package io.obdavia.shs.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.SmartHostingSubscriptionSelectDeviceInjector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;
import io.obdavia.ui.fragment.AuthListFragment;

public abstract class HiltBaseFragment
    extends AuthListFragment {
  public ContextWrapper componentContext;
  /**
   * Set only by initComponentContext, so before the first attach getContext returns null.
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
      // Set before injecting, so a repeated onAttach cannot inject a second time.
      injected = true;
      ((SmartHostingSubscriptionSelectDeviceInjector) ((ComponentManager) ComponentLookup.lookup(this))
          .generatedComponent()).
          inject((SmartHostingSubscriptionSelectDeviceFragment) ComponentLookup.lookup(this));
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
    // Runs after super, so super.getContext() already holds the host context that the wrapper is
    // built from.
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

    // The first attach passes because the wrapper is still null; a later attach to a different
    // activity fails here.
    Preconditions4.checkState((wrapper == null) ||
        (HiltContextHelper.getActivity(wrapper) == activity),
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}
