package io.obdavia.firmware.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import io.obdavia.ChangelogFragmentInjector;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.Preconditions4;

/**
 * Injects the changelog fragment once and hands out a wrapped context built from the host
 * activity.
 */
public abstract class Hilt_FirmwareUpdateChangelogFragment extends BaseNavFragment {
    /** The ContextWrapper for injection */
    public ContextWrapper componentContext;

    /** Cached context check value */
    public boolean injectedContext;

    /** Whether injection has been performed */
    public boolean injectionDone = false;

    /**
     * Builds the wrapper only on first call; later calls reuse it even if the underlying context
     * changes.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            injectedContext = ContextCheck.isActivityContext(super.getContext());
        }
    }

    @Override
    public void injectOnce() {
        // The flag is set before injecting, so injection runs at most once even though both
        // onAttach overloads call this.
        if (!injectionDone) {
            injectionDone = true;
            ((ChangelogFragmentInjector) ((ComponentManager) ComponentLookup.lookup(this)).generatedComponent())
                    .injectChangelogFragment((FirmwareUpdateChangelogFragment) ComponentLookup.lookup(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless a context was already wrapped.
        if(super.getContext() == null && !injectedContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapped context so they can take part in injection.
        return result.cloneInContext(HiltContextHelper.wrapInflaterContext(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // In the case that this fragment is still using the context from a previous host activity
        // (due to e.g. fragment reuse via the fragment back stack), we want to guard against a stale
        // componentContext being used. We check that either this is the first onAttach after super.getContext() == null,
        // or that the activity hasn't changed since the last time onAttach was called.
        Preconditions4.check(componentContext == null
                        || HiltContextHelper.unwrapActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        initComponentContext();
        injectOnce();
    }
}
