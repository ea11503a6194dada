/*
 * Base class for the Hilt-injected keyturner maintenance scan fragment. It builds a
 * component-aware ContextWrapper around the host context the first time one is needed and returns
 * it from getContext and the inflater. It injects the subclass through
 * KeyturnerMaintenanceScanFragmentInjector on attach. Each onAttach overload prepares the context
 * first and then injects, and the injected flag is never cleared, so injection happens at most
 * once per instance.
 */
package io.obdavia.firmware.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.KeyturnerMaintenanceScanFragmentInjector;
import io.obdavia.Preconditions4;

public abstract class FirmwareUpdateKeyturnerMaintenanceScanFragmentBase extends BaseNavFragment {
  public boolean injected = false;

  public ContextWrapper componentContext;

  public boolean isActivityContext;

  private void initContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
      isActivityContext = ContextCheck.isActivity(super.getContext());
    }
  }

  // Injects the concrete fragment through the generated component, only once.
  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before the lookup, so a later call does nothing even if this one throws.
      injected = true;
      KeyturnerMaintenanceScanFragmentInjector injector =
          (KeyturnerMaintenanceScanFragmentInjector) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent();
      injector.inject((FirmwareUpdateKeyturnerMaintenanceScanFragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no host context and no wrapper was built on an Activity.
    // Otherwise it returns the wrapper, building it if needed.
    if (super.getContext() == null && !isActivityContext) {
      return null;
    }
    initContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the default inflater with a context built from this fragment, so inflated views do
    // not get the base inflater's plain context.
    return layoutInflater.cloneInContext(
        HiltContextHelper.createLayoutInflaterContext(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions4.check(
        componentContext == null || HiltContextHelper.unwrap(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initContext();
    inject();
  }
}
