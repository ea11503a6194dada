/*
 * Fragment base that wraps its context through HiltContextHelper and injects itself once on
 * attach. Either onAttach overload builds the wrapped context lazily and then calls inject(),
 * which the flag keeps to a single run. getContext() returns the wrapper instead of the host
 * context, and the layout inflater is cloned onto a matching context, so views and view models see
 * the component's context. The component manager is created lazily under a lock.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.shs.ui.fragment.SmartHostingSubscriptionInfoFragment;

public abstract class BaseInjectedFragment extends Fragment implements ComponentManager {

    public ContextWrapper componentContext;
    /**
     * Records whether the host context was ready when the wrapper was built; getContext() still
     * returns the wrapper after the host context becomes null, but only if this is true.
     */
    public boolean componentContextReady;

    public volatile HiltContextHelper componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the inject call, so a second attach never injects again, even if the first
     * injection threw.
     */
    public boolean injected = false;

    public BaseInjectedFragment() {
    }

    public BaseInjectedFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            componentContextReady = ContextCheck.isReady(super.getContext());
        }
    }

    public void inject() {
        // The cast means only SmartHostingSubscriptionInfoFragment instances can be injected here;
        // any other subclass fails when it is attached.
        if (!injected) {
            injected = true;
            ((SmartHostingSubscriptionInfoInjector) generatedComponent()).inject((SmartHostingSubscriptionInfoFragment) ComponentLookup.cast(this));
        }

    }

    @Override
    public Context getContext() {
        // Returns null before attach. After detach it also returns null, unless the host context
        // was ready when the wrapper was made; in that case the old wrapper is returned.
        if (super.getContext() == null && !componentContextReady) {
            return null;
        }

        initComponentContext();

        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.create(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach is allowed only if it targets the same activity that the existing
        // wrapper resolves to; otherwise checkState fails.
        Preconditions4.checkState(
                componentContext == null || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments" +
                        " should not be retained.");
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so inflated views get the component-aware context rather than the
        // host context.
        return inflater.cloneInContext(HiltContextHelper.createInflaterContext(inflater, this));
    }

    public final HiltContextHelper componentManager() {
        // Double-checked locking: the field is volatile, so the unlocked first read is safe, and
        // the second check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
