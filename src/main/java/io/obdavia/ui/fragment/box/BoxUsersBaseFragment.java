/*
 * Gives the user list fragment a wrapped context and dependency injection that runs once.
 * Whichever onAttach variant runs first builds the context wrapper, then inject() takes the
 * BoxUsersComponent from the component manager and injects the fragment as a
 * BoxManageUsersListFragment. getContext() and the cloned layout inflater both expose the wrapper
 * rather than the host context, and the injected flag keeps repeated attach calls from injecting
 * twice.
 */
package io.obdavia.ui.fragment.box;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.BoxUsersComponent;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.BaseFragment;
import io.obdavia.Preconditions4;
import dagger.hilt.internal.Preconditions;

public abstract class BoxUsersBaseFragment extends BaseFragment {


    // Wrapped context handed out by getContext()
    public ContextWrapper contextWrapper;
    /**
     * Computed once with the wrapper; when true, getContext() still returns the wrapper once the
     * host context is gone.
     */
    public boolean fromSuperContext;

    /**
     * Lets both onAttach overrides call inject() while the injection itself runs a single time.
     */
    public boolean injected = false;

    private void initContext() {
        // Only the first call builds the wrapper, so later calls keep the original wrapper and
        // flag.
        if (contextWrapper == null) {
            contextWrapper = HiltContextHelper.createContextWrapper(super.getContext(), this);
            fromSuperContext = ContextCheck.isGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            // The instance must be reachable as a ComponentManager and must be a
            // BoxManageUsersListFragment, otherwise these casts throw ClassCastException.
            Object base = ComponentLookup.cast(this);
            BoxUsersComponent boxComponent = (BoxUsersComponent) ((ComponentManager) base).getComponent();
            BoxManageUsersListFragment fragment = (BoxManageUsersListFragment) ComponentLookup.cast(this);
            boxComponent.injectBoxManageUsersListFragment(fragment);
        }
    }

    @Override
    public Context getContext() {
        // A null host context yields null unless fromSuperContext was set, in which case the
        // existing wrapper is kept in use.
        if (super.getContext() == null && !fromSuperContext) {
            return null;
        } else {
            initContext();
            return contextWrapper;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    // Clones the default inflater so views are created with the wrapped context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        LayoutInflater inflaterClone = defaultInflater.cloneInContext(
                HiltContextHelper.createInflaterContext(defaultInflater, this));
        return inflaterClone;
    }

    // Makes sure an already created context wrapper belongs to the activity the fragment is attached to.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing wrapper must unwrap to the same activity; attaching to a different activity
        // fails here before the wrapper is reused.
        Preconditions4.checkState(contextWrapper == null || HiltContextHelper.unwrapActivity(contextWrapper)
                        == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }
}
