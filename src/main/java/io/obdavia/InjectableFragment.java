/*
 * Base fragment for injection. It lazily creates one HiltContextHelper per instance and wraps the
 * fragment's context once the fragment is attached. On the first onAttach of either kind it
 * injects the fragment as a MatterRemoteAccessDoneFragment. getContext, onGetLayoutInflater and
 * the default ViewModel factory all go through the helper, so callers see the wrapped context. The
 * cast in injectIfNeeded means any subclass that is not a MatterRemoteAccessDoneFragment fails
 * when it attaches.
 */
package io.obdavia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import io.obdavia.matter.ui.fragment.MatterRemoteAccessDoneFragment;

public abstract class InjectableFragment extends Fragment implements ComponentManager {
    public volatile HiltContextHelper componentManager;

    public final Object componentLock = new Object();

    public boolean injected;

    public ContextWrapper contextWrapper;

    public boolean hasBaseContext;

    public InjectableFragment() {
        super();
        hasBaseContext = false;
        injected = false;
    }

    public InjectableFragment(int content) {
        super(content);
        hasBaseContext = false;
        injected = false;
    }

    /**
     * Wraps the context only once, and later calls keep that first wrapper. hasBaseContext records
     * ContextCheck's verdict on that same context and keeps getContext from returning null
     * afterwards.
     */
    private void initContextIfNeeded() {
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.wrapContext(super.getContext(), this);
            hasBaseContext = ContextCheck.check(super.getContext());
        }
    }

    /**
     * Double-checked locking. Because the field is volatile, the unsynchronized first check sees a
     * fully built helper. The lock ensures that only one helper is created when two threads race.
     */
    public final HiltContextHelper getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
        return getComponentManager().generatedComponent();
    }

    /**
     * The flag is set before injecting, so a second onAttach on the same instance does not inject
     * again. The component must implement MatterRemoteAccessDoneFragmentInjector, or the cast
     * throws.
     */
    public void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((MatterRemoteAccessDoneFragmentInjector) generatedComponent()).injectMatterRemoteAccessDoneFragment((MatterRemoteAccessDoneFragment) ComponentLookup.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null and hasBaseContext is still false, so null is
        // returned instead of wrapping a null context.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }

        initContextIfNeeded();

        return contextWrapper;
    }

    @Override
    public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextIfNeeded();
        injectIfNeeded();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach contextWrapper is still null, so the check passes. A later attach to
        // a different activity fails the state check.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextIfNeeded();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a wrapped context, so views inflated for this fragment receive
        // the helper's context.
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }
}
