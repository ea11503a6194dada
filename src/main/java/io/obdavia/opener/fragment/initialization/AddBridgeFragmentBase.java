/*
 * Attaches a fragment in the opener setup flow to a wrapped context and runs its injection once.
 * On the first attach it builds a ContextWrapper around the host context through HiltContextHelper
 * and notes whether the host context is a Hilt context. It then passes the OpenerAddBridgeFragment
 * obtained from ComponentLookup to the inject method of the AddBridgeFragmentComponent. From then
 * on, getContext and onGetLayoutInflater hand out that wrapper instead of the raw host context.
 */
package io.obdavia.opener.fragment.initialization;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.AddBridgeFragmentComponent;
import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class AddBridgeFragmentBase extends BaseOpenerFragment {

  public ContextWrapper contextWrapper;

  /**
   * Set before the inject call, so a later onAttach through either overload skips injection.
   */
  public boolean injected = false;

  public boolean usesHiltContext;

  /**
   * Builds the wrapper only while it is still null, so later calls leave both fields as first set.
   */
  private void ensureComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
      usesHiltContext = ContextCheck.isHiltContext(super.getContext());
    }
  }

  @Override
  public void injectFragment() {
    if (!injected) {
      injected = true;
      ((AddBridgeFragmentComponent) ((ComponentManager) ComponentLookup.lookup(this)).getComponent()).inject((OpenerAddBridgeFragment) ComponentLookup.lookup(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !usesHiltContext) {
      return null;
    }
    ensureComponentContext();
    return contextWrapper;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater defaultLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a clone of the default inflater that is bound to the context from
    // createInflaterContext.
    return defaultLayoutInflater.cloneInContext(
            HiltContextHelper.createInflaterContext(defaultLayoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    Preconditions4.checkState(
            wrapper == null || HiltContextHelper.unwrapActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should"
                    + " not be retained.");
    ensureComponentContext();
    injectFragment();
  }
}
