/*
 * Base fragment that wraps its context for a generated component and injects the subclass once on
 * attach. getContext and onGetLayoutInflater hand out wrapped contexts from HiltContextHelper,
 * built lazily in initComponentContext. Both onAttach overloads build the wrapper and then inject.
 * Injection casts the instance to BridgeDoorOrderFreeDoneFragment, so a subclass that is not that
 * fragment fails with a ClassCastException.
 */
package io.obdavia.bridge.initial;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.bridge.BridgeStepFragment;
import io.obdavia.ComponentManager;
import io.obdavia.ComponentLookup;
import io.obdavia.ContextCheck;
import io.obdavia.BridgeDoorOrderFreeDoneFragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class InjectableFragment extends BridgeStepFragment {

  public ContextWrapper componentContext;

  public boolean contextReady;
  /**
   * Both onAttach overloads call injectFragment, and this flag keeps the component from injecting
   * twice.
   */
  public boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      // Built once; contextReady records whether the check passed for the context present at that
      // time.
      componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
      contextReady = ContextCheck.isReady(super.getContext());
    }
  }

  @Override
  public void injectFragment() {

    if (injected) {
      return;
    }

    injected = true;

    // the generated component injects the concrete fragment only once
    BridgeDoorOrderFreeDoneFragment injectable = (BridgeDoorOrderFreeDoneFragment) ComponentLookup.cast(this);
    BridgeDoorOrderFreeDoneFragmentInjector component = (BridgeDoorOrderFreeDoneFragmentInjector) ((ComponentManager<?>) ComponentLookup.cast(this)).getComponent();
    component.onBridgeDoorOrderFreeDoneShown(injectable);
  }


  @Override
  public Context getContext() {
    // without an attached context the wrapper is only handed out when the check allowed it
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectFragment();
  }


  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get the wrapped context rather than the plain one.
    return original.cloneInContext(HiltContextHelper.wrapInflaterContext(original, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails if the fragment is attached again to a different activity while keeping its old
    // wrapper.
    Preconditions4.checkState(
      wrapper == null || HiltContextHelper.findActivity(wrapper) == activity,
      "onAttach called multiple times with different Context! Hilt Fragments"
        + " should not be retained.");

    initComponentContext();
    injectFragment();
  }
}
