/*
 * Base class for the scan-maintenance fragment. It wraps the fragment's context and requests
 * member injection from a generated component. Each onAttach overload first makes sure the
 * ContextWrapper exists, then injects. The injected flag limits injection to a single run even if
 * both overloads fire. getContext and onGetLayoutInflater return the wrapper rather than the plain
 * context, so the subclass's inflated views are bound to it.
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
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.ScanMaintenanceFragmentComponent;
import io.obdavia.reset.base.fragment.BaseResetFragment;

public abstract class HiltScanMaintenanceFragmentBase extends BaseResetFragment {

    /**
     * Built on first use and kept for the fragment's lifetime. Because it is never cleared,
     * onAttach(Activity) refuses a different activity.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read when the wrapper is built. If it is false and the fragment is detached, getContext
     * returns null instead of the wrapper.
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
                // Fetches the generated component and injects this fragment into it, typed as
                // FactoryResetOpenerScanMaintenanceFragment.
                ScanMaintenanceFragmentComponent component = (ScanMaintenanceFragmentComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent();
                component.injectFactoryResetOpenerScanMaintenanceFragment((FactoryResetOpenerScanMaintenanceFragment) ComponentLookup.cast(this));
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when the fragment has no context and the captured flag is false;
        // otherwise it returns the wrapper, building it first if needed.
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
        // A second attach must target the same activity the existing wrapper resolves to;
        // otherwise this throws.
        Preconditions4.checkState(
                contextWrapper == null
                        || HiltContextHelper.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectMembers();
    }
}
