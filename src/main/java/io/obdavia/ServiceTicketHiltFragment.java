/*
 * Base fragment that hands Hilt a wrapped context and a generated component. getContext lazily
 * wraps the host context through HiltContextHelper, componentManager builds the manager once under
 * a lock, and the first attach injects by passing the fragment that ComponentLookup finds to the
 * component's showSummary. Layout inflaters and the default view model factory are wrapped in the
 * same way. Both onAttach overloads run initContext and then injectOnce, and the injected flag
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

import io.obdavia.help.ui.fragment.CreateServiceTicketSummaryFragment;

public abstract class ServiceTicketHiltFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Built once by initContext and never replaced, which is why later attaches must use the same
     * activity.
     */
    public ContextWrapper contextWrapper;
    public boolean contextInitialized;

    @Override
    public Context getContext() {
        // Before any attach, the host context is null and the flag false, so null is returned;
        // once the flag is set, the wrapper is returned even after the host context goes away.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    private void initContext() {
        if (contextWrapper == null) {
            // Wrapping happens only while the wrapper is still null; the flag records
            // ContextCheck's result for that same base context.
            contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            contextInitialized = ContextCheck.isHiltContext(super.getContext());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper fragmentContext = contextWrapper;
        // A second attach to a different activity fails this check, because the existing wrapper
        // would still point at the old activity.
        Preconditions4.checkState(
                fragmentContext == null || HiltContextHelper.getActivity(fragmentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        // In androidx, onAttach(Context) calls onAttach(Activity) when an activity hosts the
        // fragment, so both overrides may run for one attach; injectOnce's flag keeps injection to
        // a single call.
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get their context from HiltContextHelper.createInflater.
        return inflater.cloneInContext(HiltContextHelper.createInflater(inflater, this));
    }

    /**
     * Volatile, so a thread that reads it as non-null also sees the fully built manager.
     */
    public volatile HiltContextHelper componentManager;
    public final Object componentManagerLock = new Object();

    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    public ServiceTicketHiltFragment() {
        super();
    }

    public ServiceTicketHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Thread-safe; the component manager is created only once.
     */
    public final HiltContextHelper componentManager() {
        // Double-checked: the unlocked read skips the lock once the manager is built, and the
        // second read under the lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set before the call, so a re-entrant attach during injection does not
            // inject again.
            injected = true;
            ((ServiceTicketSummaryCallback) this.generatedComponent()).showSummary(
                    (CreateServiceTicketSummaryFragment) ComponentLookup.findFragment(this));
        }
    }

    public boolean injected = false;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models get the default factory wrapped by HiltViewModelFactories.
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
