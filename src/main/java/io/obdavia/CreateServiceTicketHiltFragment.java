/*
 * Base fragment that sets up dependency injection for CreateServiceTicketSelectNukiDeviceFragment.
 * Both onAttach overloads wrap the host context once through HiltContextHelper and then call
 * inject(). inject() runs at most once and hands this fragment to the generated component cast to
 * ServiceTicketDeviceSelectListener. getContext() and onGetLayoutInflater expose the wrapped
 * context, so lookups and inflated views see it rather than the raw host. The component manager is
 * built lazily under double-checked locking, and view models come from a factory built on the
 * superclass one.
 */
package io.obdavia;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.help.ui.fragment.CreateServiceTicketSelectNukiDeviceFragment;

public abstract class CreateServiceTicketHiltFragment extends Fragment implements GeneratedComponentManager {

    /**
     * Created once by initializeComponentContext and kept afterwards; onAttach(Activity) relies on
     * it to detect reattachment to a different activity.
     */
    public ContextWrapper componentContext;

    /**
     * Recorded from ContextCheck.passes on the host context when the wrapper is first built;
     * getContext() consults it once the fragment has no host context.
     */
    public boolean contextCheckPassed;

    public volatile HiltContextHelper componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public CreateServiceTicketHiltFragment() {}

    public CreateServiceTicketHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (this.componentContext == null) {
            // Only the first call builds the wrapper; later calls reuse it even if the host
            // context has since changed.
            this.componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            this.contextCheckPassed = ContextCheck.passes(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final HiltContextHelper getComponentManager() {
        // Double-checked locking
        if (componentManager == null) {
            // The volatile field plus this second check under the lock ensure only one manager is
            // created, even on concurrent first calls.
            synchronized (this.componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Creates and returns an HiltContextHelper. Override to create a custom
     * HiltContextHelper.
     */
    public HiltContextHelper createComponentManager() {
        return new HiltContextHelper(this);
    }

    public void inject() {
        if (!injected) {
            // Set before injecting, so the two onAttach paths and any reattach inject only once,
            // and a failed injection is not retried.
            injected = true;
            ((ServiceTicketDeviceSelectListener) generatedComponent())
                    .onServiceTicketDeviceSelected((CreateServiceTicketSelectNukiDeviceFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and the check did not pass; if the check
        // passed, the cached wrapper is still returned after detachment.
        if (super.getContext() == null && !contextCheckPassed) {
            return null;
        }

        initializeComponentContext();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // A fragment that was attached before must return to the same activity; a different
        // activity fails this check before anything is rewrapped.
        Preconditions4.checkState(context == null || HiltContextHelper.unwrap(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around the wrapped context so that the views it inflates receive
        // that context.
        return layoutInflater.cloneInContext(HiltContextHelper.wrapInflaterContext(layoutInflater, this));
    }
}
