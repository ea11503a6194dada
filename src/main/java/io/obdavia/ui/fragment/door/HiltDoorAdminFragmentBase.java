/*
 * Both onAttach overloads build the context wrapper lazily and then call inject, which gets the
 * component and the fragment through ComponentLookup. The injected flag turns repeat calls into
 * no-ops, so whichever overload runs first does the work. getContext and onGetLayoutInflater then
 * expose the wrapped context to callers and to inflated views.
 */
package io.obdavia.ui.fragment.door;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ErrorDialogPinRequestFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.DoorAdminComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

/**
 * Hilt base of {@link DoorAdminFragment}: wraps the fragment context and injects the fragment once attached.
 */
public abstract class HiltDoorAdminFragmentBase extends ErrorDialogPinRequestFragment {
    /**
     * Set before injecting, so later inject calls skip the body.
     */
    public boolean injected = false;
    // Lazy-initialized cache of the wrapped Hilt context
    public ContextWrapper componentContext;
    /**
     * Records whether the base context was valid when the wrapper was built; getContext relies on
     * it once the base context is null.
     */
    public boolean contextAvailable;

    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = HiltContextHelper.wrap(super.getContext(), this);
            this.contextAvailable = ContextCheck.isValid(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.injected) {
            this.injected = true;
            ((DoorAdminComponent) ((ComponentManager) ComponentLookup.lookup(this)).getComponent())
                .injectFragment((DoorAdminFragment) ComponentLookup.lookup(this));
        }
    }

    /**
     * Returns null only when the base context is null and was invalid when wrapped. Otherwise it
     * builds the wrapper if needed and returns it, even after the base context is gone.
     */
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        if (super.getContext() == null && !this.contextAvailable) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflaterSuperOnGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return layoutInflaterSuperOnGetLayoutInflater.cloneInContext(HiltContextHelper.cloneContext(layoutInflaterSuperOnGetLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Passes when no wrapper exists yet or the wrapper unwraps to this activity, so attaching
        // again to a different activity fails with the message.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrap(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
