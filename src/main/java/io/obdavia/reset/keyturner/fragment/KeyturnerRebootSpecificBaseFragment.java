/*
 * Prepares FactoryResetKeyturnerRebootSpecificFragment for injection. It wraps the host context
 * once and returns that wrapper from getContext and the layout inflater. It then hands the
 * fragment to the component's onRebootSpecific method a single time. Both onAttach overloads build
 * the wrapper before injecting, so the order is the same whichever one runs.
 */
package io.obdavia.reset.keyturner.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.FactoryResetKeyturnerRebootSpecificComponent;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;
import io.obdavia.reset.base.fragment.BaseResetFragment;

/**
 * Hilt base fragment that provides the component context and injects
 * {@link FactoryResetKeyturnerRebootSpecificFragment}.
 */
public abstract class KeyturnerRebootSpecificBaseFragment extends BaseResetFragment {

    /**
     * Built on first use by initHiltContext and never replaced afterwards.
     */
    public ContextWrapper componentContext;

    /**
     * Whether a host context was present when the wrapper was made; getContext checks it alongside
     * the current host context.
     */
    public boolean contextAvailable;

    /**
     * Injection happens at most once per instance, even though both attach paths call
     * injectMembers.
     */
    public boolean injected = false;

    private void initHiltContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            contextAvailable = ContextCheck.isContextAvailable(super.getContext());
        }
    }

    @CallSuper
    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((FactoryResetKeyturnerRebootSpecificComponent) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent())
                    .onRebootSpecific((FactoryResetKeyturnerRebootSpecificFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null comes back only when the fragment is detached and no context was seen at wrapper
        // creation; in every other case the wrapper is returned.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        initHiltContext();
        return componentContext;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initHiltContext();
        injectMembers();
    }

    @CallSuper
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the component context through this cloned inflater, not the plain
        // host context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @CallSuper
    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the existing wrapper belongs to a different activity than the one now
        // attaching; a null wrapper skips the check.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initHiltContext();
        injectMembers();
    }
}
