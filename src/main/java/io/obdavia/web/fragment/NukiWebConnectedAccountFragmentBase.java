/*
 * Base for the connected-account screen that replaces the fragment's context with a wrapper from
 * HiltContextHelper and injects the fragment through the generated component's
 * NukiWebConnectedAccountInjector. Both onAttach overloads build the wrapper and request
 * injection, and the injected flag limits injection to the first request.
 */
package io.obdavia.web.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.NukiWebConnectedAccountInjector;
import io.obdavia.Preconditions4;

public abstract class NukiWebConnectedAccountFragmentBase extends BaseNukiWebFragment {
  /**
   * Built once from the base context and reused; getContext and layout inflation hand out this
   * wrapper instead of the raw context.
   */
  public ContextWrapper contextWrapper;

  public boolean contextReady;

  public boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
      contextReady = ContextCheck.isReady(super.getContext());
    }
  }

  @Override
  public void injectDependencies() {
    if (!injected) {
      // Set before injecting, so the second onAttach overload skips injection.
      injected = true;
      ((NukiWebConnectedAccountInjector) ((ComponentManager) ComponentLookup.unsafe(this)).generatedComponent()).inject((NukiWebConnectedAccountFragment) ComponentLookup.unsafe(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while there is no base context and no ready wrapper; otherwise it returns
    // the wrapper, building it if needed.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public void onAttach(final Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectDependencies();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views are inflated through a clone of the inflater whose context comes from
    // HiltContextHelper.wrapInflaterContext.
    return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);
    // A repeated attach must come from the same activity the wrapper was built on; otherwise
    // checkState fails with this message.
    Preconditions4.checkState(
        contextWrapper == null || HiltContextHelper.getActivityFromContext(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectDependencies();
  }
}
