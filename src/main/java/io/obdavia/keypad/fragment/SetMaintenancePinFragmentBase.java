/*
 * Gives the maintenance PIN setup fragment a lazily built wrapper Context and injects its
 * dependencies once. Both onAttach overloads call ensureComponentContext and then inject, so
 * whichever runs first does the work and the flags make repeats no-ops. getContext and
 * onGetLayoutInflater serve that wrapper, or an inflater cloned onto a derived context, instead of
 * the host's Context.
 */
package io.obdavia.keypad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.BaseFragmentInjector;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class SetMaintenancePinFragmentBase extends BaseKeypadFragment {
  public ContextWrapper componentContext;
  public boolean injected = false;
  public boolean usesFallbackContext;

  /** Injects the dependencies of the concrete fragment, only once. */
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      BaseFragmentInjector injector =
          (BaseFragmentInjector) ((ComponentManager) ComponentLookup.lookup(this))
              .generatedComponent();
      // Runs once because the flag is set before this call; the looked-up component must be a
      // BaseFragmentInjector and this fragment a KeypadSetupSetMaintenancePinFragment, otherwise a
      // cast fails and injection does not happen.
      injector.onKeypadSetupSetMaintenancePin((KeypadSetupSetMaintenancePinFragment) ComponentLookup.lookup(this));
    }
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.wrap(super.getContext(), this);
      usesFallbackContext = ContextCheck.isFallbackContext(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !usesFallbackContext) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Clones the host's inflater onto a context derived from that inflater and this fragment, so
    // views the fragment inflates are created with that context rather than the base one.
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    return baseInflater.cloneInContext(HiltContextHelper.createInflaterContext(baseInflater, this));
  }

  /** Called when the Fragment is first attached to its host Activity. */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions4.checkState(
        componentContext == null || HiltContextHelper.getBaseActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureComponentContext();
    inject();
  }

}
