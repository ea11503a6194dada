/*
 * Base class for the execute-reset fragment. It wraps the fragment's context and triggers member
 * injection through a generated component. Both onAttach overloads create the ContextWrapper once
 * and then inject. The injected flag makes injection happen only once, even when both overloads
 * run during the same attach. getContext and onGetLayoutInflater hand out the wrapper instead of
 * the raw context, so views inflated by the subclass use it.
 */
package io.obdavia.reset.opener.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.ExecuteFragmentComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.reset.base.fragment.BaseResetFragment;

public abstract class HiltExecuteFragmentBase extends BaseResetFragment {

    /**
     * Created lazily the first time it is needed and never reset, which is why re-attaching to a
     * different activity is rejected in onAttach(Activity).
     */
    public ContextWrapper contextWrapper;
    /**
     * Captured together with the wrapper. When it is false, getContext returns null once the
     * fragment has no context of its own.
     */
    public boolean contextAvailable;
    public boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextAvailable = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            {
                injected = true;
                // Looks up this fragment's generated component and injects into it, typed as
                // FactoryResetOpenerExecuteFragment.
                ExecuteFragmentComponent component = (ExecuteFragmentComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent();
                component.injectFactoryResetOpenerExecuteFragment((FactoryResetOpenerExecuteFragment) ComponentLookup.cast(this));
            }
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.createInflaterContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if a wrapper already exists for another activity, because the cached wrapper
        // would still resolve to the old activity.
        Preconditions4.checkState(
                contextWrapper == null
                        || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
