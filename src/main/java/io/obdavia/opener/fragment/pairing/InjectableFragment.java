/*
 * Gives fragment subclasses a wrapped component context and injects their members once when they
 * attach. Both onAttach overloads build the wrapper lazily and then call inject. getContext hands
 * out the wrapper instead of the host context, and onGetLayoutInflater clones the inflater onto a
 * context built from the fragment. The wrapper, its flag and the injected flag stay for the life
 * of the instance, so the Activity overload rejects a later attach to a different activity.
 */
package io.obdavia.opener.fragment.pairing;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import io.obdavia.opener.fragment.BaseOpenerFragment;
import io.obdavia.ComponentLookup;
import io.obdavia.ComponentManager;
import io.obdavia.ContextCheck;
import io.obdavia.HiltContextHelper;
import io.obdavia.OpenerSetupInitialFragment_GeneratedInjector;
import io.obdavia.Preconditions4;

public abstract class InjectableFragment extends BaseOpenerFragment {

    /**
     * Built once from the host context by initComponentContext and never replaced, so it stays
     * bound to the first attachment.
     */
    public ContextWrapper componentContext;
    /**
     * Recorded at the same moment as the wrapper, so true here implies componentContext is already
     * set.
     */
    public boolean usesHiltContext;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContextHelper.createContextWrapper(super.getContext(), this);
            usesHiltContext = ContextCheck.usesHiltContext(super.getContext());
        }
    }

    /**
     * Guards inject so that being called from both onAttach overloads, or on a repeat attach,
     * injects only once.
     */
    public boolean injected = false;

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ComponentManager componentSupplier = (ComponentManager) ComponentLookup.get(this);
            ((OpenerSetupInitialFragment_GeneratedInjector) componentSupplier.generatedComponent())
                    .injectFragment((OpenerSetupInitialFragment) ComponentLookup.get(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while detached from a host whose context does not use the helper's
        // context; otherwise the wrapper is returned, even after detach.
        if (super.getContext() == null && !usesHiltContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        final LayoutInflater layoutinflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutinflater.cloneInContext(HiltContextHelper.createInflaterContext(layoutinflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach must bring the same activity the wrapper was built on, because the
        // wrapper is never rebuilt.
        Preconditions4.check(
                componentContext == null ||
                        HiltContextHelper.getActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }
}
