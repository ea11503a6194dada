/*
 * Base fragment that wires Hilt into its context and component. The first getContext or attach
 * wraps the host context through HiltContextHelper, componentManager creates the manager once
 * behind a lock, and the first attach injects by handing the fragment that ComponentLookup finds
 * to the component's onAlexaLinkAlreadyLinked. Inflaters are cloned onto a Hilt context, and the
 * default view model factory is wrapped. Whichever onAttach overload runs, the injected flag
 * limits injection to one call per instance.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.alexa.ui.fragment.AlexaLinkAlreadyLinkedFragment;

public abstract class ViewBindingFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Made once by initContext and kept for the fragment's life, which is why onAttach(Activity)
     * insists on the same activity.
     */
    public ContextWrapper contextWrapper;
    public boolean contextInitialized;
    /**
     * Volatile, so the unlocked read in componentManager sees either null or a fully built
     * manager.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public ViewBindingFragment() {
    }

    public final HiltContextHelper componentManager() {
        // Once the manager is set, calls skip the lock; the second null check inside the lock
        // keeps two racing threads from each building a manager.
        if (this.componentManager == null) {
            Object lock = this.componentManagerLock;
            synchronized(lock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    public final void initContext() {
        if (this.contextWrapper == null) {
            // Skipped when a wrapper exists, so the first base context seen is the one kept.
            this.contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            this.contextInitialized = ContextCheck.isHiltContext(super.getContext());
        }

    }

    public void injectOnce() {
        if (!this.injected) {
            // The flag is set before the listener call, so a nested attach during injection
            // returns at once.
            this.injected = true;
            ((AlexaLinkAlreadyLinkedListener)this.generatedComponent()).onAlexaLinkAlreadyLinked((AlexaLinkAlreadyLinkedFragment) ComponentLookup.findFragment(this));
        }

    }

    @Override
    public Context getContext() {
        // Returns null when there is no host context and the flag is false, even if a wrapper was
        // made earlier; otherwise it returns the wrapper, creating it on demand.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        this.initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContext();
        // In androidx, super.onAttach(context) has already called onAttach(Activity) when an
        // activity hosts the fragment, so this may be the second injectOnce call for one attach,
        // which the flag turns into a no-op.
        this.injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses the context that HiltContextHelper.createInflater returns, so views
        // inflated here see Hilt's wrapper.
        return layoutInflater.cloneInContext(HiltContextHelper.createInflater(layoutInflater, this));
    }

    public ViewBindingFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.contextWrapper;
        // Reattaching to another activity fails this check, since the kept wrapper still refers to
        // the first activity.
        Preconditions4.checkState(wrappedContext == null || HiltContextHelper.getActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContext();
        this.injectOnce();
    }
}
