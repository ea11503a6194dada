/*
 * Gives a fragment a component-wrapped context and runs its generated injection once on attach,
 * using the Hilt-style helpers. Either onAttach overload builds the wrapper lazily and then calls
 * inject. The injected flag guards inject, so a second attach does not inject again. getContext
 * and the layout inflater both hand out wrapped contexts, so views inflated here see the same
 * component.
 */
package io.obdavia.bridge.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BaseFragment;
import io.obdavia.ComponentManager;
import io.obdavia.ComponentLookup;
import io.obdavia.ContextCheck;
import io.obdavia.FragmentInjector;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

public abstract class BridgePairingBaseFragment extends BaseFragment {
    public ContextWrapper componentContext;
    public boolean componentContextReady;
    public boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            this.componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            this.componentContextReady = ContextCheck.check(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).injectBridgePairingNoneFoundFragment((BridgePairingNoneFoundFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context yet and the flag from ContextCheck is
        // false; otherwise the wrapper is built on first use.
        if (super.getContext() == null && !componentContextReady) {
            return null;
        }

        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Reattaching to a different activity than the one the existing wrapper was built from
        // fails this state check.
        Preconditions4.checkState(
        componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initComponentContext();
        inject();
    }
}
