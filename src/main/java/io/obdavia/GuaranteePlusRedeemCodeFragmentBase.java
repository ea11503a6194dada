/*
 * Base for the Guarantee Plus redeem-code fragment that supplies a wrapped context and injects the
 * fragment when it attaches. Either onAttach overload builds the context wrapper once and injects
 * once. getContext, the layout inflater and the view-model factory are all routed through that
 * wrapper or the lazily created component manager.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.guarantee_plus.ui.fragment.GuaranteePlusRedeemCodeFragment;

public abstract class GuaranteePlusRedeemCodeFragmentBase extends ActivationCodeFragment implements ComponentManager {
    public ContextWrapper contextWrapper;
    public boolean contextFromHost;
    /**
     * Volatile so getComponentManager's double-checked locking hands other threads a fully built
     * manager.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    private void setupContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            // Recorded only when the wrapper is first built, so contextFromHost can be true only
            // while contextWrapper is non-null.
            contextFromHost = ContextCheck.isHostContext(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * @return The hilt generated component manager for managing Android and Fragment injection
     * components.
     */
    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the {@link HiltContextHelper} for this fragment; subclasses may override.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    /**
     * Injects the {@link GuaranteePlusRedeemCodeFragment} once.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((GuaranteePlusRedeemCodeComponent) generatedComponent()).inject(
                    (GuaranteePlusRedeemCodeFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Null only before attach when the context is not from the host; once contextFromHost is
        // true the existing wrapper is returned even if the superclass context is gone.
        if (super.getContext() == null && !contextFromHost) {
            return null;
        }
        setupContextWrapper();
        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the context made from the original inflater and
        // this fragment.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach is allowed only to the same activity the existing wrapper unwraps to; a
        // different one fails the check with the given message.
        Preconditions4.check(
                contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        setupContextWrapper();
        injectIfNeeded();
    }
}
