/*
 * Supplies a door-sensor intro fragment with a wrapped context and with members injected once.
 * Attaching through either overload calls the superclass first, creates the wrapper on first need
 * and then injects. getContext returns the wrapper, and the layout inflater is cloned onto a
 * wrapped context. Wrapper and flags stay on the instance for its whole life, so repeated attaches
 * reuse them.
 */
package io.obdavia.doorsensor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorSensorResolveIssuesIntroFragmentEntryPoint;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class DoorSensorResolveIssuesIntroFragmentBase extends DoorSensorBaseFragment {
  public ContextWrapper contextWrapper;
  public boolean contextFromParent;
  public boolean injected = false;

  private void ensureContext() {
    if (contextWrapper == null) {
      this.contextWrapper = HiltContextHelper.wrap(super.getContext(), this);
      this.contextFromParent = ContextCheck.isFromParent(super.getContext());
    }
  }

  // Member injection runs only once per fragment instance.
  @Override
  public void inject() {
    if (injected) {
      return;
    }
    // The flag flips before injection runs, so injection is attempted at most once even if it
    // throws.
    injected = true;
    ((DoorSensorResolveIssuesIntroFragmentEntryPoint) ((ComponentManager) ComponentLookup.from(this)).generatedComponent()).injectFragment((DoorSensorResolveIssuesIntroFragment) ComponentLookup.from(this));
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFromParent) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater cloned = super.onGetLayoutInflater(savedInstanceState);
    return cloned.cloneInContext(HiltContextHelper.wrapInflater(cloned, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The first attach passes because no wrapper exists; a later attach passes only if the wrapper
    // unwraps to the same activity.
    Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrap(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContext();
    inject();
  }
}
