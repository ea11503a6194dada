/*
 * Wraps the fragment's context in a component context built by HiltContextHelper and injects the
 * fragment once into the generated component through selectSmartLock. Both onAttach overloads
 * build the wrapper lazily and then inject. getContext returns that wrapper, and the layout
 * inflater is cloned so views inflate against it.
 */
package io.obdavia.external_doorsensor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorSensorSelectionListener;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ui.fragment.AuthListFragment;

public abstract class HiltFragmentBase extends AuthListFragment {
  public ContextWrapper componentContext;

  public boolean contextReady;

  public boolean injected = false;

  /**
   * Runs its body only while componentContext is null. The wrapper and the contextReady flag are
   * captured together, once, and kept for later attaches.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = HiltContextHelper.wrap(super.getContext(), this);
      contextReady = ContextCheck.isReady(super.getContext());
    }
  }

  @Override
  public void inject() {
    if (!injected) {
      // The flag is set before the lookup, so a repeated attach or a re-entrant call does not
      // inject a second time.
      injected = true;
      ((DoorSensorSelectionListener) ((ComponentManager<?>) ComponentLookup.find(this)).generatedComponent()).selectSmartLock((ExternalDoorSensorSelectSmartLockFragment) ComponentLookup.find(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, the base context is null, so this returns null instead of building a wrapper
    // around a missing context.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(HiltContextHelper.wrapInflater(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reads the wrapper built on an earlier attach, if any. It is null on the first attach, which
    // lets the check pass.
    ContextWrapper context = componentContext;
    // a retained fragment must not be attached to a different activity
    Preconditions4.checkState(context == null || HiltContextHelper.findActivity(context) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}
