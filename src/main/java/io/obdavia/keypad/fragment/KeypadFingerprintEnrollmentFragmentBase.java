/*
 * Wraps the framework context for KeypadFingerprintEnrollmentFragment and injects its members
 * once, on top of BaseKeypadFragment. Whichever onAttach overload runs first calls initContext and
 * then injectFragment. The second finds componentContext set and injected true, and does nothing.
 * getContext and onGetLayoutInflater then hand out the wrapped context instead of the framework
 * one.
 */
package io.obdavia.keypad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.KeypadFingerprintEnrollmentFragmentInjector;
import io.obdavia.Preconditions4;

/**
 * Hilt base that wraps the fragment context and injects {@link KeypadFingerprintEnrollmentFragment} on attach.
 */
public abstract class KeypadFingerprintEnrollmentFragmentBase extends BaseKeypadFragment {

    public KeypadFingerprintEnrollmentFragmentBase() {
        super();
    }

    public ContextWrapper componentContext;
    public boolean hiltReady;
    public boolean injected = false;

    /**
     * Builds the wrapper only once; hiltReady is captured at the same moment and not refreshed.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.wrapContext(super.getContext(), this);
            hiltReady = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        if (!injected) {
            // This injector's method is the plain inject overload typed to
            // KeypadFingerprintEnrollmentFragment, so this instance must be of that type for the
            // cast to succeed.
            injected = true;
            ((KeypadFingerprintEnrollmentFragmentInjector) ((ComponentManager) ComponentLookup.cast(this)).generatedComponent()).inject(((KeypadFingerprintEnrollmentFragment) ComponentLookup.cast(this)));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hiltReady) {
            return null;
        } else {
            initContext();
            return componentContext;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(HiltContextHelper.wrapInflaterContext(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A first attach passes since no wrapper exists yet; a re-attach must bring the activity
        // the wrapper was built on.
        Preconditions4.checkState(
                componentContext == null
                        || HiltContextHelper.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        injectFragment();
    }
}
