/*
 * Base fragment that wraps its host context once and makes a single call on the generated
 * component when first attached. Either onAttach overload calls super first, then builds
 * componentContext and runs injectIfNecessary. getContext, the layout inflater and the view model
 * factory all go through the wrapped context or the Hilt helpers. The component manager is built
 * lazily and shared, and onAttach(Activity) rejects a wrapper left over from a different activity.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.in_home_delivery.InHomeDeliveryCongratulationsFragment;

/**
 * Hilt Fragment base class for {@link io.obdavia.in_home_delivery.InHomeDeliveryCongratulationsFragment}
 */
public abstract class HiltBaseFragment extends Fragment implements ComponentManager {
    public ContextWrapper componentContext;
    /**
     * Fixed when the wrapper is built; if true, getContext keeps returning the wrapper after the
     * raw context becomes null.
     */
    public boolean allowNullContext;

    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // On a repeat attach, the existing wrapper must belong to this same activity, or
        // checkState fails with the retained-fragment message.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.getActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initializeComponentContext();
        injectIfNecessary();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        initializeComponentContext();
        injectIfNecessary();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // Only reached with a non-null super.getContext(), because getContext returns early
            // otherwise and allowNullContext can only be true once this block has run.
            componentContext = HiltContextHelper.wrap(super.getContext(), this);
            allowNullContext = ContextCheck.isHiltContext(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            // The second check under the lock makes concurrent first callers share one instance
            // from createComponentManager.
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Create the {@link HiltContextHelper} for this component.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    /**
     * Injects this fragment through the generated component, only once.
     */
    public void injectIfNecessary() {
        if (!injected) {
            // Set before the call, so a second attach skips it; nothing in this class resets it.
            injected = true;
            ((InHomeDeliveryCongratulationsListener) generatedComponent())
                    .onCongratulationsShown((InHomeDeliveryCongratulationsFragment) ComponentLookup.lookup(this));
        }
    }

    public boolean injected = false;

    @Override
    public Context getContext() {
        if (super.getContext() == null && !allowNullContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(
                HiltContextHelper.wrapInflater(layoutInflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public HiltBaseFragment() { }

    public HiltBaseFragment(final int contentLayoutId) {
        super(contentLayoutId);
    }
}
